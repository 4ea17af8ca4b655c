/*
 * Turns monitor-order records, held as nested HashMaps keyed by strings such as PTTYPE, CONDITIONS
 * and ACTIONS, into readable text in one of two label sets. A languageCode of 2 selects the
 * Chi/ChineseLabels text, and any other value selects the Eng/EfoMonitorLabels text. The public
 * entry points getMonitorMessage and buildMonitorDescription read PTTYPE and pass each condition
 * map to the alert, trigger-order or time describers. Order maps go through formatOrderText. Text
 * for an existing order is looked up through the DB handed in by setDb. Most methods swallow
 * exceptions and return whatever text they had built by then.
 */
package efo.futures;

import efo.tools.ChineseLabels;
import efo.tools.EfoMonitorLabels;
import efo.tools.OrderLayouts;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.UI;

import java.text.NumberFormat;
import java.util.HashMap;

import omnet.object.client.FOOrder;

public final class MonitorMessageFormatter
{
	/**
	 * Read by every describer on each call, so changing it switches the language of all later
	 * output; 2 picks the Chi/ChineseLabels strings.
	 */
	public int           languageCode = 2;
	/**
	 * Formatter for the default locale, used for quantities and prices, so digit grouping follows
	 * the JVM locale.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance ();
	/**
	 * Stays null until setDb is called; until then formatOrderLine returns an empty string, so
	 * trigger-order text carries no order detail.
	 */
	private DB           db           = null;

	public MonitorMessageFormatter ()
	{
		super ();
		NumberFormat.getInstance ();
	}
	
	/**
	 * Reads TRIGGERORDERSEQ, whose part before the first '-' is shown as the sequence number, e.g.
	 * "123-45" shows "123". It is followed by the order line in mode 1, 0, i.e. the product
	 * wrapped in parentheses. Without the key the result is "N/A". If the value has no '-',
	 * substring throws before the += assigns, so only the label is returned.
	 */
	public final String describeTriggerOrder (HashMap conds)
	{
		String s = "";
		String seq = "";
		
		try
		{		
			if (conds.containsKey ("TRIGGERORDERSEQ"))
			{
				seq = (String)conds.get ("TRIGGERORDERSEQ");
				
				if (languageCode==2)
				{
					s = Chi.ptORDERSEQ;
				}
				else
				{
					s = Eng.ptORDERSEQ;
				}
					
				s += " " + seq.substring (0, seq.indexOf ("-")) + " " + formatOrderLine (1, 0, seq);
			}
			else
				s = "N/A";
		
		}
		catch (Exception e)
		{}
		
		return s;
	}

	/**
	 * st 0 appends the fully-matched wording; st 1 or any other value adds nothing.
	 * TRIGGERORDERSEQ takes precedence over TRIGGERPREF. Both keys are split at the first '-',
	 * like describeTriggerOrder, but here the order is shown in mode 1, the full
	 * side/quantity/price text. The Chinese layout has no space after the label, while the English
	 * layout has one.
	 */
	private String describeTriggerOrderStatus (HashMap conds, int st)
	{
		String s = "";
		String status = "";
		String orderStatus = "";
		String seq = "";
		String tSeq = "";
		
		try
		{
			switch (st)
			{
				case 0:
					if (languageCode==2)
						status = "交易全部完成";
					else
						status = " has fully matched";
					break;
				case 1:
					if (languageCode==2)
						status = "";
					else
						status = "";
					break;
			}
			
			if (conds.containsKey ("TRIGGERORDERSEQ"))
			{
				seq = (String)conds.get ("TRIGGERORDERSEQ");

				// Built before the sequence is split, so a value without '-' still costs a lookup
				// and then falls to the catch, which returns an empty string.
				orderStatus = formatOrderLine (1, 1, seq);
				tSeq = seq.substring (0, seq.indexOf ("-"));

				if (languageCode==2)
				{
					s = Chi.ptORDERSEQ + tSeq + " (" + orderStatus + ") " + status;	
				}
				else
				{
					s = Eng.ptORDERSEQ + " " + tSeq + " (" + orderStatus + ")" + status;	
				}
			}
			else if (conds.containsKey ("TRIGGERPREF"))
			{
				seq = (String)conds.get ("TRIGGERPREF");

				// Type 0 is passed for the pre-open reference, so no order is looked up and the
				// line is built from the default empty product and side 'A'.
				orderStatus = formatOrderLine (0, 1, seq);
				tSeq = seq.substring (0, seq.indexOf ("-"));

				if (languageCode==2)
				{
					s = ChineseLabels.preOpenSeq + tSeq + " (" + orderStatus + ") " + status;	
				}
				else
				{
					s = EfoMonitorLabels.preOpenSeq + " " + tSeq + " (" + orderStatus + ")" + status;	
				}
			}
			else
				s = "N/A";
		}
		catch (Exception e)
		{}
		
		return s;
	}

	/**
	 * type 1 finds the order by sequence number in db.fmFrame. Its quantity is the outstanding
	 * plus the filled amount, e.g. 3 outstanding and 2 filled shows 5. s 0 returns only "(product
	 * name)". s 1 returns side, lots and premium through OrderLayouts.formatOrderText. Any other
	 * s, a null db or any exception gives an empty string.
	 */
	private String formatOrderLine (int type, int s, String seqNo)
	{
		String PROD_ABBR = "";
		char ORDER_BS = 'A';
		int PRICE = 0;
		int QTY = 0;

		String order = "";
		String bs = "";
	
		FOOrder fo;
		
		try
		{
			if (db == null)
				return "";

			switch (type)
			{
				case 1: // normal order
					fo = db.fmFrame.findOrder (seqNo);

					PROD_ABBR = fo.series_id;
					ORDER_BS = fo.bid_ask;

					PRICE = fo.premium;
					QTY = fo.out_qty + fo.filled_qty;
					break;
			}
			
			// Side codes other than 'A' or 'B' are shown as "---".
			if (ORDER_BS=='A')
			{
				if (languageCode == 2)
				{
					bs = Chi.SELL;
				}
				else
				{
					bs = Eng.SELL;
				}
			}
			else if (ORDER_BS=='B')
			{
				if (languageCode == 2)
				{
					bs = Chi.BUY;
				}
				else
				{
					bs = Eng.BUY;
				}
			}
			else
			{
				bs = "---";
			}
			
			order = PROD_ABBR + " " + OrderLayouts.productName (languageCode, PROD_ABBR, false);

			switch (s)
			{
				case 0:
					return "(" + order + ")";
				case 1:
					if (languageCode==2)
						return OrderLayouts.formatOrderText (order, bs, UI.toQty2 (QTY) + "張", PRICE);
					else
						return OrderLayouts.formatOrderText (order, bs, UI.toQty2 (QTY) + " lot", PRICE);
			}
		}
		catch (Exception e)
		{}
		
		return "";
	}

	/**
	 * Starts with the trigger-time label, then the more/less word only when TIMEGREATER is present
	 * ("Y" means more, anything else less), then TRIGGERTIME as stored. Both language branches
	 * append the same raw time string.
	 */
	public final String describeTime (HashMap conds)
	{
		String s = "";
		
		try
		{
			if (languageCode==2)
			{
				s = Chi.ptTTIME;
			}
			else
			{
				s = Eng.ptTTIME;
			}

			if (conds.containsKey ("TIMEGREATER"))
			{
				if (((String)conds.get ("TIMEGREATER")).equals ("Y"))
					s+= (languageCode==2) ? Chi.ptMORE : Eng.ptMORE;
				else
					s+= (languageCode==2) ? Chi.ptLESS : Eng.ptLESS;
			}
					
			if (languageCode == 2)
			{
				s += ((String)conds.get ("TRIGGERTIME"));
			}
			else
			{
				
				s += ((String)conds.get ("TRIGGERTIME"));
			}
		}
		catch (Exception e)
		{
		}
		
		return s;
	}
	
	/**
	 * Builds "product name, price-type label, more/less word, value" from the ALERT* keys.
	 * ALERTGREATER must be present; a missing key or a non-numeric ALERTPTYPE throws, and the
	 * catch returns only the product part. ALERTPTYPE values outside 0..5 also stop after the
	 * product part.
	 */
	public final String describeAlertCondition (HashMap conds)
	{
		String s = "";
		String prod = "";
		int ptype = 0;
		String price = "";
		String sgn = "";
		
		try
		{
			prod = (String)conds.get ("ALERTSTOCK");

			s = prod + " " + OrderLayouts.productName (languageCode, prod, false);

			price = (String)conds.get ("ALERTPRICE");

			
			if (conds.get ("ALERTGREATER").equals ("Y"))
				sgn = (languageCode==2) ? Chi.ptMORE : Eng.ptMORE;
			else
				sgn = (languageCode==2) ? Chi.ptLESS : Eng.ptLESS;

			ptype = Integer.parseInt ((String)conds.get ("ALERTPTYPE"));

			switch (ptype)
			{
				case 0: // last price of product
					if (languageCode==2)
						s += "最新價";
					else
						s += "Last Price";

					s += sgn;
					// Last price and volume go through UI.toMoney3 and turnover through toMoney2,
					// so those need a numeric ALERTPRICE. Bid, ask and trade price append the
					// string unchanged.
					s += "@" + UI.toMoney3 (Double.parseDouble (price));
					break;
				case 1: // Best Bid
					if (languageCode==2)
						s += ChineseLabels.bestBid;
					else
						s += EfoMonitorLabels.bestBid;

					s += sgn;
					s += "@" + price;
					break;
				case 2: // best ask
					if (languageCode==2)
						s += ChineseLabels.bestAsk;
					else
						s += EfoMonitorLabels.bestAsk;

					s += sgn;
					s += "@" + price;
					break;
				case 3: // turn over
					if (languageCode==2)
						s += ChineseLabels.turnover;
					else
						s += EfoMonitorLabels.turnover;

					s += sgn;
					s += "@" + UI.toMoney2 (Double.parseDouble (price));
					break;
				case 4: // volume
					if (languageCode==2)
						s += ChineseLabels.volume;
					else
						s += EfoMonitorLabels.volume;

					s += sgn;
					// Volume is the one type written without the "@" prefix.
					s += UI.toMoney3 (Double.parseDouble (price));
					break;
				case 5: // trade price
					if (languageCode==2)
						s += ChineseLabels.tradePrice;
					else
						s += EfoMonitorLabels.tradePrice;

					s += sgn;
					s += "@" + price;
					break;
			}
		}
		catch (Exception e)
		{}
		
		return s;
	}
	
	/**
	 * Walks the sub-conditions under keys "1".."n", where n is the map size, numbering each "(i)"
	 * and joining them with And/Or from MULTICONDAND. Without that key the separator is empty and
	 * the parts run together. A gap in the keys gives a null map, and the resulting exception
	 * returns the text built so far. PTTYPE values other than 1, 2 and 5 add only the separator.
	 */
	private String describeMultiCondition (HashMap order)
	{
		String s = "";
		String op = "";
		HashMap conds = null;
		HashMap cond = null;
		int ptype = 0;
		
		try
		{
			if (order.containsKey ("MULTICONDAND"))
			{
				if (((String)order.get ("MULTICONDAND")).equals ("Y"))
				{
					if (languageCode==2)
						op = " 及 ";
					else
						op = " And ";
				}
				else
				{
					if (languageCode==2)
						op = " 或 ";
					else
						op = " Or ";
				}
			}
			
			conds = (HashMap)order.get ("CONDITIONS");
			
			for (int i=1; i<=conds.size (); i++)
			{
				cond = (HashMap)conds.get (String.valueOf (i));
				
				if (i>1)
					s += op;
					
				ptype = Integer.parseInt ((String)cond.get ("PTTYPE")) ;

				switch (ptype)
				{
					case 1:
						s += "(" + (i) + ") " + describeAlertCondition (cond);
						break;
					case 2:
						s += "(" + (i) + ") " + describeTriggerOrder (cond);			
						break;
					case 5:
						s += "(" + (i) + ") " + describeTime (cond);
						break;
				}
			}
		}
		catch (Exception e)
		{}
		
		return s;
	}
	
	/**
	 * Dispatches a single condition map by its own PTTYPE: 1 alert, 2 trigger order, 5 time; other
	 * values give an empty string.
	 */
	private String describeCondition (HashMap order)
	{
		String s = "";
		int ptype = 0;
		
		try
		{
			ptype = Integer.parseInt ((String)order.get ("PTTYPE")) ;

			switch (ptype)
			{
				case 1:
					s += describeAlertCondition (order);
					break;
				case 2:
					s += describeTriggerOrder (order);
					break;
				case 5:
					s += describeTime (order);
					break;
			}
		}
		catch (Exception e)
		{}
		
		return s;
	}

	/**
	 * Same dispatch as describeCondition, except that a type-2 condition is described through its
	 * fill status (st 0) rather than as a plain order reference.
	 */
	private String describeConditionStatus (HashMap order)
	{
		String s = "";
		int ptype = 0;
		
		try
		{
			ptype = Integer.parseInt ((String)order.get ("PTTYPE")) ;

			switch (ptype)
			{
				case 1:
					s += describeAlertCondition (order);
					break;
				case 2:
					s += describeTriggerOrderStatus (order, 0);
					break;
				case 5:
					s += describeTime (order);
					break;
			}
		}
		catch (Exception e)
		{}
		
		return s;
	}

	public final String formatOrderText (String prod, String bs, String qty, String price)
	{
		String s = "";
		
		try
		{
			s += prod + " " + OrderLayouts.productName (languageCode, prod, false);
	
			switch (bs.charAt (0))
			{
				case 'B':
					if (languageCode==2)
						s += " " + Chi.BUY;
					else
						s += " " + Eng.BUY;
						
					break;
				case 'A':
					if (languageCode==2)
						s += " " + Chi.SELL;
					else
						s += " " + Eng.SELL;
					break;
			}
		
		
			String lot = "";
			
			if (languageCode == 2)
				lot = "張";
			else
				lot = " lot";
		
			if (Integer.parseInt (qty)>0)
			{
				s += " " + numberFormat.format (Integer.parseInt (qty)) + lot;
			}
			s += " " + "@" + numberFormat.format (Integer.parseInt (price));
		}
		catch (Exception e)
		{}
		
		return s;
	}

	/**
	 * Reads the StockCode, OrderSide, OrderQuantity and OrderPrice entries of an action map; a
	 * null map gives an empty string rather than "null".
	 */
	private String describeOrder (HashMap order)
	{
		String s = "";
				
		if (order==null)
			return "";
			
		try
		{
			s = formatOrderText ((String)order.get("StockCode"), 
							     (String)order.get("OrderSide"),
							     (String)order.get("OrderQuantity"),
							     (String)order.get("OrderPrice"));
		}
		catch (Exception e)
		{}
		
		return s;
	}
	

	/**
	 * Gives the one-line condition text for a monitor list: "-" for a null map, "N/A" after any
	 * exception. PTTYPE 1/3 are alerts, 2/8 trigger orders, 5 time and 6 both trigger and alert
	 * from the same map. PTTYPE 7 replaces the condition "1" with the one keyed by monitorOrder,
	 * and PTTYPE 9 describes all conditions. Other types return an empty string.
	 */
	public final String getMonitorMessage (final HashMap monitorMessage, 
								           final String monitorOrder)
	{
		HashMap order = null;
		HashMap orders = null;
		int ptype = 0;
		String s = "";

		if (monitorMessage == null)
		{
			return "-";
		}
		try
		{
			orders = (HashMap)monitorMessage.get ("CONDITIONS");
			order = (HashMap)orders.get ("1");
		
			ptype = Integer.parseInt ((String)monitorMessage.get ("PTTYPE"));
			
			switch (ptype)
			{
				case 1: // alert
				case 3: // price alert
					s += describeAlertCondition (order);
					break;
				case 2: // trigger order
				case 8:
				    s += describeTriggerOrder (order);
					break;
				case 5: // timer
					s += describeTime (order);
					break;
				case 6: // limit order
					s += describeTriggerOrder (order);
					s += " ; ";
					s += describeAlertCondition (order);
					break;
				case 7: // limit double order
					order = (HashMap)orders.get (monitorOrder);
					s += describeCondition (order);
					break;			
				case 9: // multiple condition
					s+= describeMultiCondition (monitorMessage);
					break;
			}
		}
		catch (Exception e)
		{
			System.out.println ("EFODoc.getMonitorMsg: " + e);
			return "N/A";
		}

		return s;
	}

	/**
	 * Builds the full "if condition, then send order" text from CONDITIONS and ACTIONS. It returns
	 * null when the order or either map is missing, and "N/A" after an exception. Conditions and
	 * actions are copied into arrays from keys "1".."n", so conditions[0] is key "1". Cases 7 and
	 * 8 index a second entry; when it is absent, the ArrayIndexOutOfBounds exception leads to
	 * "N/A".
	 */
	public final String buildMonitorDescription (HashMap order)
	{
		String s = "";
		HashMap conds = null;
		HashMap ords = null;
		HashMap condition1 = null;
		HashMap[] conditions = null;
		HashMap[] orders = null;
		
		String limitOrder = "";
		String marketOrder = "";
		
		String IF = "";
		String CON_THEN = "";
		String AND = "";
		String LS = "";
		String HAS = "";
		// English defaults are kept only until the language branch below reassigns both values.
		String END = ChineseLabels.comma;
		String LABEL_DOT = EfoMonitorLabels.dot;
		
		String prod = "";
		
		if (order==null)
			return null;

	try
	{
			conds = (HashMap)order.get ("CONDITIONS");
			ords = (HashMap)order.get ("ACTIONS");
			
			if (conds==null || ords==null)
				return null;

			conditions = new HashMap[conds.size ()];
			
			orders = new HashMap[ords.size ()];

			for (int i=0; i<conds.size (); i++)
			{
				conditions[i] = (HashMap)conds.get (String.valueOf (i+1));
			}
			
			for (int i=0; i<ords.size (); i++)
			{
				orders[i] = (HashMap)ords.get (String.valueOf (i+1));
			}

			if (languageCode == 2)
			{
				IF = "當";
				CON_THEN = "即發出指令";
				END = ChineseLabels.comma;
				LABEL_DOT = ChineseLabels.dot + " ";
				AND = " 及 ";
				prod = ChineseLabels.monitorOrder;
				LS = "的" + ChineseLabels.fillQty + " >= ";
				HAS = ChineseLabels.fullyFillQty;
				
				limitOrder = ChineseLabels.limitOrder;
				marketOrder = ChineseLabels.marketOrder;
			}
			else
			{
				IF = "If ";
				CON_THEN = "then send order ";
				END = EfoMonitorLabels.comma + " ";
				LABEL_DOT = EfoMonitorLabels.dot + " ";
				AND = " and ";
				prod = EfoMonitorLabels.monitorOrder;
				LS = " of  " + EfoMonitorLabels.fillQty + " >= ";
				HAS = " has " + EfoMonitorLabels.fullyFillQty;
				
				limitOrder = EfoMonitorLabels.limitOrder;
				marketOrder = EfoMonitorLabels.marketOrder;
			}
			
			// A PTTYPE outside the handled cases leaves s empty, so an empty string is returned
			// instead of null.
			switch (Integer.parseInt ((String)order.get ("PTTYPE")))
			{
				case 1:

					s += IF;
					s += describeAlertCondition (conditions[0]);
					
					s += END + "\n";

					s += CON_THEN;
					
					s += "(" + describeOrder (orders[0]) + ")";
					
					s += LABEL_DOT;
					
					break;
				case 3: // price alert
					s += IF;
					s += describeAlertCondition (conditions[0]);
					
					s += END + "\n";

					s += CON_THEN;
					
					s += "(" + describeOrder (orders[0]) + ")";
					
					s += LABEL_DOT;
					
					break;
				case 5:
					s += IF;
					s += describeTime (conditions[0]);
					
					s += END + "\n";
					
					s += CON_THEN;
					
					s += "(" + describeOrder (orders[0]) + ")";

					s += LABEL_DOT;
					
					break;
				case 2:
					
					condition1 = conditions[0];
					
					s += IF;
										
					s += describeTriggerOrderStatus (condition1, 0);

					s += END + "\n";
					
					s += CON_THEN;
					
					s += "(" + describeOrder (orders[0]) + ")";
					
					s += LABEL_DOT;
					break;
				// Two paired lines: each says that when its own condition holds, its own order is
				// sent and the other leg is cancelled. Each condition goes through
				// describeConditionStatus, so a type-2 leg shows its fill status.
				case 7:
					s += limitOrder + ": ";

					s += IF;
										
					s += describeConditionStatus (conditions[0]);

					s += END;
					
					s += CON_THEN;
					
					s += "(" + describeOrder (orders[0]) + ")";
					s += AND;
					
					if (languageCode==2)
						s += "取消" + marketOrder;
					else
						s += "cancel " + marketOrder;
					
					s += LABEL_DOT + "\n";
					
					s += marketOrder + ": ";
					
					s += IF;
										
					s += describeConditionStatus ( conditions[1]);

					s += END;
					
					s += CON_THEN;
					
					s += "(" + describeOrder (orders[1]) + ")";
					s += AND;
					if (languageCode==2)
						s += "取消" + limitOrder;
					else
						s += "cancel " + limitOrder;
					
					s += LABEL_DOT;
					
					break;
				// Both lines read conditions[0]: the limit line shows its fill status and the
				// market line its alert fields. Only orders[0] is sent.
				case 6:
					s += limitOrder + ": ";

					s += IF;
										
					s += describeTriggerOrderStatus (conditions[0], 0);

					s += END;
					
					if (languageCode==2)
						s += "則取消" + marketOrder;
					else
						s += "then cancel " + marketOrder;
					
					s += LABEL_DOT + "\n";
					
					s += marketOrder + ": ";
					
					s += IF;
										
					s += describeAlertCondition (conditions[0]);

					s += END;
					
					s += CON_THEN;
					
					s += "(" + describeOrder (orders[0]) + ")";
					s += AND;
					if (languageCode==2)
						s += "取消" + limitOrder;
					else
						s += "cancel " + "Limit Price Order";
					
					s += LABEL_DOT;
					
					break;
				case 9:
					s += IF;
										
					s += describeMultiCondition (order);

					s += END + "\n";
					s += CON_THEN;
					
					// Every action is listed in key order, joined by the AND word, e.g. three
					// actions give "(a) and (b) and (c)".
					for (int i=0; i<ords.size (); i++)
					{
						if (i>0)
							s += AND;
						
						s += "(" + describeOrder (orders[i]) + ")";
					}
					
					s += LABEL_DOT;					
					break;
				// st 2 leaves out the status wording, so the first line is just the watched order.
				// The second line states the fill-quantity threshold, taken from the first
				// action's OrderQuantity; it must parse as a float, or the catch gives "N/A". A
				// third line, about full fill, is added only when a second action exists.
				case 8:
					s += prod + ": ";

					s += describeTriggerOrderStatus (conditions[0], 2);
					
					s += "\n";

					float prod_qty = Float.parseFloat (
					    (String)orders[0].get ("OrderQuantity"));
					
					s += IF + prod + LS;
					s += numberFormat.format (prod_qty);
					
					s += END;
					
					s += CON_THEN;
					
					s += "(" + describeOrder (orders[0]) + ")";
					
					s += LABEL_DOT;					
					
					if (orders.length>1)
					{
						// the second quantity has to be numeric as well
						prod_qty = Float.parseFloat (
					    (String)orders[1].get ("OrderQuantity"));
					
						s += "\n";
					
						s += IF + prod + HAS + END;
					
						s += CON_THEN;
					
						s += "(" + describeOrder (orders[1]) + ")";
					
						s += LABEL_DOT;					
					}					

					break;			
			}
		}
		catch (Exception e)
		{
			System.out.println ("EFODoc.getMonitorMsg: " + e);
			return "N/A";
		}
		
		
		return s;
	}

	/**
	 * Must be called before trigger-order text can include order details; until then
	 * formatOrderLine returns an empty string.
	 */
	public final void setDb (DB db)
	{
		this.db = db;
	}
}

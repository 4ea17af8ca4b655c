/*
 * Turns monitor records, stored as nested HashMaps of String values, into readable Chinese or
 * English text. formatMonitorMsg gives a one-line summary and formatFullMessage gives a full "if …
 * then send order …" description. Both read PTTYPE and the CONDITIONS and ACTIONS maps, whose keys
 * are "1", "2", …, and hand each entry to the formatters for alert price, trigger reference,
 * trigger time, multiple conditions or order. Trigger references are looked up through
 * describeOrder in the DB given to setDb. The public language field picks the label set on every
 * call, and all calls share the two NumberFormat instances. Nearly every method catches its own
 * exceptions and returns the text built so far, or "N/A" at the two entry points.
 */
package efo.tools;

import hk.com.realink.database.dbobject.client.OrderMonitorMod;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.UI;
import isurewin.preopen.object.PreOpenRec;

import java.text.NumberFormat;
import java.util.HashMap;

/**
 * Converts EFO monitor condition/action data into human-readable strings.
 *
 * <p>Language labels are sourced from {@code Chi}, {@code Eng}, {@code ChineseLabels} and
 * {@code EfoMonitorLabels}.</p>
 */
public final class MonitorMsgFormatter {

    /** 2 = Chinese, any other value = English. */
    public int language = 2;

    /**
     * Number format for the default locale, used for order quantities in formatOrderSummary and
     * for the stage 1 threshold in formatFullMessage. In a US-English locale 1000 is formatted as
     * "1,000".
     */
    private NumberFormat qtyFormat = NumberFormat.getInstance();
    /**
     * Price format for the default locale. A default NumberFormat keeps at most three fraction
     * digits, so a price of 12.3456 prints as "12.346".
     */
    private NumberFormat priceFormat = NumberFormat.getInstance();
    /**
     * Stays null until setDb is called, and while it is null describeOrder returns an empty
     * string.
     */
    private DB db = null;

    /** Sets the database facade used to resolve order details. */
    public final void setDb(DB d) {
        // Passing null turns off order lookups again, so trigger texts keep their label and
        // reference but show no order details.
        db = d;
    }

    /**
     * Makes trigger reference message.
     *
     * @param sc TRIGGERORDERSEQ<br>
     *           TRIGGERPREF<br>
     *           InternalRef<br>
     * @return trigger reference message
     */
    public final String formatTriggerRef(HashMap sc) {
        // The result starts empty, so an exception thrown before any label is assigned (for
        // example a value that is not a String) makes the method return "".
        String msg = "";
        String s = "";
        try {
            // The keys are checked in priority order: TRIGGERORDERSEQ, then TRIGGERPREF, then
            // InternalRef. Only the first key present is used, even if the map holds several.
            if (sc.containsKey("TRIGGERORDERSEQ")) {
                s = (String) sc.get("TRIGGERORDERSEQ");
                if (language == 2) {
                    msg = Chi.ptORDERSEQ;
                } else {
                    msg = Eng.ptORDERSEQ;
                }
                // describeOrder in summary mode adds "(#code)" for the referenced order. If it
                // returns "" (no DB or a failed lookup), the text ends with a trailing space, e.g.
                // label + " 123 ".
                msg = msg + " " + s + " " + describeOrder(1, 0, s);
            } else if (sc.containsKey("TRIGGERPREF")) {
                s = (String) sc.get("TRIGGERPREF");
                if (language == 2) {
                    msg = ChineseLabels.preOpenSeq;
                } else {
                    msg = EfoMonitorLabels.preOpenSeq;
                }
                // The same layout as the order-sequence branch, but the reference is looked up as
                // a pre-open order (orderOrPreOpen 0).
                msg = msg + " " + s + " " + describeOrder(0, 0, s);
            } else if (sc.containsKey("InternalRef")) {
                s = (String) sc.get("InternalRef");
                if (language == 2) {
                    msg = "內部編號";
                } else {
                    msg = "Int. Ref.";
                }
                // Internal references are shown as they are, with no database lookup.
                msg = msg + " " + s;
            } else {
                // Shown when the map has none of the three reference keys.
                msg = "N/A";
            }
        } catch (Exception excp) {
        }
        return msg;
    }

    /**
     * Mode 0 appends a "fully matched" suffix, mode 1 appends nothing,
     * mode 2 returns only the order line.
     */
    private String formatTriggerDetail(HashMap sc, int mode) {
        // Unlike formatTriggerRef, this shows the full order line from describeOrder's detail mode
        // instead of only the stock code.
        String msg = "";
        String s = "";
        String str = "";
        try {
            // Only mode 0 sets a suffix. Mode 1 and any other value leave str empty, and only mode
            // 2 changes the layout further below.
            switch (mode) {
                case 0:
                    if (language == 2) {
                        str = "交易全部完成";
                    } else {
                        str = " has fully matched";
                    }
                    break;
                case 1:
                    if (language == 2) {
                        str = "";
                    } else {
                        str = "";
                    }
                    break;
                default:
                    break;
            }

            if (sc.containsKey("TRIGGERORDERSEQ")) {
                s = (String) sc.get("TRIGGERORDERSEQ");
                // Mode 2 gives just the order line, with no label, reference or parentheses.
                // formatFullMessage uses it for PTTYPE 8 and 10 headers.
                if (mode == 2) {
                    msg = describeOrder(1, 1, s);
                } else {
                    if (language == 2) {
                        // The Chinese label is joined to the reference with no spaces, while the
                        // English branch pads both sides.
                        msg = Chi.ptORDERSEQ+s;
                    } else {
                        msg = Eng.ptORDERSEQ + " " + s + " ";
                    }
                    // Example in English, mode 0: label + " 123 " + "(" + order line + ")" + " has
                    // fully matched".
                    msg = msg + "(" + describeOrder(1, 1, s) + ")"+str;
                }
            } else if (sc.containsKey("TRIGGERPREF")) {
                s = (String) sc.get("TRIGGERPREF");
                if (mode == 2) {
                    msg = describeOrder(0, 1, s);
                } else {
                    if (language == 2) {
                        msg = ChineseLabels.preOpenSeq+s;
                    } else {
                        msg = EfoMonitorLabels.preOpenSeq + " " + s + " ";
                    }
                    msg = msg + "(" + describeOrder(0, 1, s) + ")"+str;
                }
            } else {
                msg = "N/A";
            }

        } catch (Exception excp) {
            // Unlike the other formatters, this one logs the exception before returning the
            // partial text.
            UI.printIt("msgOrderTrig2: " + excp);
        }
        return msg;
    }

    /**
     * orderOrPreOpen: 0 = pre-open order, 1 = order sequence.
     * summaryOrDetail: 0 = stock code only, 1 = full order line.
     */
    private String describeOrder(int orderOrPreOpen, int summaryOrDetail, String ref) {
        // These defaults are kept when orderOrPreOpen is neither 0 nor 1, so side 'A' then picks
        // the sell label and the stock code is empty.
        char side = 'A';
        String stkCode = "";
        float price = 0;
        long qty = 0;

        try {
            // Without a DB no lookup is tried, and callers get "" in place of order details.
            if (db == null) {
                return "";
            }
            String buysell = "";
            switch (orderOrPreOpen) {
                case 0:
                    // If the lookup returns null, reading its fields throws, and the catch below
                    // returns "".
                    PreOpenRec por = db.getPreOrder(ref);
                    // Appending "" turns the pre-open record's security code into a String,
                    // whatever its field type.
                    stkCode = por.sctyCode + "";
                    side = por.side;
                    price = por.price;
                    qty = por.volume;
                    break;
                case 1:
                    OrderMonitorMod or = db.getOrder(ref);
                    stkCode = or.sctyCode;
                    side = or.orderSide;
                    price = or.orderPrice;
                    // The quantity shown is outstanding plus filled, which is the order's full
                    // size. For example, 2000 outstanding + 1000 filled gives 3000.
                    qty = or.orderOutQty + or.orderFillQty;
                    break;
                default:
                    break;
            }

            // 'A' means sell and 'B' means buy; any other side code shows "---".
            if (side == 'A') {
                if (language == 2) {
                    buysell = Chi.SELL;
                } else {
                    buysell = Eng.SELL;
                }
            } else if (side == 'B') {
                if (language == 2) {
                    buysell = Chi.BUY;
                } else {
                    buysell = Eng.BUY;
                }
            } else {
                buysell = "---";
            }

            switch (summaryOrDetail) {
                case 0:
                    // Summary mode shows only the stock code, e.g. "(#5)". formatTriggerRef uses
                    // this.
                    return "(#" + stkCode + ")";
                case 1:
                    // Detail mode hands the code, side label, quantity and price to OrderLayouts
                    // to build one order line.
                    return OrderLayouts.formatOrderLine(stkCode, buysell, qty, price);
                default:
                    return "";
            }
        } catch (Exception e) {
            // Any failure, such as a missing record, gives an empty description instead of an
            // error.
            return "";
        }
    }

    /**
     * Makes trigger time message.
     *
     * @param sc TRIGGERTIME<br>
     *           TIMEGREATER<br>
     * @return trigger time message
     */
    public final String formatTriggerTime(HashMap sc) {
        String msg = "";
        try {
            if (language == 2) {
                msg = Chi.ptTTIME;
            } else {
                msg = Eng.ptTTIME;
            }

            if (sc.containsKey("TIMEGREATER")) {
                if (((String) sc.get("TIMEGREATER")).equals("Y")) {
                    // Only the exact value "Y" picks the "more" comparator; any other value picks
                    // "less". If the key is absent, no comparator is added.
                    msg = msg + (language == 2 ? Chi.ptMORE : Eng.ptMORE);
                } else {
                    msg = msg + (language == 2 ? Chi.ptLESS : Eng.ptLESS);
                }
            }

            // Both branches append the raw TRIGGERTIME string without formatting it.
            if (language == 2) {
                msg = msg + (String) sc.get("TRIGGERTIME");
            } else {
                msg = msg + (String) sc.get("TRIGGERTIME");
            }
        } catch (Exception excp) {
        }

        return msg;
    }

    /**
     * Makes alert price message.
     *
     * @param sc ALERTSTOCK<br>
     *           ALERTPRICE<br>
     *           ALERTGREATER<br>
     *           ALERTPTYPE<br>
     * @return  alert price message
     */
    public final String formatAlertPrice(HashMap sc) {
        String msg = "";
        try {
            // The stock prefix is written first. If anything below throws, the method returns only
            // this prefix, e.g. "#5 ".
            msg = "#" + (String) sc.get("ALERTSTOCK") + " ";
            String strDirection = "";
            String price = (String) sc.get("ALERTPRICE");
            // A missing ALERTGREATER throws here, and the catch leaves msg as the "#code " prefix.
            if (sc.get("ALERTGREATER").equals("Y")) {
                strDirection = language == 2 ? Chi.ptMORE : Eng.ptMORE;
            } else {
                strDirection = language == 2 ? Chi.ptLESS : Eng.ptLESS;
            }
            // ALERTPTYPE chooses the price field being watched, from 0 to 5. A value that is not a
            // number throws, and an unknown number adds nothing after the prefix.
            switch (Integer.parseInt((String) sc.get("ALERTPTYPE"))) {
                case 0:
                    if (language == 2) {
                        msg = msg + ChineseLabels.normalType;
                    } else {
                        msg = msg + EfoMonitorLabels.normalType;
                    }

                    msg = msg + strDirection;
                    // Example for type 0 in English: "#5 " + normal label + more label + "$40.5".
                    // The price string is used exactly as stored.
                    msg = msg + "$" + price;
                    break;
                case 1:
                    if (language == 2) {
                        msg = msg + ChineseLabels.bestBid;
                    } else {
                        msg = msg + EfoMonitorLabels.bestBid;
                    }
                    msg = msg + strDirection;
                    msg = msg + "$" + price;
                    break;
                case 2:
                    if (language == 2) {
                        msg = msg + ChineseLabels.bestAsk;
                    } else {
                        msg = msg + EfoMonitorLabels.bestAsk;
                    }
                    msg = msg + strDirection;
                    msg = msg + "$" + price;
                    break;
                case 3:
                    if (language == 2) {
                        msg = msg + ChineseLabels.turnover;
                    } else {
                        msg = msg + EfoMonitorLabels.turnover;
                    }
                    msg = msg + strDirection;
                    // Turnover is parsed as a double and passed to UI.toMoney2. A price that is
                    // not a number throws, and msg then ends after the comparator.
                    msg = msg + "$" + UI.toMoney2(Double.parseDouble(price));
                    break;
                case 4:
                    if (language == 2) {
                        msg = msg + ChineseLabels.volume;
                    } else {
                        msg = msg + EfoMonitorLabels.volume;
                    }
                    msg = msg + strDirection;
                    // Volume is formatted with UI.toMoney3 and has no "$" sign, unlike the other
                    // types.
                    msg = msg + UI.toMoney3(Double.parseDouble(price));
                    break;


                case 5:
                    if (language == 2) {
                        msg = msg + ChineseLabels.tradePrice;
                    } else {
                        msg = msg + EfoMonitorLabels.tradePrice;
                    }
                    msg = msg + strDirection;
                    msg = msg + "$" + price;
                    break;
                default:
                    break;
            }
        } catch (Exception excp) {
        }
        return msg;
    }

    /**
     * Joins the numbered conditions under CONDITIONS into one line, each marked "(i) ". The
     * joining word is "and" if MULTICONDAND is "Y", "or" for any other value, and nothing at all
     * if the key is absent. Example in English: "(1) #5 … And (2) Trigger time …". The keys must
     * run without gaps from "1" to the map size. A gap gives a null entry that throws, and the
     * text built so far is returned.
     */
    private String formatMultiConditions(HashMap sc) {
        String result = "";
        String oper = "";
        try {
            if (sc.containsKey("MULTICONDAND")) {
                if (((String) sc.get("MULTICONDAND")).equals("Y")) {
                    if (language == 2) {
                        oper = " 及 ";
                    } else {
                        oper = " And ";
                    }
                } else {
                    if (language == 2) {
                        oper = " 或 ";
                    } else {
                        oper = " Or ";
                    }
                }
            }


            HashMap hmsc = (HashMap) sc.get("CONDITIONS");
            for (int i = 1; i <= hmsc.size(); i++) {
                HashMap m = (HashMap) hmsc.get(String.valueOf(i));
                // The joining word is added before the type is checked, so a condition with an
                // unsupported PTTYPE still adds a joining word but no text.
                if (i > 1) {
                    result = result + oper;
                }

                switch (Integer.parseInt((String) m.get("PTTYPE"))) {
                    case 1:
                        result = result + "(" + i + ") " + formatAlertPrice((HashMap) hmsc.get(String.valueOf(i)));
                        break;
                    case 2:
                        result = result + "(" + i + ") " + formatTriggerRef((HashMap) hmsc.get(String.valueOf(i)));
                        break;
                    case 5:
                        result = result + "(" + i + ") " + formatTriggerTime((HashMap) hmsc.get(String.valueOf(i)));
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Makes condition message.
     *
     * @param sc pttype<br>
     * @return condition message
     */
    public final String formatCondition(HashMap sc) {
        String msg = "";

        try {
            switch (Integer.parseInt((String) sc.get("PTTYPE"))) {
                case 1:
                    msg = msg + formatAlertPrice(sc);
                    break;
                case 2:
                    msg = msg + formatTriggerRef(sc);
                    break;
                case 5:
                    msg = msg + formatTriggerTime(sc);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }

        return msg;
    }

    /**
     * Matches formatCondition except for PTTYPE 2, which uses formatTriggerDetail mode 0. That
     * shows the full order line and the "fully matched" suffix in place of the stock-code summary.
     * formatFullMessage uses it for both legs of PTTYPE 7.
     */
    private String formatConditionShort(HashMap sc) {
        String msg = "";

        try {
            switch (Integer.parseInt((String) sc.get("PTTYPE"))) {
                case 1:
                    msg = msg + formatAlertPrice(sc);
                    break;
                case 2:
                    msg = msg + formatTriggerDetail(sc, 0);
                    break;
                case 5:
                    msg = msg + formatTriggerTime(sc);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }

        return msg;
    }

    /**
     * Makes simple order message.
     *
     * @param stkCode Stock code
     * @param side    Buy/sell
     * @return simple order message
     */
    public final String formatOrderSummary(String stkCode, String side, String qty, String price) {
        String msg = "";

        try {
            String buysell = "";
            msg = "#" + stkCode;
            // Only the first character of side is read. An empty side throws and the result stays
            // "#code". Codes other than 'A' and 'B' add no side word.
            switch (side.charAt(0)) {
                case 'A':
                    if (language == 2) {
                        buysell = Chi.SELL;
                    } else {
                        buysell = Eng.SELL;
                    }
                    msg = msg + " " + buysell;
                    break;
                case 'B':
                    if (language == 2) {
                        buysell = Chi.BUY;
                    } else {
                        buysell = Eng.BUY;
                    }
                    msg = msg + " " + buysell;
                    break;
                default:
                    break;
            }

            // A quantity of zero or less is left out, while the price is always added. Example:
            // ("5", "B", "1000", "40.5") gives "#5 " + buy label + " 1,000 $40.5" in a US-English
            // locale.
            if (Float.parseFloat(qty) > 0) {
                msg = msg + " " + qtyFormat.format(Float.parseFloat(qty));
            }
            msg = msg + " $" + priceFormat.format(Float.parseFloat(price));
        } catch (Exception excp) {
        }

        return msg;
    }


    /**
     * Makes simple order message.
     *
     * @param sc StockCode<br>
     *           OrderQuantity<br>
     *           OrderPrice<br>
     *           OrderSide<br>
     * @return simple order message
     */
    public final String formatOrder(HashMap sc) {
        String msg = "";
        if (sc == null) {
            return "";
        }
        try {
            // Reads the map keys StockCode, OrderSide, OrderQuantity and OrderPrice and passes
            // them on as strings for formatOrderSummary to parse.
            msg = formatOrderSummary((String) sc.get("StockCode"),
                    (String) sc.get("OrderSide"),
                    (String) sc.get("OrderQuantity"),
                    (String) sc.get("OrderPrice"));
        } catch (Exception excp) {
        }
        return msg;

    }

    /**
     * Makes monitor message.
     *
     * @param hm          monitor data
     * @param chainNumber key of the condition to describe for chained monitors
     * @return monitor message
     */
    public final String formatMonitorMsg(HashMap hm, String chainNumber) {
        String msg = "";

        // A missing monitor shows "-", while a monitor that fails to parse shows "N/A".
        if (hm == null) {
            return "-";
        }

        try {
            HashMap hmsc = (HashMap) hm.get("CONDITIONS");
            // Most types describe only the condition under key "1". Types 7 and 10 pick their
            // condition with chainNumber instead.
            HashMap sc = (HashMap) hmsc.get("1");

            switch (Integer.parseInt((String) hm.get("PTTYPE"))) {
                case 1:
                case 3:
                    msg = formatAlertPrice(sc);
                    break;
                case 2:
                case 8:
                    msg = formatTriggerRef(sc);
                    break;
                case 6:
                    String trgMsg = formatTriggerRef(sc);
                    String trgTxt = formatAlertPrice(sc);
                    // Type 6 describes the same first condition map twice, once as a trigger
                    // reference and once as an alert price, separated by " ; ".
                    msg = trgMsg + " ; " + trgTxt;
                    break;
                case 7:
                    msg = formatCondition((HashMap) hmsc.get(chainNumber));
                    break;
                case 5:
                    msg = formatTriggerTime(sc);
                    break;
                case 10:
                    msg = formatTriggerRef((HashMap) hmsc.get(chainNumber));
                    break;
                case 9:
                    // Multi-condition monitors pass the whole monitor map, because
                    // formatMultiConditions reads MULTICONDAND and CONDITIONS from it.
                    msg = formatMultiConditions(hm);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            System.out.println("EFODoc.getMonitorMsg: " + ex);
            // This catches a missing CONDITIONS map or a PTTYPE that is not a number. An unknown
            // but valid PTTYPE returns "" instead.
            return "N/A";
        }
        return msg;
    }

    /**
     * Makes full message.
     *
     * @param hm monitor data
     * @return full message
     */
    public final String formatFullMessage(HashMap hm) {
        String msg = "";
        String userDefinedIf = "";
        String userDefinedThenSend = "";
        // These starting values are replaced in both language branches below.
        String conditionSuffix = ChineseLabels.comma;
        String actionSuffix = EfoMonitorLabels.dot;
        if (hm == null) {
            // Unlike formatMonitorMsg, a missing monitor gives null here, not "-".
            return null;
        }

        try {
            HashMap hmsc = ((HashMap) hm.get("CONDITIONS"));
            HashMap hmac = ((HashMap) hm.get("ACTIONS"));
            if (hmsc == null || hmac == null) {
                return null;
            }
            // The numbered entries are copied into arrays so that key "1" becomes index 0. An
            // empty map gives a zero-length array, so sc[0] or ac[0] throws and the method returns
            // "N/A".
            HashMap[] sc = new HashMap[hmsc.size()];
            HashMap[] ac = new HashMap[hmac.size()];
            for (int i = 0; i < hmsc.size(); i++) {
                sc[i] = (HashMap) hmsc.get(String.valueOf(i + 1));
            }
            for (int i = 0; i < hmac.size(); i++) {
                ac[i] = (HashMap) hmac.get(String.valueOf(i + 1));
            }

            String andStr = "";
            String eqTo = "";
            String ofFilled = "";
            String has = "";
            String strLimitOrder = "";
            String strMarketOrder = "";
            String Stage1 = "";
            String Stage2 = "";
            String Extension = "";
            String Recurrent1 = "";
            String Recurrent2 = "";
            if (language == 2) {
                userDefinedIf = "當";
                userDefinedThenSend = "即發出指令";
                conditionSuffix = ChineseLabels.comma;
                actionSuffix = ChineseLabels.dot + " ";
                andStr = " 及 ";
                eqTo = ChineseLabels.monitorOrder;
                ofFilled = "的" + ChineseLabels.fillQty + " >= ";
                has = ChineseLabels.fullyFillQty;
                strLimitOrder = ChineseLabels.limitOrder;
                strMarketOrder = ChineseLabels.marketOrder;
                Stage1 = "階段(1)";
                Stage2 = "階段(2)";
                Extension = "尚餘延申次數為";
                Recurrent1 = "循環(1)";
                Recurrent2 = "循環(2)";
            } else {
                userDefinedIf = "If ";
                userDefinedThenSend = "then send order ";
                conditionSuffix = EfoMonitorLabels.comma + " ";
                actionSuffix = EfoMonitorLabels.dot + " ";
                andStr = " and ";
                eqTo = EfoMonitorLabels.monitorOrder;
                ofFilled = " of  " + EfoMonitorLabels.fillQty + " >= ";
                has = " has " + EfoMonitorLabels.fullyFillQty;
                strLimitOrder = EfoMonitorLabels.limitOrder;
                strMarketOrder = EfoMonitorLabels.marketOrder;
                Stage1 = "Stage (1)";
                Stage2 = "Stage (2)";
                Extension = "Extension is ";
                Recurrent1 = "Recurrent (1)";
                Recurrent2 = "Recurrent (2)";
            }

            switch (Integer.parseInt((String) hm.get("PTTYPE"))) {

                case 1:
                case 3:
                    // Types 1, 2 and 5 share one two-line layout: "If <condition>," then "then
                    // send order (<order>).". Only the condition formatter differs.
                    msg = userDefinedIf + formatAlertPrice(sc[0]) + conditionSuffix + "\n";
                    msg = msg + userDefinedThenSend + "(" + formatOrder(ac[0]) + ")" + actionSuffix;
                    break;
                case 2:
                    msg = userDefinedIf + formatTriggerDetail(sc[0], 0) + conditionSuffix + "\n";
                    msg = msg + userDefinedThenSend + "(" + formatOrder(ac[0]) + ")" + actionSuffix;
                    break;

                case 5:
                    msg = userDefinedIf + formatTriggerTime(sc[0]) + conditionSuffix + "\n";
                    msg = msg + userDefinedThenSend + "(" + formatOrder(ac[0]) + ")" + actionSuffix;
                    break;
                case 6:
                    // Type 6 writes two legs that share the first condition. The limit leg cancels
                    // the market order on a full match, and the market leg sends the action order
                    // on the alert price and cancels the limit order.
                    msg = strLimitOrder + ": " + userDefinedIf + formatTriggerDetail(sc[0], 0) + conditionSuffix;
                    if (language == 2) {
                        msg = msg + "則取消" + strMarketOrder;
                    } else {
                        msg = msg + "then cancel Market Price Order";
                    }
                    msg = msg + actionSuffix + "\n";
                    msg = msg + strMarketOrder + ": " + userDefinedIf + formatAlertPrice(sc[0]) + conditionSuffix;
                    msg = msg + userDefinedThenSend + "(" + formatOrder(ac[0]) + ")" + andStr;
                    if (language == 2) {
                        msg = msg + "取消" + strLimitOrder;
                    } else {
                        msg = msg + "cancel Limit Price Order";
                    }
                    msg = msg + actionSuffix;
                    break;
                case 7:
                    // Type 7 needs at least two conditions and two actions. Leg i uses sc[i] and
                    // ac[i], and a missing second entry throws, giving "N/A".
                    msg = strLimitOrder + ": " + userDefinedIf + formatConditionShort(sc[0]) + conditionSuffix;
                    msg = msg + userDefinedThenSend + "(" + formatOrder(ac[0]) + ")" + andStr;
                    if (language == 2) {
                        msg = msg + "取消" + strMarketOrder;
                    } else {
                        msg = msg + "cancel " + strMarketOrder;
                    }
                    msg = msg + actionSuffix + "\n";
                    msg = msg + strMarketOrder + ": " + userDefinedIf + formatConditionShort(sc[1]) + conditionSuffix;
                    msg = msg + userDefinedThenSend + "(" + formatOrder(ac[1]) + ")" + andStr;
                    if (language == 2) {
                        msg = msg + "取消" + strLimitOrder;
                    } else {
                        msg = msg + "cancel " + strLimitOrder;
                    }
                    msg = msg + actionSuffix;
                    break;
                case 8:
                    // Type 8 starts with the monitored order's line (formatTriggerDetail mode 2),
                    // then gives stages that depend on its filled quantity.
                    String briefMsg = formatTriggerDetail(sc[0], 2) + "\n";
                    msg = eqTo + ": " + briefMsg;
                    float i = Float.parseFloat((String) ac[0].get("OrderQuantity"));
                    // Stage 1 fires when the filled quantity reaches the first action's quantity.
                    // For example, OrderQuantity "5000" reads "… >= 5,000".
                    msg = msg + Stage1 + ": " + userDefinedIf + eqTo + ofFilled + qtyFormat.format(i) + conditionSuffix;
                    msg = msg + userDefinedThenSend + "(" + formatOrder(ac[0]) + ")" + actionSuffix;
                    // Stage 2 is added only when there is a second action, and it fires on a full
                    // fill, not on a quantity threshold.
                    if (ac.length > 1) {
                        i = Float.parseFloat((String) ac[1].get("OrderQuantity"));
                        msg = msg + "\n" + Stage2 + ": " + userDefinedIf + eqTo + has + conditionSuffix;
                        msg = msg + userDefinedThenSend + "(" + formatOrder(ac[1]) + ")" + actionSuffix;
                    }
                    break;
                case 9:
                    msg = userDefinedIf + formatMultiConditions(hm) + conditionSuffix + "\n";
                    msg = msg + userDefinedThenSend;
                    // Type 9 lists every action order in ACTIONS order, each in parentheses and
                    // joined by the language's "and".
                    for (int j = 0; j < ac.length; j++) {
                        if (j > 0) {
                            msg = msg + andStr;
                        }

                        msg = msg + "(" + formatOrder(ac[j]) + ")";
                    }

                    msg = msg + actionSuffix;
                    break;
                case 10:
                    // Type 10 shows the monitored order, the order that will be sent, and the
                    // RECURLEFT count of remaining repeats, appended as it is stored.
                    msg = Recurrent1 + ": " + formatTriggerDetail(sc[0], 2) + "\n";
                    msg = msg + Recurrent2 + ": " + formatOrder(ac[0]) + "\n";
                    msg = msg + Extension + hm.get("RECURLEFT") + actionSuffix;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // The same "N/A" result as formatMonitorMsg, used for missing keys, missing array
            // entries or text that does not parse as a number.
            System.out.println("EFODoc.getMonitorMsg: " + ex);
            return "N/A";
        }

        return msg;
    }


}

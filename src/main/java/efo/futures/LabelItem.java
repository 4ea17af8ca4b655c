/*
 * Pairs an item of any type with a normal icon and an optional alternate icon, and turns the item
 * into text. getDisplayText and getName branch on the item's runtime type. Series records are
 * parsed by ins_id through the one ChineseNameMapper each instance holds. Market, underlying and
 * instrument records are mapped by their code fields in getDisplayText but return their name field
 * in getName. Other objects fall back to toString, and a null item gives an empty string.
 */
package efo.futures;

import javax.swing.Icon;

import hsigui.mapper.ChineseNameMapper;
import omni.db.RecInstrumentItem;
import omni.db.RecMarketItem;
import omni.db.RecSeriesItem;
import omni.db.RecUnderlyingItem;

final class LabelItem {
    private Icon icon;
    private Icon altIcon; // returned instead of icon when set
    private Object item;
    private ChineseNameMapper mapper;

    public LabelItem(Icon pic, Icon selPic, Object obj){
        this.mapper = new ChineseNameMapper();
        this.icon = pic;
        this.altIcon = selPic;
        this.item = obj;
    }

    public final Icon getIcon(){
        return this.icon;
    }

    public final Icon getIconOrDefault(){
        if( this.altIcon!=null )
            return(this.altIcon);
        else
            return(this.icon);
    }

    public final Object getItem(){
        return this.item;
    }

    /**
     * Sets Chinese mode on every call, even for a null item, which undoes the English mode a
     * series lookup in getName leaves on the shared mapper. Series mode is switched on and never
     * off. Underlying and instrument ids are trimmed before lookup, and instruments also pass
     * their series commodity.
     */
    public final String getDisplayText(){
        mapper.setChineseMode();
        if( this.item==null )
            return("");
        if( this.item instanceof RecSeriesItem ){
            mapper.setSeriesMode( true );
            RecSeriesItem s = (RecSeriesItem)this.item;
            mapper.parseSeries(s.ins_id);
            return mapper.getMappedText();
        }else if( this.item instanceof RecMarketItem )
            return mapper.mapChinese( ((RecMarketItem)this.item).market, -1 );
        else if( this.item instanceof RecUnderlyingItem )
            return mapper.mapChinese(((RecUnderlyingItem)this.item).com_id.trim(), -1);
        else if( this.item instanceof RecInstrumentItem ){
            RecInstrumentItem instrument = (RecInstrumentItem)this.item;
            return mapper.mapChinese(instrument.int_id.trim(), instrument.series.commodity);
        }else
            return(this.item.toString());
    }

    public final String getName(){
        if( this.item==null )
            return("");
        if( this.item instanceof RecSeriesItem ){
            mapper.setEnglishMode();
            mapper.setSeriesMode( true );
            RecSeriesItem s = (RecSeriesItem)this.item;
            mapper.parseSeries(s.ins_id);
            return mapper.getMappedText();
        }else if( this.item instanceof RecMarketItem )
            return(((RecMarketItem)this.item).name);
        else if( this.item instanceof RecUnderlyingItem )
            return(((RecUnderlyingItem)this.item).name);
        else if( this.item instanceof RecInstrumentItem )
            return(((RecInstrumentItem)this.item).name);
        else
            return(this.item.toString());
    }
}

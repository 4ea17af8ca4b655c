/*
 * Stand-in for the terminal's message to the trade server (hk.com.realink.trxobj.PassMessages):
 * named text fields under a message code.
 */
package hk.com.realink.trxobj;

import java.util.HashMap;

public class PassMessages
{
    private HashMap data = new HashMap();

    public void init(int code)
    {
        data.clear();
    }

    public void setData(String key, String value)
    {
        data.put(key, value);
    }

    /** A copy of all fields. */
    public HashMap getDataMap()
    {
        return new HashMap(data);
    }
}

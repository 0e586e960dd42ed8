/*
 * Value holder for one ad event that EventSender turns into a log request.
 */
package com.skplanet.tad.event;

public class EventInfo implements Cloneable {

    public String adId;
    public String eventType;
    public String rid;
    public String products;
    public boolean secure;
    public String[] tags;

    /**
     * The int event type is stored as its decimal string, so 0 becomes "0".
     */
    public static EventInfo create(String adId, int eventType,
                                    String products, String[] tags, String rid, boolean secure) {
        EventInfo info = new EventInfo();
        info.adId = adId;
        info.eventType = eventType + "";
        info.products = products;
        info.secure = secure;
        info.tags = tags;
        info.rid = rid;
        return info;
    }

    /**
     * Object.clone makes a shallow copy, so the tags array is shared between copies. clone
     * delegates here, which reaches super.clone without recursion.
     */
    public EventInfo copy() throws CloneNotSupportedException {
        return (EventInfo) super.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}

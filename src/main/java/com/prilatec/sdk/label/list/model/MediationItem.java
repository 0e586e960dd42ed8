package com.prilatec.sdk.label.list.model;

import java.io.Serializable;

/**
 * One row of the label screen's mediation list: a network of the zone with its category (gubun),
 * name, priority and on/off text as the console gave them.
 */
public class MediationItem implements Serializable {
    /**
     * Changing this makes instances serialized with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String gubun;
    private String network;
    private String priority;
    private String isOn;
    /**
     * Neither flag is in the constructor: both stay false until their setters run, leaving the row
     * unmarked and its priority hidden.
     */
    private boolean current;
    private boolean mediationEnabled;

    /**
     * Values are kept as given; AdReporter.parse passes "" for a missing key.
     */
    public MediationItem(String id, String gubun, String network, String priority, String isOn) {
        this.id = id;
        this.gubun = gubun;
        this.network = network;
        this.priority = priority;
        this.isOn = isOn;
    }

    /** Network id (adtype), compared with LabelInfo.getCurrentId(). */
    public String getId() { return id; }

    public String getGubun() { return gubun; }

    public String getNetwork() { return network; }

    public String getPriority() { return priority; }

    public String getIsOn() { return isOn; }

    public boolean isCurrent() { return current; }

    public void setCurrent(boolean current) { this.current = current; }

    public boolean isMediationEnabled() { return mediationEnabled; }

    public void setMediationEnabled(boolean mediationEnabled) { this.mediationEnabled = mediationEnabled; }
}

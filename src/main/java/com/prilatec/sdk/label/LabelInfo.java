package com.prilatec.sdk.label;

import com.prilatec.sdk.label.list.model.MediationItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Label part of one zone's configuration answer, as AdReporter.parse reads it, and the network whose
 * ad was shown last. LabelActivity receives it as the Intent extra "labelInfo".
 */
public class LabelInfo implements Serializable {
    /**
     * Changing this makes instances serialized with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private so AdReporter.parse fills them directly; each is null when the answer lacks
     * its key.
     */
    String zoneId;
    String platform;
    String title;
    String name;
    String ecpmSummary;
    String revenueSummary;
    String localeCode;
    String ecpmRate;
    String ecpmPrice;
    String revenueRate;
    String revenuePrice;
    String fillRate;
    String fillPrice;
    /**
     * True only when the answer's mediation_yn is "Y".
     */
    boolean mediationEnabled;
    String autoMode;
    String orderType;
    String syndicationType;
    /** Items by key, and the keys in the order of the answer's list. */
    Map<String, MediationItem> itemMap = new LinkedHashMap<>();
    List<String> itemKeys = new ArrayList<>();
    /**
     * Set by AdReporter.report each time a network's ad is shown.
     */
    private String currentId;

    public String getZoneId() { return zoneId; }

    public String getPlatform() { return platform; }

    public String getTitle() { return title; }

    public String getName() { return name; }

    public String getEcpmSummary() { return ecpmSummary; }

    public String getRevenueSummary() { return revenueSummary; }

    public String getLocaleCode() { return localeCode; }

    public String getEcpmRate() { return ecpmRate; }

    public String getEcpmPrice() { return ecpmPrice; }

    public String getRevenueRate() { return revenueRate; }

    public String getRevenuePrice() { return revenuePrice; }

    public String getFillRate() { return fillRate; }

    public String getFillPrice() { return fillPrice; }

    public boolean isMediationEnabled() { return mediationEnabled; }

    public String getAutoMode() { return autoMode; }

    public String getOrderType() { return orderType; }

    public String getSyndicationType() { return syndicationType; }

    /**
     * Returns the field itself, so changes made through it change this LabelInfo.
     */
    public Map<String, MediationItem> getItemMap() { return itemMap; }

    public List<String> getItemKeys() { return itemKeys; }

    /** Network id (adtype) of the ad shown last, or null before any was shown. */
    public String getCurrentId() { return currentId; }

    public void setCurrentId(String currentId) { this.currentId = currentId; }
}

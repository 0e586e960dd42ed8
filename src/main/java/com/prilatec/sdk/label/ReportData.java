package com.prilatec.sdk.label;

/**
 * Body of the mediation change that LabelActivity posts to the console, turned into JSON by Gson:
 * one array element per list row, in the order the user left the rows.
 */
public class ReportData {
    /**
     * Gson writes field names as the JSON keys, so renaming a field changes the request body.
     */
    private String zoneId;
    private String platform;
    /**
     * The four arrays run in parallel: index i of each describes the same row.
     */
    private String[] gubun;
    private String[] network;
    private String[] priority;
    private String[] isOn;

    public void setZoneId(String zoneId) { this.zoneId = zoneId; }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setGubun(String[] gubun) { this.gubun = gubun; }

    public void setNetwork(String[] network) { this.network = network; }

    public void setPriority(String[] priority) { this.priority = priority; }

    public void setIsOn(String[] isOn) { this.isOn = isOn; }
}

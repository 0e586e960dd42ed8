/*
 * Holds one ad slot's description as mutable string fields, read and written through getters and
 * setters. parseEntries in AdRequest2 builds these from a configuration answer, and TrackingTask
 * reads the area and advertiser indexes back out. toString prints every field, including ones with
 * no accessor.
 */
package com.prilatec.sdk;

public class AdEntry {
    private String bannerId;
    private String campaignId;
    private String zoneId;
    private String width;
    private String height;
    private String adCode;
    private String pubId;
    private String adType;
    private String logUrl;
    private String advIdx;
    private String areaIdx;
    private String order;
    private String price;
    private String adUnitId;
    private String adId;
    private String publisherCode;
    private String mediaCode;
    private String sectionCode;
    private String gender;
    private int age;
    private String keyword;
    private String directNo;
    private String bSize;

    /**
     * Every string field except zoneId starts as the empty string, so getters return "" rather
     * than null until a setter stores something else. zoneId is kept exactly as passed, null
     * included, and age starts at -1.
     */
    public AdEntry(String zoneId){
        this.bannerId = "";
        this.campaignId = "";
        this.zoneId = zoneId;
        this.width = "";
        this.height = "";
        this.adCode = "";
        this.pubId = "";
        this.adType = "";
        this.logUrl = "";
        this.advIdx = "";
        this.areaIdx = "";
        this.order = "";
        this.price = "";
        this.adUnitId = "";
        this.adId = "";
        this.publisherCode = "";
        this.mediaCode = "";
        this.sectionCode = "";
        this.gender = "";
        this.age = -1;
        this.keyword = "";
        this.directNo = "";
        this.bSize = "";
    }
    public String getZoneId() {
        return zoneId;
    }

    /**
     * parseEntries builds each entry with "" and then overwrites the zone here with the areaidx of
     * the order "1" entry, so all entries from one answer share a zone.
     */
    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getPubId() { return pubId; }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public String getAdType() { return adType; }

    public void setAdType(String adType) { this.adType = adType; }

    public String getAdvIdx() { return advIdx; }

    public void setAdvIdx(String advIdx) { this.advIdx = advIdx; }

    /**
     * Unlike zoneId, areaIdx is this entry's own areaidx value; TrackingTask sends it as the z
     * parameter of both log requests.
     */
    public String getAreaIdx() { return areaIdx; }

    public void setAreaIdx(String areaIdx) { this.areaIdx = areaIdx; }

    /**
     * The order is kept as text. AdEntryComparator parses it with Integer.parseInt, so any value
     * that is not a plain integer, including the default "", makes sorting throw
     * NumberFormatException.
     */
    public String getOrder() { return order; }

    public void setOrder(String order) { this.order = order; }

    /**
     * parseEntries fills this from the adv_price key, not from a key named price.
     */
    public String getPrice() { return price; }

    public void setPrice(String price) { this.price = price; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdId() { return adId; }

    public void setAdId(String adId) { this.adId = adId; }

    public String getPublisherCode() { return publisherCode; }

    public void setPublisherCode(String publisherCode) { this.publisherCode = publisherCode; }

    public String getMediaCode() { return mediaCode; }

    public void setMediaCode(String mediaCode) { this.mediaCode = mediaCode; }

    public String getSectionCode() { return sectionCode; }

    public void setSectionCode(String sectionCode) { this.sectionCode = sectionCode; }

    public String getDirectNo() { return directNo; }

    public void setBSize(String bSize) { this.bSize = bSize; }

    public String getBSize() { return bSize; }

    @Override
    public String toString() {
        // Keys are printed in lower case except directNo and bSize. age is the one value printed
        // unquoted, so an untouched age shows as age=-1.
        return "AdEntry{" +
                "bannerid='" + bannerId + '\'' +
                ", campaignid='" + campaignId + '\'' +
                ", zoneid='" + zoneId + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", adcode='" + adCode + '\'' +
                ", pubid='" + pubId + '\'' +
                ", adtype='" + adType + '\'' +
                ", logurl='" + logUrl + '\'' +
                ", advidx='" + advIdx + '\'' +
                ", areaidx='" + areaIdx + '\'' +
                ", order='" + order + '\'' +
                ", price='" + price + '\'' +
                ", adunitid='" + adUnitId + '\'' +
                ", adid='" + adId + '\'' +
                ", publishercode='" + publisherCode + '\'' +
                ", mediacode='" + mediaCode + '\'' +
                ", sectioncode='" + sectionCode + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", keyword='" + keyword + '\'' +
                ", directNo='" + directNo + '\'' +
                ", bSize='" + bSize + '\'' +
                '}';
    }
}

package com.ad.data;

/**
 * 섹션 정보 데이터 객체
 */
public class SectionData implements DataItem {

    /**
     * 매체사번호
     */
    private String publisherNo;

    /**
     * 매체번호
     */
    private String mediaNo;

    /**
     * 섹션번호
     */
    private String sectionNo;

    /**
     * 광고 유닛 갯수
     */
    private String adCount;

    /**
     * 광고 리스트
     */
    private AdList adList;

    /**
     * 섹션번호
     * @return String
     */
    public String getSectionNo() {
        // All number fields are kept as text, with no parsing; the raw value is returned.
        return sectionNo;
    }

    /**
     * 광고 리스트
     * @param adList - 광고리스트
     */
    public void setAdList(AdList adList) {
        // The list is stored by reference and not copied; it is null until set.
        this.adList = adList;
    }

    /**
     * 매체사 번호
     * @param publisherNo 매체사 번호
     */
    public void setPublisherNo(String publisherNo) {
        this.publisherNo = publisherNo;
    }

    /**
     * 광고 리스트
     * @return AdList
     */
    public AdList getAdList() {
        return adList;
    }

    /**
     * 매체번호
     * @param mediaNo - 매체번호
     */
    public void setMediaNo(String mediaNo) {
        this.mediaNo = mediaNo;
    }

    /**
     * 섹션 번호
     * @param sectionNo - 섹션번호
     */
    public void setSectionNo(String sectionNo) {
        this.sectionNo = sectionNo;
    }

    /**
     * 광고 유닛 갯수
     * @param adCount - 광고 유닛 갯수
     */
    public void setAdCount(String adCount) {
        this.adCount = adCount;
    }

    /**
     * adCount is printed as given and is never checked against the actual size of adList.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataSection {\n");
        sb.append("publisher_no : ").append(publisherNo).append("\n");
        sb.append("media_no : ").append(mediaNo).append("\n");
        sb.append("section_no : ").append(sectionNo).append("\n");
        sb.append("ad_count : ").append(adCount).append("\n");

        // An unset ad list is left out of the output instead of printing "null".
        if (adList != null) {
            sb.append("listAD : " + adList.toString() + "\n");
        }
        sb.append("}\n");

        return sb.toString();
    }
}

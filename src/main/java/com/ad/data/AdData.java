package com.ad.data;

/**
 * 광고 데이터 클래스
 */
public class AdData implements DataItem {

    /**
     * Holds the ad group number exactly as given; it stays null until setAdGroupNo is called.
     */
    private String adGroupNo = null;

    /**
     * 상품발송 대상
     */
    private String pkgTarget = null;

    /**
     * 광고가 발송될 제품군 ID 목록<p>
     * (^) 가 구분자로 사용
     */
    private String pkgTargetList = null;

    /**
     * 상품발송 대상자 필터링
     */
    private String pkgFilter = null;

    /**
     * 필터링 상품군 ID 목록<p>
     * (^) 가 구분자로 사용
     */
    private String pkgFilterList = null;

    /**
     * 구분자
     */
    private String separator = "\\^";

    /**
     * 복합광고 여부
     */
    private boolean andYn = true;

    /**
     * 지면 번호
     * @return String
     */
    public String getAdGroupNo() {
        return adGroupNo;
    }

    /**
     * 지면 번호
     * @param adGroupNo - 지면 번호
     */
    public void setAdGroupNo(String adGroupNo) {
        this.adGroupNo = adGroupNo;
    }

    /**
     * 복합 광고 여부
     * @param andYn
     */
    public void setAndYn(boolean andYn) {
        // This defaults to true, so an instance counts as a compound ad until a caller sets false.
        this.andYn = andYn;
    }

    /**
     * 상품발송 대상
     * @return String
     */
    public String getPkgTarget() {
        return pkgTarget;
    }

    /**
     * 상품발송 대상
     * @param pkgTarget - 발송 대상
     */
    public void setPkgTarget(String pkgTarget) {
        this.pkgTarget = pkgTarget;
    }

    /**
     * 광고가 발송될 제품군 ID 목록(^) 가 구분자로 사용
     * @return String
     */
    public String getPkgTargetList() {
        return pkgTargetList;
    }

    /**
     * 광고가 발송될 제품군 ID 목록(^) 가 구분자로 사용
     * @param pkgTargetList - 제품군 ID 목록
     */
    public void setPkgTargetList(String pkgTargetList) {
        // The raw string is kept whole, with "^" still in it; callers that need the separate IDs
        // split it themselves.
        this.pkgTargetList = pkgTargetList;
        // Null and "" are stored as they are, and the split below is skipped for both.
        if(pkgTargetList != null && !"".equals(pkgTargetList)) {
            pkgTargetList.split(separator);
        }
    }

    /**
     * 상품발송 대상자 필터링
     * @return String
     */
    public String getPkgFilter() {
        return pkgFilter;
    }

    /**
     * 상품발송 대상자 필터링
     * @param pkgFilter - 필터링 방식
     */
    public void setPkgFilter(String pkgFilter) {
        this.pkgFilter = pkgFilter;
    }

    /**
     * 필터링 상품군 ID 목록(^) 가 구분자로 사용
     * @return String
     */
    public String getPkgFilterList() {
        return pkgFilterList;
    }

    /**
     * 필터링 상품군 ID 목록(^) 가 구분자로 사용
     * @param pkgFilterList - 필터링 상품군 ID 목록
     */
    public void setPkgFilterList(String pkgFilterList) {
        // The raw string is kept whole, with "^" still in it, as in setPkgTargetList.
        this.pkgFilterList = pkgFilterList;
        if(pkgFilterList != null && !"".equals(pkgFilterList)){
            pkgFilterList.split(separator);
        }
    }

    /**
     * 복합 광고 여부
     * @return boolean
     */
    public boolean getAndYn() {
        return andYn;
    }


    /**
     * Prints one "key : value" line per field, with a null field printed as the word "null".
     * Example: "ad_group_no : null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataAD{\n");
        sb.append("ad_group_no : ").append(adGroupNo).append("\n");
        sb.append("pkg_target : ").append(pkgTarget).append("\n");
        sb.append("pkg_target_list : ").append(pkgTargetList).append("\n");
        sb.append("pkg_filter : ").append(pkgFilter).append("\n");
        sb.append("pkg_filter_list : ").append(pkgFilterList).append("\n");
        sb.append("and_yn : ").append(andYn).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}

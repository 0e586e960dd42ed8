package com.ad.data;

/**
 * 배너 광고 응답 데이터
 */
public class NtBannerData extends BaseResponse implements DataItem {


    /**
     * 광고 갱신주기
     */
    private String rotateTime;

    /**
     * 서버 요청ID
     */
    private String requestId;

    /**
     * 응답 광고 유형
     */
    private String adType;

    /**
     * SSP 이용 정보
     */
    private String useSsp;

    /**
     * 상품 유형
     */
    private String productType;

    /**
     * 제품 속성 정보
     */
    private String productAttr;

    /**
     * 제품 정보
     */
    private String product;

    /**
     * AD 유닛 응답 수
     */
    private String adCount;

    /**
     * 광고 리스트
     */
    private BannerAdList bannerList;

    /**
     * Resets the inherited version and error code, blanks every text field to "", and empties the
     * banner list. rotateTime is set directly, not through its setter.
     */
    public void clearAll() {
        super.reset();
        rotateTime = "";
        setRequestId("");
        setAdType("");
        setUseSsp("");
        setProductType("");
        setProductAttr("");
        setProduct("");
        setAdCount("");
        // The list may never have been set.
        if(bannerList != null) {
            bannerList.clear();
        }
    }

    /**
     * 광고 리스트
     * @param adList - BannerAdList
     */
    public void setBannerList(BannerAdList adList) {
        // The list is stored by reference, so clearAll() also clears the object the caller passed
        // in.
        bannerList = adList;
    }

    /**
     * 광고 갱신주기
     * @param rotateTime 광고 갱신주기
     */
    public void setRotateTime(String rotateTime) {
        this.rotateTime = rotateTime;
    }

    /**
     * 광고 갱신주기
     * @return String
     */
    public String getRotateTime() {
        return rotateTime;
    }

    /**
     * 서버요청 ID
     * @param requestId ID
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 응답 광고 유형
     * @return String
     */
    public String getAdType() {
        return adType;
    }

    /**
     * 응답 광고 유형
     * @param adType - 응답 광고 유형
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * 광고 리스트
     * @return BannerAdList
     */
    public BannerAdList getBannerList() {
        return bannerList;
    }

    /**
     * 상품 유형
     * @param productType 상품유형
     */
    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * SSP 이용 정보
     * @return String useSsp
     */
    public String getUseSsp() {
        return useSsp;
    }

    /**
     * 제품 속성 정보
     * @param productAttr 제품 속성 정보
     */
    public void setProductAttr(String productAttr) {
        this.productAttr = productAttr;
    }

    /**
     * 제품 정보
     * @param product 제품 정보
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * AD 유닛 응답 수
     * @param adCount adCount
     */
    public void setAdCount(String adCount) {
        this.adCount = adCount;
    }

    /**
     * SSP 이용 정보
     * @param useSsp useSsp
     */
    public void setUseSsp(String useSsp) {
        this.useSsp = useSsp;
    }

    /**
     * The parent's version and error_code lines come first.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataNTBanner {\n");
        sb.append(super.toString()+"\n");
        sb.append("rotatetime : "+getRotateTime()+"\n");
        sb.append("request_id : ").append(requestId).append("\n");
        sb.append("ad_type : ").append(adType).append("\n");
        sb.append("use_ssp : ").append(useSsp).append("\n");
        sb.append("product_type : ").append(productType).append("\n");
        sb.append("product_attr : ").append(productAttr).append("\n");
        sb.append("product : ").append(product).append("\n");
        sb.append("ad_count : ").append(adCount).append("\n");
        // If the list is missing or empty, its block is left out.
        if (bannerList != null && bannerList.getCount() > 0) {
            sb.append(bannerList.toString()).append("\n");
        }
        sb.append("}\n");
        return sb.toString();
    }
}

package com.ad.data;

/**
 * 배너 광고 데이터 클래스
 */
public class BannerAdData implements DataItem {

    /**
     * 광고주 번호
     */
    private String cmpNo;

    /**
     * 광고 고유 번호
     */
    private String adNo;

    /**
     * 이미지 경로
     */
    private String imgPath;

    /**
     * 이미지 이름
     */
    private String imgName;

    /**
     * 광고 클릭 동작
     */
    private String clickOption;

    /**
     * 랜딩 액션타입
     */
    private String clickActionType;

    /**
     * 랜딩Url
     */
    private String landingUrl;

    /**
     * 배경색
     */
    private String bgColor;

    /**
     * width
     */
    private String width;

    /**
     * height
     */
    private String height;

    /**
     * 광고 종료 일시
     */
    private String endDatetime;

    /**
     * 광고 노출 API
     */
    private String impressionApi;

    /**
     * 광고 클릭 API
     */
    private String clickApi;

    /**
     * 광고 클릭 추적 API
     */
    private String clickTrackingApi;

    /**
     * html
     */
    private String html;

    /**
     * 이미지 경로
     * @return String
     */
    public String getImgPath() {
        // Returns the stored value, which is null until setImgPath is called; no field in this
        // class has an initial value.
        return imgPath;
    }

    /**
     * 광고주 번호
     * @param cmpNo
     */
    public void setCmpNo(String cmpNo) {
        // There is no getter for cmpNo, so the value is read back only through toString.
        this.cmpNo = cmpNo;
    }

    /**
     * 이미지 이름
     * @return String
     */
    public String getImgName() {
        return imgName;
    }

    /**
     * 광고 고유 번호
     * @param adNo 광고 고유 번호
     */
    public void setAdNo(String adNo) {
        // There is no getter for adNo, so the value is read back only through toString.
        this.adNo = adNo;
    }

    /**
     * 랜딩 URL
     * @return String
     */
    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * 이미지 경로
     * @param imgPath 이미지 경로
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * 배경색
     * @return String
     */
    public String getBgColor() {
        return bgColor;
    }

    /**
     * 이미지 이름
     * @param imgName
     */
    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    /**
     * 광고 종료 일시
     * @return String
     */
    public String getEndDatetime() {
        return endDatetime;
    }

    /**
     * 광고 클릭 동작
     * @param clickOption
     */
    public void setClickOption(String clickOption) {
        // clickOption and clickActionType have no getters and show up only in toString.
        this.clickOption = clickOption;
    }

    /**
     * 노출API
     * @return String
     */
    public String getImpressionApi() {
        return impressionApi;
    }

    /**
     * 랜딩 액션 타입
     * @param clickActionType
     */
    public void setClickActionType(String clickActionType) {
        this.clickActionType = clickActionType;
    }

    /**
     * 클릭API
     * @return String
     */
    public String getClickApi() {
        return clickApi;
    }

    /**
     * 랜딩 URL
     * @param landingUrl 랜딩 URL
     */
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * 클릭추적API
     * @return String
     */
    public String getClickTrackingApi() {
        return clickTrackingApi;
    }

    /**
     * 배경색
     * @param bgColor 배경색
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * HTML
     * @return String
     */
    public String getHtml() {
        return html;
    }

    /**
     * width
     * @param width
     */
    public void setWidth(String width) {
        // Width and height are kept as text, with no number check, and have no getters.
        this.width = width;
    }

    /**
     * height
     * @param height
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * 광고 종료 일시
     * @param endDatetime - 광고 종료 일시
     */
    public void setEndDatetime(String endDatetime) {
        // The end time is stored as given, with no date parsing or format check.
        this.endDatetime = endDatetime;
    }

    /**
     * 광고 노출 API
     * @param impressionApi - 광고 노출 API 주소
     */
    public void setImpressionApi(String impressionApi) {
        this.impressionApi = impressionApi;
    }

    /**
     * 광고 클릭 API
     * @param clickApi - 광고 클릭 API 주소
     */
    public void setClickApi(String clickApi) {
        this.clickApi = clickApi;
    }

    /**
     * 광고 클릭 추적 API
     * @param clickTrackingApi - 광고 클릭 추적 API 주소
     */
    public void setClickTrackingApi(String clickTrackingApi) {
        this.clickTrackingApi = clickTrackingApi;
    }

    /**
     * HTML
     * @param html html 데이터
     */
    public void setHtml(String html) {
        // The HTML is kept as it came in and is not escaped here.
        this.html = html;
    }

    /**
     * Field order and snake_case keys match the field list. Unset fields print as "null". Example:
     * "width : null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataBannerAD{\n");
        sb.append("cmp_no : ").append(cmpNo).append("\n");
        sb.append("ad_no : ").append(adNo).append("\n");
        sb.append("img_path : ").append(imgPath).append("\n");
        sb.append("img_name : ").append(imgName).append("\n");
        sb.append("click_option : ").append(clickOption).append("\n");
        sb.append("click_action_type : ").append(clickActionType).append("\n");
        sb.append("landing_url : ").append(landingUrl).append("\n");
        sb.append("bg_color : ").append(bgColor).append("\n");
        sb.append("width : ").append(width).append("\n");
        sb.append("height : ").append(height).append("\n");
        sb.append("end_datetime : ").append(endDatetime).append("\n");
        sb.append("impression_api : ").append(impressionApi).append("\n");
        sb.append("click_api : ").append(clickApi).append("\n");
        sb.append("click_tracking_api : ").append(clickTrackingApi).append("\n");
        sb.append("html : ").append(html).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}

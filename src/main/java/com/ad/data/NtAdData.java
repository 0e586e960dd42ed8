package com.ad.data;

/**
 * 광고 데이터 클래스
 */
public class NtAdData extends BaseResponse implements DataItem{

    /**
     * 내부 광고 구분자
     */
    private String adPdAttr = "";

    /**
     * 광고 형태
     */
    private String codeType = "";

    /**
     * 표출 이미지 Path
     */
    private String imgPath = "";

    /**
     * 랜딩 URL
     * 광고를 클릭시 이동하는 URL
     */
    private String landingUrl = "";

    /**
     * 광고 가로 사이즈
     */
    private String width = "0";

    /**
     * 광고 세로 사이즈
     */
    private String height = "0";

    /**
     * SSP 노출 URL
     */
    private String sspImp = "";

    /**
     * DSP 노출 URL
     */
    private String dspImp = "";

    /**
     * 클릭 여부
     */
    private String chkSspClick = Flag.OFF;

    /**
     * DSP 클릭 URL
     */
    private String dspClick = "";


    /**
     * SSP 클릭 URL
     */
    private String sspClick;

    /**
     * html 데이터
     */
    private String html = "";

    /**
     * 배경 색깔
     */
    private String bgColor = "";

    /**
     * The default is "" like the other fields; sspClick is the one field left null until it is
     * set.
     */
    private String adm = "";

    /**
     * Flag values are the strings "1" and "0". The fields are static and not final, so any code
     * can change them for every instance.
     */
    public static class Flag {
        public static String ON = "1";
        public static String OFF = "0";
    }

    /**
     * Blanks all fields back to their declared defaults, with width and height as "0". The one
     * exception is sspClick, which becomes "" here rather than null.
     */
    public void clearAll() {
        super.reset();
        setAdPdAttr("");
        setCodeType("");
        setImgPath("");
        setLandingUrl("");
        setWidth("0");
        setHeight("0");
        setSspImp("");
        chkSspClick = Flag.OFF;
        setDspImp("");
        setSspClick("");
        setDspClick("");
        setHtml("");
        setBgColor("");
        setAdm("");
    }

    /**
     * 내부 광고 구분자
     * @param adPdAttr - 내부 광고 구분자
     */
    public void setAdPdAttr(String adPdAttr) {
        this.adPdAttr = adPdAttr;
    }

    /**
     * 광고 형태
     *
     * @return String
     */
    public String getCodeType() {
        return codeType;
    }

    /**
     * 광고 형태
     * @param codeType - 광고 형태
     */
    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    /**
     * 광고 노출용 이미지 URL
     * @return String
     */
    public String getImgPath() {
        return imgPath;
    }

    /**
     * 광고 노출용 이미지 URL
     * @param imgPath - 이미지 URL
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * 랜딩 URL
     * 광고를 클릭시 이동하는 URL
     * @return String - 랜딩 URL
     */
    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * 랜딩 URL
     * @param landingUrl - 클릭시 이동하는 URL
     */
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * SSP 광고 노출 URL
     *
     * @return String
     */
    public String getSspImp() {
        return sspImp;
    }

    /**
     * 광고 가로 사이즈
     * @param width 가로 사이즈
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * 광고 세로 사이즈
     * @param height 세로 사이즈
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * SSP 노출 URL
     * @param sspImp SSP 노출 URL
     */
    public void setSspImp(String sspImp) {
        this.sspImp = sspImp;
    }

    /**
     * DSP 노출 URL
     * @return String
     */
    public String getDspImp() {
        return dspImp;
    }

    /**
     * DSP 노출 URL
     * @param dspImp - DSP 노출 URL
     */
    public void setDspImp(String dspImp) {
        this.dspImp = dspImp;
    }

    /**
     * SSP 클릭 URL
     * @return String
     */
    public String getSspClick() {
        return sspClick;
    }

    /**
     * DSP 클릭 URL
     * @return String
     */
    public String getDspClick() {
        return dspClick;
    }

    /**
     * SSP 클릭 여부
     * @return String
     */
    public String getChkSspClick() {
        return chkSspClick;
    }

    /**
     * SSP 클릭 URL
     * @param sspClick - SSP 클릭 URL
     */
    public void setSspClick(String sspClick) {
        this.sspClick = sspClick;
    }

    /**
     * html 데이터
     * @return String
     */
    public String getHtml() {
        return html;
    }

    /**
     * DSP 클릭 URL
     * @param dspClick - DSP 클릭 URL
     */
    public void setDspClick(String dspClick) {
        this.dspClick = dspClick;
    }

    /**
     * 배경색깔
     * @return String
     */
    public String getBgColor() {
        return bgColor;
    }

    public String getAdm() {
        return adm;
    }

    /**
     * html 데이터
     * @param html - HTML 데이터
     */
    public void setHtml(String html) {
        this.html = html;
    }

    /**
     * 배경색깔
     * @param bgColor 배경색
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    /**
     * SSP 클릭 여부
     * @param chkSspClick - 클릭 여부
     */
    public void setChkSspClick(String chkSspClick) {
        this.chkSspClick = chkSspClick;
    }

    /**
     * Starts from the parent's version and error_code lines; this block has no header or braces.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" ad_pd_attr : ").append(adPdAttr).append("\n");
        sb.append(" code_type : ").append(codeType).append("\n");
        sb.append(" img_path : ").append(imgPath).append("\n");
        sb.append(" landing_url : ").append(landingUrl).append("\n");
        sb.append(" width : ").append(width).append("\n");
        sb.append(" height : ").append(height).append("\n");
        sb.append(" ssp_imp : ").append(sspImp).append("\n");
        sb.append(" chk_ssp_click : ").append(getChkSspClick()).append("\n");
        sb.append(" dsp_imp : ").append(dspImp).append("\n");
        sb.append(" ssp_click : ").append(sspClick).append("\n");
        sb.append(" dsp_click : ").append(dspClick).append("\n");
        sb.append(" html : ").append(html).append("\n");
        sb.append(" bg_color : ").append(bgColor).append("\n");
        sb.append(" adm : ").append(adm).append("\n");

        return sb.toString();
    }
}

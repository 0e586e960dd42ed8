package com.ad.data;

/**
 * 초기화 정보
 */
public class NtInitInfo implements DataItem {

    /**
     * 버전
     */
    private String version;

    /**
     * 배포정보 수신 여부
     */
    private String pkgTargetUse;

    /**
     * 배포정보 구분값
     */
    private String pkgTargetInfoVer;

    /**
     * 배포정보 수신주기
     */
    private String pkgTargetPeriod;

    /**
     * Config 수신 주기
     */
    private String confPeriod;
    /**
     * Holds the ab_interval value as text, with no number check; it is null until set.
     */
    private String abInterval;

    /**
     * Version
     * @return String
     */
    public String getVersion() {
        return version;
    }

    /**
     * Version
     * @param version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 배포정보 수신 여부
     * @return String
     */
    public String getPkgTargetUse() {
        return pkgTargetUse;
    }

    /**
     * 배포정보 수신 여부
     * @param pkgTargetUse
     */
    public void setPkgTargetUse(String pkgTargetUse) {
        this.pkgTargetUse = pkgTargetUse;
    }

    /**
     * 배포정보 구분값
     * @return String
     */
    public String getPkgTargetInfoVer() {
        return pkgTargetInfoVer;
    }

    /**
     * 배포정보 구분값
     * @param pkgTargetInfoVer
     */
    public void setPkgTargetInfoVer(String pkgTargetInfoVer) {
        this.pkgTargetInfoVer = pkgTargetInfoVer;
    }

    /**
     * 배포정보 수신 주기
     * @return String
     */
    public String getPkgTargetPeriod() {
        return pkgTargetPeriod;
    }

    /**
     * 배포정보 수신 주기
     * @param pkgTargetPeriod
     */
    public void setPkgTargetPeriod(String pkgTargetPeriod) {
        this.pkgTargetPeriod = pkgTargetPeriod;
    }

    /**
     * confPeriod and the other periods are kept as raw strings, and no unit is applied in this
     * class.
     */
    public String getConfPeriod() {
        return confPeriod;
    }

    public void setConfPeriod(String confPeriod) {
        this.confPeriod = confPeriod;
    }

    /**
     * ab_interval 값
     * @return String
     */
    public String getAbInterval() {
        return abInterval;
    }

    public void setAbInterval(String abInterval) {
        this.abInterval = abInterval;
    }

    /**
     * Every field prints one line. The header has no brace, unlike the other data classes. Unset
     * fields print "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataNTInitInfo\n");
        sb.append("version : ").append(version).append("\n");
        sb.append("pkg_target_use : ").append(pkgTargetUse).append("\n");
        sb.append("pkg_target_info_ver : ").append(pkgTargetInfoVer).append("\n");
        sb.append("pkg_target_period : ").append(pkgTargetPeriod).append("\n");
        sb.append("conf_period : ").append(confPeriod).append("\n");
        sb.append("ab_interval : ").append(abInterval).append("\n");
        return sb.toString();
    }

}

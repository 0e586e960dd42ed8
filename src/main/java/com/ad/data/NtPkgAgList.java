package com.ad.data;

/**
 * 섹션 리스트를 포함하는 응답 데이터 객체
 */
public class NtPkgAgList implements DataItem {

    /**
     * 서버 API VERSION
     */
    private String version;

    /**
     * 에러 코드
     */
    private String errorCode;

    /**
     * 패키지 정보
     */
    private String packageInfo;

    /**
     * 섹션 응답 수
     */
    private String sectionCount;

    /**
     * 섹션 리스트
     */
    private SectionList sectionList;

    /**
     * Precondition: setSectionList must have been called first, or the last line throws
     * NullPointerException. After the call, the section list is empty.
     */
    public void reset() {
        setVersion("");
        setErrorCode("");
        setPackageInfo("");
        setSectionCount("");
        sectionList.clear();
    }

    /**
     * 섹션 리스트 객체를 전달
     * @param sectionList - SectionList
     */
    public void setSectionList(SectionList sectionList) {
        // The list is stored by reference, so reset() clears the caller's SectionList as well.
        this.sectionList = sectionList;
    }

    /**
     * 패키지 정보
     * @param packageInfo packageInfo
     */
    public void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * 패키지 정보
     * @return String
     */
    public String getPackageInfo() {
        return packageInfo;
    }

    /**
     * 섹션 응답수 정보
     * @param sectionCount sectionCount
     */
    public void setSectionCount(String sectionCount) {
        this.sectionCount = sectionCount;
    }

    /**
     * 섹션 리스트
     * @return SectionList
     */
    public SectionList getSectionList() {
        return sectionList;
    }

    /**
     * 서버 API VERSION
     * @param version version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 에러 코드
     * @param errorCode errorCode
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataNTPkgAgList {\n");
        sb.append("version : ").append(version).append("\n");
        sb.append("error_code : ").append(errorCode).append("\n");
        sb.append("package_info : ").append(packageInfo).append("\n");
        sb.append("section_count : ").append(sectionCount).append("\n");

        // The null check covers only a list that was never set.
        if (sectionList != null) {
            sb.append("listSection : " + sectionList.toString() + "\n");
        }

        sb.append("}\n");
        return sb.toString();
    }
}

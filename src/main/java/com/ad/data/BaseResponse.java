package com.ad.data;

/**
 * API Base 응답 Class
 */
public class BaseResponse {

    /**
     * 서버 API VERSION
     */
    private String version;

    /**
     * 에러 코드
     */
    private String errorCode;

    /**
     * Blanks both fields to "" rather than null, so toString then prints empty values instead of
     * "null".
     */
    public void reset() {
        setVersion("");
        setErrorCode("");
    }

    /**
     * 에러 코드
     * @return String
     */
    public String getErrorCode() {
        return errorCode;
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

    /**
     * The lines have no header and start with a space, so subclasses can put them inside their own
     * block.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(" version : ").append(version).append("\n");
        sb.append(" error_code : ").append(errorCode).append("\n");
        return sb.toString();
    }
}

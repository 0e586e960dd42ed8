/*
 * Adds parseCommon, which resets a BaseResponse and copies the shared version and error_code
 * fields into it.
 */
package com.e.a.b.parser;

import com.ad.data.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonParser extends BaseParser {

    /**
     * 메시지 응답에 공통으로 오는 것들을 처리한다.
     */
    protected boolean parseCommon(JSONObject json, BaseResponse data)
            throws JSONException {
        // The reset runs even when json is null, so a false return still leaves data cleared.
        data.reset();
        if (json != null) {
            data.setVersion(getStringField(json, "version"));
            data.setErrorCode(getStringField(json, "error_code"));

            return true;
        }
        return false;
    }
}

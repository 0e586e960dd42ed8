/*
 * Parses the init settings response: the six values under "init_info" are copied as strings into
 * an NtInitInfo, which the parser keeps and returns from getResult.
 */
package com.e.a.b.parser;

import android.content.Context;

import com.e.core.Logger;
import com.ad.data.NtInitInfo;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "init_info" response into an NtInitInfo that is reused across calls.
 */
public class InitParser extends CommonParser {
	private NtInitInfo initInfo;

	@Override
	public Object getResult() {
		return initInfo;
	}

	@Override
	public boolean parse(Context ctx, InputStream in) throws JSONException {
		if (initInfo == null)
			initInfo = new NtInitInfo();
		else {
			// Blanking these six fields in place, rather than creating a new object, keeps the
			// same instance for callers that already hold it.
			initInfo.setVersion("");
			initInfo.setPkgTargetUse("");
			initInfo.setPkgTargetInfoVer("");
			initInfo.setPkgTargetPeriod("");
			initInfo.setConfPeriod("");
			initInfo.setAbInterval("");
		}

		String str = readStream(in);
		Logger.debugMessage("jsonToString : " + str);

		JSONObject json = new JSONObject(str);
		json = getObjectField(json, "init_info");

		// A missing or JSON-null "init_info" returns false with every field left blank;
		// parseCommon is not used, so version comes from inside "init_info".
		if (json == null)
			return false;

		initInfo.setVersion(getStringField(json, "version"));
		initInfo.setPkgTargetUse(getStringField(json, "pkg_target_use"));
		initInfo.setPkgTargetInfoVer(getStringField(json, "pkg_target_info_ver"));
		initInfo.setPkgTargetPeriod(getStringField(json, "pkg_target_period"));
		initInfo.setConfPeriod(getStringField(json, "conf_period"));
		initInfo.setAbInterval(getStringField(json, "ab_interval"));

		Logger.debugDetail(initInfo.toString());

		return true;
	}
}

/*
 * Parses a package targeting response into an NtPkgAgList. It holds the top-level version, error
 * code and section count, plus a SectionList in which each section carries an AdList of targeting
 * rules. The raw response text is kept on the result too. Lists are rebuilt on each call, and
 * nested arrays that are missing, null or empty become empty lists.
 */
package com.e.a.b.parser;

import android.content.Context;

import com.e.core.Logger;
import com.ad.data.AdData;
import com.ad.data.AdList;
import com.ad.data.NtPkgAgList;
import com.ad.data.SectionData;
import com.ad.data.SectionList;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "pkginfo" response into a reused NtPkgAgList of sections, each holding its own ad list.
 */
public class PkgInfoParser extends CommonParser {

    private NtPkgAgList pkgInfo;

    @Override
    public Object getResult() {
        return pkgInfo;
    }

    @Override
    public boolean parse(Context ctx, InputStream in) throws JSONException {
        if (pkgInfo == null)
            pkgInfo = new NtPkgAgList();
        else {
            // Resetting the kept instance means callers holding an earlier result see it cleared
            // before the new data arrives.
            pkgInfo.reset();
        }

        String str = readStream(in);
        Logger.debugMessage("jsonToString : " + str);

        JSONObject json = new JSONObject(str);
        json = getObjectField(json, "pkginfo");

        // The raw text is stored before the "pkginfo" check, so even a false return leaves the
        // full response on the result.
        pkgInfo.setPackageInfo(str);
        if (json == null || "".equals(json)) {
            Logger.debugDetail(pkgInfo.toString());
            return false;
        }
        // Unlike the other parsers, this one reads version and error_code directly rather than
        // through parseCommon.
        pkgInfo.setVersion(getStringField(json, "version"));
        pkgInfo.setErrorCode(getStringField(json, "error_code"));
        pkgInfo.setSectionCount(getStringField(json, "section_count"));

        JSONArray arr = getArrayField(json, "section");
        SectionList sectionList = new SectionList();
        JSONObject sectionJson = null;
        if (arr != null) {
            int length = arr.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    SectionData section = new SectionData();
                    // i is always in range, so sectionJson is non-null; an element that is not an
                    // object throws JSONException, which handleResponse reports as NETWORK_FAIL.
                    sectionJson = getItem(arr, i);

                    section.setPublisherNo(getStringField(sectionJson, "publisher_no"));
                    section.setMediaNo(getStringField(sectionJson, "media_no"));
                    section.setSectionNo(getStringField(sectionJson, "section_no"));
                    section.setAdCount(getStringField(sectionJson, "ad_count"));

                    JSONArray adArray = getArrayField(sectionJson, "ad");
                    JSONObject adJson = null;
                    AdList adList = new AdList();

                    if (adArray != null) {
                        int adLength = adArray.length();
                        if (adLength > 0) {
                            for (int j = 0; j < adLength; j++) {
                                adJson = getItem(adArray, j);

                                if (adJson != null) {
                                    AdData ad = new AdData();

                                    ad.setAdGroupNo(getStringField(adJson, "ad_group_no"));
                                    ad.setPkgTarget(getStringField(adJson, "pkg_target"));
                                    ad.setPkgTargetList(getStringField(adJson, "pkg_target_list"));
                                    ad.setPkgFilter(getStringField(adJson, "pkg_filter"));
                                    ad.setPkgFilterList(getStringField(adJson, "pkg_filter_list"));

                                    /* and_yn 처리 실패로 Default 값을 셋팅한다. */
                                    int andYn = -1;

                                    /* key가 있을때만 값을 읽어온다. */
                                    if (hasKey(adJson, "and_yn") && (isNotNull(adJson, "and_yn"))) {

                                        // getInt throws JSONException for a value it cannot read
                                        // as a number, which fails the whole parse.
                                        andYn = adJson.getInt("and_yn");
                                    }

                                    // Worked cases: absent, JSON null or -1 give true, 1 gives
                                    // true, and 0 or 2 give false.
                                    if (andYn == -1) { // 값이 없다면 TRUE
                                        ad.setAndYn(true);
                                    } else {
                                        ad.setAndYn(andYn == 1);
                                    }

                                    adList.addItem(ad);
                                }
                            }
                        }
                    }

                    // Each section gets its own list, which is empty when its "ad" array is
                    // missing or empty; its ad_count is kept as sent.
                    section.setAdList(adList);
                    sectionList.addSection(section);
                }
            }
        }
        pkgInfo.setSectionList(sectionList);

        Logger.debugDetail(pkgInfo.toString());
        return true;
    }
}

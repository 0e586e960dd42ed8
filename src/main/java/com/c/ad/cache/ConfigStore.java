package com.c.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ad.data.AdData;
import com.ad.data.NtInitInfo;
import com.ad.data.NtPkgAgList;
import com.ad.data.SectionData;
import com.ads.sdk.config.AdConfigProvider;
import com.e.a.b.request.InitRequest;
import com.e.a.b.request.NetworkRequest;
import com.e.a.b.request.PkgInfoRequest;
import com.e.a.b.request.RequestCallback;
import com.e.core.Logger;

/**
 * Keeps what the configuration server gave, in preferences: when the configuration is next due
 * ("conf_period", epoch milliseconds), the request interval per slot, whether package targeting is
 * used ("pkg_flag"), when the package target list is next due ("pkg_target_period") and the ad
 * groups this device qualifies for. Periods and intervals arrive in seconds.
 */
public class ConfigStore {

    public interface ConfigListener {
        void onComplete();

        void onRequestState(NetworkRequest.RequestState result);
    }

    private SharedPreferences preferences(Context context) {
        // These keys live in their own preferences file, "ad_config", private to the app.
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when there is none. */
    public String getValue(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public void putValue(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread.
        preferences(context).edit().putString(key, value).commit();
    }

    public boolean getFlag(Context context, String key) {
        // Only a stored "1" counts as true. A missing key reads "" and counts as false.
        return "1".equals(getValue(context, key));
    }

    /** The request interval of a slot in seconds; "0" (no interval) until the configuration gave one. */
    public String getIntervalSec(Context context, String publisherNo, String mediaNo, String sectionNo, int adSlot, String target) {
        String value = getValue(context, intervalKey(publisherNo, mediaNo, sectionNo, adSlot, target));
        // A slot with no stored interval reads as "0".
        return "".equals(value) ? "0" : value;
    }

    /** The ad groups (separated by "^") of a section that this device qualifies for. */
    public String getTargetGroups(Context context, String publisherNo, String mediaNo, String sectionNo) {
        // When pkg_flag is not "1", this returns "" whatever groups are stored.
        return getFlag(context, "pkg_flag") ? getValue(context, "pkg_groups" + publisherNo + mediaNo + sectionNo) : "";
    }

    /**
     * Fetches init_info and keeps it; when package targeting is on, the package target list
     * follows before the listener hears onComplete. A failure reaches onRequestState only.
     */
    public void requestConfig(final Context context, final String publisherNo, final String mediaNo, final String sectionNo,
                              final int adSlot, final String target, final ConfigListener listener) {
        String url = Uri.parse(AdConfigProvider.getInstance().getInitUrl(context)).buildUpon()
                .appendQueryParameter("publisher_no", publisherNo)
                .appendQueryParameter("media_no", mediaNo)
                .appendQueryParameter("section_no", sectionNo)
                .appendQueryParameter("ad_type", String.valueOf(adSlot))
                .build().toString();
        InitRequest request = new InitRequest(context, url, new Message());
        request.setCallback(new RequestCallback() {
            @Override
            public void onStateChanged(Context ctx, NetworkRequest.RequestState state, NetworkRequest request, Message message) {
                if (state != NetworkRequest.RequestState.NETWORK_SUCCESS) {
                    listener.onRequestState(state);
                    return;
                }
                NtInitInfo info = (NtInitInfo) request.getResult();
                // The due time is now plus the period. For example, "3600" gives now + 3,600,000
                // ms. An unparsable period makes it due now.
                putValue(context, "conf_period", String.valueOf(System.currentTimeMillis() + seconds(info.getConfPeriod()) * 1000));
                // The interval is kept as the server sent it, in seconds.
                putValue(context, intervalKey(publisherNo, mediaNo, sectionNo, adSlot, target), info.getAbInterval());
                // The package period is kept raw. It becomes a due time only once the package list
                // arrives.
                putValue(context, "pkg_target_period_sec", info.getPkgTargetPeriod());
                // The flag is stored as "1" or "0", whatever the server sent.
                putValue(context, "pkg_flag", "1".equals(info.getPkgTargetUse()) ? "1" : "0");
                if (getFlag(context, "pkg_flag")) {
                    requestPackageTargetList(context, publisherNo, mediaNo, target, listener);
                } else {
                    listener.onComplete();
                }
            }

            @Override
            public void onComplete(Context ctx, NetworkRequest request, Message message) {
            }
        });
        // The callbacks and the listener run on the main thread.
        request.send(new Handler(Looper.getMainLooper()));
    }

    /**
     * Fetches the package target list of a section and keeps the ad groups whose package rules
     * this device meets.
     */
    public void requestPackageTargetList(final Context context, final String publisherNo, final String mediaNo,
                                         final String target, final ConfigListener listener) {
        String url = Uri.parse(AdConfigProvider.getInstance().getPkgInfoUrl(context)).buildUpon()
                .appendQueryParameter("publisher_no", publisherNo)
                .appendQueryParameter("media_no", mediaNo)
                .appendQueryParameter("section_no", target)
                .build().toString();
        PkgInfoRequest request = new PkgInfoRequest(context, url, new Message());
        request.setCallback(new RequestCallback() {
            @Override
            public void onStateChanged(Context ctx, NetworkRequest.RequestState state, NetworkRequest request, Message message) {
                if (state != NetworkRequest.RequestState.NETWORK_SUCCESS) {
                    listener.onRequestState(state);
                    return;
                }
                NtPkgAgList list = (NtPkgAgList) request.getResult();
                StringBuilder groups = new StringBuilder();
                // Only sections whose number equals target are read. Qualifying groups are joined
                // with "^", for example "11^12".
                for (int i = 0; i < list.getSectionList().getCount(); i++) {
                    SectionData section = (SectionData) list.getSectionList().getSection(i);
                    if (!target.equals(section.getSectionNo())) {
                        continue;
                    }
                    for (int j = 0; j < section.getAdList().getCount(); j++) {
                        AdData ad = (AdData) section.getAdList().getItem(j);
                        if (qualifies(context, ad)) {
                            groups.append(groups.length() > 0 ? "^" : "").append(ad.getAdGroupNo());
                        }
                    }
                }
                Logger.debugInfo("pkg_groups : " + groups);
                // An empty string is stored when no ad qualifies. This replaces any earlier
                // groups.
                putValue(context, "pkg_groups" + publisherNo + mediaNo + target, groups.toString());
                putValue(context, "pkg_target_period",
                        String.valueOf(System.currentTimeMillis() + seconds(getValue(context, "pkg_target_period_sec")) * 1000));
                // onComplete is called only after the list is stored. On failure, pkg_groups and
                // pkg_target_period keep their old values.
                listener.onComplete();
            }

            @Override
            public void onComplete(Context ctx, NetworkRequest request, Message message) {
            }
        });
        request.send(new Handler(Looper.getMainLooper()));
    }

    /**
     * An ad with package targeting ("pkg_target" 1) needs its packages installed, all of them when
     * and_yn holds, one otherwise; an ad with package filtering ("pkg_filter" 1) is dropped when
     * any of its filter packages is installed.
     */
    private boolean qualifies(Context context, AdData ad) {
        // The filter is checked first, so one installed filter package drops the ad even if it
        // meets its targets.
        if ("1".equals(ad.getPkgFilter()) && countInstalled(context, ad.getPkgFilterList()) > 0) {
            return false;
        }
        if (!"1".equals(ad.getPkgTarget())) {
            return true;
        }
        // A null target list counts as empty.
        String list = ad.getPkgTargetList() == null ? "" : ad.getPkgTargetList();
        // Entries are split on "^", so "a^b" counts as 2.
        int total = "".equals(list) ? 0 : list.split("\\^").length;
        int installed = countInstalled(context, list);
        // With and_yn, every listed package must be installed. Without it, one is enough. An empty
        // list never qualifies in either case.
        return ad.getAndYn() ? total > 0 && installed == total : installed > 0;
    }

    private int countInstalled(Context context, String packages) {
        int count = 0;
        if (packages == null || "".equals(packages)) {
            return 0;
        }
        // getPackageInfo throws NameNotFoundException for a package that is not installed. A name
        // listed twice is counted twice.
        for (String name : packages.split("\\^")) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                count++;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return count;
    }

    private static String intervalKey(String publisherNo, String mediaNo, String sectionNo, int adSlot, String target) {
        // For example, "P", "M", "S", slot 1 and target "T" give "ab_intervalPMS_1_T".
        return "ab_interval" + publisherNo + mediaNo + sectionNo + "_" + adSlot + "_" + target;
    }

    private static long seconds(String value) {
        try {
            // A null or non-numeric value gives 0 seconds.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

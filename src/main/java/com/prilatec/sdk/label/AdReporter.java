package com.prilatec.sdk.label;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.list.model.MediationItem;
import com.human.dino.king_1.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The label on shown ads: reads the label part of a zone's configuration answer, puts a small
 * label on the view of the ad that is shown, and opens LabelActivity when the label is tapped.
 */
public class AdReporter {
    /**
     * Tag by which report() finds and replaces the label it added before.
     */
    private static final String LABEL_TAG = "adLabel";

    /**
     * Set by ReportTask: whether the host app declares LabelActivity. A label that could not open
     * it would crash the app when tapped, so no label is shown before the check succeeds.
     */
    private static volatile boolean labelScreenDeclared = false;

    /**
     * Reads the "label" object of the configuration answer. Returns null when the answer has none
     * (the zone shows no label) or it cannot be read.
     */
    public static LabelInfo parse(JSONObject json) {
        if (json == null || !json.has("label")) {
            return null;
        }
        try {
            JSONObject label = json.getJSONObject("label");
            LabelInfo info = new LabelInfo();
            // With a null fallback, keys missing from the answer stay null rather than becoming
            // "".
            info.zoneId = label.optString("zone_id", null);
            info.platform = label.optString("platform", null);
            info.title = label.optString("title", null);
            info.name = label.optString("name", null);
            info.ecpmSummary = label.optString("ecpm_summary", null);
            info.revenueSummary = label.optString("revenue_summary", null);
            info.localeCode = label.optString("locale", null);
            info.ecpmRate = label.optString("ecpm_rate", null);
            info.ecpmPrice = label.optString("ecpm_price", null);
            info.revenueRate = label.optString("revenue_rate", null);
            info.revenuePrice = label.optString("revenue_price", null);
            info.fillRate = label.optString("fill_rate", null);
            info.fillPrice = label.optString("fill_price", null);
            // Only the exact text "Y" turns mediation on; a missing key reads as "" and counts as
            // off.
            info.mediationEnabled = "Y".equals(label.optString("mediation_yn"));
            info.autoMode = label.optString("auto_mode", null);
            info.orderType = label.optString("order_type", null);
            info.syndicationType = label.optString("syndication_type", null);

            JSONArray mediation = label.optJSONArray("mediation");
            // A missing mediation array gives an empty list, not an error.
            for (int i = 0; mediation != null && i < mediation.length(); i++) {
                JSONObject row = mediation.getJSONObject(i);
                MediationItem item = new MediationItem(row.optString("adtype"), row.optString("gubun"),
                        row.optString("network"), row.optString("priority"), row.optString("is_on"));
                // The priority keys the rows: one network may hold more than one place.
                info.itemMap.put(item.getPriority(), item);
                // itemKeys keeps the answer's order, so a priority seen twice is listed twice here
                // but held once in itemMap, with the later row.
                info.itemKeys.add(item.getPriority());
            }
            return info;
        } catch (Exception e) {
            // Any unreadable row drops the whole label, so the zone shows none.
            AdRequest2.logAdapter("", "label parse error : " + e);
            return null;
        }
    }

    /**
     * Called when a network's ad is shown in adView: notes that network as the current one and puts
     * the label in the top right corner of adView (replacing an earlier one). Nothing happens
     * without label data or when adView cannot hold the label.
     */
    public static void report(final LabelInfo labelInfo, View adView, String networkId) {
        if (labelInfo == null || !labelScreenDeclared || !(adView instanceof ViewGroup)) {
            return;
        }
        try {
            // Set before the label is added, so the network is noted even when adding the label
            // fails.
            labelInfo.setCurrentId(networkId);
            ViewGroup container = (ViewGroup) adView;
            View oldLabel = container.findViewWithTag(LABEL_TAG);
            if (oldLabel != null) {
                container.removeView(oldLabel);
            }

            final Context context = container.getContext();
            ImageView label = new ImageView(context);
            label.setTag(LABEL_TAG);
            label.setImageResource(R.drawable.label_mark);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LabelActivity.class);
                    intent.putExtra("labelInfo", labelInfo);
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            });

            // 16 dp in pixels, truncated: density 2.0 gives 32 px, 1.5 gives 24 px, 1.33 gives 21
            // px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                container.addView(label, params);
            } else {
                // Other containers get only the size; where the label lands depends on their
                // layout.
                container.addView(label, new ViewGroup.LayoutParams(size, size));
            }
            // The ad's own view may be added after the label: keep the label above it.
            label.bringToFront();
        } catch (Exception e) {
            // A failed label leaves the ad itself shown.
            AdRequest2.logAdapter(networkId, "label report error : " + e);
        }
    }

    /**
     * Started when an ad view is created: checks off the main thread, once per process, that the
     * host app declares LabelActivity in its manifest, which the label needs to open it.
     * Started before the view's configuration task on the same serial executor, so the check is
     * done before any ad of that view is shown.
     */
    public static class ReportTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;

        public ReportTask(View view) {
            // The application context, so the task keeps no reference to the view or its Activity.
            context = view.getContext().getApplicationContext();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Once true it stays true for the process, so later views skip the lookup.
            if (labelScreenDeclared) {
                return true;
            }
            try {
                context.getPackageManager().getActivityInfo(new ComponentName(context, LabelActivity.class), 0);
                labelScreenDeclared = true;
            } catch (PackageManager.NameNotFoundException e) {
                // The flag stays false, and the next view created checks again.
                AdRequest2.logAdapter("", "LabelActivity is not declared in the app manifest: ads show no label.");
            }
            return labelScreenDeclared;
        }
    }
}

/*
 * Holds the ad settings and rules parsed from a server response and renders them as a readable
 * snapshot text. The top-level fields and the four rule groups under policy are plain public
 * fields that callers fill in place; -1 and empty strings or lists mean "not set". toString builds
 * one shared StringBuilder and passes it through a fixed sequence of private append helpers. Each
 * helper writes its lines only when its value is set, so unset rules leave no trace in the output.
 */
package com.skplanet.tad.event;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ad response 데이터 객체를 관리하는 클래스
 */
public class AdConfig implements Serializable {

    /**
     * Starts at -1 and, like interval and requestUrl, is printed by the header without any "is
     * set" check.
     */
    public int revision = -1;
    /**
     * Default used until a response overrides it; the header prints it as the raw number.
     */
    public int interval = 86400;
    public String requestUrl = "";

    /**
     * Final, with every nested group built together with this config, so callers change rules by
     * writing fields and lists in place rather than swapping objects.
     */
    public final Policy policy = new Policy();

    /**
     * Always written first and ends with an empty line, which separates these scalar fields from
     * the policy lines that follow.
     */
    private void appendHeader(final StringBuilder sb) {
        sb.append("================= snapshot ================\n");
        sb.append("revision : ");
        sb.append(this.revision);
        sb.append("\n");
        sb.append("interval : ");
        sb.append(this.interval);
        sb.append("\n");
        sb.append("request_url : ");
        sb.append(this.requestUrl);
        sb.append("\n\n");
    }

    /**
     * Writes one "blacklist.duid" line per entry in list order; an empty list adds nothing.
     */
    private void appendBlacklistDuids(final StringBuilder sb) {
        if (this.policy.blacklist.duids.size() > 0) {
            for (String str : this.policy.blacklist.duids) {
                sb.append("blacklist.duid : ");
                sb.append(str);
                sb.append("\n");
            }
        }
    }

    private void appendBlacklistMedias(final StringBuilder sb) {
        if (this.policy.blacklist.medias.size() > 0) {
            for (String str : this.policy.blacklist.medias) {
                sb.append("blacklist.media : ");
                sb.append(str);
                sb.append("\n");
            }
        }
    }

    /**
     * A value of -1 means "unset" and is skipped, while 0 counts as set: daily = 0 prints
     * "reject.daily : 0".
     */
    private void appendRejectDaily(final StringBuilder sb) {
        if (this.policy.rejectRule.daily >= 0) {
            sb.append("reject.daily : ");
            sb.append(this.policy.rejectRule.daily);
            sb.append("\n");
        }
    }

    /**
     * Only period decides whether this line appears; limit rides along unchecked, so period 3 with
     * limit -1 prints "reject.period : 3, reject.limit : -1".
     */
    private void appendRejectPeriod(final StringBuilder sb) {
        if (this.policy.rejectRule.period >= 0) {
            sb.append("reject.period : ");
            sb.append(this.policy.rejectRule.period);
            sb.append(", reject.limit : ");
            sb.append(this.policy.rejectRule.limit);
            sb.append("\n");
        }
    }

    private void appendRejectWeight(final StringBuilder sb) {
        if (this.policy.rejectRule.weight >= 0) {
            sb.append("reject.weight : ");
            sb.append(this.policy.rejectRule.weight);
            sb.append("\n");
        }
    }

    private void appendRejectSdks(final StringBuilder sb) {
        if (this.policy.rejectRule.sdks.size() > 0) {
            for (String str : this.policy.rejectRule.sdks) {
                sb.append("reject.sdk : ");
                sb.append(str);
                sb.append("\n");
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so the default "" and a null value are both
     * left out.
     */
    private void appendRejectSdkFrom(final StringBuilder sb) {
        if (!TextUtils.isEmpty(this.policy.rejectRule.sdkFrom)) {
            sb.append("reject.sdk_from : ");
            sb.append(this.policy.rejectRule.sdkFrom);
            sb.append("\n");
        }
    }

    private void appendRejectSdkTo(final StringBuilder sb) {
        if (!TextUtils.isEmpty(this.policy.rejectRule.sdkTo)) {
            sb.append("reject.sdk_to : ");
            sb.append(this.policy.rejectRule.sdkTo);
            sb.append("\n");
        }
    }

    /**
     * Frequency-request rules follow the same -1 convention as the reject rule, printed under the
     * frequency_req prefix.
     */
    private void appendFrequencyReqDaily(final StringBuilder sb) {
        if (this.policy.frequencyReq.daily >= 0) {
            sb.append("frequency_req.daily : ");
            sb.append(this.policy.frequencyReq.daily);
            sb.append("\n");
        }
    }

    /**
     * As with the reject period, limit is printed beside period without its own check.
     */
    private void appendFrequencyReqPeriod(final StringBuilder sb) {
        if (this.policy.frequencyReq.period >= 0) {
            sb.append("frequency_req.period : ");
            sb.append(this.policy.frequencyReq.period);
            sb.append(", frequency_req.limit : ");
            sb.append(this.policy.frequencyReq.limit);
            sb.append("\n");
        }
    }

    private void appendFrequencyReqWeight(final StringBuilder sb) {
        if (this.policy.frequencyReq.weight >= 0) {
            sb.append("frequency_req.weight : ");
            sb.append(this.policy.frequencyReq.weight);
            sb.append("\n");
        }
    }

    private void appendFrequencyImpDaily(final StringBuilder sb) {
        if (this.policy.frequencyImp.daily >= 0) {
            sb.append("frequency_imp.daily : ");
            sb.append(this.policy.frequencyImp.daily);
            sb.append("\n");
        }
    }

    /**
     * Impression period line, again gated only by period.
     */
    private void appendFrequencyImpPeriod(final StringBuilder sb) {
        if (this.policy.frequencyImp.period >= 0) {
            sb.append("frequency_imp.period : ");
            sb.append(this.policy.frequencyImp.period);
            sb.append(", frequency_imp.limit : ");
            sb.append(this.policy.frequencyImp.limit);
            sb.append("\n");
        }
    }

    private void appendFrequencyImpWeight(final StringBuilder sb) {
        if (this.policy.frequencyImp.weight >= 0) {
            sb.append("frequency_imp.weight : ");
            sb.append(this.policy.frequencyImp.weight);
            sb.append("\n");
        }
    }

    /**
     * Every helper appends to the same builder, so the call order fixes the text layout: header,
     * blacklist, reject rule, frequency_req, then frequency_imp.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        this.appendHeader(sb);
        this.appendBlacklistDuids(sb);
        this.appendBlacklistMedias(sb);
        this.appendRejectDaily(sb);
        this.appendRejectPeriod(sb);
        this.appendRejectWeight(sb);
        this.appendRejectSdks(sb);
        this.appendRejectSdkFrom(sb);
        this.appendRejectSdkTo(sb);
        this.appendFrequencyReqDaily(sb);
        this.appendFrequencyReqPeriod(sb);
        this.appendFrequencyReqWeight(sb);
        this.appendFrequencyImpDaily(sb);
        this.appendFrequencyImpPeriod(sb);
        this.appendFrequencyImpWeight(sb);

        return sb.toString();
    }

    /**
     * Groups the four rule sets. Because these are non-static inner classes, each instance keeps a
     * reference to the AdConfig that created it.
     */
    public class Policy implements Serializable {
        public final Blacklist blacklist = new Blacklist();
        public final FrequencyReq frequencyReq = new FrequencyReq();
        public final RejectRule rejectRule = new RejectRule();
        public final FrequencyImp frequencyImp = new FrequencyImp();
    }

    public class Blacklist implements Serializable {
        public final List<String> duids = new ArrayList<String>();
        public final List<String> medias = new ArrayList<String>();
    }

    /**
     * Ints default to -1 and the SDK fields to an empty list or "", which are the unset states the
     * append helpers skip.
     */
    public class RejectRule implements Serializable {
        public int daily = -1;
        public int weight = -1;

        public int period = -1;
        public int limit = -1;

        public final List<String> sdks = new ArrayList<String>();
        public String sdkFrom = "";
        public String sdkTo = "";
    }

    public class FrequencyReq implements Serializable {
        public int daily = -1;
        public int weight = -1;
        public int period = -1;
        public int limit = -1;
    }

    public class FrequencyImp implements Serializable {
        public int daily = -1;
        public int weight = -1;
        public int period = -1;
        public int limit = -1;
    }
}

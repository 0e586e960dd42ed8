/*
 * Stores per-day counters and timestamp queues for rejects, requests and impressions, and renders
 * them as text. toString prints the scalar fields, then each queue's full length followed by at
 * most its first 100 entries, formatted as dates.
 */
package com.skplanet.tad.event;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

/**
 * SDK 실행, 요청, 노출 등의 요청 이력을 남기는 클래스
 */
public class RequestHistory implements Serializable {

    /**
     * Rendered as a date below, so it is read as epoch milliseconds; the default 0 prints as the
     * epoch start in the device's default time zone.
     */
    public long timestamp = 0L;
    public int dailyRejCount = 0;
    public int dailyReqCount = 0;
    public int dailyImpCount = 0;

    /**
     * LinkedList keeps insertion order, so toArray lists the head entry first.
     */
    public final Queue<Long> rejQueue = new LinkedList<Long>(); // reject timestamps
    public final Queue<Long> reqQueue = new LinkedList<Long>(); // request timestamps
    public final Queue<Long> impQueue = new LinkedList<Long>(); // impression timestamps

    @Override
    public String toString() {

        // The pattern uses HH, a 24-hour clock. A new formatter is built per call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        StringBuilder sb = new StringBuilder();

        sb.append("================= history =================\n");
        sb.append("timestamp : ");
        // DateFormat.format accepts a Number and treats it as milliseconds since the epoch, so the
        // long needs no Date wrapper here.
        sb.append(simpleDateFormat.format(this.timestamp));
        sb.append("\n");
        sb.append("dailyRejCount : ");
        sb.append(this.dailyRejCount);
        sb.append("\n");
        sb.append("dailyReqCount : ");
        sb.append(this.dailyReqCount);
        sb.append("\n");
        sb.append("dailyImpCount : ");
        sb.append(this.dailyImpCount);
        sb.append("\n");

        // The printed length is the whole queue, but the loop below stops at index 100. A queue of
        // 150 entries shows "rej queue length : 150" followed only by rej[0] through rej[99].
        Object[] rejValues = this.rejQueue.toArray();
        sb.append("rej queue length : ");
        sb.append(rejValues.length);
        sb.append("\n");
        for (int i = 0; i < rejValues.length; i++) {
            if (i >= 100) {
                break;
            }
            sb.append("rej[");
            sb.append(i);
            sb.append("]");
            sb.append(" : ");
            // The elements come back as Object from toArray, so each one is cast to Long and
            // unboxed into a Date before formatting.
            sb.append(simpleDateFormat.format(new Date((Long)rejValues[i])));
            sb.append("\n");
        }
        Object[] reqValues = this.reqQueue.toArray();
        sb.append("req queue length : ");
        sb.append(reqValues.length);
        sb.append("\n");
        for (int i = 0; i < reqValues.length; i++) {
            if (i >= 100) {
                break;
            }
            sb.append("req[");
            sb.append(i);
            sb.append("]");
            sb.append(" : ");
            sb.append(simpleDateFormat.format(new Date((Long)reqValues[i])));
            sb.append("\n");
        }

        Object[] impValues = this.impQueue.toArray();
        sb.append("imp queue length : ");
        sb.append(impValues.length);
        sb.append("\n");
        for (int i = 0; i < impValues.length; i++) {
            if (i >= 100) {
                break;
            }
            sb.append("imp[");
            sb.append(i);
            sb.append("]");
            sb.append(" : ");
            sb.append(simpleDateFormat.format(new Date((Long)impValues[i])));
            sb.append("\n");
        }

        return sb.toString();
    }
}

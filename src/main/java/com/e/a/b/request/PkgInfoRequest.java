/*
 * Request whose response PkgInfoParser turns into an NtPkgAgList of sections and ad targeting
 * rules, with the raw text kept.
 */
package com.e.a.b.request;

import android.content.Context;
import android.os.Message;

import com.e.a.b.parser.PkgInfoParser;

public class PkgInfoRequest extends NetworkRequest {

    public PkgInfoRequest(Context ctx, String url, Message msg) {
        setContext(ctx);
        setMessage(msg);
        setUrl(url);
        setParser(new PkgInfoParser());
    }
}

// Stand-in for the com.fsn.cauly SDK, which is not served.
package com.fsn.cauly;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CaulyBrowserUtil {
    public static void openBrowser(Context context, String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

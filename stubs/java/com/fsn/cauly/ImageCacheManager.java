// Stand-in for the com.fsn.cauly SDK, which is not served: it fetches nothing and gives the view a
// one-pixel image whose colour is made from the URL.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageCacheManager {
    private static ImageCacheManager instance;

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public void setImageBitmap(String url, ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | String.valueOf(url).hashCode());
        view.setImageBitmap(bitmap);
    }
}

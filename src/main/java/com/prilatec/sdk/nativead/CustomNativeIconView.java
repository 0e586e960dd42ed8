/*
 * Holds a native ad's icon, adding a new child that fills this layout on each init call. A
 * Facebook AdIconView is made for one type string and a plain ImageView for every other type. The
 * getters return the view init last made of that kind, or null if init never made one.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdIconView;

public class CustomNativeIconView extends RelativeLayout {

    private Context context;

    private ImageView iconView;
    private AdIconView facebookIconView;

    public CustomNativeIconView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomNativeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomNativeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    protected AdIconView getFacebookIconView() {
        return facebookIconView;
    }

    protected ImageView getIconView() {
        return iconView;
    }

    /**
     * Before adding the new child, this empties the earlier AdIconView's children and clears the
     * earlier ImageView's bitmap.
     */
    protected void init(String adType) {
        if (facebookIconView != null) {
            facebookIconView.removeAllViews();
        }
        if (iconView != null) {
            iconView.setImageBitmap(null);
        }

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Any type other than the one matched below keeps -1 and gets the ImageView.
        int resultCode = -1;
        switch (adType) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301": {
                resultCode = 0;
                break;
            }
        }

        switch (resultCode) {
            case 0: {
                facebookIconView = new AdIconView(context);
                facebookIconView.setLayoutParams(iconParams);
                facebookIconView.setBackgroundColor(Color.TRANSPARENT);
                addView(facebookIconView);
                break;
            }
            default:{
                iconView = new ImageView(context);
                iconView.setLayoutParams(iconParams);
                // FIT_XY stretches the bitmap to the view's size without keeping its aspect ratio.
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                addView(iconView);
                break;
            }
        }
    }
}

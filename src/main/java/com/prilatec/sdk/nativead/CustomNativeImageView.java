package com.prilatec.sdk.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;

/**
 * The type Custom native image view.
 */
public class CustomNativeImageView extends RelativeLayout {

    private ImageView imageView;
    private Context context;

    private MediaView facebookMediaView;

    private com.google.android.gms.ads.formats.MediaView googleMediaView;

    /**
     * Instantiates a new Custom native image view.
     *
     * @param context the context
     */
    public CustomNativeImageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Get facebook media view media view.
     *
     * @return the media view
     */
    protected MediaView getFacebookMediaView() {
        return facebookMediaView;
    }

    /**
     * Get google media view media view.
     *
     * @return the media view
     */
    protected com.google.android.gms.ads.formats.MediaView getGoogleMediaView() {
        return googleMediaView;
    }

    /**
     * Get image view image view.
     *
     * @return the image view
     */
    protected ImageView getImageView() {
        return imageView;
    }

    /**
     * Init.
     *
     * @param adType the ad type
     */
    protected void init(String adType) {
        // Earlier children are emptied but never removed from this layout, so each call to init
        // stacks one more full-size child on top of the previous ones.
        if (facebookMediaView != null)
            facebookMediaView.removeAllViews();

        if (googleMediaView != null)
            googleMediaView.removeAllViews();

        if (imageView != null)
            imageView.setImageBitmap(null);

        // One params object fills the whole layout; it is shared by whichever single media view
        // this call creates.
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        switch (adType) {
            // The Facebook audience network MediaView is created only for this ad type key; every
            // other key, including HOUSE, gets a plain ImageView instead.
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                this.facebookMediaView = new com.facebook.ads.MediaView(context);
                this.facebookMediaView.setLayoutParams(mediaParams);
                this.facebookMediaView.setBackgroundColor(Color.TRANSPARENT);

                addView(this.facebookMediaView);
                break;

            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                this.googleMediaView = new com.google.android.gms.ads.formats.MediaView(context);

                this.googleMediaView.setLayoutParams(mediaParams);
                addView(this.googleMediaView);
                break;

            case "HOUSE":
                this.imageView = new ImageView(context);
                this.imageView.setLayoutParams(mediaParams);
                // FIT_XY stretches the bitmap to the view bounds and ignores its aspect ratio.
                this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                addView(this.imageView);
                break;

            // Unknown ad types fall back to the same ImageView setup as HOUSE, so getImageView is
            // non-null after init for any key other than the two SDK keys.
            default:
                this.imageView = new ImageView(context);
                this.imageView.setLayoutParams(mediaParams);
                this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                addView(this.imageView);
                break;
        }
    }

    /**
     * Instantiates a new Custom native image view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Instantiates a new Custom native image view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public CustomNativeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

}

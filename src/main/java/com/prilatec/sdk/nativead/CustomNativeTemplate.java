/*
 * Builds a native ad card entirely in code: a 300dp-tall inner RelativeLayout with a 200dp media
 * area on top, a 65dp icon below it, title and body text to the icon's right, a call-to-action
 * button under the icon and, for two ad-type strings, an extra empty container. Callers set the
 * background colour, call init with an ad-type string, then fetch the child views through the
 * getters and fill them. The getters return null until init has run, and the ad-type string
 * decides which media and icon fields get set. Children carry fixed ids 1 to 6, which the
 * RelativeLayout rules use to place them relative to each other.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;

/**
 * The type Custom native template.
 */
public class CustomNativeTemplate extends RelativeLayout {

    /**
     * Background of the content card. init reads it, so setBgColor must be called before init or
     * the default 0 applies, which as an ARGB colour is fully transparent.
     */
    private int bgColor;
    /**
     * Set by init for every ad type except the one that builds the AdIconView, which sets
     * facebookIconView instead.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private Button ctaBtn;
    /**
     * Set by init for every ad type except the one that builds the MediaView, which sets
     * facebookMediaView instead.
     */
    private ImageView imageView;

    private MediaView facebookMediaView;

    /**
     * Inner card that holds every child view; init adds it to this layout only after all children
     * are attached.
     */
    private RelativeLayout contentView;

    /**
     * Created only for the two ad-type strings checked at the end of init; otherwise it stays
     * null.
     */
    private RelativeLayout adChoiceView;
    private AdIconView facebookIconView;
    /**
     * Kept because the child views are built later in init, not in the constructor.
     */
    private Context context;

    /**
     * Instantiates a new Custom native template.
     *
     * @param context the context
     */
    public CustomNativeTemplate(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Get ad choice view relative layout.
     *
     * @return the relative layout
     */
    protected RelativeLayout getAdChoiceView() {
        // Null unless init ran with one of the two ad-type strings tested at its end, so callers
        // must check before adding anything to it.
        return adChoiceView;
    }

    /**
     * Get bg color int.
     *
     * @return the int
     */
    protected int getBgColor() {
        return bgColor;
    }

    /**
     * Get body text view.
     *
     * @return the text view
     */
    protected TextView getBodyView() {
        return bodyView;
    }

    /**
     * Get cta btn button.
     *
     * @return the button
     */
    protected Button getCtaBtn() {
        return ctaBtn;
    }

    /**
     * Get facebook icon view ad icon view.
     *
     * @return the ad icon view
     */
    protected AdIconView getFacebookIconView() {
        return facebookIconView;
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
     * Get icon view image view.
     *
     * @return the image view
     */
    protected ImageView getIconView() {
        return iconView;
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
     * Get title view text view.
     *
     * @return the text view
     */
    protected TextView getTitleView() {
        return titleView;
    }
    
    /**
     * Init.
     *
     * @param adType the ad type
     */
    protected void init(String adType) {
        // Nothing earlier is removed here, so each call to init builds a new card and adds it to
        // this layout.
        contentView = new RelativeLayout(context);
        contentView.setBackgroundColor(getBgColor());
        // applyDimension turns dp into pixels using the screen density; at density 2.0, 300dp
        // becomes 600 px, and the int cast truncates any fraction.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics()));
        contentView.setLayoutParams(contentParams);

        // The media area takes 200dp of the 300dp card, leaving 100dp for the icon, text and
        // button rows.
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()));

        // Exactly one media view is created per call; the field for the other kind is left
        // untouched.
        switch (adType) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                this.facebookMediaView = new com.facebook.ads.MediaView(context);
                this.facebookMediaView.setId(1);
                this.facebookMediaView.setLayoutParams(mediaParams);
                this.facebookMediaView.setBackgroundColor(Color.TRANSPARENT);
                mediaParams.addRule(RelativeLayout.ALIGN_TOP);

                contentView.addView(this.facebookMediaView);
                break;

            case "HOUSE":
                this.imageView = new ImageView(context);
                this.imageView.setId(1);
                this.imageView.setLayoutParams(mediaParams);
                this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mediaParams.addRule(RelativeLayout.ALIGN_TOP);

                contentView.addView(this.imageView);
                break;

            default:
                this.imageView = new ImageView(context);
                this.imageView.setId(1);
                this.imageView.setLayoutParams(mediaParams);
                this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mediaParams.addRule(RelativeLayout.ALIGN_TOP);

                contentView.addView(this.imageView);
                break;

        }

        // Every branch yields 1 here, since both media views get id 1 above and defaultId is also
        // 1.
        int defaultId = 1;
        int mediaId;
        if (this.facebookMediaView != null) {
            mediaId = this.facebookMediaView.getId();
        } else if (this.imageView != null) {
            mediaId = this.imageView.getId();
        } else {
            mediaId = defaultId;
        }

        // The title, the body and the button are placed relative to the icon.
        int iconId;
        // Square 65dp icon; at density 3.0 each side is 195 px.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics()));
        // Splits on the same strings as the media switch, so the icon kind matches the media kind
        // that was built.
        switch (adType) {
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookIconView = new AdIconView(context);
                facebookIconView.setId(2);
                // Margins are raw pixels, not dp, unlike the view sizes.
                iconParams.setMargins(20, 20, 10, 8);
                iconParams.addRule(RelativeLayout.BELOW, mediaId);
                facebookIconView.setLayoutParams(iconParams);
                contentView.addView(facebookIconView);

                iconId = facebookIconView.getId();
                break;

            case "HOUSE":
                iconView = new ImageView(context);
                iconView.setId(2);
                iconParams.setMargins(20, 20, 10, 8);
                iconParams.addRule(RelativeLayout.BELOW, mediaId);
                iconView.setLayoutParams(iconParams);

                contentView.addView(iconView);

                iconId = iconView.getId();
                break;

            default:
                iconView = new ImageView(context);
                iconView.setId(2);
                iconParams.setMargins(20, 20, 10, 8);
                iconParams.addRule(RelativeLayout.BELOW, mediaId);
                iconView.setLayoutParams(iconParams);

                contentView.addView(iconView);

                iconId = iconView.getId();
                break;

        }


        // The title gets id 3 so the body can be placed below it; it is bold, 14sp and at most two
        // lines.
        titleView = new TextView(context);
        titleView.setId(3);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setMaxLines(2);
        titleView.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(10, 20, 20, 3);
        // Below the media view (id 1) and to the right of the icon (id 2).
        titleParams.addRule(RelativeLayout.BELOW, mediaId);
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        titleParams.addRule(RelativeLayout.ALIGN_BASELINE, iconId);
        titleView.setLayoutParams(titleParams);

        contentView.addView(titleView);


        // The body sits under the title and right of the icon, shows at most two lines and can
        // scroll through longer text.
        bodyView = new TextView(context);
        bodyView.setId(4);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bodyView.setMaxLines(2);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bodyParams.setMargins(10, 2, 20, 4);
        bodyView.setMovementMethod(new ScrollingMovementMethod()); // for long text scroll
        bodyParams.addRule(RelativeLayout.BELOW, titleView.getId());
        bodyParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        bodyView.setLayoutParams(bodyParams);
        contentView.addView(bodyView);

        ctaBtn = new Button(context);
        ctaBtn.setId(5);
        ctaBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        ctaBtn.setPadding(0, 0, 0, 0);
        // Full-width button 18dp tall; being BELOW the icon puts it under the whole icon and text
        // row.
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
        ctaParams.setMargins(20, 4, 20, 6);
        // The button is anchored to the icon, not to the body, so long text does not push it down.
        ctaParams.addRule(RelativeLayout.BELOW, iconId);
        ctaBtn.setLayoutParams(ctaParams);

        contentView.addView(ctaBtn);

        // The second string matches no case in either switch, so for it the default image and icon
        // views are built and this container is still added.
        if (adType.equals("9868ea6b-5afd-11e7-8214-02c31b446301") || adType.equals("ae03975d-720c-499e-b460-22c49a4202c3")) {
            adChoiceView = new RelativeLayout(context);
            adChoiceView.setId(6);
            RelativeLayout.LayoutParams choiceParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            choiceParams.setMargins(10, 20, 20, 20);
            choiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, bodyView.getId());
            adChoiceView.setLayoutParams(choiceParams);
            contentView.addView(adChoiceView);
        }

        // The finished card is added last, after all of its children are attached.
        addView(contentView);

    }

    /**
     * Sets bg color.
     *
     * @param bgColor the bg color
     */
    protected void setBgColor(int bgColor) {
        // Only affects a card built by a later init call; a card that already exists keeps its
        // colour.
        this.bgColor = bgColor;
    }

    /**
     * Instantiates a new Custom native template.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomNativeTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Instantiates a new Custom native template.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public CustomNativeTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

}

/*
 * Shows an exit-confirmation dialog with a native ad between its title and a row of cancel and
 * exit buttons. load() first creates a BaseNativeTemplateAd that is never added to a layout
 * itself. The ad is given this class's adContainer, so whatever it loads lands inside the dialog.
 * Cancelling the dialog pauses the ad, and the exit button pauses it, closes the activity and ends
 * the process.
 */
package com.prilatec.sdk.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomDialog {

    private Context context;
    private BaseNativeTemplateAd nativeTemplateAd;

    private String houseTitleText;
    private String houseBodyText;
    private int houseIconImage;
    private int houseMainImage;
    /**
     * One container per CustomDialog, reused by every dialog that load shows.
     */
    private RelativeLayout adContainer;
    /**
     * Configuration string handed to BaseNativeTemplateAd.setAdInfo; it has to be set before load,
     * which is where setAdInfo runs.
     */
    private String adInfo;

    public CustomDialog(Context context) {
        this.context = context;
        // The container exists from construction, so getNativeTemplateAd can hand it to the ad
        // before the layout is built.
        adContainer = new RelativeLayout(this.context);
    }

    /**
     * The drawable is a default rectangle shape, drawn only as a grey 2px outline.
     */
    private Drawable createButtonBackground() {
        ShapeDrawable outline = new ShapeDrawable();

        Paint paint = outline.getPaint();
        paint.setColor(Color.parseColor("#878787"));
        // The stroke width is in pixels, so the outline stays 2px on every screen density.
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);

        return outline;
    }

    /**
     * Builds a new ad view on each call and copies the current settings into it, so setters called
     * after load do not reach that ad.
     */
    protected void getNativeTemplateAd() {
        nativeTemplateAd = new BaseNativeTemplateAd(context);
        nativeTemplateAd.setAdInfo(adInfo);
        nativeTemplateAd.setNativeAdContainer(adContainer);
        nativeTemplateAd.setHouseTitleText(houseTitleText);
        nativeTemplateAd.setHouseBodyText(houseBodyText);
        nativeTemplateAd.setHouseIconImage(houseIconImage);
        nativeTemplateAd.setHouseMainImage(houseMainImage);
        nativeTemplateAd.load();
    }

    public void load() {
        getNativeTemplateAd();

        final Dialog dialog;
        // Ids start at 1 and give the title row and the ad container distinct ids, which the BELOW
        // rules need; the button row gets none because nothing is placed relative to it.
        int id = 0;

        RelativeLayout mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setPadding(8, 8, 8, 8);
        mainLayout.setLayoutParams(mainLayoutParams);

        // The corner radius is in pixels, not dp.
        GradientDrawable dialogShape = new GradientDrawable();
        dialogShape.setCornerRadius(10);
        dialogShape.setColor(Color.WHITE);
        mainLayout.setBackground(dialogShape);

        id++;

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setId(id);
        // 25dp converted to pixels by screen density gives the title row a fixed height.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()));
        titleLayout.setLayoutParams(titleLayoutParams);

        TextView title = new TextView(context);
        title.setText("종료하시겠습니까?");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        titleLayout.addView(title);

        mainLayout.addView(titleLayout);

        id++;

        adContainer.setId(id);
        // 300dp is converted to pixels by density; at density 2.0 the container is at least 600px
        // tall, so the dialog keeps its size before the ad arrives.
        adContainer.setMinimumHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));

        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        adContainerParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        adContainer.setLayoutParams(adContainerParams);
        // Shown again after cancel, the one ad container is still in the last dialog's layout.
        if (adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        mainLayout.addView(adContainer);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button row sits below the ad container, so the dialog stacks title, ad and buttons.
        buttonLayoutParams.addRule(RelativeLayout.BELOW, adContainer.getId());
        buttonLayout.setLayoutParams(buttonLayoutParams);

        Button cancelButton = new Button(context);
        cancelButton.setBackgroundColor(Color.WHITE);
        cancelButton.setShadowLayer(Color.parseColor("#FFFFFF"), 0, 0, 0);
        cancelButton.setText("취소");
        cancelButton.setTextColor(Color.parseColor("#757575"));
        cancelButton.setBackground(createButtonBackground());

        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, context.getResources().getDisplayMetrics()));
        // Equal weights split the row evenly between the two buttons.
        cancelButtonParams.weight = 1.0f;
        cancelButton.setLayoutParams(cancelButtonParams);
        buttonLayout.addView(cancelButton);

        Button exitButton = new Button(context);
        exitButton.setBackgroundColor(Color.WHITE);
        exitButton.setShadowLayer(Color.parseColor("#FFFFFF"), 0, 0, 0);
        exitButton.setText("종료");
        exitButton.setTextColor(Color.parseColor("#757575"));
        exitButton.setBackground(createButtonBackground());

        LinearLayout.LayoutParams exitButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, context.getResources().getDisplayMetrics()));
        exitButtonParams.weight = 1.0f;
        exitButton.setLayoutParams(exitButtonParams);
        buttonLayout.addView(exitButton);

        mainLayout.addView(buttonLayout);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mainLayout);
        dialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog.cancel() also fires the cancel listener, so onPause runs a second time;
                // that call finds the fields already null and does nothing more.
                nativeTemplateAd.onPause();
                dialog.cancel();
            }
        });
        // Back key and a touch outside cancel the dialog too, and pause the ad the same way.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                nativeTemplateAd.onPause();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeTemplateAd.onPause();
                // finish is possible only when the context is an Activity; killProcess runs either
                // way and ends the app's process.
                if (context instanceof Activity) {
                    ((Activity) context).moveTaskToBack(true);
                    ((Activity) context).finish();
                }
                Process.killProcess(Process.myPid());
            }
        });

    }

    /**
     * The house setters only store values; getNativeTemplateAd copies them into the ad when load
     * runs.
     */
    public void setHouseTitleText(String houseTitleText) {
        this.houseTitleText = houseTitleText;
    }

    public void setHouseBodyText(String houseBodyText) {
        this.houseBodyText = houseBodyText;
    }

    public void setHouseIconImage(int houseIconImage) {
        this.houseIconImage = houseIconImage;
    }

    public void setHouseMainImage(int houseMainImage) {
        this.houseMainImage = houseMainImage;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

}

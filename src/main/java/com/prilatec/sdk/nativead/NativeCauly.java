/*
 * Loads custom native ads from the Cauly SDK and shows them in one of two ways: loadNativeAd fills
 * views the caller supplies, while loadNativeTemp builds a CustomNativeTemplate and places it in a
 * container. Both build ad info from the entry's ad code, reuse one CaulyCustomAd, register a
 * listener, request data and add the CaulyCustomAd to the host view. When data is loaded, the
 * listener picks an entry from the ad list, fills text and images, sets a click listener that
 * opens the entry's link, sends an impression, reports through AdReporter and calls loadSuccess;
 * with no usable entry or a failure it calls loadFailed.
 */
package com.prilatec.sdk.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyBrowserUtil;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyCustomAdListener;
import com.fsn.cauly.CaulyNativeAdHelper;
import com.fsn.cauly.CaulyNativeAdInfoBuilder;
import com.fsn.cauly.ImageCacheManager;

import java.util.HashMap;
import java.util.List;

public class NativeCauly {

	/**
	 * Host for loadNativeAd; its listener reports success or failure here.
	 */
	private BaseNativeAd baseNativeAd;
	/**
	 * Replaced on each onLoadedAd. Click listeners read this field when clicked, so a later load
	 * changes which link an earlier listener opens.
	 */
	private NativeItem nativeItem;

	/**
	 * Created on the first load and reused afterwards; each later load replaces its ad info and
	 * listener.
	 */
	private CaulyCustomAd customAd = null;
	/**
	 * Host for loadNativeTemp; its listener reports success or failure here.
	 */
	private BaseNativeTemplateAd nativeTemplateAd;
	/**
	 * Overwritten by every load call, and the listeners read it when data arrives, so the label
	 * from the latest call is the one reported.
	 */
	private LabelInfo label;

	public void loadNativeAd(final BaseNativeAd ad, AdEntry entry, ViewGroup viewGroupContainer, CustomNativeIconView nativeIconView,
							 TextView titleView, TextView descView, CustomNativeImageView nativeImageView, LabelInfo info){

		this.baseNativeAd = ad;
		this.label = info;

		try{
			CaulyAdInfo adInfo = new CaulyNativeAdInfoBuilder(entry.getAdCode()).iconImageID(-1).mainImageID(-1).build();
			// Only the first call creates the ad object, using the context of that call's host
			// view.
			if(customAd == null){
				customAd = new CaulyCustomAd(ad.getContext());
			}
			customAd.setAdInfo(adInfo);
			// Setting a listener replaces the one from an earlier call, so only the latest load's
			// views are filled.
			customAd.setCustomAdListener(new CaulyCustomAdListener() {
				@Override
				public void onShowedAd() {
				}

				@Override
				public void onLoadedAd(boolean isCharged) {
					nativeItem = new NativeItem();

					// Entries whose ad_charge_type equals "100", ignoring case, are skipped; each
					// other entry overwrites every field, so the last qualifying one wins. For
					// types "100", "200", "300" the "300" entry is shown. A null type also
					// qualifies, since equalsIgnoreCase(null) returns false.
					List<HashMap<String, Object>> adsList = customAd.getAdsList();
					if(adsList != null && adsList.size() > 0) {
						for (HashMap<String, Object> adItem : adsList) {
							String chargeType = (String) adItem.get("ad_charge_type");

							if(!"100".equalsIgnoreCase(chargeType)){
								nativeItem.id = (String) adItem.get("id");
								nativeItem.title = (String) adItem.get("title");
								nativeItem.description =(String) adItem.get("description");
								nativeItem.icon = (String)adItem.get("icon");
								nativeItem.image = (String)adItem.get("image");
								nativeItem.linkUrl = (String)adItem.get("linkUrl");
							}
						}
					}

					// A null title is concatenated as the text "null".
					AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", " Data "+nativeItem.title+" loaded");
					// An id is set only when an entry qualified; with none the load fails.
					if(nativeItem.id != null){
						titleView.setText(""+nativeItem.title);
						descView.setText(""+nativeItem.description);
						// init must run before getIconView, because the icon view only exists
						// after init creates it.
						nativeIconView.init("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
						final ImageView iconImg = nativeIconView.getIconView();
						// Loads the image at the icon URL into the view; the empty-string prefix
						// turns a null URL into "null" instead of passing null.
						ImageCacheManager.getInstance(ad.getContext()).setImageBitmap(""+nativeItem.icon, iconImg);

						nativeImageView.init("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
						final ImageView coverImg = nativeImageView.getImageView();
						ImageCacheManager.getInstance(ad.getContext()).setImageBitmap(""+nativeItem.image, coverImg);

						//click
						viewGroupContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								CaulyBrowserUtil.openBrowser(ad.getContext(), nativeItem.linkUrl);
							}
						});
						// The impression is sent for the chosen entry's id only after its views
						// have been filled.
						customAd.sendImpressInform(nativeItem.id);

						AdReporter.report(label, nativeImageView, "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
						baseNativeAd.loadSuccess();
					} else {
						baseNativeAd.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
					}

				}

				@Override
				public void onFailedAd(int errCode, String errMsg) {
					AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", " onFailedAd " + errCode + "  " + errMsg);
					baseNativeAd.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
				}

				@Override
				public void onClikedAd() {
				}
			});

			customAd.requestAdData(3, 1);
			// CaulyCustomAd is itself a View and is added to the host alongside the caller's
			// views.
			baseNativeAd.addView(customAd);

		}catch (Exception e){
			AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "Exception loadNativeAd : "+e.getMessage());
			baseNativeAd.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
		}
	}

	/**
	 * The three colour ints are applied to the template's background, title text and body text
	 * respectively.
	 */
	public void loadNativeTemp(final BaseNativeTemplateAd nativeTemplateAd, AdEntry entry, ViewGroup viewGroupContainer, int bgColor, int fontColor, int descColor, LabelInfo info){
		this.nativeTemplateAd = nativeTemplateAd;
		this.label = info;

		try{
			CaulyAdInfo adInfo = new CaulyNativeAdInfoBuilder(entry.getAdCode()).iconImageID(-1).mainImageID(-1).build();
			if(customAd == null){
				customAd = new CaulyCustomAd(nativeTemplateAd.getContext());
			}
			customAd.setAdInfo(adInfo);
			customAd.setCustomAdListener(new CaulyCustomAdListener() {
				@Override
				public void onShowedAd() {
				}

				@Override
				public void onLoadedAd(boolean isCharged) {
					// Same entry selection as in loadNativeAd: the last entry whose charge type is
					// not "100" is used.
					nativeItem = new NativeItem();

					List<HashMap<String, Object>> adsList = customAd.getAdsList();
					if(adsList != null && adsList.size() > 0) {
						for (HashMap<String, Object> adItem : adsList) {
							String chargeType = (String) adItem.get("ad_charge_type");

							if(!"100".equalsIgnoreCase(chargeType)){
								nativeItem.id = (String) adItem.get("id");
								nativeItem.title = (String) adItem.get("title");
								nativeItem.description =(String) adItem.get("description");
								nativeItem.icon = (String)adItem.get("icon");
								nativeItem.image = (String)adItem.get("image");
								nativeItem.linkUrl = (String)adItem.get("linkUrl");
							}
						}
					}

					AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", " Data "+nativeItem.title+" loaded");
					if(nativeItem.id != null){
						if (viewGroupContainer != null) {
							// The container is cleared so the new template replaces any earlier
							// ad. The click listener below needs the container, which
							// BaseNativeTemplateAd always gives.
							viewGroupContainer.removeAllViews();
						}

						// A new template is built for each successful load; init runs before any
						// getter because the getters return null until then.
						CustomNativeTemplate customTemp = new CustomNativeTemplate(nativeTemplateAd.getContext());
						customTemp.setBgColor(bgColor);
						// This ad-type string matches none of the template's named cases, so its
						// default branch builds plain ImageViews for media and icon, which
						// getImageView and getIconView return, and no adChoiceView is created.
						customTemp.init("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");

						TextView titleView;
						TextView bodyView;
						ImageView iconView;
						ImageView imageView;
						Button ctaButton;


						titleView = customTemp.getTitleView();
						titleView.setText(""+nativeItem.title);
						titleView.setTextColor(fontColor);

						bodyView = customTemp.getBodyView();
						bodyView.setText(""+nativeItem.description);
						bodyView.setTextColor(descColor);

						iconView = customTemp.getIconView();
						ImageCacheManager.getInstance(nativeTemplateAd.getContext()).setImageBitmap(""+nativeItem.icon, iconView);

						imageView = customTemp.getImageView();
						ImageCacheManager.getInstance(nativeTemplateAd.getContext()).setImageBitmap(""+nativeItem.image, imageView);

						ctaButton = customTemp.getCtaBtn();
						// INVISIBLE hides the button but keeps its 18dp row in the layout, unlike
						// GONE.
						ctaButton.setVisibility(View.INVISIBLE);

						//click
						viewGroupContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								CaulyBrowserUtil.openBrowser(nativeTemplateAd.getContext(), nativeItem.linkUrl);
							}
						});

						// The template is added only after all of its views are filled and the
						// click listener is set.
						viewGroupContainer.addView(customTemp);
						customAd.sendImpressInform(nativeItem.id);

						AdReporter.report(label, customTemp, "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
						// Qualified with NativeCauly.this to use the field rather than the
						// captured parameter; both hold the same object, set at the start of this
						// method.
						NativeCauly.this.nativeTemplateAd.loadSuccess();
					} else {
						NativeCauly.this.nativeTemplateAd.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
					}

				}

				@Override
				public void onFailedAd(int errCode, String errMsg) {
					AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", " onFailedAd " + errCode + "  " + errMsg);
					NativeCauly.this.nativeTemplateAd.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
				}

				@Override
				public void onClikedAd() {
				}
			});

			customAd.requestAdData(3, 1);
			// Uses the field just assigned from the parameter, so this is the same host the
			// listener reports to.
			this.nativeTemplateAd.addView(customAd);

		}catch (Exception e){
			AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "Exception loadNativeTemp : "+e.getMessage());
			this.nativeTemplateAd.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
		}
	}

	/**
	 * Acts only after a load has created customAd, and then calls destroy on the helper singleton
	 * rather than on customAd; the field itself stays set.
	 */
	public void nativeOnDestroy(){
		if(customAd != null){
			CaulyNativeAdHelper.getInstance().destroy();
		}
	}

	/**
	 * Holds the strings copied by key from one entry of the ad list; each onLoadedAd creates a
	 * fresh one, so fields it never finds stay null.
	 */
	class NativeItem {
		public String id;
		public String title;
		public String subtitle;
		public String description;
		public String icon;
		public String image;
		public String linkUrl;
	}

}

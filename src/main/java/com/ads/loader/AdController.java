package com.ads.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.data.BannerAdData;
import com.ad.data.NtAdData;
import com.ad.data.NtBannerData;
import com.ads.sdk.config.AdConfigProvider;
import com.c.ad.cache.AdManager;
import com.c.ad.cache.ConfigStore;
import com.e.a.a.AdListener;
import com.e.a.b.request.AdDetailRequest;
import com.e.a.b.request.AdsRequest;
import com.e.a.b.request.EmptyRequest;
import com.e.a.b.request.NetworkRequest;
import com.e.a.b.request.RequestCallback;
import com.e.core.LocationHelper;
import com.e.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The banner view. Given the publisher, media and section codes and started, it asks AdManager
 * whether a request may go out (configuration, package targets, request interval), fetches the ad
 * list (adsinfo) and shows its banners in turn, or, when the list says the SSP is used, fetches
 * one ad (ad detail). Images are cached under the app's files; HTML is shown in a web view.
 * Impressions and clicks are reported to the addresses the ad carries. The listener hears 0 for an
 * ad shown or the error code.
 */
public class AdController extends FrameLayout {

	enum EventType { VIEW, CLICK }

	/** What an ad from the ad detail does when it is seen or tapped. */
	interface EventListener {
		void onEvent(EventType type);
	}

	/** Where a tap on an ad from the ad detail leads. */
	static final class LandingData {
		private final String url;

		LandingData(String url) {
			this.url = url;
		}

		String getUrl() {
			return url;
		}
	}

	/** Taps on the ad image, and (Callback) on the info mark. */
	static final class ClickHandler implements View.OnClickListener {
		final AdController owner;

		ClickHandler(AdController owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View view) {
			// clickEnabled is set back to true each time an ad is shown (onReceived).
			if (!owner.clickEnabled) {
				return;
			}
			// showBanner clears sspAd and showDetail clears banner, so after a show only one of
			// them is set. An ad from the ad detail hands the tap to its own event listener.
			if (owner.sspAd != null) {
				owner.eventListener.onEvent(EventType.CLICK);
			} else if (owner.banner != null) {
				owner.ping(owner.banner.getClickTrackingApi());
				owner.viewHandler.post(new OpenUrlTask(this));
				owner.notifyClick();
			}
		}

		static final class Callback implements View.OnClickListener {
			final AdController parent;

			Callback(AdController parent) {
				this.parent = parent;
			}

			@Override
			public void onClick(View view) {
				parent.viewHandler.post(new OpenBrowserTask(this));
			}
		}
	}

	/** The web view of an HTML ad; a link tapped in it is opened outside (Callback). */
	static final class LinkHandler extends WebView {
		final AdController owner;
		final Activity activity;

		LinkHandler(AdController owner) {
			super(owner.context);
			this.owner = owner;
			// activity is null when the view was built with a non-Activity context.
			this.activity = owner.context instanceof Activity ? (Activity) owner.context : null;
		}

		static final class Callback extends WebViewClient {
			final AdController parent;

			Callback(AdController parent) {
				this.parent = parent;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (parent.sspAd != null) {
					parent.trackClick(parent.sspAd);
				} else if (parent.banner != null) {
					parent.ping(parent.banner.getClickTrackingApi());
					parent.notifyClick();
				}
				parent.viewHandler.post(new OpenLinkTask(this, url));
				// Returning true stops the web view from following the link itself. OpenLinkTask
				// opens it instead.
				return true;
			}
		}
	}

	private static final int TIMEOUT_MS = 10000;

	final Context context;
	final int adType;
	private final int adWidth;
	private final int adHeight;

	String publisherCode = "";
	String mediaCode = "";
	String sectionCode = "";

	boolean enabled = false;
	boolean locationEnabled = false;
	boolean clickEnabled = true;
	boolean intervalPassed = false;
	String cacheDir = "";
	String adsUrl;
	Bitmap cachedBitmap;
	LandingData landingData;
	LinkHandler linkHandler;

	final ViewHandler viewHandler;
	final ClickHandler clickHandler;
	final Handler timeoutHandler = new Handler(Looper.getMainLooper());
	final Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// The timeout uses the same code as a request that timed out (-2000).
			onError(AdController.this, -2000);
		}
	};

	private AdListener listener;
	private boolean started = false;
	private final RefreshTask refreshTask = new RefreshTask(this);
	private long rotateMillis = 0;
	private boolean chargeable = false;
	private NtBannerData bannerData;
	private int bannerIndex = 0;
	private BannerAdData banner;
	private boolean downloaded = false;
	private NtAdData sspAd;
	private EventListener eventListener;

	final Handler imageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			showImage(cachedBitmap, msg.arg1, msg.arg2);
		}
	};

	final Handler doneHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// It only cancels the pending timeout. Nothing is reported to the listener.
			timeoutHandler.removeCallbacks(timeoutRunnable);
		}
	};

	/** The image could not be shown: a house banner's image is fetched once, then it is an error. */
	final Handler failHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// downloaded is set before the fetch starts, so a second image failure for the same
			// banner ends in -900 rather than another fetch.
			if (sspAd == null && banner != null && !downloaded) {
				downloaded = true;
				new Thread(new ReportTask(AdController.this, banner)).start();
			} else {
				onError(AdController.this, -900);
			}
		}
	};

	/** A house banner's image is shown. */
	final Handler loadedHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onBannerShown();
		}
	};

	/** An ad detail image is shown (msg.obj: the ad). */
	final Handler decodedHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onDetailShown((NtAdData) msg.obj);
		}
	};

	/**
	 * @param width  width of the ad image in dp, 0 for the image's own
	 * @param height height of the ad image in dp, 0 for the image's own
	 * @param adType 1 for banners
	 */
	public AdController(Context context, int width, int height, int adType) {
		super(context);
		this.context = context;
		this.adWidth = width;
		this.adHeight = height;
		this.adType = adType;
		this.viewHandler = new ViewHandler(this);
		this.clickHandler = new ClickHandler(this);
	}

	/** Sets the publisher, media and section codes. */
	public void setAdCodes(String publisherCode, String mediaCode, String sectionCode) {
		this.publisherCode = publisherCode;
		this.mediaCode = mediaCode;
		this.sectionCode = sectionCode;
	}

	/** Whether the ad requests may use the device's location (kept for later runs too). */
	public void setLoaction(boolean use) {
		AdManager.getInstance().putPreference(context, "Loaction", "Loaction", use ? "1" : "0");
		locationEnabled = use;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Starts requesting ads; after pause(), resumes the turn of the ads. */
	public void start() {
		enabled = true;
		// The first start runs InitTask on a worker thread, and its message loads on the main
		// thread. Later starts only re-arm the rotation, and only if there is a rotation time and
		// an ad on the view.
		if (!started) {
			started = true;
			new Thread(new InitTask(this, context, new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					load();
				}
			})).start();
		} else if (rotateMillis > 0 && getChildCount() > 0) {
			viewHandler.removeCallbacks(refreshTask);
			viewHandler.postDelayed(refreshTask, rotateMillis);
		}
	}

	/** Pauses the turn of the ads. */
	public void pause() {
		// With enabled false, onReceived no longer schedules the next rotation.
		enabled = false;
		viewHandler.removeCallbacks(refreshTask);
	}

	private void load() {
		// Any pending timeout is removed before a new 10 s one is armed, so at most one is
		// pending.
		timeoutHandler.removeCallbacks(timeoutRunnable);
		timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
		viewHandler.post(new LoadAdTask(this, sectionCode));
	}

	/** Shows the next banner of the list, or asks for new ads when there is none left. */
	void refresh() {
		viewHandler.post(new Runnable() {
			@Override
			public void run() {
				// bannerIndex is advanced in onBannerShown. Once the list is used up, it is
				// dropped and a fresh list is requested.
				if (bannerData != null && bannerIndex < bannerData.getBannerList().getCount()) {
					showBanner();
				} else {
					bannerData = null;
					load();
				}
			}
		});
	}

	/** Reports an error code to the listener, on the main thread. */
	static void onError(final AdController owner, final int code) {
		owner.viewHandler.post(new Runnable() {
			@Override
			public void run() {
				owner.timeoutHandler.removeCallbacks(owner.timeoutRunnable);
				Logger.info("ad error : " + code);
				if (owner.listener != null) {
					owner.listener.onFailedToReceive(owner, code);
				}
			}
		});
	}

	/** Asks the ad server for ads once AdManager allowed the request. */
	void showAd(String adsUrl, String slotId) {
		// -1000 means AdManager did not allow a request yet.
		if (!intervalPassed) {
			onError(this, -1000);
			return;
		}
		AdsRequest request = new AdsRequest(context, requestUrl(adsUrl, slotId), new Message());
		request.setCallback(new RequestCallback() {
			@Override
			public void onStateChanged(Context ctx, NetworkRequest.RequestState state, NetworkRequest request, Message message) {
				if (failed(state)) {
					return;
				}
				NtBannerData data = (NtBannerData) request.getResult();
				// An error code of "0" means success. Any other code is turned into a negative
				// listener code by serverCode.
				if (!"0".equals(data.getErrorCode())) {
					onError(AdController.this, serverCode(data.getErrorCode()));
					return;
				}
				// For example, a rotate time of "30" gives 30000 ms. A missing or unparsable value
				// gives 0, which means no rotation.
				rotateMillis = seconds(data.getRotateTime()) * 1000;
				chargeable = "1".equals(data.getAdType());
				// A use_ssp of "1" wins over the banner list, even when the list has banners.
				if ("1".equals(data.getUseSsp())) {
					requestDetail(slotId);
				} else if (data.getBannerList().getCount() == 0) {
					// -700 means the list came back empty.
					onError(AdController.this, -700);
				} else {
					bannerData = data;
					bannerIndex = 0;
					// downloaded is reset so the first image failure in the new list gets its one
					// re-fetch.
					downloaded = false;
					showBanner();
				}
			}

			@Override
			public void onComplete(Context ctx, NetworkRequest request, Message message) {
			}
		});
		request.send(viewHandler);
	}

	private void requestDetail(String slotId) {
		AdDetailRequest request = new AdDetailRequest(context,
				requestUrl(AdConfigProvider.getInstance().getAdDetailUrl(context), slotId), new Message());
		request.setCallback(new RequestCallback() {
			@Override
			public void onStateChanged(Context ctx, NetworkRequest.RequestState state, NetworkRequest request, Message message) {
				if (failed(state)) {
					return;
				}
				NtAdData ad = (NtAdData) request.getResult();
				if (!"0".equals(ad.getErrorCode())) {
					onError(AdController.this, serverCode(ad.getErrorCode()));
					return;
				}
				showDetail(ad);
			}

			@Override
			public void onComplete(Context ctx, NetworkRequest request, Message message) {
			}
		});
		request.send(viewHandler);
	}

	private boolean failed(NetworkRequest.RequestState state) {
		if (state == NetworkRequest.RequestState.NETWORK_SUCCESS) {
			return false;
		}
		// A timeout is reported as -2000. Every other failed state is reported as -200.
		onError(this, state == NetworkRequest.RequestState.TIMEOUT ? -2000 : -200);
		return true;
	}

	private String requestUrl(String base, String slotId) {
		// Uri.Builder encodes each value. ad_group_no is "" unless package targeting is on.
		// section_no carries slotId, not sectionCode.
		Uri.Builder builder = Uri.parse(base).buildUpon()
				.appendQueryParameter("publisher_no", publisherCode)
				.appendQueryParameter("media_no", mediaCode)
				.appendQueryParameter("section_no", slotId)
				.appendQueryParameter("ad_id", AdManager.getInstance().adId)
				.appendQueryParameter("ad_group_no", new ConfigStore().getTargetGroups(context, publisherCode, mediaCode, slotId));
		// lat and lon are sent only when location use is on and LocationHelper has a location.
		Location location = locationEnabled ? LocationHelper.getLocation() : null;
		if (location != null) {
			builder.appendQueryParameter("lat", String.valueOf(location.getLatitude()));
			builder.appendQueryParameter("lon", String.valueOf(location.getLongitude()));
		}
		return builder.build().toString();
	}

	private void showBanner() {
		banner = (BannerAdData) bannerData.getBannerList().getBanner(bannerIndex);
		sspAd = null;
		setAdBackground(banner.getBgColor());
		// An HTML banner counts as shown at once. An image banner is loaded on a worker thread and
		// reports back through imageHandler, loadedHandler or failHandler.
		if (banner.getHtml() != null && !"".equals(banner.getHtml())) {
			showHtml(banner.getHtml());
			onBannerShown();
		} else {
			new Thread(new LoadCachedImageTask(this, banner.getImgName(), adWidth, adHeight)).start();
		}
	}

	private void onBannerShown() {
		// The impression request is sent only when the banner has an impression API.
		if (banner.getImpressionApi() != null && !"".equals(banner.getImpressionApi())) {
			EmptyRequest report = new EmptyRequest(context, banner.getImpressionApi(), new Message());
			report.setCallback(new ReportResultListener(this, banner));
			report.send(viewHandler);
		}
		// The index moves on only when a banner is shown. A failed image leaves it in place.
		bannerIndex++;
		downloaded = false;
		onReceived();
	}

	/** Shows an ad of the ad detail: code type 3 is HTML, 4 markup (adm), anything else an image. */
	private void showDetail(NtAdData ad) {
		sspAd = ad;
		banner = null;
		setAdBackground(ad.getBgColor());
		String codeType = ad.getCodeType();
		// Code types 1, 3 and 4 get their own listener. Any other type gets the generic one.
		if ("1".equals(codeType)) {
			eventListener = new SspImp1Listener(this, ad);
		} else if ("3".equals(codeType)) {
			eventListener = new SspImp3Listener(this, ad);
		} else if ("4".equals(codeType)) {
			eventListener = new SspImp4Listener(this, ad);
		} else {
			eventListener = new SspImpListener(this, ad);
		}
		if ("3".equals(codeType) || "4".equals(codeType)) {
			// Type 4 shows the adm markup and type 3 shows the html.
			showHtml("4".equals(codeType) ? ad.getAdm() : ad.getHtml());
			onDetailShown(ad);
		} else {
			new Thread(new SaveImageTask(this, ad)).start();
		}
	}

	private void onDetailShown(NtAdData ad) {
		// The VIEW event goes first, then the DSP impression.
		eventListener.onEvent(EventType.VIEW);
		ping(ad.getDspImp());
		onReceived();
	}

	private void onReceived() {
		timeoutHandler.removeCallbacks(timeoutRunnable);
		clickEnabled = true;
		if (listener != null) {
			// A shown ad is reported through onFailedToReceive with code 0.
			listener.onFailedToReceive(this, 0);
			listener.onChargeableBannerType(this, chargeable);
		}
		// The old rotation is removed before a new one is posted, so only one rotation is ever
		// pending.
		viewHandler.removeCallbacks(refreshTask);
		if (rotateMillis > 0 && enabled) {
			viewHandler.postDelayed(refreshTask, rotateMillis);
		}
	}

	private void showImage(Bitmap bitmap, int width, int height) {
		ImageView image = new ImageView(context);
		image.setImageBitmap(bitmap);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(clickHandler);
		float density = getResources().getDisplayMetrics().density;
		// dp are converted to px. For example, 320 dp at density 2.0 gives 640 px. A size of 0
		// means WRAP_CONTENT.
		setAdView(image, new LayoutParams(width > 0 ? (int) (width * density) : LayoutParams.WRAP_CONTENT,
				height > 0 ? (int) (height * density) : LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private void showHtml(String html) {
		linkHandler = new LinkHandler(this);
		// JavaScript is turned on for HTML and adm ads.
		linkHandler.getSettings().setJavaScriptEnabled(true);
		linkHandler.setWebViewClient(new LinkHandler.Callback(this));
		linkHandler.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		setAdView(linkHandler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the ad in the view with the info mark over its corner. */
	private void setAdView(View view, LayoutParams params) {
		// This drops the previous ad and its info mark. The mark is added after the ad so it is
		// drawn on top.
		removeAllViews();
		addView(view, params);
		TextView info = new TextView(context);
		info.setText("i");
		info.setTextColor(Color.WHITE);
		info.setBackgroundColor(0x80000000);
		info.setPadding(8, 0, 8, 0);
		info.setOnClickListener(new ClickHandler.Callback(this));
		addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	private void setAdBackground(String color) {
		if (color == null || "".equals(color)) {
			return;
		}
		try {
			// The color is accepted with or without "#", so "FF0000" becomes "#FF0000". An
			// unparsable color is logged and the background stays as it was.
			setBackgroundColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
		} catch (IllegalArgumentException e) {
			Logger.debugDetail("bg_color : " + color);
		}
	}

	/** Takes the ad off the view. */
	void closeAd() {
		removeAllViews();
		linkHandler = null;
		viewHandler.removeCallbacks(refreshTask);
		if (listener != null) {
			listener.onInterClose(this);
		}
	}

	void notifyClick() {
		if (listener != null) {
			listener.onAdClick(this);
		}
	}

	/** Reports a tap on an ad of the ad detail: its click addresses are called once per ad. */
	void trackClick(NtAdData ad) {
		// The flag goes from OFF to ON on the first tap, so the SSP and DSP click addresses are
		// called once per ad. The listener still hears every tap.
		if (NtAdData.Flag.OFF.equals(ad.getChkSspClick())) {
			ad.setChkSspClick(NtAdData.Flag.ON);
			ping(ad.getSspClick());
			ping(ad.getDspClick());
		}
		notifyClick();
	}

	static void handleClick(AdController owner, NtAdData ad) {
		owner.trackClick(ad);
		owner.landingData = new LandingData(ad.getLandingUrl());
		owner.viewHandler.post(new OpenAdLinkTask(owner.clickHandler));
	}

	/**
	 * The address a tap on the house banner opens: with kind 1 its click API (which leads on to the
	 * landing page) when it has one; otherwise its landing URL.
	 */
	static String resolveUrl(AdController owner, int kind) {
		BannerAdData data = owner.banner;
		// This expects banner to be set, meaning a house banner is on view.
		if (kind == 1 && data.getClickApi() != null && !"".equals(data.getClickApi())) {
			return data.getClickApi();
		}
		return data.getLandingUrl();
	}

	/** Sends an impression tracking request; msg.obj names it in the log. */
	void postTracking(final String url, final Message msg) {
		if (url == null || "".equals(url)) {
			return;
		}
		EmptyRequest request = new EmptyRequest(context, url, msg);
		request.setCallback(new RequestCallback() {
			@Override
			public void onStateChanged(Context ctx, NetworkRequest.RequestState state, NetworkRequest request, Message message) {
				Logger.debugInfo(message.obj + " --> " + url + " : " + state);
			}

			@Override
			public void onComplete(Context ctx, NetworkRequest request, Message message) {
			}
		});
		request.send(viewHandler);
	}

	private void ping(String url) {
		if (url != null && !"".equals(url)) {
			// Each ping runs on its own thread and does not report a result.
			new Thread(new UrlPingTask(this, url)).start();
		}
	}

	private String imageDir() {
		// The cache is split by publisher, media and section code, so different slots never share
		// images.
		return cacheDir + "/mezzo/" + publisherCode + "/" + mediaCode + "/" + sectionCode + "/image";
	}

	/**
	 * Fetches an image into the cache under fileName (on a worker thread). Without overwrite, an
	 * image already cached is kept.
	 */
	void uploadImage(String url, String fileName, boolean overwrite) {
		File dir = new File(imageDir());
		File file = new File(dir, fileName);
		// Without overwrite, a file already cached is reused and no request is sent.
		if (!overwrite && file.exists()) {
			return;
		}
		HttpURLConnection con = null;
		try {
			dir.mkdirs();
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestProperty("User-Agent", AdManager.getInstance().getUserAgent());
			// The connect timeout is 4 s and the read timeout is 3 s. A non-200 response is logged
			// and nothing is written.
			con.setConnectTimeout(4000);
			con.setReadTimeout(3000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.info("image " + url + " : " + con.getResponseCode());
				return;
			}
			// The download goes to ".part" first and is then renamed. This keeps a half-written
			// file from sitting under the final name.
			File part = new File(dir, fileName + ".part");
			InputStream in = con.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream. The loop stops on any value that is not positive.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			part.renameTo(file);
		} catch (Exception e) {
			Logger.info("image " + url + " : " + e);
		} finally {
			if (con != null) con.disconnect();
		}
	}

	/** Decodes an image SaveImageTask cached, on its worker thread. */
	void onImageSaved(NtAdData ad, String fileName) {
		// run() is called directly, so decoding stays on the caller's worker thread.
		new DecodeImageTask(this, imageDir() + "/" + fileName, adWidth, adHeight, ad).run();
	}

	private static int serverCode(String code) {
		try {
			int value = Integer.parseInt(code.trim());
			// Negative codes pass through unchanged. Zero, positive or unparsable codes become
			// -800. For example, "-310" stays -310 and "5" becomes -800.
			return value < 0 ? value : -800;
		} catch (Exception e) {
			return -800;
		}
	}

	private static long seconds(String value) {
		try {
			// A null or non-numeric value gives 0. The exception from trim() on null is caught
			// here too.
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

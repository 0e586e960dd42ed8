package com.skplanet.tad.mraid.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skplanet.tad.common.AdLog;
import com.skplanet.tad.event.EventInfo;
import com.skplanet.tad.event.EventSender;
import com.skplanet.tad.event.StatusListener;

/**
 * The web view that shows one ad's page. It tells its MraidListener when the page has loaded or
 * its close button was pressed, sends the impression and the exposure time through EventSender,
 * and opens a link the user follows in another app, which it tells its StatusListener as a
 * failure (the app is left).
 */
public class MraidView extends WebView {

	public enum ViewState {
		EXPANDED
	}

	private static final int EVENT_IMPRESSION = 0;
	private static final int EVENT_EXPOSURE = 1;

	private final EventInfo adInfo;
	private final MraidListener mraidListener;
	private final StatusListener statusListener;
	private boolean loaded = false;
	private boolean released = false;

	public MraidView(Context context, ViewState viewState, EventInfo adInfo,
			MraidListener mraidListener, StatusListener statusListener) {
		super(context);
		this.adInfo = adInfo;
		this.mraidListener = mraidListener;
		this.statusListener = statusListener;

		getSettings().setJavaScriptEnabled(true);
		setBackgroundColor(Color.TRANSPARENT);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire for more than one page or frame; this guard makes
				// onLoaded fire at most once, and never after releaseView.
				if (!loaded && !released) {
					// From here on, every link the page follows is opened outside the view.
					loaded = true;
					if (MraidView.this.mraidListener != null) {
						MraidView.this.mraidListener.onLoaded(MraidView.this);
					}
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Redirects while the ad loads stay in the view.
				if (!loaded) {
					return false;
				}
				// Returning true keeps this view on the ad's page while the link opens in another
				// app.
				openOutside(url);
				return true;
			}
		});
	}

	/** An address is opened; anything else is taken as the page's markup. */
	@Override
	public void loadUrl(String url) {
		// Only http and https addresses load as pages; any other string is shown as an HTML
		// document with no base URL.
		if (URLUtil.isNetworkUrl(url)) {
			super.loadUrl(url);
		} else {
			loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		}
	}

	public void setViewSize(int width, int height) {
		setLayoutParams(new FrameLayout.LayoutParams(width, height));
	}

	/** Puts a close button on the container's top right; it runs onClick, then closes the view. */
	public void addCloseButton(FrameLayout container, final View.OnClickListener onClick) {
		TextView button = new TextView(getContext());
		button.setText("\u2715");
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(0x80000000);
		button.setGravity(Gravity.CENTER);
		// 40 dp in pixels: at a density of 2.0 the button is 80 x 80 px.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs before onClose is sent to the MraidListener.
				onClick.onClick(v);
				if (mraidListener != null) {
					mraidListener.onClose(MraidView.this);
				}
			}
		});
		container.addView(button, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
	}

	/** The page has loaded in its dialog: the ad counts as seen. */
	public void handleLoaded() {
		send(EVENT_IMPRESSION, "");
	}

	/**
	 * Sends the value the dialog measured (seconds on screen, plus its offset for how it was
	 * closed) as a query parameter of the logger address.
	 */
	public void reportExposureTime(int value) {
		String logger = adInfo != null && adInfo.secure ? "http://d-adt.adserver.example/logger"
				: "http://adt.adserver.example/logger";
		send(EVENT_EXPOSURE, logger + "?k_time=" + value);
	}

	/** Runs the page while it is on screen and pauses it (media, timers) while it is not. */
	public void refreshState() {
		if (released) {
			return;
		}
		if (isShown()) {
			onResume();
		} else {
			onPause();
		}
	}

	/**
	 * Stops the load and pauses the page without destroying it; releaseView does the teardown.
	 */
	public void prepareClose() {
		stopLoading();
		onPause();
	}

	public void releaseView() {
		// Set first, so a late onPageFinished or refreshState leaves the destroyed view alone.
		released = true;
		// Detach before destroy() so no parent keeps a destroyed WebView.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		destroy();
	}

	private void send(int eventType, String url) {
		// With no ad info there is nothing to attribute the event to, so nothing is sent.
		if (adInfo == null) {
			return;
		}
		// Each event goes out on its own thread, off the UI thread.
		new Thread(new EventSender(getContext(), eventType, adInfo, url)).start();
	}

	private void openOutside(String url) {
		AdLog.debug("MraidView, open : " + url);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The context may not be an activity, and starting an activity from one needs
			// NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AdLog.logError("MraidView.openOutside()", e);
			return;
		}
		if (statusListener != null) {
			statusListener.onFailure();
		}
	}
}

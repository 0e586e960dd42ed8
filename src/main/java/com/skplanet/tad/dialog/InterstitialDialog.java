/*
 * Shows an MRAID ad page full screen in a borderless, transparent dialog and passes its lifecycle
 * on to a StatusListener. onCreate builds a MraidView inside a FrameLayout, adding a close button
 * unless skipCloseButton is set. The view reports back through the MraidListener methods here, and
 * the dialog reports to the listener through the StatusListener methods. With autoDismiss,
 * onLoaded posts a delayed close message to CloseHandler, and a touch or a loss of focus cancels
 * it. The close button and detaching from the window both call reportElapsed, which reports time
 * spent expanded and drops the view, while window focus changes show or hide the container using
 * the hiddenByHost and resumePending flags.
 */
package com.skplanet.tad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.skplanet.tad.common.AdLog;
import com.skplanet.tad.event.EventInfo;
import com.skplanet.tad.event.StatusListener;
import com.skplanet.tad.mraid.view.MraidListener;
import com.skplanet.tad.mraid.view.MraidView;
import com.skplanet.tad.mraid.view.MraidView.ViewState;

import java.lang.ref.WeakReference;

public class InterstitialDialog extends Dialog implements StatusListener, MraidListener {
	/**
	 * Holds the dialog only weakly, so a queued close message does not keep a dismissed dialog
	 * reachable; if the dialog has been collected, the message is dropped.
	 */
	private static class CloseHandler extends Handler {
		private WeakReference<InterstitialDialog> dialog;

		public CloseHandler(InterstitialDialog dialog) {
			this.dialog = new WeakReference<InterstitialDialog>(dialog);
		}
		
		@Override
		public void handleMessage(Message msg) {
			InterstitialDialog parent = dialog.get();
			if (parent != null) parent.handleCloseMessage(msg);
		}
	}
    
	private final Context context;
    private final String url;
    private final EventInfo adInfo;
    private final boolean skipCloseButton;
    private final boolean hideOnPause;
    private final boolean autoDismiss;
    private final ViewState viewState;
    private final StatusListener listener;
    
    private boolean hiddenByHost = false;
    private boolean resumePending = false;
    private FrameLayout container;
    private MraidView mraidView;
    /**
     * Wall-clock start of the expanded period; zero means it has not been set yet.
     */
    private long expandStartMillis = 0;
    
    private final CloseHandler closeHandler = new CloseHandler(this);
    
	/**
	 * Each Boolean argument is unboxed into a primitive field, so passing null for any of them
	 * throws NullPointerException.
	 */
	public InterstitialDialog(
			final Context context, 
			final String url,
			final EventInfo adInfo,
			final Boolean skipCloseButton, 
			final Boolean hideOnPause, 
			final Boolean autoDismiss,
			final ViewState viewState,
			final StatusListener listener) {

		super(context);

		this.context = context;
		this.url = url;
		this.adInfo = adInfo;
		this.skipCloseButton = skipCloseButton;
		this.hideOnPause = hideOnPause;
		this.autoDismiss = autoDismiss;
		this.viewState = viewState;
		this.listener = listener;
	}
	
	/**
	 * Reports the seconds spent in expanded state (capped at 9999) plus the given offset,
	 * then releases the view.
	 */
	private void reportElapsed(long offset) {
		if (mraidView != null) {
			// view is expanded state (full screen)
			if (viewState == ViewState.EXPANDED) {
				long now = System.currentTimeMillis();

				// If onLoaded never set a start time, it is taken as now, so the expanded time
				// reported is zero.
				if (expandStartMillis == 0)
					expandStartMillis = now;

				long maxSeconds = 9999;
				long expandedSeconds = (now - expandStartMillis) / 1000;
				if (expandedSeconds > maxSeconds)
					expandedSeconds = maxSeconds;
				// Example: 45 seconds expanded plus the close button's offset of 10000 gives
				// 10045, while any stay of more than 9999 seconds counts as 9999.
				int reported = (int) (expandedSeconds + offset);
				mraidView.reportExposureTime(reported);
			}

			mraidView.refreshState();
			// With the view cleared, later calls do nothing, so after the close button has
			// reported, the call made on detach reports nothing more.
			mraidView = null;
		}
	}
	
	private void handleCloseMessage(Message msg) {
		switch (msg.what) {
		// 1000 is the only message code used; onLoaded posts it, and a touch or a loss of focus
		// removes it.
		case 1000:
			closeDialog();
			break;
		}
	}

	private void closeDialog() {
		// Any exception from dismiss is logged and swallowed instead of propagated.
		try {
			dismiss();
		} catch (Exception e) {
			AdLog.debug("InterstitialDialog.closeDialog, closeDialog " + e);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoaded(MraidView v) {
		if (v != null)
			v.handleLoaded();

		// Closes the dialog 5000 ms after loading unless a touch or a loss of window focus removes
		// the message first.
		if (autoDismiss)
			closeHandler.sendEmptyMessageDelayed(1000, 5000);

		// view is expanded state (full screen)
		if (viewState == ViewState.EXPANDED) {
			expandStartMillis = System.currentTimeMillis();
		}
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onExpanded(MraidView v) {
	}

	@Override
	public void onFailure() {
		if (listener != null)
			listener.onFailure();
		
		// hiddenByHost is set even when the container stays visible, and this changes which branch
		// the next focus gain takes.
		if (container != null && this.hideOnPause) {
			container.setVisibility(View.GONE);
		}
		hiddenByHost = true;
	}

	@Override
	public void onCollapsed(MraidView v) {
	}

	@Override
	public void onClose(MraidView v) {
		// The view is prepared and released before the dialog is dismissed.
		v.prepareClose();
		v.releaseView();
		closeDialog();
	}
	
	/* MraidListener */

	@Override
	public void onResize(MraidView v) {
	}

	@Override
	public void onError(MraidView v) {
	}

	@Override
	public void onShow(MraidView v) {
	}
	
	/* life-cycle */

	@Override
	public void onAttachedToWindow() {
		if (listener != null)
			listener.onStart();
		
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* window attributes setup */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            AdLog.debug("Turn on hardware-acceleration.");
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        /* set view states */
    	mraidView = new MraidView(context, viewState, adInfo, this, this);
    	mraidView.setViewSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	mraidView.loadUrl(url);
    	
		// Returning false lets the view still handle the touch; the touch only cancels a pending
		// auto close.
		mraidView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				closeHandler.removeMessages(1000);
				return false;
			}
		});    	
        
        container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(Color.TRANSPARENT);
		container.addView(mraidView);
		if (skipCloseButton == false) {
		    // The close button only reports elapsed time with a 10000 offset and releases the
		    // view; it does not call dismiss itself.
		    View.OnClickListener cl = new View.OnClickListener() {
		        
                @Override
                public void onClick(View v) {
                    reportElapsed(10 * 1000);
                }
            };
            mraidView.addCloseButton(container, cl);
		}
	    setContentView(container);
	    // Makes the window itself fill the screen, not just the content view.
	    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	    lp.width = LayoutParams.MATCH_PARENT;
	    lp.height = LayoutParams.MATCH_PARENT;
	    this.getWindow().setAttributes(lp);
	}
	
	@Override
	public void onDetachedFromWindow() {
		// listener.onSuccess runs before the elapsed time is reported with a 20000 offset.
		if (listener != null)
			listener.onSuccess();
		
		reportElapsed(20 * 1000);
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// according to window focus
		if (hasFocus) {
			// Returning after an auto-dismiss pause shows the container again and refreshes the view.
			if (autoDismiss && resumePending && !hiddenByHost) {
				if (container != null) {
					container.setVisibility(View.VISIBLE);
				}
				if (mraidView != null) {
					mraidView.refreshState();
				}
				resumePending = false;
			} else if (hideOnPause && hiddenByHost) {
				if (mraidView != null) {
					mraidView.refreshState();
				}
			} else {
				// unhide container view
				if (container != null) {
					container.setVisibility(View.VISIBLE);
				}
			}
			// Every focus gain clears hiddenByHost, so a hide caused by onFailure lasts only until
			// the next focus gain.
			hiddenByHost = false;
		} else {
			// hide container and stop auto close while focus is lost
			if (autoDismiss) {
				closeHandler.removeMessages(1000);
	
				if (container != null) {
					container.setVisibility(View.GONE);
				}
				resumePending = true;
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
}

/*
 * Forwards ad lifecycle events to whichever listener object the caller holds, typed only as
 * Object. Each static method tests the object against up to four listener interfaces in a fixed
 * order: AdListener2, AdInterstitialListener, AdFloatingListener, AdNativeListener. It logs a line
 * and calls the matching callback. Only the first matching branch runs, and a null or unrelated
 * object matches none, so the event is silently dropped. Not every event exists for every listener
 * type, so some methods have fewer branches.
 */
package com.skplanet.tad.event;

import com.skplanet.tad.AdFloatingListener;
import com.skplanet.tad.AdInterstitialListener;
import com.skplanet.tad.AdListener2;
import com.skplanet.tad.AdNativeListener;
import com.skplanet.tad.model.AdResponse;
import com.skplanet.tad.common.AdLog;
import com.skplanet.tad.error.AdError2;

/**
 * ad listener 를 호출해주는 프록시 역활 클래스
 *
 */
public class AdEventDispatcher {

	/**
	 * Because of the else-if chain, an object implementing both AdListener2 and AdNativeListener
	 * receives only the AdListener2 callback.
	 */
	public static void notifyAdWillLoad(Object listener) {
		if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdWillLoad() will be called.");
			((AdListener2)listener).onAdWillLoad();
		} else if (listener instanceof AdInterstitialListener) {
			AdLog.log("AdInterstitialListener.onAdWillLoad() will be called.");
			((AdInterstitialListener)listener).onAdWillLoad();
		} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdWillLoad() will be called.");
			((AdFloatingListener)listener).onAdWillLoad();
		} else if (listener instanceof AdNativeListener) {
			AdLog.log("AdNativeListener.onAdWillLoad() will be called.");
			((AdNativeListener)listener).onAdWillLoad();
		}
	}

	/**
	 * The error object is handed to the matched listener unchanged; no branch inspects or replaces
	 * it.
	 */
	public static void notifyAdFailed(Object listener, AdError2 error) {
		if (listener instanceof AdListener2) {
			AdLog.log("AdListener.notifyOnAdFailed() will be called.");
			((AdListener2)listener).onAdFailed(error);
		} else if (listener instanceof AdInterstitialListener) {
			AdLog.log("AdInterstitialListener.notifyOnAdFailed() will be called.");
			((AdInterstitialListener)listener).onAdFailed(error);
		} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.notifyOnAdFailed() will be called.");
			((AdFloatingListener)listener).onAdFailed(error);
		} else if (listener instanceof AdNativeListener) {
			AdLog.log("AdNativeListener.notifyOnAdFailed() will be called.");
			((AdNativeListener)listener).onAdFailed(error);
        }
	}

	/**
	 * The object argument is used only in the AdNativeListener branch, where it is cast to
	 * AdResponse; the other three callbacks take no argument and ignore it. A null object passes
	 * the cast, but a non-AdResponse object would throw ClassCastException there.
	 */
	public static void notifyAdLoaded(Object listener, Object object) {
		if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdLoaded() will be called.");
			((AdListener2)listener).onAdLoaded();
		} else if (listener instanceof AdInterstitialListener) {
			AdLog.log("AdInterstitialListener.onAdLoaded() will be called.");
			((AdInterstitialListener)listener).onAdLoaded();
		} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdLoaded() will be called.");
			((AdFloatingListener)listener).onAdLoaded();
		} else if (listener instanceof AdNativeListener) {
			AdLog.log("AdNativeListener.onAdLoaded() will be called.");
			((AdNativeListener)listener).onAdLoaded((AdResponse)object);
        }
	}

	/**
	 * There is no AdInterstitialListener branch, so an interstitial listener receives no click
	 * event from this method.
	 */
	public static void notifyAdClicked(Object listener) {
		if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdClicked() will be called.");
			((AdListener2)listener).onAdClicked();
		} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdClicked() will be called.");
			((AdFloatingListener)listener).onAdClicked();
		} else if (listener instanceof AdNativeListener) {
			AdLog.log("AdNativeListener.onAdClicked() will be called.");
			((AdNativeListener)listener).onAdClicked();
		}
	}

	/**
	 * Only AdListener2 and AdFloatingListener receive resize events; interstitial and native
	 * listeners fall through with no call.
	 */
	public static void notifyAdResized(Object listener) {
		if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdResized() will be called.");
			((AdListener2)listener).onAdResized();
		} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdResized() will be called.");
			((AdFloatingListener)listener).onAdResized();
		}
	}

    /**
     * Same two-type coverage as the resize events.
     */
    public static void notifyAdExpanded(Object listener) {
    	if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdExpanded() will be called.");
			((AdListener2)listener).onAdExpanded();
    	} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdExpanded() will be called.");
			((AdFloatingListener)listener).onAdExpanded();
    	}
    }

    /**
     * Reaches the same two listener types as the resize and expand events.
     */
    public static void notifyAdResizeClosed(Object listener) {
    	if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdResizeClosed() will be called.");
			((AdListener2)listener).onAdResizeClosed();
    	} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdResizeClosed() will be called.");
			((AdFloatingListener)listener).onAdResizeClosed();
        }
    }

    public static void notifyAdExpandClosed(Object listener) {
    	if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdExpandClosed() will be called.");
			((AdListener2)listener).onAdExpandClosed();
    	} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdExpandClosed() will be called.");
			((AdFloatingListener)listener).onAdExpandClosed();
		}
    }

    /**
     * Covers all four listener types, in the same order as notifyAdWillLoad.
     */
    public static void notifyAdPresentScreen(Object listener) {
    	if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdPresentScreen() will be called.");
			((AdListener2)listener).onAdPresentScreen();
    	} else if (listener instanceof AdInterstitialListener) {
			AdLog.log("AdInterstitialListener.onAdPresentScreen() will be called.");
			((AdInterstitialListener)listener).onAdPresentScreen();
    	} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdPresentScreen() will be called.");
			((AdFloatingListener)listener).onAdPresentScreen();
    	} else if (listener instanceof AdNativeListener) {
			AdLog.log("AdNativeListener.onAdPresentScreen() will be called.");
			((AdNativeListener)listener).onAdPresentScreen();
		}
    }

    /**
     * Four-way dispatch, mirroring notifyAdPresentScreen.
     */
    public static void notifyAdDismissScreen(Object listener) {
    	if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdDismissScreen() will be called.");
			((AdListener2)listener).onAdDismissScreen();
    	} else if (listener instanceof AdInterstitialListener) {
			AdLog.log("AdInterstitialListener.onAdDismissScreen() will be called.");
			((AdInterstitialListener)listener).onAdDismissScreen();
    	} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdDismissScreen() will be called.");
			((AdFloatingListener)listener).onAdDismissScreen();
    	} else if (listener instanceof AdNativeListener) {
			AdLog.log("AdNativeListener.onAdDismissScreen() will be called.");
			((AdNativeListener)listener).onAdDismissScreen();
		}
    }

    /**
     * Four-way dispatch with the same branch order as the other full-coverage events.
     */
    public static void notifyAdLeaveApplication(Object listener) {
    	if (listener instanceof AdListener2) {
			AdLog.log("AdListener.onAdLeaveApplication() will be called.");
			((AdListener2)listener).onAdLeaveApplication();
    	} else if (listener instanceof AdInterstitialListener) {
			AdLog.log("AdInterstitialListener.onAdLeaveApplication() will be called.");
			((AdInterstitialListener)listener).onAdLeaveApplication();
    	} else if (listener instanceof AdFloatingListener) {
			AdLog.log("AdFloatingListener.onAdLeaveApplication() will be called.");
			((AdFloatingListener)listener).onAdLeaveApplication();
    	} else if (listener instanceof AdNativeListener) {
			AdLog.log("AdNativeListener.onAdLeaveApplication() will be called.");
			((AdNativeListener)listener).onAdLeaveApplication();
		}
    }
}

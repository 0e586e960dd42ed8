/*
 * Callback contract for being shown, dismissed or refreshed; implementers must supply all three.
 */
package com.skplanet.tad.mraid.controller.listener;

public interface LifecycleListener {
	void onShown();

	void onDismissed();

	void onRefresh();
}

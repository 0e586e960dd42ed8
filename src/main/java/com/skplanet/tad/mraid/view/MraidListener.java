/*
 * Events a host gets from an MraidView, each passing the view; InterstitialDialog acts only on
 * load and close.
 */
package com.skplanet.tad.mraid.view;

public interface MraidListener {
	public void onResize(MraidView v);
	public void onLoaded(MraidView v);
	public void onExpanded(MraidView v);
	public void onCollapsed(MraidView v);
	public void onClose(MraidView v);
	public void onError(MraidView v);
	public void onShow(MraidView v);
}

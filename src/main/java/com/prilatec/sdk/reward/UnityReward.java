/*
 * Gives Unity game code static entry points for loading and showing a rewarded ad. One shared
 * UnityReward holds the player and the most recent BaseReward. load builds that reward with a
 * listener that messages the player, and show displays it on the UI thread.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnityReward{
	UnityPlayer player;
	BaseReward reward;

	private static UnityReward singleton;

	/**
	 * Creates the shared instance on first use and returns the same one on every later call.
	 */
	public static UnityReward instance() {
		if (singleton == null)
			singleton = new UnityReward();

		return singleton;
	}

	/** Called by the game: asks for the zone's rewarded ad; OnAndroidRewardLoaded follows. */
	public static void load(Activity activity, UnityPlayer player, String zoneId) {
		UnityReward unity = instance();
		unity.player = player;
		// Each load replaces the previous reward and listener, so show always acts on the most
		// recent load.
		unity.reward = new BaseReward(activity);
		unity.reward.setAdInfo(zoneId);
		UnityRewardListener listener = new UnityRewardListener();
		listener.unityReward = unity;
		unity.reward.setRewardListener(listener);
		// Loading runs on the activity's UI thread, not the caller's thread.
		activity.runOnUiThread(unity.reward::load);
	}

	/** Called by the game after OnAndroidRewardLoaded. */
	public static void show() {
		BaseReward reward = instance().reward;
		// A show call made before any load finds no reward and does nothing.
		if (reward != null) {
			((Activity) reward.getContext()).runOnUiThread(reward::show);
		}
	}
	
}

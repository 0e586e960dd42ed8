package com.prilatec.sdk.reward;

import com.unity3d.player.UnityPlayer;

public class UnityReward{
	UnityPlayer player;

	private static UnityReward singleton;

	/**
	 * Created lazily on first call, with no synchronisation.
	 */
	public static UnityReward instance() {
		if (singleton == null)
			singleton = new UnityReward();

		return singleton;
	}
	
}

/*
 * Passes every RewardListener event to Unity through UnitySendMessage to one fixed game object,
 * using an OnAndroidReward… method name and the same string as the argument. unityReward is set by
 * UnityReward.load before loading starts, and each message goes to the player it holds.
 */
package com.prilatec.sdk.reward;

class UnityRewardListener implements RewardListener {
    /**
     * Provides the player that all messages are sent to; set by UnityReward.load.
     */
    UnityReward unityReward;

    @Override
    public void onLoadAd() {
    	// The game waits for this message before calling show.
    	unityReward.player.UnitySendMessage("BidmadManager", "OnAndroidRewardLoaded", "OnAndroidRewardLoaded");
    }

    @Override
    public void onOpenAd() {
    	unityReward.player.UnitySendMessage("BidmadManager", "OnAndroidRewardOpened", "OnAndroidRewardOpened");
    }

    @Override
    public void onCompleteAd() {
    	unityReward.player.UnitySendMessage("BidmadManager", "OnAndroidRewardCompleted", "OnAndroidRewardCompleted");
    }

    @Override
    public void onCloseAd() {
    	unityReward.player.UnitySendMessage("BidmadManager", "OnAndroidRewardClosed", "OnAndroidRewardClosed");
    }

    @Override
    public void onShowAd() {
    	// The show event is sent apart from the opened event, so the game can receive both.
    	unityReward.player.UnitySendMessage("BidmadManager", "OnAndroidRewardShow", "OnAndroidRewardShow");
    }

    @Override
    public void onClickAd() {
    	unityReward.player.UnitySendMessage("BidmadManager", "OnAndroidRewardClicked", "OnAndroidRewardClicked");
    }

    @Override
    public void onFailedAd() {
    	// Failure reaches the game as a fixed OnAndroidRewardError message with no cause attached.
    	unityReward.player.UnitySendMessage("BidmadManager", "OnAndroidRewardError", "OnAndroidRewardError");
	}

}

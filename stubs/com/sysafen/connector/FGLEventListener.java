// The connector SDK's listener interface, a stand-in beside FGLConnector: the callbacks that
// FGLUnityConnector overrides.
package com.sysafen.connector;

public interface FGLEventListener {

    void onSuccessRewardGranted(String filterName);
    void onNeutralRewardGranted(String filterName);
    void onHelperRewardGranted(String filterName);
    void onVirtualCurrencyGranted(int amount);
    void onMultiplayerGameStarted(int randomSeed);
    void onMultiplayerGameEnded();
    void onShowMoreGamesDismissed();
    void onInterstitialAdsAvailable();
    void onInterstitialAdFailed();
    void onInterstitialAdDismissed();
    void onSuccessRewardedAdReady(String filterName);
    void onSuccessRewardedAdUnavailable(String filterName);
    void onSuccessRewardedAdDismissed(String filterName);
    void onSuccessRewardedAdFailed(String filterName);
    void onHelperRewardedAdReady(String filterName);
    void onHelperRewardedAdUnavailable(String filterName);
    void onHelperRewardedAdDismissed(String filterName);
    void onHelperRewardedAdFailed(String filterName);
    void onNeutralRewardedAdReady(String filterName);
    void onNeutralRewardedAdUnavailable(String filterName);
    void onNeutralRewardedAdDismissed(String filterName);
    void onNeutralRewardedAdFailed(String filterName);
}

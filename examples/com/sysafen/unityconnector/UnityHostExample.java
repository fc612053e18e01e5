// The start: plays Unity's part under Robolectric. A game script names its receiving GameObject,
// initializes the connector, the SDK raises a few events, and the host app pauses and resumes.
package com.sysafen.unityconnector;

import android.app.Activity;
import android.content.Intent;

import com.sysafen.connector.FGLConnector;
import com.sysafen.connector.FGLEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // Sends Log output to the console, so the connector's lines and the UnityPlayer stub's
        // lines show up in the run.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FGLUnityConnector.setMessageTarget("AdsManager");
        FGLUnityConnector.initialize(activity);

        // initialize installed this listener, so calling it plays the part of the SDK raising
        // events.
        FGLEventListener sdk = FGLConnector.getListener();
        sdk.onSuccessRewardedAdReady("level_end");
        sdk.onSuccessRewardGranted("level_end");
        sdk.onVirtualCurrencyGranted(250);
        sdk.onMultiplayerGameStarted(-42);
        sdk.onMultiplayerGameEnded();
        sdk.onInterstitialAdDismissed();

        FGLUnityConnector.pause(activity);
        FGLUnityConnector.resume(activity);

        // Robolectric records broadcasts instead of delivering them; expect the initialize, pause
        // and resume actions here.
        for (Intent broadcast : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast: " + broadcast.getAction());
        }
    }
}

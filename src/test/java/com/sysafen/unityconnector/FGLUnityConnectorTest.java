/*
 * Tests FGLUnityConnector, the bridge that installs itself as the connector SDK's listener and
 * forwards each SDK callback to Unity as a UnitySendMessage call, under Robolectric. Each test
 * drives the connector's static methods and checks three observable effects: the listener held by
 * FGLConnector, the broadcasts recorded on the application, and the messages seen by a Mockito
 * static mock of UnityPlayer. The message target set through setMessageTarget is static state read
 * at send time, so it must be set before callbacks fire, and a later call redirects them.
 */
package com.sysafen.unityconnector;

import android.app.Activity;
import android.content.Intent;

import com.sysafen.connector.FGLConnector;
import com.sysafen.connector.FGLEventListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FGLUnityConnectorTest {

    /** Notes which listener the connector holds when a broadcast goes out. */
    public static class RecordingActivity extends Activity {
        /**
         * Stays null unless a broadcast is sent, so a non-null value proves initialize broadcast
         * at least once.
         */
        FGLEventListener listenerAtBroadcast;

        @Override
        public void sendBroadcast(Intent intent) {
            // Read before calling super so the value reflects the connector's state at the moment
            // of sending.
            listenerAtBroadcast = FGLConnector.getListener();
            super.sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts sent through an activity are read back from the application's shadow, where
     * Robolectric records them.
     */
    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    /**
     * Passing null as the activity installs the listener without broadcasting, as the first test's
     * second half asserts, so callback tests start with no broadcast recorded.
     */
    private static FGLEventListener initializedListener(String target) {
        FGLUnityConnector.setMessageTarget(target);
        FGLUnityConnector.initialize(null);
        return FGLConnector.getListener();
    }

    @Test
    public void initializeLogsVersionInstallsListenerThenBroadcasts() {
        // Clearing the listener first means a non-null listener afterwards can only come from
        // initialize.
        FGLConnector.setListener(null);
        // Only constructed, with no lifecycle calls, because initialize needs just an Activity to
        // broadcast from.
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).get();

        FGLUnityConnector.initialize(activity);

        // Relies on the version line being the first entry logged under this tag.
        assertTrue(ShadowLog.getLogsForTag("FGLUnityConnector").get(0).msg.contains("1.5.12"));
        assertNotNull(activity.listenerAtBroadcast);
        // The same object seen at broadcast time and afterwards shows the listener was installed
        // before the broadcast went out.
        assertSame(activity.listenerAtBroadcast, FGLConnector.getListener());
        assertEquals(1, broadcasts().size());
        assertEquals("com.sysafen.HOSTAPP_INITIALIZE", broadcasts().get(0).getAction());

        FGLConnector.setListener(null);
        // With a null activity the listener is still installed, but the count stays at the one
        // broadcast from before.
        FGLUnityConnector.initialize(null);
        assertNotNull(FGLConnector.getListener());
        assertEquals(1, broadcasts().size());
    }

    @Test
    public void callbacksGoToTheLatestMessageTarget() {
        FGLEventListener listener = initializedListener("First");
        // Inside this block UnityPlayer's static methods are mocked, so the stub's logging does
        // not run and calls are recorded instead.
        try (MockedStatic<UnityPlayer> unity = mockStatic(UnityPlayer.class)) {
            listener.onMultiplayerGameEnded();
            FGLUnityConnector.setMessageTarget("Second");
            listener.onMultiplayerGameEnded();

            // Verify defaults to exactly one call, so each target must have received exactly one
            // of the two messages.
            unity.verify(() -> UnityPlayer.UnitySendMessage("First", "AdsorbOnMultiplayerGameEndedCallback", ""));
            unity.verify(() -> UnityPlayer.UnitySendMessage("Second", "AdsorbOnMultiplayerGameEndedCallback", ""));
        }
    }

    @Test
    public void everyCallbackReachesItsUnityMethodWithItsText() {
        FGLEventListener listener = initializedListener("Ads");
        String filter = "level_end";
        try (MockedStatic<UnityPlayer> unity = mockStatic(UnityPlayer.class)) {
            listener.onSuccessRewardGranted(filter);
            listener.onNeutralRewardGranted(filter);
            listener.onHelperRewardGranted(filter);
            listener.onVirtualCurrencyGranted(250);
            listener.onMultiplayerGameStarted(-42);
            listener.onMultiplayerGameEnded();
            listener.onShowMoreGamesDismissed();
            listener.onInterstitialAdsAvailable();
            listener.onInterstitialAdFailed();
            listener.onInterstitialAdDismissed();
            listener.onSuccessRewardedAdReady(filter);
            listener.onSuccessRewardedAdUnavailable(filter);
            listener.onSuccessRewardedAdDismissed(filter);
            listener.onSuccessRewardedAdFailed(filter);
            listener.onHelperRewardedAdReady(filter);
            listener.onHelperRewardedAdUnavailable(filter);
            listener.onHelperRewardedAdDismissed(filter);
            listener.onHelperRewardedAdFailed(filter);
            listener.onNeutralRewardedAdReady(filter);
            listener.onNeutralRewardedAdUnavailable(filter);
            listener.onNeutralRewardedAdDismissed(filter);
            listener.onNeutralRewardedAdFailed(filter);

            // Each row is the name inserted between AdsorbOn and Callback plus the expected text:
            // ints become decimal strings, so 250 gives "250" and -42 gives "-42", and callbacks
            // without arguments send "". The 22 rows match the 22 calls above.
            String[][] expected = {
                {"SuccessRewardGranted", filter}, {"NeutralRewardGranted", filter},
                {"HelperRewardGranted", filter}, {"VirtualCurrencyGranted", "250"},
                {"MultiplayerGameStarted", "-42"}, {"MultiplayerGameEnded", ""},
                {"ShowMoreGamesDismissed", ""}, {"InterstitialAdsAvailable", ""},
                {"InterstitialAdFailed", ""}, {"InterstitialAdDismissed", ""},
                {"SuccessRewardedAdReady", filter}, {"SuccessRewardedAdUnavailable", filter},
                {"SuccessRewardedAdDismissed", filter}, {"SuccessRewardedAdFailed", filter},
                {"HelperRewardedAdReady", filter}, {"HelperRewardedAdUnavailable", filter},
                {"HelperRewardedAdDismissed", filter}, {"HelperRewardedAdFailed", filter},
                {"NeutralRewardedAdReady", filter}, {"NeutralRewardedAdUnavailable", filter},
                {"NeutralRewardedAdDismissed", filter}, {"NeutralRewardedAdFailed", filter},
            };
            for (String[] call : expected) {
                unity.verify(() -> UnityPlayer.UnitySendMessage("Ads", "AdsorbOn" + call[0] + "Callback", call[1]));
            }
            // Fails on any extra or repeated send, so each callback must produce exactly one
            // message.
            unity.verifyNoMoreInteractions();
        }
    }

    @Test
    public void pauseAndResumeBroadcastOnlyWithAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        FGLUnityConnector.pause(activity);
        FGLUnityConnector.resume(activity);
        FGLUnityConnector.pause(null);
        FGLUnityConnector.resume(null);

        // Only the two calls with an activity broadcast, in call order: pause first, then resume.
        assertEquals(2, broadcasts().size());
        assertEquals("com.sysafen.HOSTAPP_PAUSE", broadcasts().get(0).getAction());
        assertEquals("com.sysafen.HOSTAPP_RESUME", broadcasts().get(1).getAction());
    }

    @Test
    public void anExceptionFromUnityIsLoggedAndNotRethrown() {
        FGLEventListener listener = initializedListener("Ads");
        try (MockedStatic<UnityPlayer> unity = mockStatic(UnityPlayer.class)) {
            // any() matches every argument, null included, so whatever the listener sends throws.
            unity.when(() -> UnityPlayer.UnitySendMessage(any(), any(), any()))
                    .thenThrow(new IllegalStateException("Unity is gone"));

            // The test fails if this call lets the exception escape.
            listener.onSuccessRewardGranted("level_end");
        }
        // The log line must carry both the fixed text and the thrown exception's message.
        assertTrue(ShadowLog.getLogsForTag("FGLUnityConnector").stream()
                .anyMatch(log -> log.msg.contains("exception calling Unity back") && log.msg.contains("Unity is gone")));
    }
}

/*
 * Bridges a native ad and reward connector to a Unity game. initialize starts FGLConnector with
 * the activity and registers a listener. Every listener callback logs its event and forwards it to
 * Unity through UnityPlayer.UnitySendMessage. The message goes to the GameObject named in
 * mMessageTarget and calls a script method named after the event with an Adsorb prefix and
 * Callback suffix, carrying a filter name, a number as decimal text, or an empty string. The
 * target is read when each event fires, so setMessageTarget may run before or after initialize,
 * but events delivered before it address the placeholder name. initialize, pause and resume also
 * broadcast host-app lifecycle intents when given a non-null activity.
 */
package com.sysafen.unityconnector;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sysafen.connector.FGLConnector;
import com.sysafen.connector.FGLEventListener;
import com.unity3d.player.UnityPlayer;

public class FGLUnityConnector {

    /**
     * Appears only in the initialize log line; it is not passed to the native connector or to
     * Unity.
     */
    private static final String UNITY_CONNECTOR_VERSION = "1.5.12";

    private static final String CLASS_TAG = "FGLUnityConnector";
    /**
     * Name of the Unity GameObject that receives every callback, shared by all listener methods.
     * It stays "_undefined_" until setMessageTarget replaces it, and replacing it redirects later
     * events without registering the listener again.
     */
    private static String mMessageTarget = "_undefined_";

    /**
     * The steps run in a fixed order: the connector is initialized, then given the listener, then
     * the host app is notified. Receivers of that broadcast therefore run only after the listener
     * is already in place.
     */
    public static void initialize(Activity activity) {

        Log.d(CLASS_TAG, "initialize Unity connector version " + UNITY_CONNECTOR_VERSION);

        // The activity is passed on whether or not it is null; the null check further down guards
        // only the broadcast. Any event FGLConnector raises synchronously inside this call cannot
        // reach the listener, which is installed afterwards.
        FGLConnector.initialize(activity);
        // Anonymous listener with one method per connector event, all built on the same pattern:
        // log the event, forward it to Unity, and catch any exception. A failing Unity call is
        // then logged instead of propagating back out of the listener into the connector code that
        // invoked it.
        FGLConnector.setListener(new FGLEventListener() {

            @Override
            public void onSuccessRewardGranted(String filterName) {

                Log.d(CLASS_TAG, "onSuccessRewardGranted for filter '" + filterName + "'");

                try {
                    // UnitySendMessage takes a single string argument, so the filter name is
                    // passed through unchanged. The Unity script method must carry exactly this
                    // literal name to receive it.
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnSuccessRewardGrantedCallback", filterName);

                } catch (Exception e) {
                    // The exception is swallowed after logging. The callback returns normally, and
                    // this event is simply not delivered to Unity.
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onNeutralRewardGranted(String filterName) {

                Log.d(CLASS_TAG, "onNeutralRewardGranted for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnNeutralRewardGrantedCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHelperRewardGranted(String filterName) {

                Log.d(CLASS_TAG, "onHelperRewardGranted for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnHelperRewardGrantedCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onVirtualCurrencyGranted(final int amount) {

                Log.d(CLASS_TAG, "onVirtualCurrencyGranted, amount: " + amount);

                try {
                    // Integers cross as decimal text: an amount of 250 arrives in Unity as the
                    // string "250", and -5 arrives as "-5". The Unity side has to parse the value
                    // back into a number.
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnVirtualCurrencyGrantedCallback", Integer.toString(amount));

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onMultiplayerGameStarted(final int randomSeed) {

                Log.d(CLASS_TAG, "onMultiplayerGameStarted");

                try {
                    // The random seed is converted to text the same way. The log line above omits
                    // it, so the seed is visible only in the Unity message.
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnMultiplayerGameStartedCallback", Integer.toString(randomSeed));

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onMultiplayerGameEnded() {

                Log.d(CLASS_TAG, "onMultiplayerGameEnded");

                try {
                    // Events without data still send an empty string, since the call takes a
                    // string parameter for the argument.
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnMultiplayerGameEndedCallback", "");

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onShowMoreGamesDismissed() {

                Log.d(CLASS_TAG, "onShowMoreGamesDismissed");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnShowMoreGamesDismissedCallback", "");

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialAdsAvailable() {

                Log.d(CLASS_TAG, "onInterstitialAdsAvailable");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnInterstitialAdsAvailableCallback", "");

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialAdFailed() {

                Log.d(CLASS_TAG, "onInterstitialAdFailed");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnInterstitialAdFailedCallback", "");

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialAdDismissed() {

                Log.d(CLASS_TAG, "onInterstitialAdDismissed");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnInterstitialAdDismissedCallback", "");

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            // From here to the end of the listener, twelve rewarded-ad callbacks cover three
            // reward kinds (Success, Helper, Neutral) times four states (Ready, Unavailable,
            // Dismissed, Failed). Each forwards its filter name to a Unity method named from the
            // same pair, so adding a state means adding three methods in parallel.
            @Override
            public void onSuccessRewardedAdReady(String filterName) {

                Log.d(CLASS_TAG, "onSuccessRewardedAdReady for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnSuccessRewardedAdReadyCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessRewardedAdUnavailable(String filterName) {

                Log.d(CLASS_TAG, "onSuccessRewardedAdUnavailable for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnSuccessRewardedAdUnavailableCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessRewardedAdDismissed(String filterName) {

                Log.d(CLASS_TAG, "onSuccessRewardedAdDismissed for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnSuccessRewardedAdDismissedCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessRewardedAdFailed(String filterName) {

                Log.d(CLASS_TAG, "onSuccessRewardedAdFailed for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnSuccessRewardedAdFailedCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHelperRewardedAdReady(String filterName) {

                Log.d(CLASS_TAG, "onHelperRewardedAdReady for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnHelperRewardedAdReadyCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHelperRewardedAdUnavailable(String filterName) {

                Log.d(CLASS_TAG, "onHelperRewardedAdUnavailable for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnHelperRewardedAdUnavailableCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHelperRewardedAdDismissed(String filterName) {

                Log.d(CLASS_TAG, "onHelperRewardedAdDismissed for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnHelperRewardedAdDismissedCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHelperRewardedAdFailed(String filterName) {

                Log.d(CLASS_TAG, "onHelperRewardedAdFailed for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnHelperRewardedAdFailedCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onNeutralRewardedAdReady(String filterName) {

                Log.d(CLASS_TAG, "onNeutralRewardedAdReady for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnNeutralRewardedAdReadyCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onNeutralRewardedAdUnavailable(String filterName) {

                Log.d(CLASS_TAG, "onNeutralRewardedAdUnavailable for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnNeutralRewardedAdUnavailableCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onNeutralRewardedAdDismissed(String filterName) {

                Log.d(CLASS_TAG, "onNeutralRewardedAdDismissed for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnNeutralRewardedAdDismissedCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onNeutralRewardedAdFailed(String filterName) {

                Log.d(CLASS_TAG, "onNeutralRewardedAdFailed for filter '" + filterName + "'");

                try {
                    UnityPlayer.UnitySendMessage(mMessageTarget,"AdsorbOnNeutralRewardedAdFailedCallback", filterName);

                } catch (Exception e) {
                    Log.d(CLASS_TAG, "exception calling Unity back: " + e.toString());
                    e.printStackTrace();
                }
            }

        });

        // When activity is null there is no Context to send from, so the broadcast is skipped
        // silently while the connector setup above still happens.
        if(activity != null) {
            // The intent carries no extras; the action string alone signals the event. pause and
            // resume use sibling actions built the same way.
            Intent intent = new Intent("com.sysafen.HOSTAPP_INITIALIZE");
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Stores the GameObject name used by every later callback. No null or empty check is made, so
     * the value is used verbatim. Because the listener reads the field at event time, a change
     * takes effect for the next event without calling initialize again.
     */
    public static void setMessageTarget(String messageTarget) {
        mMessageTarget = messageTarget;
    }

    /**
     * Makes no FGLConnector call; it only logs and broadcasts the pause action. With a null
     * activity it reduces to the log line.
     */
    public static void pause(Activity activity) {
        Log.d(CLASS_TAG, "pause");
        if(activity != null) {
            Intent intent = new Intent("com.sysafen.HOSTAPP_PAUSE");
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Mirrors pause with the resume action. Nothing here checks that initialize ran first, and a
     * null activity just skips the broadcast.
     */
    public static void resume(Activity activity) {
        Log.d(CLASS_TAG, "resume");
        if(activity != null) {
            Intent intent = new Intent("com.sysafen.HOSTAPP_RESUME");
            activity.sendBroadcast(intent);
        }
    }
}

// Stand-in for the Unity engine, which loads this library in a game: it only logs each message
// that Unity would deliver to a GameObject.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // This stub only logs, whereas Unity passes the message to the named method on the named
        // GameObject.
        Log.d("UnityPlayer", "UnitySendMessage to '" + gameObject + "', method " + methodName + ", message '" + message + "'");
    }
}

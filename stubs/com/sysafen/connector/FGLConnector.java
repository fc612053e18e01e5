// Stand-in for the connector SDK, an ad and reward service: it logs its initialization and keeps
// the listener, which the example and the tests call to raise events as the SDK would.
package com.sysafen.connector;

import android.app.Activity;
import android.util.Log;

public class FGLConnector {

    private static FGLEventListener mListener;

    public static void initialize(Activity activity) {
        Log.d("FGLConnector", "connector SDK initialized");
    }

    public static void setListener(FGLEventListener listener) {
        mListener = listener;
    }

    public static FGLEventListener getListener() {
        return mListener;
    }
}

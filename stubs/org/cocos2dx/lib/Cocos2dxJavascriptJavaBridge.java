// Stand-in for the Cocos2d-x engine's JS bridge: there is no JS engine here, so each script is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}

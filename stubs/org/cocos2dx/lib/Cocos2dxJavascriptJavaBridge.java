// Stand-in for the Cocos2d-x engine's script bridge (the engine is not part of this project): where the
// engine would run the script, it is written to android.util.Log under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}

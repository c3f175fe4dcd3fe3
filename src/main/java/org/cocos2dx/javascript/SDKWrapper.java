/*
 * Keeps one shared instance that forwards the activity's lifecycle to Adjust. init asks Adjust for
 * the Google advertising id and hands it to the script through AppActivity. onResume and onPause
 * mark the start and end of an Adjust session.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;

/** Hands the activity's start and lifecycle on to the SDKs; the calls left empty have nothing to reach. */
public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Adjust answers through this callback rather than a return value, posting it to the main
        // looper. So the id reaches the script only after init has returned and the looper runs.
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                AppActivity.gogameteenpatti_callCocosAdjustGoogleAdId(googleAdId);
            }
        });
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
    }

    public void onResume() {
        // Pairs with onPause: AdjustTest expects "session started" after setup, and "session
        // paused" as the last Adjust line once the activity pauses.
        Adjust.onResume();
    }

    public void onPause() {
        Adjust.onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}

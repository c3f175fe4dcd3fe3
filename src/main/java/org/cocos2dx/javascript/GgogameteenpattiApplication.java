/*
 * Sets up Adjust when the process starts, before any activity runs. When Adjust reports an
 * attribution, its click label is kept in referral and then pushed to the script through two
 * AppActivity calls.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

public class GgogameteenpattiApplication extends Application {
    /** The referral label of the tracker link that Adjust attributed the install to. */
    static String referral;

    @Override
    public void onCreate() {
        super.onCreate();
        AdjustConfig config = new AdjustConfig(this, "ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // referral is written before the script is told, so a later read of referral and
                // the value just sent to the script are the same label.
                referral = attribution.clickLabel;
                AppActivity.gogameteenpatti_callJS(referral);
                AppActivity.gogameteenpatti_callCocosAdjust(referral);
            }
        });
        Adjust.onCreate(config);
    }
}

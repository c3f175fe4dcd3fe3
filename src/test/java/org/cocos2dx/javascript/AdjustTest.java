/*
 * Robolectric tests that launch AppActivity and check what goes to Adjust and to the script. Each
 * is read back through Launch as the lines logged under its tag, after idling the main looper.
 * Adjust.answerAttribution plays the server's answer, and its listener runs only once the looper
 * is idled.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {
    static final String EVENT = "262caf8436f894ac83bcc39912c93133";
    static final String ATTRIBUTION = "85af396315639af17ba2767aa7e37e03";

    /** What the stand-in sent to Adjust's server so far. */
    private static List<String> tracked() {
        return Launch.logged(Adjust.TAG);
    }

    /**
     * Builds a full attribution and hands it over as the server's answer. Its effects show only
     * after the next tracked() or Launch.scripts() call idles the main looper.
     */
    private static void answer(String clickLabel) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "tt1";
        attribution.trackerName = "Tracker";
        attribution.network = "Organic";
        attribution.campaign = "spring";
        attribution.adid = "adid-9";
        attribution.clickLabel = clickLabel;
        Adjust.answerAttribution(attribution);
    }

    @Test
    public void installEventTrackedAtLaunchWithAndroidId() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2c3");
        Launch.launch();
        // The launch itself tracks an event whose orderId is the android_id, so the setting must
        // be written before launch().
        assertTrue(tracked().contains("event ADJUST_EVENT_TOKEN orderId a1b2c3"));
    }

    @Test
    public void eventRevenueDefaultsToInrAndNeedsToken() {
        Launch.launch();
        AppActivity.invokeNative(EVENT, "{\"event\":\"buy1\",\"orderId\":\"o7\",\"revenue\":99}");
        AppActivity.invokeNative(EVENT, "{\"event\":\"free1\",\"revenue\":0,\"currency\":\"USD\"}");
        // before is taken after the first two events, so the third call, which has no event name,
        // must add no Adjust line at all.
        List<String> before = tracked();
        AppActivity.invokeNative(EVENT, "{\"orderId\":\"o8\",\"revenue\":5}");
        assertEquals(before, tracked());
        // A revenue of 99 with no currency goes out as INR. A revenue of 0 with USD gives a bare
        // event line, so zero revenue is not reported.
        assertTrue(before.contains("event buy1 revenue 99.0 INR orderId o7"));
        assertTrue(before.contains("event free1"));
    }

    @Test
    public void simpleEvent() {
        Launch.launch();
        AppActivity.invokeNative("3594d2c0bc3c543352b9c11c11f7445b", "tap1");
        assertTrue(tracked().contains("event tap1"));
    }

    @Test
    public void attributionAndAdidBeforeAndAfterServerAnswer() throws Exception {
        Launch.launch();
        // With no answer yet, the attribution key gives JSON whose net is ERROR, and the next key
        // gives an empty string.
        assertEquals("ERROR", new JSONObject(AppActivity.invokeNative(ATTRIBUTION, "")).getString("net"));
        assertEquals("", AppActivity.invokeNative("80b7651ad6f2f55e345d8636a68df352", ""));
        answer("ref7");
        assertEquals("{\"tt\":\"tt1\",\"tn\":\"Tracker\",\"net\":\"Organic\",\"cam\":\"spring\",\"adid\":\"adid-9\"}",
                AppActivity.invokeNative(ATTRIBUTION, ""));
        assertEquals("adid-9", AppActivity.invokeNative("80b7651ad6f2f55e345d8636a68df352", ""));
    }

    @Test
    public void referralFromClickLabelReachesScript() {
        Launch.launch();
        // The quote in the label shows the script getting it escaped as \' inside a single-quoted
        // string, while invokeNative returns it unescaped.
        answer("ref'7");
        List<String> scripts = Launch.scripts();
        assertEquals("ref'7", AppActivity.invokeNative("51de1aa9efb2daf6d57669c47ae2d9a2", ""));
        assertTrue(scripts.contains("cc.sys.localStorage.setItem('com.example.game.adjust', 'ref\\'7');"));
        assertTrue(scripts.contains("$.emit('native_adjust_callback', 'ref\\'7')"));
    }

    @Test
    public void sessionsFollowResumeAndPause() {
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        List<String> lines = tracked();
        assertTrue(lines.contains("session started"));
        assertEquals("session paused", lines.get(lines.size() - 1));
    }

    @Test
    public void googleAdIdReachesScript() {
        Launch.launch();
        String prefix = "cc.sys.localStorage.setItem('com.example.game.google_ad_id', '";
        List<String> scripts = Launch.scripts();
        // A UUID is 36 characters; the 3 after it are the closing quote, parenthesis and
        // semicolon.
        assertTrue(scripts.toString(), scripts.stream().anyMatch(s -> s.startsWith(prefix) && s.length() == prefix.length() + 36 + 3));
    }
}

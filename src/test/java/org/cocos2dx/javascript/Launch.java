package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The start: launches the app as Android does from the launcher, then plays the script's part once,
 * calling invokeNative with -Dkey and -Dvalue, waits for the threads the call started, and prints the
 * result and every script the bridge got.
 * It asserts nothing and runs only when named: mvn test -Dtest=Launch -Dkey=... -Dvalue=...
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    static AppActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    /** Runs what waits on the main looper, then gives every line logged under tag so far. */
    static List<String> logged(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Waits for the threads started since before was taken, such as an unzip's. */
    static void join(Set<Thread> before) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
    }

    /** Every script handed to evalString so far. */
    static List<String> scripts() {
        return logged(Cocos2dxJavascriptJavaBridge.TAG);
    }

    @Test
    public void run() throws InterruptedException {
        launch();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        String result = AppActivity.invokeNative(System.getProperty("key", ""), System.getProperty("value", ""));
        join(before);
        List<String> scripts = scripts();
        System.out.println("result: " + result);
        for (String script : scripts) {
            System.out.println("script: " + script);
        }
    }
}

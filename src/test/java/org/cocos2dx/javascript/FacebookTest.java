/*
 * Robolectric tests for Facebook login and sharing through AppActivity.invokeNative. Each call
 * opens a screen for a result; answer() plays the user's reply into the activity's
 * onActivityResult, and the outcome is read from the last script sent. setUp clears the current
 * access token before launching, so no earlier login carries over.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    static final String SHARE = "0ddb979b06e6c9f237e7506f799e74af";

    private AppActivity activity;

    @Before
    public void setUp() {
        AccessToken.setCurrentAccessToken(null);
        activity = Launch.launch();
    }

    /** Answers the screen that the last call opened as a user would, through the activity's onActivityResult. */
    private Intent answer(int resultCode, Intent data) {
        // opened is null if the last call opened nothing for a result, and reading its intent then
        // throws. So answer must follow a call that opens a screen.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(opened.intent, resultCode, data);
        return opened.intent;
    }

    @Test
    public void loginInEachModeSendsProfileToScript() {
        // Each row holds the key, the mode number expected in the callback, and the single
        // permission the login must ask for.
        String[][] modes = {{"c91b6c5d36a4efe93cc924281e424941", "1", "public_profile"},
                {"a7a56ba8688803f8ab292c2fba2eb4e7", "0", "gaming_user_picture"}};
        for (String[] mode : modes) {
            AppActivity.invokeNative(mode[0], "");
            Intent login = answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ID, "42")
                    .putExtra(LoginManager.EXTRA_NAME, "Ann").putExtra(LoginManager.EXTRA_PICTURE, "https://pic/42.png"));
            assertEquals(List.of(mode[2]), login.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
            List<String> scripts = Launch.scripts();
            // JSONObject escapes each slash as \/ and the script string escapes that backslash
            // again, giving \\/ in the script. The mode stays a bare number.
            assertEquals("$.emit('native_facebook_callback', '{\"mode\":" + mode[1]
                    + ",\"id\":\"42\",\"name\":\"Ann\",\"icon\":\"https:\\\\/\\\\/pic\\\\/42.png\"}')", scripts.get(scripts.size() - 1));
        }
    }

    @Test
    public void cancelledLoginWithoutTokenSendsNothing() {
        List<String> before = Launch.scripts();
        AppActivity.invokeNative("c91b6c5d36a4efe93cc924281e424941", "");
        // The reply is a cancel while setUp's null token is still current, and it must add no
        // script.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(before, Launch.scripts());
    }

    @Test
    public void linkShareReportsSuccessCancelAndError() {
        // Each row holds the result code, the error extra and the code the script should get.
        // RESULT_OK (-1) gives 1 and RESULT_CANCELED (0) gives 2. An error extra gives 3, since
        // CallbackManager checks it before the result code.
        String[][] answers = {{"-1", null, "1"}, {"0", null, "2"}, {"0", "no network", "3"}};
        for (String[] result : answers) {
            AppActivity.invokeNative(SHARE, "{\"img\":\"\",\"url\":\"https://example.com/game\"}");
            // A null error is still put as an extra but reads back as null, so only the third row
            // counts as an error.
            Intent share = answer(Integer.parseInt(result[0]), new Intent().putExtra(CallbackManager.EXTRA_ERROR, result[1]));
            // A non-empty url is shared as a link carried in EXTRA_LINK.
            assertEquals(Uri.parse("https://example.com/game"), share.getParcelableExtra(ShareDialog.EXTRA_LINK));
            List<String> scripts = Launch.scripts();
            assertEquals("$.emit('native_share_callback', 'facebook'," + result[2] + ")", scripts.get(scripts.size() - 1));
        }
    }

    @Test
    public void photoShareOpensDialogWithDownloadedPhoto() throws Exception {
        HttpServer server = AppActivityTest.servePng();
        try {
            // The server stops as soon as invokeNative returns, so the image must be downloaded
            // within the call itself.
            AppActivity.invokeNative(SHARE, "{\"img\":\"" + AppActivityTest.pngUrl(server) + "\",\"url\":\"\"}");
        } finally {
            server.stop(0);
        }
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<Bitmap> photos = share.getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS);
        // 4 is the width of the PNG that servePng serves. With an image and an empty url, no link
        // extra may be set.
        assertEquals(4, photos.get(0).getWidth());
        assertFalse(share.hasExtra(ShareDialog.EXTRA_LINK));
    }

    @Test
    public void emptyUrlAndImageOpenNothing() {
        // With both fields empty there is nothing to share, so no screen opens and no callback can
        // follow.
        AppActivity.invokeNative(SHARE, "{\"img\":\"\",\"url\":\"\"}");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}

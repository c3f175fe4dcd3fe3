/*
 * Robolectric tests that call AppActivity.invokeNative with a key and a value, as the script does.
 * They check the returned string, the activity's state, the intents it starts, its toasts and the
 * scripts it sends back. setUp launches a fresh activity for each test, and servePng gives share
 * tests a local image to download. Work on other threads is awaited with Launch.join, and work
 * posted to the main looper runs when Launch.scripts() idles it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    static final String WHATSAPP_SHARE = "d833476955687db7908e305330c0a42c";
    static final String CHOOSER_SHARE = "dd7fb72bb5eb79372ac469155c634f06";
    static final String UNZIP = "984bdfe088a7a93ae2ad0aec6d83a061";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppActivity activity;

    @Before
    public void setUp() {
        // A newly launched activity per test means started intents and the requested orientation
        // never carry over from another test.
        activity = Launch.launch();
    }

    /** Starts a server on 127.0.0.1 that answers a small PNG at /img.png. */
    static HttpServer servePng() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick any free port, which pngUrl reads back, so no fixed port has
        // to be available.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            // The declared length equals the body size, so the client reads exactly the 4x4 PNG
            // and the exchange is closed after it.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }

    static String pngUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
    }

    @Test
    public void manifestValuesReachTheScript() {
        assertEquals("http://localhost:8080/", AppActivity.invokeNative("3268b695fd4561983623fce048d8de34", ""));
        assertEquals("official", AppActivity.invokeNative("d5a8aa6a0e5fe1aadab1af15f239a859", ""));
        assertEquals("1.0", AppActivity.invokeNative("ca257d146680fe84f0e5b5d85c70d61e", ""));
        assertEquals("com.example.game", AppActivity.invokeNative("fdaf5c152a4c28aaa4156ef2cebb5cf6", ""));
    }

    @Test
    public void portraitAndLandscape() {
        AppActivity.invokeNative("af65ba5dd0d0116d15f5ba7590b58088", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        AppActivity.invokeNative("4c88dd6c9f6bc4632f3861ab4921d0da", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void vibratesHalfASecond() {
        AppActivity.invokeNative("b5d352099d66ebaa93b175af89c278cf", "");
        // Only the duration is checked: this key must vibrate for 500 ms.
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void copiesToClipboard() {
        AppActivity.invokeNative("1181d253f2f6b96682d5808a4ec37d67", "code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void packageVersionOfInstalledAndMissingPackages() {
        // An installed package answers with its versionName, while one that is not installed
        // answers an empty string instead of failing.
        assertEquals("1.0", AppActivity.invokeNative("7163ebc6486349594e0f3b33be191d9f", "com.example.game"));
        assertEquals("", AppActivity.invokeNative("7163ebc6486349594e0f3b33be191d9f", "com.example.missing"));
    }

    @Test
    public void installedFromPlayStore() {
        // The answer is a string flag, "1" only once the installer recorded for the app is
        // com.android.vending.
        assertEquals("0", AppActivity.invokeNative("136206bbfbf923da63f5f8ae6512d92a", ""));
        activity.getPackageManager().setInstallerPackageName("com.example.game", "com.android.vending");
        assertEquals("1", AppActivity.invokeNative("136206bbfbf923da63f5f8ae6512d92a", ""));
    }

    @Test
    public void androidId() {
        Settings.System.putString(activity.getContentResolver(), "android_id", "a1b2c3");
        assertEquals("a1b2c3", AppActivity.invokeNative("63012000e2afd393e9fa5f0d46193463", ""));
    }

    @Test
    public void opensWhatsappChat() {
        AppActivity.invokeNative("0ee4410b11a06915ef4446a613f8151d", "919876543210");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        // The value goes into the chat link as the phone number exactly as given, with no
        // reformatting.
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=919876543210"), intent.getData());
    }

    @Test
    public void sharesTextToWhatsapp() {
        // An empty img gives a text-only share of type text/plain.
        AppActivity.invokeNative(WHATSAPP_SHARE, "{\"txt\":\"join me\",\"img\":\"\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals("text/plain", intent.getType());
        assertEquals("join me", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesDownloadedImageToWhatsapp() throws Exception {
        HttpServer server = servePng();
        try {
            // The first call must download the image and start the share within the call, since
            // the server stops right after. The 404 call must start nothing, which the final null
            // check proves.
            AppActivity.invokeNative(WHATSAPP_SHARE, "{\"txt\":\"join me\",\"img\":\"" + pngUrl(server) + "\"}");
            // An image that answers 404 shares nothing.
            AppActivity.invokeNative(WHATSAPP_SHARE, "{\"txt\":\"join me\",\"img\":\"" + pngUrl(server).replace("img", "none") + "\"}");
        } finally {
            server.stop(0);
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals("image/*", intent.getType());
        assertEquals("join me", intent.getStringExtra(Intent.EXTRA_TEXT));
        // The image is attached as a content Uri, not a file path.
        assertEquals("content", intent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toastsWhenWhatsappIsNotInstalled() {
        // With checkActivities(true), Robolectric throws when an intent has no matching activity,
        // as on a device without WhatsApp. The activity is expected to catch that and show the
        // toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppActivity.invokeNative(WHATSAPP_SHARE, "{\"txt\":\"join me\",\"img\":\"\"}");
        // Idles the main looper so that any work the call posted there has run before the toast is
        // checked.
        Launch.scripts();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesThroughChooser() {
        AppActivity.invokeNative(CHOOSER_SHARE, "{\"txt\":\"join me\",\"img\":\"\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent as its EXTRA_INTENT, so the text is
        // checked there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("join me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unzipsBundleAndCallsBack() throws Exception {
        File zip = temp.newFile("bundle.zip");
        // A valid one-entry zip and a file that is not a zip share one output folder. Only the
        // valid one may produce the file and a callback.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/config.json"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        File broken = temp.newFile("broken.zip");
        Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        File dir = temp.newFolder("out");
        // The expected callback holds the zip path, the output folder, the bundle id and a
        // trailing 1, in exactly the form the script receives.
        String callback = "$.emit('native_unZipPack_callback', '" + zip + "','" + dir + "','b7',1)";
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Anything thrown on the unzip threads is collected here instead of being lost. The
        // previous handler is restored in finally, so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The snapshot of live threads lets Launch.join wait only for threads the two unzip
            // calls start.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            AppActivity.invokeNative(UNZIP, "{\"generatedZipFile\":\"" + broken + "\",\"outputDir\":\"" + dir + "\",\"bundleId\":\"b6\"}");
            AppActivity.invokeNative(UNZIP, "{\"generatedZipFile\":\"" + zip + "\",\"outputDir\":\"" + dir + "\",\"bundleId\":\"b7\"}");
            // The UI thread is back before the bundle is out: its callback has not run yet.
            assertFalse(ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream().anyMatch(item -> item.msg.equals(callback)));
            Launch.join(before);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // The broken zip crashes nothing and gets no callback.
        assertEquals(List.of(), crashes);
        // The entry's path inside the zip is kept beneath the output folder, and its bytes are
        // unchanged.
        assertEquals("{}", new String(Files.readAllBytes(new File(dir, "assets/config.json").toPath()), StandardCharsets.UTF_8));
        // Only unzip callbacks are kept. The list must be exactly one callback, for b7, so the
        // broken b6 sent none.
        List<String> unzipped = Launch.scripts().stream().filter(script -> script.contains("native_unZipPack_callback")).collect(Collectors.toList());
        assertEquals(List.of(callback), unzipped);
    }

    @Test
    public void unknownKeyGivesEmptyString() {
        assertEquals("", AppActivity.invokeNative("00000000000000000000000000000000", "x"));
    }

    @Test
    public void malformedJsonSharesAndUnzipsNothing() {
        List<String> before = Launch.scripts();
        for (String key : new String[] {WHATSAPP_SHARE, CHOOSER_SHARE, UNZIP}) {
            // Unparseable JSON makes each of the three keys answer an empty string. The checks
            // below show that no activity starts and no script is sent.
            assertEquals("", AppActivity.invokeNative(key, "{not json"));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, Launch.scripts());
    }
}

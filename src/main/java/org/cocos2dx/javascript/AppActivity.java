/*
 * Hosts the Cocos2d-x game and exposes static native helpers that JavaScript reaches through
 * invokeNative. invokeNative maps an opaque key to Facebook login and sharing, WhatsApp and system
 * share sheets, Adjust event tracking, the clipboard, orientation, device and package queries, and
 * background bundle unzipping. Results go back either as invokeNative's string return or, for
 * asynchronous work, as JavaScript run through Cocos2dxJavascriptJavaBridge.evalString, much of it
 * posted to the GL thread. Every static helper reads m_Instance, so onCreate must have assigned it
 * before any bridge call arrives. Facebook login and share results reach their registered
 * callbacks through onActivityResult, and lifecycle events are also forwarded to SDKWrapper.
 */
package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Last JavaScript snippet built for evalString. It is shared by the Adjust callback and the
     * Facebook login callback; the login runnable reads it when it runs, not when it is posted.
     */
    static String emit;
    /**
     * Assigned in onCreate, and only by the task-root instance. Every static helper dereferences
     * it, so a bridge call made before onCreate throws NullPointerException.
     */
    static AppActivity m_Instance;
    /**
     * Login flavour echoed back as "mode" in the login callback JSON: 0 for the gaming-picture
     * login, 1 for the public-profile login. It is static, so the last login call sets it for
     * whatever Graph response arrives next.
     */
    static Integer mode = 0;
    /**
     * Built by initFacebookShare during onCreate; shareToFacebook calls show on it and needs that
     * setup done first.
     */
    static ShareDialog fbShareDialog;
    /**
     * appChannel and appApi come from this activity's meta-data and appVersion from the package
     * info, all filled in onCreate. Until then, or when a key is absent, the getters return null,
     * which invokeNative turns into an empty string.
     */
    static String appChannel = null;
    static String appVersion = null;
    static String appApi = null;
    private static ClipData mClipData;
    private static ClipboardManager cm;
    static AppActivity m_self = null;
    /**
     * Separate managers for login and share. onActivityResult feeds every result to both, and each
     * acts on the flow it was registered for.
     */
    CallbackManager callbackManager = null;
    CallbackManager shareManager = null;

    /**
     * Sets mode before starting the login so the later Graph callback tags its result with 0. The
     * outcome arrives through the callback registered in initLogin.
     */
    public static void loginWithFacebookGaming(){
        mode = 0;
        LoginManager.getInstance().logInWithReadPermissions(m_Instance, Arrays.asList("gaming_user_picture"));
    }

    /**
     * Same flow as the gaming login, but it asks for public_profile and tags the result with mode
     * 1.
     */
    public static void loginWithFacebook(){
        mode = 1;
        LoginManager.getInstance().logInWithReadPermissions(m_Instance, Arrays.asList("public_profile"));
    }

    /**
     * The view intent is restricted to the WhatsApp package. If WhatsApp is absent, the exception
     * is only printed and no toast is shown, unlike the share methods.
     */
    public static void openWhatsappChat(String phoneNo){
        try {
            Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="+phoneNo));
            whatsappIntent.setPackage("com.whatsapp");
            m_Instance.startActivity(whatsappIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with both "txt" and "img" keys. A missing key throws JSONException, which is
     * printed, and nothing is shared. A non-empty img sends text plus the image; an empty img
     * sends text only.
     */
    public static void shareToWhatsapp(String json){
        try {
            JSONObject message = new JSONObject(json);
            String txt = message.getString("txt");
            String imgUrl = message.getString("img");

            try {
                if(imgUrl.length()>0) {

                    // Downloads on the calling thread, then stores the bitmap in the shared media
                    // store. The content URI string that comes back is what the intent carries,
                    // and the flag below grants the receiver read access to it.
                    Bitmap bmp = gogameteenpatti_getBitmap(imgUrl);
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(m_Instance.getContentResolver(), bmp, null,null));

                    Intent waIntent = new Intent();
                    waIntent.setAction(Intent.ACTION_SEND);
                    waIntent.setPackage("com.whatsapp");
                    waIntent.putExtra(Intent.EXTRA_TEXT, txt);
                    waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    waIntent.setType("image/*");
                    waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        m_Instance.startActivity(waIntent);
                    }catch (ActivityNotFoundException e) {
                        // The toast is posted to the UI thread because a Toast needs a looper
                        // thread, and the caller's thread is not assumed to have one.
                        m_Instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(m_Instance, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else{
                    // Text-only branch: there is no stream extra, and the type is text/plain.
                    Intent waIntent = new Intent();
                    waIntent.setAction(Intent.ACTION_SEND);
                    waIntent.setPackage("com.whatsapp");
                    waIntent.putExtra(Intent.EXTRA_TEXT, txt);
                    waIntent.setType("text/plain");
                    waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        m_Instance.startActivity(waIntent);
                    }catch (ActivityNotFoundException e) {
                        m_Instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(m_Instance, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same JSON contract and branches as shareToWhatsapp, but no package is set. The system
     * chooser therefore offers every app that handles ACTION_SEND for the given type.
     */
    public static void shareToChooser(String json){
        try {
            JSONObject message = new JSONObject(json);
            String txt = message.getString("txt");
            String imgUrl = message.getString("img");

            try {
                if(imgUrl.length()>0) {

                    Bitmap bmp = gogameteenpatti_getBitmap(imgUrl);
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(m_Instance.getContentResolver(), bmp, null,null));

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        m_Instance.startActivity(Intent.createChooser(shareIntent, "share to"));
                    }catch (ActivityNotFoundException e) {
                        m_Instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(m_Instance, "share not been installed..", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else{
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        m_Instance.startActivity(Intent.createChooser(shareIntent, "share to"));
                    }catch (ActivityNotFoundException e) {
                        m_Instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(m_Instance, "share not been installed..", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once, and the clipboard write happens later on the UI thread. The text may
     * therefore not be on the clipboard yet when invokeNative returns.
     */
    public static void copyToClipboard(String txt){
        try {
            Runnable mUiRunnable = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label is null; only the plain text is stored.
                    ClipData clip = ClipData.newPlainText(null, txt);
                    clipboard.setPrimaryClip(clip);
                }
            };
            AppActivity.m_Instance.runOnUiThread(mUiRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both "img" and "url" keys are required, or JSONException aborts the share. A non-empty url
     * wins: with a url and an img given, only the link is shared. With url empty, the image is
     * downloaded and shared; with both empty, nothing happens. The outcome arrives later through
     * the share callback in initFacebookShare.
     */
    public static void shareToFacebook(String json){
        try {
            JSONObject message = new JSONObject(json);
            String imgUrl = message.getString("img");
            String postUrl = message.getString("url");

            if(postUrl.length()>0) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(postUrl))
                        .build();
                fbShareDialog.show(content);
            }

            else if(imgUrl.length()>0) {
                try {
                    Bitmap bmp = gogameteenpatti_getBitmap(imgUrl);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bmp)
                            .build();

                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    fbShareDialog.show(content);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key is optional. For example, {event:'e1', revenue:10} tracks e1 with revenue 10 in
     * INR, and {event:'e1', revenue:0, currency:'USD'} tracks e1 with no revenue. An empty or
     * absent event tracks nothing. A revenue that cannot be read as a number throws JSONException,
     * which is printed, so no event is sent.
     */
    public static void trackAdjustEvent(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String event = "";
            String orderId = "";
            Double revenue = 0.0;
            String currency = "";

            if (message.has("event")) {
                event = message.getString("event");
            }
            if (message.has("orderId")) {
                orderId = message.getString("orderId");
            }
            if (message.has("revenue")) {
                revenue = message.getDouble("revenue");
            }
            if (message.has("currency")) {
                currency = message.getString("currency");
            }

            if (event.length() > 0) {
                AdjustEvent adjustEvent = new AdjustEvent(event);
                if (revenue > 0) {
                    // INR is used only when the revenue is positive and no currency was supplied.
                    if(currency.length()==0) currency = "INR";
                    adjustEvent.setRevenue(revenue, currency);
                }
                // An empty order id is not set at all, so such events carry no order id.
                if (orderId.length() > 0) {
                    adjustEvent.setOrderId(orderId);
                }
                Adjust.trackEvent(adjustEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike trackAdjustEvent, there is no empty-token check; the token goes straight into
     * AdjustEvent.
     */
    public static void trackSimpleEvent(String eventToken){
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * The duration is in milliseconds; the bridge always passes 500.
     */
    public static void vibrate2(int val){
        Vibrator v = (Vibrator) m_Instance.getSystemService(VIBRATOR_SERVICE);
        v.vibrate(val);
    }

    /**
     * Returns the versionName of the named installed package, or an empty string when that package
     * is not found. versionName itself can be null, which invokeNative turns into an empty string.
     */
    public static String getPackageVersion(String packageName){
        PackageManager pm = m_Instance.getPackageManager();
        String version = "";
        try {
            version = pm.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // There are many reasons why this can fail...for e.g. you don't have the
            // permissions or the package name is incorrect
        }
        return version;
    }

    // Dispatches a bridge call key to the matching native method.
    public static String invokeNative(String func, String value) {
        // Stays empty for every action key; only the query keys overwrite it. Unknown keys fall to
        // default and also yield an empty string.
        String result = "";
        switch (func) {
            // Keys are opaque strings that must match the JavaScript caller exactly. A mismatch
            // fails silently, because unmatched keys just return an empty string.
            case "3268b695fd4561983623fce048d8de34":
                result = getAppApi();
                break;
            case "af65ba5dd0d0116d15f5ba7590b58088":
                setPortrait();
                break;
            case "4c88dd6c9f6bc4632f3861ab4921d0da":
                setLandscape();
                break;
            case "d833476955687db7908e305330c0a42c":
                shareToWhatsapp(value);
                break;
            case "3594d2c0bc3c543352b9c11c11f7445b":
                trackSimpleEvent(value);
                break;
            case "b5d352099d66ebaa93b175af89c278cf":
                vibrate2(500);
                break;
            case "262caf8436f894ac83bcc39912c93133":
                trackAdjustEvent(value);
                break;
            case "85af396315639af17ba2767aa7e37e03":
                result = getAttributionJson();
                break;
            case "80b7651ad6f2f55e345d8636a68df352":
                result = getAdid();
                break;
            case "1181d253f2f6b96682d5808a4ec37d67":
                copyToClipboard(value);
                break;
            case "7163ebc6486349594e0f3b33be191d9f":
                result = getPackageVersion(value);
                break;
            case "51de1aa9efb2daf6d57669c47ae2d9a2":
                result = getReferral();
                break;
            case "0ddb979b06e6c9f237e7506f799e74af":
                shareToFacebook(value);
                break;
            case "d5a8aa6a0e5fe1aadab1af15f239a859":
                result = getChannel();
                break;
            case "ca257d146680fe84f0e5b5d85c70d61e":
                result = getAppVersion();
                break;
            case "0ee4410b11a06915ef4446a613f8151d":
                openWhatsappChat(value);
                break;
            case "dd7fb72bb5eb79372ac469155c634f06":
                shareToChooser(value);
                break;
            case "c91b6c5d36a4efe93cc924281e424941":
                loginWithFacebook();
                break;
            case "136206bbfbf923da63f5f8ae6512d92a":
                result = isInstalledFromPlayStore() ? "1":"0";
                break;
            case "a7a56ba8688803f8ab292c2fba2eb4e7":
                loginWithFacebookGaming();
                break;
            case "fdaf5c152a4c28aaa4156ef2cebb5cf6":
                result = getAppPackageName();
                break;
            case "984bdfe088a7a93ae2ad0aec6d83a061":
                // The unzip key parses its own JSON, and each missing key is passed on as an empty
                // string. invokeNative returns at once while extraction continues in the
                // background.
                try {
                    JSONObject message = new JSONObject(value);
                    String generatedZipFile = (message.has("generatedZipFile")?message.getString("generatedZipFile"):"");
                    String outputDir = (message.has("outputDir")?message.getString("outputDir"):"");
                    String bundleId = (message.has("bundleId")?message.getString("bundleId"):"");
                    unzipBundle(generatedZipFile,outputDir,bundleId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "63012000e2afd393e9fa5f0d46193463":
                result = getAndroidId();
                break;
            default:
                result = "";
                break;

        }
        // Null results, such as a missing channel or Android ID, become an empty string, so
        // JavaScript always receives a string.
        return result == null ? "" : result;
    }

    public static String getAppPackageName(){
        return m_Instance.getPackageName();
    }

    /**
     * Returns immediately. JavaScript learns of completion only through unzipCallback, which
     * echoes the three arguments so the caller can match the result to its request.
     */
    public static void unzipBundle(String generatedZipFile, String outputDir, String bundleId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread, so the UI thread is never held. setRunInThread(true) makes
                // zip4j extract on a further thread, and the loop below polls that thread's monitor.
                try {
                    ZipFile zipFile = new ZipFile(generatedZipFile);
                    ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
                    zipFile.setRunInThread(true);
                    zipFile.extractAll(outputDir);
                    // Polls every 100 ms until the monitor's state goes back to READY, which zip4j
                    // sets once extraction ends with any result.
                    while (!progressMonitor.getState().equals(ProgressMonitor.State.READY)) {
                        Thread.sleep(100);
                    }
                    // Status 1 is the only status ever sent, so JavaScript sees success or nothing
                    // at all.
                    if(progressMonitor.getResult().equals(ProgressMonitor.Result.SUCCESS)) {
                        AppActivity.m_Instance.unzipCallback(generatedZipFile,outputDir,bundleId,1);
                    }
                    else if(progressMonitor.getResult().equals(ProgressMonitor.Result.ERROR)){
                        // no callback is sent on error
                    }
                    else if(progressMonitor.getResult().equals(ProgressMonitor.Result.CANCELLED)){
                        // no callback is sent on cancel
                    }

                } catch (Exception e) {
                    // Any exception, such as an unreadable zip file, is only printed: like ERROR,
                    // it sends no callback.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static String getAndroidId(){
        // Passes the Settings.Secure.ANDROID_ID key name to Settings.System.getString. The value
        // can be null, which invokeNative maps to an empty string.
        return Settings.System.getString(m_Instance.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    /**
     * True only when the recorded installer package is com.android.vending, the Play Store. A null
     * installer, as with sideloaded or adb installs, or any Throwable gives false.
     */
    public static boolean isInstalledFromPlayStore() {
        try {
            String installer = m_Instance.getPackageManager().getInstallerPackageName(m_Instance.getPackageName());
            if (installer != null && installer.equals("com.android.vending")) {
                return true;
            }


        } catch (Throwable e) {
            //ignore error
        }
        return false;
    }

    public static String getChannel(){
        return appChannel;
    }

    public static String getAppVersion(){
        return appVersion;
    }

    public static String getAdid(){
        return Adjust.getAdid();
    }

    public static String getAppApi(){
        return appApi;
    }

    public static String getReferral(){
        return GgogameteenpattiApplication.referral;
    }

    /**
     * Keys are abbreviated: tt is the tracker token, tn the tracker name, net the network and cam
     * the campaign. If Adjust has no attribution yet, attr is null and the first field read throws
     * NullPointerException. That exception, and the wrapped JSONException, both land in the outer
     * catch, which returns the fixed fallback with net set to ERROR.
     */
    public static String getAttributionJson(){
        AdjustAttribution attr;
        try {
            attr = Adjust.getAttribution();
            try {
                JSONObject obj = new JSONObject();
                obj.put("tt", attr.trackerToken);
                obj.put("tn", attr.trackerName);
                obj.put("net", attr.network);
                obj.put("cam", attr.campaign);
                obj.put("adid", attr.adid);
                return obj.toString();
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }catch (Exception e){
            return "{\"tt\":\"\",\"tn\":\"\",\"net\":\"ERROR\",\"cam\":\"\",\"adid\":\"\"}";
        }
    }

    public static void setPortrait(){
        m_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public static void setLandscape(){
        m_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Makes s usable inside a single- or double-quoted JavaScript string literal. Backslashes are
     * doubled first, so the backslashes added by the later replaces are not doubled again. For
     * example, it's\ok becomes it\'s\\ok. A null input returns the bare text null, so inside
     * quotes the script sees the string 'null', not JavaScript null.
     */
    private static String escapeJsString(String s) {
        if (s == null) {
            return "null";
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Emits native_adjust_callback with ref as a single-quoted argument. Unlike unzipCallback and
     * the Facebook callbacks, it evaluates on the caller's thread rather than through
     * runOnGLThread.
     */
    public static void gogameteenpatti_callCocosAdjust(String ref){
        emit = "$.emit('native_adjust_callback', '"+escapeJsString(ref)+"')";
       Cocos2dxJavascriptJavaBridge.evalString(emit);
    }

    public static void gogameteenpatti_callCocosAdjustGoogleAdId(String gAdId){
        // The key is the package name plus a suffix; for a package com.example.app it is
        // com.example.app.google_ad_id. Both key and value are escaped because they sit inside
        // single quotes.
        final String storageKey = AppActivity.getAppPackageName() + ".google_ad_id";
        String emit = "cc.sys.localStorage.setItem('" +escapeJsString(storageKey)+ "', '"+escapeJsString(gAdId)+"');";
        Cocos2dxJavascriptJavaBridge.evalString(emit);
    }


    public static void gogameteenpatti_callJS(String refVal) {
        // Same pattern as the ad-id writer, with the key suffix .adjust; it also evaluates on the
        // calling thread.
        final String storageKey = AppActivity.getAppPackageName() + ".adjust";
        final String emit = "cc.sys.localStorage.setItem('" +escapeJsString(storageKey)+ "', '"+escapeJsString(refVal)+"');";
        Cocos2dxJavascriptJavaBridge.evalString(emit);
    }

    @Override
    public void startActivity(Intent intent) {
        // Only delegates to super. The static share and chat helpers start their activities
        // through this method via m_Instance.
        super.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance returns before any setup. It gets no CallbackManagers, and
        // m_Instance keeps pointing at whatever instance assigned it earlier, if any.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Assigned before initFacebookShare and getAndroidId, because both read m_Instance.
        m_Instance = this;
        initLogin();
        initFacebookShare();

        String oid = AppActivity.getAndroidId();
        // Written in org.json's lenient syntax, with unquoted keys and single quotes, which
        // JSONObject accepts. The Android ID becomes the order id, and a null ID becomes the text
        // null.
        String installEvent = "{event:'ADJUST_EVENT_TOKEN',orderId:'" + oid + "'}";
        AppActivity.trackAdjustEvent(installEvent);

        try {
            ActivityInfo activityInfo = this.getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // Both meta-data keys are looked up on this activity's manifest entry; an absent key
            // leaves its field null.
            appChannel = activityInfo.metaData.getString("comgogameteenpattiapp_channel");
            appApi = activityInfo.metaData.getString("comgogameteenpattiapp_api");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        PackageManager pm = m_Instance.getPackageManager();
        try {
            // Holds the running app's own versionName; getAppVersion returns it.
            appVersion = pm.getPackageInfo(m_Instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void unzipCallback(String generatedZipFile, String outputDir, String bundleId,Integer status){
        // Posts to the GL thread, where the Cocos JavaScript engine runs. The handler receives the
        // three strings escaped in single quotes and the status as a bare number, for example
        // ...,'b1',1).
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("$.emit('native_unZipPack_callback', '"+escapeJsString(generatedZipFile)+"','"+escapeJsString(outputDir)+"','"+escapeJsString(bundleId)+"',"+ status.toString() + ")");
            }
        });
    }

    private void initFacebookShare() {
        // Share outcomes reach JavaScript as native_share_callback('facebook', n), where n is 1
        // for success, 2 for cancel and 3 for error.
        shareManager = CallbackManager.Factory.create();
        fbShareDialog = new ShareDialog(m_Instance);
        fbShareDialog.registerCallback(shareManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("$.emit('native_share_callback', 'facebook',1)");
                    }
                });
            }

            @Override
            public void onCancel() {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("$.emit('native_share_callback', 'facebook',2)");
                    }
                });
            }

            @Override
            public void onError(FacebookException error) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("$.emit('native_share_callback', 'facebook',3)");
                    }
                });
            }
        });
    }
    private void initLogin() {
        // Cancel takes the same path as success, so a profile is still reported whenever the Graph
        // request returns an object. Errors report nothing to JavaScript.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        requestFacebookInfo();
                    }

                    @Override
                    public void onCancel() {
                        requestFacebookInfo();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }
    private void requestFacebookInfo() {


        Bundle params = new Bundle();
        // Asks the Graph API for these fields. Only id, name and picture.data.url are forwarded;
        // gender is dropped.
        params.putString("fields", "id,name,gender,picture");
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject obj, GraphResponse response) {
                        // A failed request gives a null obj, and then nothing is emitted.
                        if (obj != null) {
                            try {
                                JSONObject outBundle = new JSONObject();
                                // Example payload: {"mode":1,"id":"123","name":"A
                                // B","icon":"<picture url>"}. icon is omitted when the picture or
                                // its data is absent. A missing id or name throws JSONException,
                                // which is rethrown as RuntimeException.
                                outBundle.put("mode",mode);
                                outBundle.put("id", obj.getString("id"));
                                outBundle.put("name", obj.getString("name"));
                                JSONObject pic = obj.optJSONObject("picture");
                                if (pic != null){
                                    JSONObject picData = pic.optJSONObject("data");
                                    if (picData != null){
                                        outBundle.put("icon",picData.getString("url"));
                                    }
                                }

                                // escape for use inside a single-quoted JS string literal
                                String outJson = outBundle.toString().replace("\\", "\\\\").replace("'", "\\'");

                                // Stored in the shared static emit, which the runnable below reads
                                // only when it runs on the GL thread.
                                emit = "$.emit('native_facebook_callback', '" + outJson + "')";

                                runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(emit);
                                    }
                                });
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
        request.setParameters(params);
        // Returns at once; onCompleted later builds the payload and hops to the GL thread before
        // evaluating it.
        request.executeAsync();
    }


    /**
     * Downloads on the calling thread. Only the connect timeout is set. Any status other than 200,
     * or an answer that is not an image, throws IOException, which each share catches, so nothing is
     * shared.
     */
    public static Bitmap gogameteenpatti_getBitmap(String imgUrl) throws IOException {
        URL url = new URL(imgUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                Bitmap bm = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bm != null) {
                    return bm;
                }
            }
        } finally {
            // Runs on every path, including the throw below, so the connection is released whether
            // or not a bitmap came back.
            connection.disconnect();
        }
        // Reached for any status other than 200, or when decodeStream returns null; a 404
        // response, for example, ends here.
        throw new IOException("No image at " + imgUrl);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);



        // The view is handed to SDKWrapper before it is returned to the Cocos2dx base class, which
        // installs it.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to both managers and then to SDKWrapper, so login, share and wrapper
        // flows all see the same request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        shareManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Resume, pause, new-intent, restart and stop call super first and then forward to
        // SDKWrapper.
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the early return in onCreate: only the root instance passed itself to
        // SDKWrapper's init, so only that instance forwards destroy.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the back press before the default handling, which may finish the
        // activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper is told of the new configuration before the base class applies it.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onStart() {
        // Unlike the other hooks, start is forwarded to SDKWrapper before super runs.
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // SDKWrapper receives the saved bundle before super restores the view state from it.
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper gets the bundle before super adds the base class's own state to it.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


}

/*
 * Exercises the marketing SDK's helpers under Robolectric. The hex SHA-256 and AES-CBC helpers are
 * checked against the JDK's own digest and cipher, and the cipher provider's mode lookup is
 * checked too. The opt-in tests share the SDK's preferences file through the prefs field, so
 * values written in one step are what getOptInData and the prompt logic read in the next. Prompt
 * and permission tests first start MainActivity, because the utility adds its prompt to, and
 * requests permissions from, the activity it sees as current.
 */
package com.pritanor.android;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drarenex.krishisevakendra.MainActivity;
import com.pritanor.android.crypto.CipherProvider;
import com.pritanor.android.crypto.CryptoHelper;
import com.pritanor.android.crypto.GcmCipher;
import com.pritanor.android.jsbridge.OptInWebInterface;
import com.pritanor.android.optin.SMTOptInUtility;
import com.pritanor.android.optinprompt.OptInActionListener;
import com.pritanor.android.optinprompt.OptInData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketingSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(Smartech.PREFS, Context.MODE_PRIVATE);
    private final SMTOptInUtility.Companion optIn = SMTOptInUtility.Companion;
    /**
     * Overrides nothing, so prompt callbacks do only what the interface's own defaults do.
     */
    private final OptInActionListener listener = new OptInActionListener() { };

    /**
     * setup() drives create, start, post-create, resume and visible, so the returned activity is
     * the resumed one that the opt-in utility looks up.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opt-in data with only optIn1 set; the tests vary this one flag.
     */
    private OptInData data(boolean optIn1) {
        OptInData data = new OptInData();
        data.setOptIn1(optIn1);
        return data;
    }

    @Test
    public void sha256IsTheFullLowerCaseHexDigest() throws Exception {
        // The expected value is the JDK digest of the same UTF-8 bytes, formatted with %064x so
        // that leading zero nibbles are kept and the text is always 64 characters long.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("x6".getBytes(StandardCharsets.UTF_8));
        String hex = CryptoHelper.INSTANCE.sha256("x6");
        assertEquals(String.format("%064x", new BigInteger(1, digest)), hex);
        // The fixed prefix starts with a zero, which pins that the leading zero is kept rather
        // than trimmed.
        assertTrue(hex.startsWith("0520220e0"));
    }

    @Test
    public void aesHexDecryptsBackAndAWrongKeyThrows() throws Exception {
        String key = "0123456789abcdef", iv = "fedcba9876543210";
        // The 12 bytes of plaintext pad to one 16-byte AES block under PKCS5, so the hex text is
        // exactly 32 lowercase digits.
        String hex = CryptoHelper.INSTANCE.encryptAes("hello farmer", key, iv);
        assertTrue(hex.matches("[0-9a-f]{32}"));
        // Decrypting with the JDK's AES/CBC/PKCS5Padding cipher, using the raw bytes of the same
        // key and IV, shows the helper uses that mode, that padding and those raw bytes.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        assertEquals("hello farmer", new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8));
        // A 5-byte key is not a valid AES length (16, 24 or 32 bytes), so cipher init throws and
        // the helper passes the exception on.
        assertThrows(InvalidKeyException.class, () -> CryptoHelper.INSTANCE.encryptAes("x", "short", iv));
    }

    @Test
    public void cipherProviderKnowsGcmOnly() {
        // Only the GCM transformation maps to an algorithm. The CBC/PKCS7 name gives a provider
        // whose algorithm is null, not an exception.
        assertTrue(CipherProvider.create("AES/GCM/NoPadding").getAlgorithm() instanceof GcmCipher);
        assertNull(CipherProvider.create("AES/CBC/PKCS7Padding").getAlgorithm());
    }

    @Test
    public void optInStateIsReadAndRecordedInPreferences() {
        // With nothing stored, getOptInData falls back to defaults: disabled, an empty first URL
        // and a second interval of 7.
        OptInData defaults = optIn.getOptInData(app);
        assertFalse(defaults.isEnabled());
        assertEquals("", defaults.getOptIn1Url());
        assertEquals(7, defaults.getOptIn2Interval());
        // apply() updates the in-memory preferences at once, so the next read sees these values
        // before they reach disk.
        prefs.edit().putBoolean("enable", true).putString("optIn2Url", "https://o.test/2").putInt("optIn1Interval", 3).apply();
        OptInData stored = optIn.getOptInData(app);
        assertTrue(stored.isEnabled());
        assertEquals("https://o.test/2", stored.getOptIn2Url());
        assertEquals(3, stored.getOptIn1Interval());

        // The time is taken before the call, so a stored value at or after it shows that the
        // update stamped the current time.
        long before = System.currentTimeMillis();
        // With optIn1 set, the action marks only the first prompt as viewed.
        optIn.updateOptInAction(app, 76, data(true));
        assertTrue(prefs.getBoolean("optIn1Viewed", false) && !prefs.getBoolean("optIn2Viewed", false));
        assertTrue(prefs.getLong("optInViewedTimestamp", 0) >= before);
        // Traced: 78 with optIn1 false lands in optIn2Action and 77 with optIn1 true lands in
        // optIn1Action. The later 79 with optIn1 true leaves optIn1Action at 77, so a second
        // action for the same prompt does not overwrite the first.
        optIn.updateOptInAction(app, 78, data(false));
        optIn.updateOptInAction(app, 77, data(true));
        optIn.updateOptInAction(app, 79, data(true));
        assertEquals(77, prefs.getInt("optIn1Action", 0));
        assertEquals(78, prefs.getInt("optIn2Action", 0));

        optIn.saveNotificationPermission(app, true);
        SMTOptInUtility.resetOptInViewedTimestamp(app);
        assertTrue(prefs.getBoolean("optInNotificationPermission", false));
        // The reset writes 0 rather than removing the key; a missing key would return the -1
        // default.
        assertEquals(0, prefs.getLong("optInViewedTimestamp", -1));
    }

    @Test
    public void optInPromptIsAWebViewShownWhenNotificationsAreOff() {
        MainActivity activity = start();
        // An empty URL gives no WebView at all.
        assertNull(optIn.createWebView(activity, "", listener));
        WebView webView = optIn.createWebView(activity, "https://o.test/1", listener);
        // The prompt page gets JavaScript and DOM storage, a transparent background (colour 0) and
        // a JavaScript bridge named SmartechSDK, and then it loads the given URL.
        assertTrue(webView.getSettings().getJavaScriptEnabled() && webView.getSettings().getDomStorageEnabled());
        assertEquals(0, shadowOf(webView).getBackgroundColor());
        assertTrue(shadowOf(webView).getJavascriptInterface("SmartechSDK") instanceof OptInWebInterface);
        assertEquals("https://o.test/1", shadowOf(webView).getLastLoadedUrl());

        // Sets up the case in which the prompt shows: opt-in enabled, a first URL stored, and
        // notifications turned off for the app.
        prefs.edit().putBoolean("enable", true).putString("optIn1Url", "https://o.test/1").apply();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Given only the application, the utility finds the resumed activity and adds the WebView
        // as the last child of its content view. It also stores that notification permission is
        // off and marks the first prompt as viewed.
        SMTOptInUtility.checkPNPermissionEnabledAndShowOptIn(app, true, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView shown = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("https://o.test/1", shadowOf(shown).getLastLoadedUrl());
        assertFalse(prefs.getBoolean("optInNotificationPermission", true));
        assertTrue(prefs.getBoolean("optIn1Viewed", false));
    }

    @Test
    public void notificationPermissionIsAskedOrItsSettingsOpened() {
        MainActivity activity = start();
        // With no rationale flag stored, the request goes to the current activity as a
        // POST_NOTIFICATIONS runtime permission request.
        optIn.requestNotificationPermission(data(true), app);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Once the rationale flag is stored, a request opens the app's notification settings page
        // for this package instead of asking again.
        prefs.edit().putBoolean("smt_requested_rationale_pn_permission", true).apply();
        optIn.requestNotificationPermission(data(false), app);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        // Masking with the three flags checks that all of them are set while still allowing other
        // flags.
        assertEquals(flags, settings.getFlags() & flags);
    }

    @Test
    public void currentActivityIsTheResumedOne() {
        // The utility reports the activity most recently resumed.
        assertSame(start(), optIn.getCurrentActivity());
    }
}

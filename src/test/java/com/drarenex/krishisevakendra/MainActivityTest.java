/*
 * Robolectric tests that start MainActivity through setup() and check what it does from outside: a
 * VIEW link in the launch intent, web page capture requests sent through the WebView's chrome
 * client, logged answers to runtime permission requests, and screen-share results passed on as a
 * broadcast. The tests build activities with start, and the helpers read back what the shadows
 * recorded: the fake PermissionRequest keeps its answer, ShadowActivity the last permission
 * request, ShadowLog the log lines and the shadow application its broadcasts.
 */
package com.drarenex.krishisevakendra;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import io.evdezo.hanselsdk.Evdezo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Permissions granted on this application's shadow are what the activity's later permission
     * checks see in the capture test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Records the one answer the page gets. */
    private static final class Request extends PermissionRequest {
        /**
         * granted stays null and denied false until the request is answered, so a test can tell a
         * denial from an empty grant.
         */
        final String[] asked;
        String[] granted;
        boolean denied;

        Request(String... asked) {
            this.asked = asked;
        }

        @Override public Uri getOrigin() { return Uri.parse("https://page.test"); }
        @Override public String[] getResources() { return asked; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }

    private Request ask(MainActivity activity, String... resources) {
        Request request = new Request(resources);
        // The WebView is taken as the first child of the content view; the cast fails if the
        // activity's layout puts any other view first.
        WebView webView = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Calls the chrome client the activity installed directly, as a page asking for capture
        // would.
        shadowOf(webView).getWebChromeClient().onPermissionRequest(request);
        return request;
    }

    @Test
    public void linkInTheLaunchIntentPairsTheTestDevice() {
        String link = "https://pair.test/device?code=7";
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, Evdezo.getPairedTestDevice());

        // A second start with no link must keep the pairing made by the first link rather than
        // clear it.
        start(new Intent());
        assertEquals(link, Evdezo.getPairedTestDevice());
    }

    @Test
    public void webPageCaptureIsGrantedOnlyWithTheAppsPermissions() {
        String video = PermissionRequest.RESOURCE_VIDEO_CAPTURE, audio = PermissionRequest.RESOURCE_AUDIO_CAPTURE;
        MainActivity activity = start(new Intent());

        // Without CAMERA the page is denied and only CAMERA is asked for, under code 101.
        Request noCamera = ask(activity, video, audio);
        assertTrue(noCamera.denied);
        assertNull(noCamera.granted);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), lastRequest(activity, 101));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA held but not RECORD_AUDIO, the page is again denied and only RECORD_AUDIO is
        // asked for, under code 102.
        Request noMicrophone = ask(activity, video, audio);
        assertTrue(noMicrophone.denied);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), lastRequest(activity, 102));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once both are held, only the two capture resources are granted and "other" is dropped; a
        // request with neither gets an empty grant rather than a denial.
        assertArrayEquals(new String[]{video, audio}, ask(activity, video, audio, "other").granted);
        assertArrayEquals(new String[0], ask(activity, PermissionRequest.RESOURCE_MIDI_SYSEX).granted);
    }

    private List<String> lastRequest(Activity activity, int code) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        // Checks the request code before handing back the permissions, so a right list under a
        // wrong code still fails.
        assertEquals(code, last.requestCode);
        return Arrays.asList(last.requestedPermissions);
    }

    @Test
    public void permissionAnswerIsLoggedAsGrantedOrDenied() {
        MainActivity activity = start(new Intent());
        ShadowLog.clear();
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result for 101 is logged as denied, and code 5 logs no verdict, so exactly
        // three verdicts remain, in call order.
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);
        activity.onRequestPermissionsResult(5, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("Permission granted for requestCode 101", "Permission denied for requestCode 102",
                "Permission denied for requestCode 101"), verdicts());
    }

    private List<String> verdicts() {
        // Keeps only verdict lines, so other logging under the MainActivity tag does not break the
        // comparison.
        return ShadowLog.getLogsForTag("MainActivity").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("Permission granted") || m.startsWith("Permission denied"))
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void screenShareConsentIsBroadcastWithItsExtras() {
        MainActivity activity = start(new Intent());
        // Only this result, code 192 with RESULT_OK and an intent, is broadcast; the cancelled
        // result, the other code and the null intent send nothing, and the token extra travels
        // along.
        activity.onActivityResult(192, Activity.RESULT_OK, new Intent().putExtra("token", "t1"));
        activity.onActivityResult(192, Activity.RESULT_CANCELED, new Intent());
        activity.onActivityResult(193, Activity.RESULT_OK, new Intent());
        activity.onActivityResult(192, Activity.RESULT_OK, null);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("ACTIVITY_RECEIVER", sent.get(0).getAction());
        assertEquals("REQUEST_SCREEN_SHARE", sent.get(0).getStringExtra("method_name"));
        assertEquals("t1", sent.get(0).getStringExtra("token"));
    }
}

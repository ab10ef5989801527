/*
 * Hosts a WebView as the activity's whole content and turns web-page requests for camera or
 * microphone into Android runtime-permission checks. A page's request is granted only for capture
 * resources whose OS permission is already held. A missing permission triggers an OS prompt and a
 * denial, so the page must ask again after the user answers; onRequestPermissionsResult only logs
 * the outcome. A successful result for request code 192 is re-sent as a broadcast, and on creation
 * the launch intent's data string is passed to Evdezo test-device pairing.
 */
package com.drarenex.krishisevakendra;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.evdezo.hanselsdk.Evdezo;
import io.flutter.embedding.android.FlutterActivity;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

import kotlin.collections.ArraysKt;

public final class MainActivity extends FlutterActivity {
    public final String logTag = "MainActivity";
    /**
     * Request codes tag the OS permission prompts so onRequestPermissionsResult can recognise
     * them; camera and microphone are asked for in separate prompts.
     */
    public final int cameraRequestCode = 101;
    public final int audioRequestCode = 102;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == 192) { // Screen share request code
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The returned intent itself is rebroadcast: the action lets receivers
                    // registered for ACTIVITY_RECEIVER pick it up, and the method_name extra tells
                    // them which operation it answers. A null data intent sends nothing, though
                    // the success line is still logged.
                    data.setAction("ACTIVITY_RECEIVER");
                    getActivity().sendBroadcast(data.putExtra("method_name", "REQUEST_SCREEN_SHARE"));
                }
                Log.d(logTag, "Screen share intent broadcasted");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate called");
        Log.d(logTag, "Facebook SDK initialized");

        Evdezo.pairTestDevice(getIntent() != null ? getIntent().getDataString() : null);
        Evdezo.pairTestDevice(getIntent().getDataString());
        Log.d(logTag, "Evdezo paired with test device: " + (getIntent() != null ? getIntent().getDataString() : null));

        WebView webView = new WebView(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The checks, the permission prompt and the grant or deny calls are all posted to
                // the UI thread.
                runOnUiThread(() -> {
                    Log.d(logTag, "Permission request received: " + ArraysKt.joinToString(request.getResources(), ", ", "", "", -1, "...", null));
                    String[] resources = request.getResources();
                    ArrayList<String> permissionsToGrant = new ArrayList<>();

                    // Check for camera permission
                    if (ArraysKt.contains(resources, PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            Log.d(logTag, "Requesting camera permission");
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                            request.deny(); // Deny until user grants permission
                            return;
                        }
                        permissionsToGrant.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
                        Log.d(logTag, "Camera permission granted");
                    }

                    // Check for microphone permission
                    if (ArraysKt.contains(resources, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            Log.d(logTag, "Requesting microphone permission");
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, audioRequestCode);
                            request.deny(); // Deny until user grants permission
                            return;
                        }
                        permissionsToGrant.add(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
                        Log.d(logTag, "Microphone permission granted");
                    }

                    // Only resources that passed a check are granted. Example: video and audio
                    // asked for with both permissions held grants both; a request naming neither
                    // capture resource is granted with an empty array.
                    request.grant(permissionsToGrant.toArray(new String[0]));
                    Log.d(logTag, "Granted permissions: " + permissionsToGrant);
                });
            }
        });
        setContentView(webView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(logTag, "onRequestPermissionsResult: requestCode=" + requestCode +
                ", permissions=" + ArraysKt.joinToString(permissions, ", ", "", "", -1, "...", null) +
                ", grantResults=" + ArraysKt.joinToString(grantResults, ", ", "", "", -1, "...", null));
        // Each prompt asks for one permission, so the first grant result decides. An empty array,
        // which the platform returns when the prompt is interrupted, counts as denied, and nothing
        // is re-granted to the page here.
        if (requestCode == cameraRequestCode || requestCode == audioRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(logTag, "Permission granted for requestCode " + requestCode);
            } else {
                Log.d(logTag, "Permission denied for requestCode " + requestCode);
            }
        }
    }
}

// Plain stand-in for Flutter's host activity (io.flutter.embedding.android.FlutterActivity) that MainActivity extends.
// The engine is a host that can't be had here: this is a plain Activity that builds no view of its own.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
    public Activity getActivity() {
        return this;
    }
}

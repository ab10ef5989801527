// Stand-in for the Flutter host activity (FlutterActivity) that MainActivity extends.
// The engine is a host that can't be had here: this is a plain Activity that builds no view of its own.
package go;

import android.app.Activity;

public class d_2 extends Activity {
    public Activity getActivity() {
        return this;
    }
}

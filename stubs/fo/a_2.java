// Stand-in for the Flutter application base that MyApplication extends: a plain Application.
package fo;

import android.app.Application;

public class a_2 extends Application {
}

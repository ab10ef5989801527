// Stand-in for the analytics SDK's app-event activation (minified names kept): `p_2.b.a(app)` does nothing.
package e8;

import android.app.Application;

public final class p_2 {
    public static final Activator b = new Activator();

    public static final class Activator {
        public void a(Application application) {
        }
    }
}

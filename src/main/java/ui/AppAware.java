package ui;

import android.app.Application;

/**
 * Gives the Application to a part that was not handed one; null while there is none.
 */
public interface AppAware {
    Application getApplication();
}

package network;

import android.content.SharedPreferences;

import utils.ViewUtils;

/** The chat's server addresses, read from the chat's settings; no address is written here. */
public final class ApiEndpoints {
    /** The setting that holds the file server's base address (scheme, host and port). */
    public static final String FILE_SERVER = "file_server";

    private ApiEndpoints() {
    }

    /** The file server's base address, or "" while it is not set. */
    public static String getBaseUrl() {
        SharedPreferences preferences = ViewUtils.getPreferences();
        return preferences == null ? "" : preferences.getString(FILE_SERVER, "");
    }
}

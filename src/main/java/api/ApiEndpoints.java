package api;

/**
 * The knowledge base's server. Its address is the setting {@link #SETTING} (a system property),
 * never written in the code.
 */
public final class ApiEndpoints {
    public static final String SETTING = "knowledgebase.url";

    private ApiEndpoints() {
    }

    /** The server's base URL, or null when none is set. */
    public static String getBaseUrl() {
        return System.getProperty(SETTING);
    }

    /** A relative address made absolute against the base URL; the flag is not read. */
    public static String resolveUrl(String url, boolean unused) {
        String base = getBaseUrl();
        if (url == null || url.isEmpty() || url.contains("://") || base == null) return url;
        return base + (url.startsWith("/") ? "" : "/") + url;
    }
}

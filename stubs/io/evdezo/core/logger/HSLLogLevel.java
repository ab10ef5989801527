// Small working replacement for the engagement SDK's log levels: a flag per level that its logger consults.
package io.evdezo.core.logger;

public enum HSLLogLevel {
    min, mid, debug, all;

    private volatile boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

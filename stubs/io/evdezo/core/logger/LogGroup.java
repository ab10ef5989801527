// Small working replacement for the engagement SDK's log groups: each group is a log tag.
package io.evdezo.core.logger;

public enum LogGroup {
    FM;

    public String tag() {
        return "HSL-" + name();
    }
}

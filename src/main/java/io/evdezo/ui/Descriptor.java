/*
 * Holds a mutable priority, name, label and tag, with priority starting at -1 and each string
 * starting empty; label is read-only through methods.
 */
package io.evdezo.ui;

public final class Descriptor {

    public int priority = -1;
    public String name = "";
    public String label = "";
    public String tag = "";

    public final String getName() {
        return this.name;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
}

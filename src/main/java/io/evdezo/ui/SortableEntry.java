/*
 * Orders entries with the latest time first, and breaks ties by name in reverse order.
 */
package io.evdezo.ui;

public final class SortableEntry implements Comparable {

    public String name;
    public long time;
    public String sortKey;

    public SortableEntry(String name, long time, String sortKey) {
        this.name = name;
        this.time = time;
        // A null sort key becomes empty, so toString never prints null for it.
        this.sortKey = (sortKey != null)? sortKey.toLowerCase() : "";
    }

    @Override
    public final int compareTo(Object o) {
        SortableEntry ste = (SortableEntry) o;
        // With time 5 against 3 this returns -1, so the later time sorts first; for equal times
        // the names are compared with their order swapped, giving descending names.
        return (ste.time == time ? ste.name.compareTo(name) : ste.time < time ? -1 : 1);
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("{").append(name).append(",").append(time).append(",").append(sortKey).append("}").toString();
    }
}

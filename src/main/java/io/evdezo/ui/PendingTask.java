/*
 * Pairs a string key with its TaskOwner, plus a done flag that starts false.
 */
package io.evdezo.ui;

public final class PendingTask {

    public final String key;
    public final TaskOwner owner;

    public boolean done = false;

    public PendingTask(TaskOwner owner, String key) {
        this.key = key;
        this.owner = owner;
    }
}

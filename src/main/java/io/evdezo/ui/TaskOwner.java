package io.evdezo.ui;

/**
 * The owner a PendingTask belongs to.
 */
public interface TaskOwner {
}

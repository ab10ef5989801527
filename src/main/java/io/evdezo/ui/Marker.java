/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package io.evdezo.ui;

public interface Marker {
}

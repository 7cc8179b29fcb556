/*
 * Empty interface with no methods, usable only as a type.
 */
package com.torlarel.app.fragment;

public interface UnusedMarkerD {
}

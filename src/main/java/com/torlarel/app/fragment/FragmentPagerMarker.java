/*
 * Empty interface with no methods, so implementing it adds only the type.
 */
package com.torlarel.app.fragment;

public interface FragmentPagerMarker {}

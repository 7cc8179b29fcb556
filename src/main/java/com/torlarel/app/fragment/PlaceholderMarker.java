package com.torlarel.app.fragment;

/**
 * Declares no members, so implementing it adds no behaviour or obligations.
 */
public interface PlaceholderMarker {
}

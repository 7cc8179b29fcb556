/*
 * Empty interface; HiltWebViewFragmentBase casts its generated component to this type.
 */
package com.torlarel.app.fragment;

public interface ComponentProvider {
}

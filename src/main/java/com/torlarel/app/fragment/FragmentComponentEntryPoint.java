/*
 * Empty marker interface; ManageCardFragment casts its generated component to it during injection.
 */
package com.torlarel.app.fragment;

public interface FragmentComponentEntryPoint {
}

package com.torlarel.app.fragment;

/** The game web view's injector: HiltFragmentBase casts its fragment component to it. */
public interface FragmentComponent {
}

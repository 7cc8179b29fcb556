package com.torlarel.app.fragment;

/** The age gate's injector: HiltBaseAppFragment casts its fragment component to it. */
public interface AgeGateDialogInjector {
}

package app.clips.ui

/** InjectedFragment's injector: the fragment component implements it (the fragment has no injected fields). */
interface LoyaltyClickListener

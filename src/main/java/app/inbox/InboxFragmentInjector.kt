package app.inbox

/** InboxFragment's injector: the fragment component implements it (the fragment has no injected fields). */
interface InboxFragmentInjector

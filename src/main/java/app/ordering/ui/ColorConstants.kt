package app.ordering.ui

/** OrderFragment's injector: the fragment component implements it (OrderFragment has no injected fields). */
interface ColorConstants

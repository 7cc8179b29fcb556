package app.login

/**
 * LoyaltyLoginFragment's injector: the fragment component (app.factory.GeneratedComponent)
 * implements it, and BaseInjectFragment reads the fragment's services from its app component.
 */
interface LoyaltyLoginFragmentInjector

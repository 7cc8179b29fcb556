package app.login.ui

/**
 * PhoneLoginV4Fragment's injector: the fragment component (app.factory.GeneratedComponent)
 * implements it, and the fragment reads its services from that component's app component.
 */
interface GameViewModel

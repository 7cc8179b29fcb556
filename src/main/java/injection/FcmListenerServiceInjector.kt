package injection

/** The push service's injector: its component (ServiceComponentImpl) sets its fields. */
interface FcmListenerServiceInjector

package appcore

/** The application's injector: the app component, which RTApplication builds at start. */
interface ApplicationInjector

package app.factory

/** A fragment's component as the car-wash package list reads it: the app component's providers. */
interface InjectorComponent {
    val appGraph: AppComponent
}

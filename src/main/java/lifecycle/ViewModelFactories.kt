package lifecycle

object ViewModelFactories {
    /** The view models an activity's screens can get from the app component, by class-name key. */
    class InternalFactories(val viewModelKeys: Set<String>)
}

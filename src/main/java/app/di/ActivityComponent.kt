/*
 * Gives an activity's fragments the names of the view models the app module provides, as a set of
 * strings.
 */
package app.di

import lifecycle.ViewModelFactories

/** An activity's component: the view-model factories its fragments use. */
class ActivityComponent(
    @JvmField val singletonComponent: SingletonComponent,
    @JvmField val activityRetainedComponent: ActivityRetainedComponent,
) {
    /**
     * A new module and a new map are built on each call.
     */
    fun getInternalFactories(): ViewModelFactories.InternalFactories =
        ViewModelFactories.InternalFactories(AppViewModelModule(singletonComponent, activityRetainedComponent).viewModelMap().keys.map { it.toString() }.toSet())
}

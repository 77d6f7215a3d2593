/*
 * Implements ViewModelScopeBuilder by storing the singleton and activity-retained components; it
 * only keeps them and declares no building methods of its own.
 */
package app.di;

import builders.ViewModelScopeBuilder;

public final class SubComponentBuilder implements ViewModelScopeBuilder {
    public final ActivityRetainedComponent activityRetainedComponent;
    public final SingletonComponent singletonComponent;
    public SubComponentBuilder(SingletonComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}

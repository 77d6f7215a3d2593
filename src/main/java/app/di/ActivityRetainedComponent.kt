package app.di

/** The activity-retained component: it lives as long as the singleton component that made it. */
class ActivityRetainedComponent(@JvmField val singletonComponent: SingletonComponent)

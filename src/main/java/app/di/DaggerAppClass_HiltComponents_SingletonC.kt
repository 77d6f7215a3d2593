/*
 * Creates the singleton component from an ApplicationContextModule: builder() returns a fresh
 * Builder, the module is set on it, and build() takes the context from that module.
 */
package app.di

import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions

/** Builds the application component (the class Dagger would generate for AppClass). */
object DaggerAppClass_HiltComponents_SingletonC {
    @JvmStatic
    fun builder(): Builder = Builder()

    class Builder {
        private var applicationContextModule: ApplicationContextModule? = null

        fun applicationContextModule(module: ApplicationContextModule): Builder {
            applicationContextModule = Preconditions.checkNotNull(module)
            return this
        }

        fun build(): SingletonComponent {
            // Throws if the module was never set; each call returns a new component.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule::class.java)
            return SingletonComponent(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule!!))
        }
    }
}

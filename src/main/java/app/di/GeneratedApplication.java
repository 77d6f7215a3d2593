/*
 * Base application class that builds the application-wide dependency component on first request
 * and injects the app subclass once, before the platform's own onCreate runs.
 */
package app.di;

import android.app.Application;

import com.zenvovo.phoneapp.AppClass;

import components.ComponentOwner;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class GeneratedApplication extends Application implements ComponentOwner {
    /**
     * The manager calls this supplier to build the component, handing this application to the
     * context module.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppClass_HiltComponents_SingletonC.builder().applicationContextModule(new ApplicationContextModule(GeneratedApplication.this)).build();
        }
    });
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag keeps injection to one run even if onCreate is called again. The cast requires
        // the concrete subclass to be AppClass; otherwise it throws a ClassCastException before
        // super.onCreate.
        if (!this.injected) {
            this.injected = true;
            ((ApplicationInjector) this.componentManager.generatedComponent()).injectAppClass((AppClass) this);
        }
        super.onCreate();
    }
}

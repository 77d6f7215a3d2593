/*
 * Registers eight view model factories, keyed by class-name strings, for the view model lookup.
 * Each factory is a SwitchingProvider that carries the singleton component and an integer id.
 * Calling get() switches on that id and builds a new instance from the repositories and helpers of
 * that case. viewModelMap pairs each factory with a fixed string key, and assistedViewModelMap
 * returns an empty map.
 */
package app.di;

import checks.Checks;

import maps.ArrayFrozenMap;
import maps.FrozenMap;

import providers.ClassNameKeyMap;
import providers.InstanceSource;

public final class AppViewModelModule extends ViewModelModule {
    public final SwitchingProvider factoryProvider0;
    public final SwitchingProvider factoryProvider1;
    public final SwitchingProvider factoryProvider2;
    public final SwitchingProvider factoryProvider3;
    public final SwitchingProvider factoryProvider4;
    public final SwitchingProvider factoryProvider5;
    public final SwitchingProvider factoryProvider6;
    public final SwitchingProvider factoryProvider7;

    /**
     * One class serves all eight factories: the id given at construction decides which constructor
     * get() calls. A new entry therefore needs a new case here, a new field and constructor line,
     * and a new key in viewModelMap.
     */
    public static final class SwitchingProvider<T> implements InstanceSource<T> {
        public final SingletonComponent singletonComponent;
        public final int switchId;

        public SwitchingProvider(SingletonComponent singletoncomponent, int i) {
            this.singletonComponent = singletoncomponent;
            this.switchId = i;
        }

        @Override
        public final T get() {
            SingletonComponent singletoncomponent = this.singletonComponent;
            int i = this.switchId;
            // Every call builds a fresh object and fetches its dependencies from the providers
            // again, with nothing cached here; for example, switchId 3 reads six providers, ending
            // with the IO dispatcher.
            switch (i) {
                case 0:
                    return (T) new Nb.b_2(singletoncomponent.mainRepositoryProvider.get());
                case 1:
                    return (T) new Nb.e_2(singletoncomponent.remoteServiceProvider.get(), singletoncomponent.remoteRepositoryProvider.get(), singletoncomponent.dataRepositoryProvider.get());
                case 2:
                    return (T) new Nb.m_2(singletoncomponent.appDatabaseProvider.get(), singletoncomponent.ioDispatcherProvider.get());
                case 3:
                    return (T) new Sa.g_2(singletoncomponent.callLogRepositoryProvider.get(), singletoncomponent.telecomHelperProvider.get(), singletoncomponent.blockedNumbersRepositoryProvider.get(), singletoncomponent.simHelperProvider.get(), singletoncomponent.phoneAccountHelperProvider.get(), singletoncomponent.ioDispatcherProvider.get());
                case 4:
                    return (T) new cb.a_2(singletoncomponent.mediaRepositoryProvider.get());
                case 5:
                    return (T) new Sa.m_2(singletoncomponent.themeRepositoryProvider.get());
                case 6:
                    return (T) new Nb.q_2(singletoncomponent.groupsRepositoryProvider.get());
                case 7:
                    return (T) new g3.a_2(singletoncomponent.notesRepositoryProvider.get());
                default:
                    // An id outside 0 to 7 can only come from a wrong constructor argument, so
                    // this fails at once with that id as the message.
                    throw new AssertionError(i);
            }
        }
    }

    /**
     * Creates one factory for each id from 0 to 7, all sharing the same singleton component.
     */
    public AppViewModelModule(SingletonComponent singletoncomponent, ActivityRetainedComponent activityretainedcomponent) {
        this.factoryProvider0 = new SwitchingProvider<>(singletoncomponent, 0);
        this.factoryProvider1 = new SwitchingProvider<>(singletoncomponent, 1);
        this.factoryProvider2 = new SwitchingProvider<>(singletoncomponent, 2);
        this.factoryProvider3 = new SwitchingProvider<>(singletoncomponent, 3);
        this.factoryProvider4 = new SwitchingProvider<>(singletoncomponent, 4);
        this.factoryProvider5 = new SwitchingProvider<>(singletoncomponent, 5);
        this.factoryProvider6 = new SwitchingProvider<>(singletoncomponent, 6);
        this.factoryProvider7 = new SwitchingProvider<>(singletoncomponent, 7);
    }

    // Keys are the view model class names used for lookup.
    @Override
    public final ClassNameKeyMap viewModelMap() {
        // Validates the size hint passed to the builder; the value 8 matches the eight entries put
        // below.
        Checks.checkNonNegative(8, "expectedSize");
        FrozenMap.Builder builder = new FrozenMap.Builder<>(8);
        builder.put("Nb.b", factoryProvider0);
        builder.put("Nb.e", factoryProvider1);
        builder.put("Nb.m", factoryProvider2);
        builder.put("Sa.g", factoryProvider3);
        builder.put("cb.a", factoryProvider4);
        builder.put("Sa.m", factoryProvider5);
        builder.put("Nb.q", factoryProvider6);
        builder.put("g3.a", factoryProvider7);
        ArrayFrozenMap map = builder.build(true);
        return new ClassNameKeyMap<>(map);
    }

    @Override
    public final ArrayFrozenMap assistedViewModelMap() {
        // No factory here takes runtime arguments, since get() has no parameters, so the shared
        // empty map is returned.
        return ArrayFrozenMap.EMPTY;
    }
}

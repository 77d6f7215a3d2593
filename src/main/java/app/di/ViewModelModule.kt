package app.di

import maps.ArrayFrozenMap
import providers.ClassNameKeyMap

/** The view-model bindings of the activity-retained component: factories by view-model class name. */
abstract class ViewModelModule {
    abstract fun viewModelMap(): ClassNameKeyMap<*>
    abstract fun assistedViewModelMap(): ArrayFrozenMap<*, *>
}

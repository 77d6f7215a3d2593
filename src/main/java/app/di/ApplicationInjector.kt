package app.di

import com.zenvovo.phoneapp.AppClass

/** Injects the application's fields (Hilt's AppClass_GeneratedInjector). */
interface ApplicationInjector {
    fun injectAppClass(app: AppClass)
}

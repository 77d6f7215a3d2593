// Stand-in for Firebase Crashlytics' BreadcrumbHandler (not served here).
package breadcrumbs

fun interface BreadcrumbHandler {
    fun handleBreadcrumb(breadcrumb: String)
}

// Stand-in for material's NavigationBarView internal field `selectedListener`, which the merged
// library code in app/nav/BottomNavItemListener.kt reads as `e`.
package app.nav

import com.google.android.material.navigation.NavigationBarView

internal val NavigationBarView.e: Any?
    get() = NavigationBarView::class.java.getDeclaredField("selectedListener").apply { isAccessible = true }.get(this)

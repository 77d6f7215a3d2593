// Stand-in for navigation-ui's minified NavigationUI item-selected lambda (N1.C_2), which holds
// its NavController in field a. Only app/nav/BottomNavItemListener.kt (library internals) uses it.
package N1

class C_2(@JvmField val a: Any?)

// Stand-in for navigation-ui's minified NavigationUI.matchDestination (W1.b_2.f): true when the
// destination or one of its parents has the id. Used only by app/nav/BottomNavItemListener.kt.
package W1

import T1.v_2

object b_2 {
    @JvmStatic
    fun f(destination: v_2, id: Int): Boolean {
        var node: v_2? = destination
        while (node != null) {
            if (node.q == id) return true
            node = node.b
        }
        return false
    }
}

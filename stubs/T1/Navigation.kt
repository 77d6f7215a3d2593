// Stand-ins for navigation-common/runtime minified types used by app/nav/BottomNavItemListener.kt
// (library internals merged into the app): v_2 = NavDestination (field q = id, b = parent graph,
// q(id, searchParents) = findNode), v_2.a_2.a = findStartDestination, a_2.a_3 =
// ActivityNavigator.Destination, z_2 = NavOptions, i_2 = NavController.
package T1

import android.os.Bundle

open class v_2(@JvmField val q: Int) {
    @JvmField var b: v_2? = null
    @JvmField val nodes = ArrayList<v_2>()

    fun q(id: Int, searchParents: Boolean): v_2? =
        if (id == q) this else nodes.firstOrNull { it.q == id } ?: if (searchParents) b?.q(id, true) else null

    object a_2 {
        fun a(graph: v_2): v_2 = graph.nodes.firstOrNull() ?: graph
    }
}

class a_2 {
    class a_3(id: Int) : v_2(id)
}

class z_2(
    @JvmField val singleTop: Boolean, @JvmField val restoreState: Boolean, @JvmField val popUpTo: Int,
    @JvmField val popUpToInclusive: Boolean, @JvmField val popUpToSaveState: Boolean,
    @JvmField val enterAnim: Int, @JvmField val exitAnim: Int, @JvmField val popEnterAnim: Int, @JvmField val popExitAnim: Int,
)

class i_2(private val graph: v_2) {
    private var current: v_2? = graph.nodes.firstOrNull()

    fun g(): v_2? = current
    fun i(): v_2 = graph

    fun l(id: Int, args: Bundle?, options: z_2?) {
        current = graph.q(id, false) ?: throw IllegalArgumentException("Navigation destination $id is unknown")
    }
}

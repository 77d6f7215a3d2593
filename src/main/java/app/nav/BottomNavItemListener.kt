/*
 * Turns a tap on a bottom-navigation item into a navigation call. It reaches the controller
 * through the view's listener and picks one of two four-id animation sets and a start destination.
 * It builds z_2 from them, calls l with the item's id, and maps the outcome to the callback's
 * Boolean.
 */
package app.nav

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.bottomnavigation.BottomNavigationView
import N1.C_2
import T1.i_2
import T1.v_2
import T1.z_2
import W1.b_2

class BottomNavItemListener(
    val owner: BottomNavigationView,
) : MenuBuilder.Callback {

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // With no listener set on the view, false is returned before any cast runs.
        val listener = owner.e ?: return false
        val navController = (listener as C_2).a as i_2
        // The !! calls throw if g() or its b is null; only the IllegalArgumentException from l
        // below is caught.
        val node = navController.g()!!
        val parent = node.b!!
        val destId = item.itemId

        // Only a lookup result of type T1.a_2.a_3 selects the first animation set.
        val isTabDestination = parent.q(destId, true) is T1.a_2.a_3

        val enter: Int
        val exit: Int
        val popEnter: Int
        val popExit: Int
        if (isTabDestination) {
            enter = 2130772027
            exit = 2130772028
            popEnter = 2130772029
            popExit = 2130772030
        } else {
            enter = 2130837540
            exit = 2130837541
            popEnter = 2130837542
            popExit = 2130837543
        }

        val startDestId: Int
        val saveState: Boolean
        // Order 0 takes the first branch, while order 65536 shares a bit with 196608 and gets -1
        // and false.
        if ((item.order and 196608) == 0) {
            startDestId = v_2.a_2.a(navController.i()).q
            saveState = true
        } else {
            startDestId = -1
            saveState = false
        }

        val anim = z_2(true, true, startDestId, false, saveState, enter, exit, popEnter, popExit)

        return try {
            // If this throws IllegalArgumentException, the catch returns true.
            navController.l(item.itemId, null, anim)

            // true reports the selection as not handled
            val updatedNode = navController.g() ?: return true

            // The result is the negation of b_2.f for the node now current, so a true from f
            // yields false.
            !b_2.f(updatedNode, item.itemId)
        } catch (e: IllegalArgumentException) {
            true
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) = Unit
}

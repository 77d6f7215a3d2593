/*
 * Does the same drag and toggle handling as the call service's listener, but for
 * MyCallServiceSystemRingtone's call circle. A gesture recognised by the ringtone's detector flips
 * the CardView between visible and gone. Otherwise the window follows the finger from its
 * ACTION_DOWN start. On release it snaps to the nearer horizontal edge, and paramX and paramY are
 * stored in preferences.
 */
package app.dialer.callcircle

import common.ServiceBindTracker
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.cardview.widget.CardView
import app.util.AppUtils
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone

internal class RingtoneCallCircleDragListener(
    private val ringtone: MyCallServiceSystemRingtone,
    private val card: CardView,
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
) : View.OnTouchListener {
    /**
     * Start position of the window and raw start point of the finger; moves are offsets from
     * these.
     */
    private var initialX = 0
    private var initialY = 0
    private var touchX = 0f
    private var touchY = 0f
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The !! requires the ringtone's gestureDetector to exist before any touch arrives.
        if (ringtone.gestureDetector!!.onTouchEvent(event)) {
            if (card.visibility == View.VISIBLE) {
                card.visibility = View.GONE
            } else {
                card.visibility = View.VISIBLE
            }
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = params.x
                initialY = params.y
                touchX = event.rawX
                touchY = event.rawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ServiceBindTracker.roundOffset(event.rawX - touchX)
                val moveY = ServiceBindTracker.roundOffset(event.rawY - touchY)
                params.x = initialX + moveX
                params.y = initialY + moveY
                try {
                    ringtone.callCircleView?.let {
                        windowManager.updateViewLayout(it, params)
                    }
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Snap to the nearest horizontal edge and remember the position
                val width = ringtone.resources.displayMetrics.widthPixels - v.width
                val middle = width / 2
                // Example: with widthPixels 720 and a 120 px view, width is 600 and middle 300, so
                // x 300 goes to 600 and x 299 goes to 0.
                params.x = if (params.x >= middle) width else 0
                AppUtils.getPreferences(ringtone).edit().putInt("paramX", params.x).apply()
                AppUtils.getPreferences(ringtone).edit().putInt("paramY", params.y).apply()
                try {
                    ringtone.callCircleView?.let {
                        windowManager.updateViewLayout(it, params)
                    }
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
                return true
            }
        }
        // Returns true for every action, so no touch reaches other listeners.
        return true
    }
}

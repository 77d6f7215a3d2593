package app.dialer.callcircle

import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.util.AppUtils
import app.util.BlurPreferences
import com.zenvovo.phoneapp.R

/**
 * Adds the call circle over other apps at its saved place (paramX, paramY): the caller's photo,
 * which [dragListener] moves, and a card of call controls whose button runs [back]. Returns the
 * view and the photo, or null without the overlay permission or when the circle is switched off.
 */
internal fun Context.addCallCircle(
    layout: Int,
    back: View.OnClickListener,
    dragListener: (CardView, WindowManager.LayoutParams, WindowManager) -> View.OnTouchListener,
): Pair<View, ImageView>? {
    if (!Settings.canDrawOverlays(this) || !BlurPreferences.canShowOverlay(this)) return null
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val view = LayoutInflater.from(this).inflate(layout, null)
    val card: CardView = view.findViewById(R.id.call_circle_card)
    val photo: ImageView = view.findViewById(R.id.call_circle_photo)
    val prefs = AppUtils.getPreferences(this)
    val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT,
    ).apply {
        gravity = Gravity.TOP or Gravity.START
        x = prefs.getInt("paramX", 0)
        y = prefs.getInt("paramY", 0)
    }
    photo.setOnTouchListener(dragListener(card, params, windowManager))
    view.findViewById<View>(R.id.call_circle_back).setOnClickListener(back)
    windowManager.addView(view, params)
    return view to photo
}

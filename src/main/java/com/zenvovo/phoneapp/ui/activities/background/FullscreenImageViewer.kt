/*
 * Shows one image full screen from the IMAGE_URL extra. Its button hands that URL to ActionLambda
 * kind 3. When a contact is picked through contactPickerLauncher, the screen returns RESULT_OK
 * with the contact URI as data and selectedImageUrl as IMAGE_URL, then closes.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.ActionLambda
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R

/** Shows a background image (extra IMAGE_URL) full screen; it can be set for a picked contact. */
class FullscreenImageViewer : AppCompatActivity() {
    /**
     * Whatever this holds when the picker returns is sent back as IMAGE_URL; a null sends no URL.
     */
    var selectedImageUrl: String? = null

    /** The picked contact goes back to the caller with the image. */
    val contactPickerLauncher = registerForActivityResult(ActivityResultContracts.PickContact()) { contact ->
        if (contact != null) {
            setResult(RESULT_OK, Intent().setData(contact).putExtra("IMAGE_URL", selectedImageUrl))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("IMAGE_URL")
        // Height 0 with weight 1 lets the image take all the space above the button.
        val image = ImageView(this).apply { layoutParams = LinearLayout.LayoutParams(-1, 0, 1f) }
        val assign = Button(this).apply { setText(R.string.set_for_contact) }
        assign.setOnClickListener { ActionLambda(this, 3).invoke(url) }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(image); addView(assign) })
        Glide.with(this).load(url).fitCenter().into(image)
    }
}

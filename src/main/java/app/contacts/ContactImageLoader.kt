package app.contacts

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads contact photos. */
object ContactImageLoader {
    /** Shows the photo at [photoUri] (nothing when empty); [name] describes the image. */
    @JvmStatic
    fun loadPhoto(photoUri: String, imageView: ImageView, name: String) {
        imageView.contentDescription = name
        if (photoUri.isEmpty()) imageView.setImageDrawable(null)
        else Glide.with(imageView).load(photoUri).circleCrop().into(imageView)
    }
}

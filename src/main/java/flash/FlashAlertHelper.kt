package flash

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/** Blinks the camera flash while a call rings (setting flash_alerts). */
class FlashAlertHelper(private val context: Context) {
    /** The running blink loop, if any. */
    var job: Job? = null
    private val cameras = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?

    private val flashCameraId: String? by lazy {
        try {
            cameras?.cameraIdList?.firstOrNull { cameras.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true }
        } catch (e: Exception) {
            null
        }
    }

    fun isFlashAvailable(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashCameraId != null

    private fun torch(on: Boolean) {
        val id = flashCameraId ?: return
        try {
            cameras?.setTorchMode(id, on)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun turnOff() = torch(false)

    /** On for 500 ms, off for 500 ms, until the coroutine is cancelled; the flash ends off. */
    suspend fun blink() {
        try {
            while (coroutineContext.isActive) {
                torch(true)
                delay(500)
                torch(false)
                delay(500)
            }
        } finally {
            turnOff()
        }
    }
}

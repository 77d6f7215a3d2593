package app.exceptions

import app.platform.ExceptionHandler

/**
 * Adds suppressed exceptions through [Throwable.addSuppressed], and falls back to [ExceptionHandler]
 * when the Android API level is known to be below 19.
 *
 * @see Throwable.addSuppressed
 * @see ExceptionHandler
 */
open class SuppressingExceptionHandler : ExceptionHandler() {

    /**
     * Lowest API level at which `Throwable.addSuppressed()` is called directly.
     */
    private val definitelyAllowed = 19

    /**
     * Uses `Throwable.addSuppressed()` unless the API level read by [SdkIntHolder] is below [definitelyAllowed].
     * When the API level could not be read, `Throwable.addSuppressed()` is used as well.
     */
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdk = SdkIntHolder.sdkInt
        if (sdk != null && sdk < definitelyAllowed) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    @Suppress("PrivatePropertyName")
    object SdkIntHolder {
        /**
         * Only SDK levels above this value are accepted.
         */
        private val sdk = 0

        /**
         * `Build.VERSION.SDK_INT`, read reflectively once; null when it is unavailable or not positive.
         */
        val sdkInt: Int?

        init {
            sdkInt = try {
                val versionClass = Class.forName("android.os.Build\$VERSION")
                versionClass.getField("SDK_INT").get(null) as? Int
            } catch (unused: Throwable) {
                null
            }.let {
                if (it == null || it <= sdk) {
                    null
                } else {
                    it
                }
            }
        }
    }
}

/*
 * Gives callers the default Firebase Remote Config instance to read settings from.
 */
package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

fun getFirebaseInstance(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

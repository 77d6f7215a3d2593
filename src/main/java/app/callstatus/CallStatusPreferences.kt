package app.callstatus

import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The verified number that the user's call status belongs to. */
fun JoltPreference.getPhoneNumber(): String? = inner.getString("CALL_STATUS_PHONE", null)

fun JoltPreference.setPhoneNumber(number: String?) = inner.edit().putString("CALL_STATUS_PHONE", number).apply()

/** The call-status session token; null when signed out. */
fun JoltPreference.setCallStatusToken(token: String?) = inner.edit().putString("CALL_STATUS_TOKEN", token).apply()

fun JoltPreference.setFirebaseUid(uid: String?) = inner.edit().putString("FIREBASE_UID", uid).apply()

package models

import android.telecom.PhoneAccountHandle

/** A calling account (SIM): [id] counts from 1 in the telecom service's order. */
data class PhoneAccountItem(
    val id: Int,
    val handle: PhoneAccountHandle,
    val label: String,
    val phoneNumber: String,
    val name: String,
    val color: Int,
)

/** A number in the system's block list: as entered, and in E.164 form. */
data class BlockedNumberItem(val id: Long, val number: String, val normalizedNumber: String)

package database

import androidx.room.g_2

/** DAO of a list of contacts: rows are written through its insert adapter. */
class ContactsList(@JvmField val insertAdapter: g_2<Any?>)

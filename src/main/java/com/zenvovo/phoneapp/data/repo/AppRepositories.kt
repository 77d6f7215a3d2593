package com.zenvovo.phoneapp.data.repo

import android.content.Context

/** The data sources the app's view models are built on (one app-wide instance each). */
class MainRepository(val context: Context)

class RemoteRepository(val context: Context)

class DataRepository(val context: Context)

class CallLogRepository(val context: Context)

class BlockedNumbersRepository(val context: Context)

class MediaRepository(val context: Context)

class ThemeRepository(val context: Context)

class GroupsRepository(val context: Context)

class NotesRepository(val context: Context)

/** The app's remote API client. */
class RemoteService(val context: Context)

/** The app's local database. */
class AppDatabase(val context: Context)

/** The phone's calling accounts (SIMs). */
class PhoneAccountHelper(val context: Context)

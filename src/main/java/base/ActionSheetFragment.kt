package base

/** Base of the ringtone setting screen (a sound screen). */
open class ActionSheetFragment : BaseSoundActivity()

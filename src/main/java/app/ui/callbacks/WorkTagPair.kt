/*
 * Pairs a work tag with a work spec id as two immutable strings.
 */
package app.ui.callbacks

class WorkTagPair(@JvmField val tag: String, @JvmField val workSpecId: String)

// Stand-in for a Firebase Messaging notification-open payload (not served here).
package cloud

class NotificationData(@JvmField val payload: Any?)

// Stand-in for the referral service that validates invite rewards (no server is reachable here):
// every claim and restore is refused.
package referral

object ReferralServer {
    /** Claims the new-user reward for [referralCode] on [account]; true when granted. */
    @JvmStatic
    fun claim(referralCode: String, account: String?): Boolean = false

    /** Restores an earlier claim made with [account]; true when one was found. */
    @JvmStatic
    fun restoreClaim(account: String?): Boolean = false
}

// Stand-in for the Play Store's billing service, the server side (IInAppBillingService) that the
// real Play Billing client binds to; no store is reachable here. The user owns nothing ("not
// purchased") until a caller sets a purchase with own(); a buy request pays nothing and is
// answered "user canceled". The catalogue holds only the products a caller offers.
package vending

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONArray
import org.json.JSONObject

object PlayBillingService : Binder() {
    const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"

    /** Product JSON (Play's ProductDetails form) by product id. */
    val catalogue = LinkedHashMap<String, JSONObject>()
    /** Owned purchases as (product type, purchase JSON). */
    val owned = ArrayList<Pair<String, JSONObject>>()
    val acknowledged = ArrayList<String>()
    val buyRequests = ArrayList<String>()

    fun reset() {
        catalogue.clear(); owned.clear(); acknowledged.clear(); buyRequests.clear()
    }

    /** Offers [productId] of [type] at [price]. */
    fun offer(productId: String, type: String, name: String, price: String) {
        val priced = JSONObject().put("formattedPrice", price).put("priceAmountMicros", 1L).put("priceCurrencyCode", "USD")
        catalogue[productId] = JSONObject().put("productId", productId).put("type", type).put("name", name).put("title", name)
            .apply {
                if (type == "inapp") put("oneTimePurchaseOfferDetails", priced)
                else put("subscriptionOfferDetails", JSONArray().put(JSONObject().put("basePlanId", productId).put("offerIdToken", "offer.$productId")
                    .put("pricingPhases", JSONArray().put(priced.put("billingPeriod", "P1M").put("recurrenceMode", 1)))))
            }
    }

    /** The user owns [productId] of [type], bought at [time] with [token]. */
    fun own(type: String, productId: String, token: String, time: Long = 0L) {
        owned += type to JSONObject().put("orderId", "GPA.$token").put("packageName", "").put("productId", productId)
            .put("purchaseTime", time).put("purchaseState", 0).put("purchaseToken", token).put("acknowledged", false)
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == INTERFACE_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        data.readInt()
        data.readString()
        val out = Bundle().apply { putInt("RESPONSE_CODE", 0) }
        reply!!.writeNoException()
        when (code) {
            1, 10 -> return true.also { reply.writeInt(0) }
            4, 11 -> {
                val type = data.readString()
                val mine = owned.filter { it.first == type }.map { it.second }
                out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(mine.map { it.getString("productId") }))
                out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(mine.map { it.toString() }))
                out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(mine.map { "" }))
            }
            2, 901 -> {
                val type = data.readString()
                val ids = (if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else Bundle()).getStringArrayList("ITEM_ID_LIST").orEmpty()
                out.putStringArrayList("DETAILS_LIST", ArrayList(ids.mapNotNull { catalogue[it] }.filter { it.getString("type") == type }.map { it.toString() }))
            }
            902 -> data.readString()!!.let { token ->
                acknowledged += token
                owned.forEach { if (it.second.getString("purchaseToken") == token) it.second.put("acknowledged", true) }
            }
            3, 8 -> {
                buyRequests += data.readString()!!
                out.putInt("RESPONSE_CODE", 1)
            }
            else -> out.putInt("RESPONSE_CODE", 3)
        }
        reply.writeInt(1)
        out.writeToParcel(reply, 0)
        return true
    }
}

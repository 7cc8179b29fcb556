package app.payments

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Optional
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds the Google Pay request for a payment footer: a card paid through a payment gateway (the
 * caller fills in the gateway and its merchant id) for a total given in cents.
 */
object PaymentsUtil {
    /** Cents in a dollar. */
    @JvmField
    val CENTS = BigDecimal(100)

    private fun cardPaymentMethod(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put(
            "parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
                .put("allowedCardNetworks", JSONArray(listOf("AMEX", "DISCOVER", "MASTERCARD", "VISA")))
        )
        .put(
            "tokenizationSpecification", JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", JSONObject())
        )

    /** The request for [priceCents], or empty when it can't be built. */
    @JvmStatic
    fun getPaymentDataRequest(priceCents: Long): Optional<JSONObject> = try {
        val price = BigDecimal(priceCents).divide(CENTS).setScale(2, RoundingMode.HALF_EVEN)
        Optional.of(
            JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))
                .put(
                    "transactionInfo", JSONObject()
                        .put("totalPrice", price.toString())
                        .put("totalPriceStatus", "FINAL")
                        .put("countryCode", "US")
                        .put("currencyCode", "USD")
                )
        )
    } catch (e: JSONException) {
        Optional.empty()
    }
}

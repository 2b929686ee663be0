/*
 * Pairs a BillingResult with a nullable details value of type bg.
 */
package unnamed

import com.android.billingclient.api.BillingResult

data class CreateAlternativeBillingOnlyReportingDetailsResult(
    val billingResult: BillingResult, val alternativeBillingOnlyReportingDetails
    : bg?
)

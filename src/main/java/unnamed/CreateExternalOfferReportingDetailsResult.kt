/*
 * Pairs a Play Billing result with external offer reporting details, which may be null.
 */
package unnamed

import androidx.annotation.RecentlyNonNull
import androidx.annotation.RecentlyNullable
import com.android.billingclient.api.BillingResult

data class CreateExternalOfferReportingDetailsResult(
    @RecentlyNonNull val billingResult: BillingResult,
    @RecentlyNullable val externalOfferReportingDetails: ExternalOfferReportingDetails?
)

// Another version's app kinds of the merged class app.contextmenu.TaskLambda, moved out of TaskLambda.kt verbatim (line
// numbers are those of TaskLambda.kt before the move): 5, a modal's post with its Google Pay hand-off (ModalFragment's
// clickListener, params, paymentActionRoute and paymentLauncher, which this tree's ModalFragment lacks: it posts its answers
// itself); 6, the reward statistics (RewardStatsFragment, RewardStatsBinding, which the tree does not hold); 10 and 11, an
// order item's load and its route post (ordering.OrderItemViewModel, which the tree does not hold: its item screen is
// app.ordering.ui.ItemEditViewModel). No caller in the tree constructs them. Kept out of the build (excluded-sources.txt).
package app.contextmenu

// TaskLambda.kt's imports that its remaining kind (3) no longer uses:
import android.app.Dialog
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import api.ApiError
import api.ApiSuccess
import api.RtServiceHolder
import checkout.PaymentResultListener
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.fragment.ModalFragment
import com.torlarel.app.fragment.RewardStatsFragment
import com.torlarel.app.fragment.ToastActionListener
import com.torlarel.app.listItem.RewardStatsItem
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.ordering.models.OrderItemData
import common.DialogUtils
import app.config4.RouteType
import databinding.RewardStatsBinding
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import oe.d0_2
import ordering.OrderItemEvent
import ordering.OrderItemViewModel
import org.json.JSONObject
import payments.PaymentsUtil
import app.support2.fg_2
import app.core7.l0_2
import scanner.ScannerFragment
// TaskLambda.kt, lines 240-363:
            5 -> {
                val fragment = target as ModalFragment
                // The listener is read before the request runs; it is used only on the non-payment
                // branch, where it may be null, so each use of it is null-safe.
                val listener = fragment.clickListener
                // throws if the fragment's service was never injected
                fragment.rtService
                // The post goes through the holder's shared service rather than through the
                // fragment's own property, which is read above only for its check.
                val service = RtServiceHolder.rtService
                val url = f.e_2.m(argument as String, fragment.modalData?.actionRoute)
                // argument is the base URL string, combined with the modal's actionRoute (null
                // when modalData is null), and the fragment's params are the body. The Dialog
                // passed as payload is cancelled right after this call returns, whatever the
                // outcome, so it stays up for the whole request.
                val response = service.postModal(url, fragment.params)
                (payload as Dialog?)?.cancel()
                if (response is ApiSuccess<*>) {
                    // Nothing below runs if the fragment was detached while the request ran, since
                    // requireActivity throws for a fragment that is not added.
                    if (fragment.isAdded) {
                        // A null data is allowed: it skips the snackbar and payment branches and
                        // reaches onModalResponse as null.
                        val data = (response.data as BaseResponse2<*>).data as PostModalResponse?
                        if (data?.toastText != null) {
                            val snackbar = oh.i_2.j(
                                fragment.requireActivity().findViewById(R.id.parentContainer),
                                data.toastText.toString(),
                                4000
                            )
                            snackbar.f()
                            // The action button is added only when the response carries
                            // toastButton, and its handler receives the fragment and the whole
                            // response.
                            if (data.toastButton != null) {
                                snackbar.k(data.toastButton, ToastActionListener(fragment, data, 1))
                            }
                            fg_2.a(fragment.requireActivity().applicationContext, snackbar)
                            snackbar.l()
                        }
                        // The payment path needs all three checks: a non-null routeType equal to
                        // PAYMENT's and a non-null payment. On that path the listener is neither
                        // dismissed nor given the response.
                        if (data?.routeType != null &&
                            data.routeType == RouteType.PAYMENT.routeType &&
                            data.payment != null
                        ) {
                            val payment = data.payment
                            // The amount is scaled by PaymentsUtil.amountMultiplier and rounded
                            // with roundToLong, which sends ties upward: a product of 1234.5
                            // becomes 1235.
                            val optional = PaymentsUtil.getPaymentDataRequest(
                                (payment.amount * PaymentsUtil.amountMultiplier).roundToLong()
                            )
                            // An empty Optional ends the post silently: no request task is started
                            // and the listener is not called.
                            if (optional.isPresent) {
                                val json = optional.get() as JSONObject
                                // Only the first allowed payment method's tokenization parameters
                                // receive the gateway and merchant id from the response. The JSON
                                // object is changed in place, so these puts must come before
                                // toString below.
                                val parameters = json.getJSONArray("allowedPaymentMethods")
                                    .getJSONObject(0)
                                    .getJSONObject("tokenizationSpecification")
                                    .getJSONObject("parameters")
                                parameters.put("gateway", payment.gateway)
                                parameters.put("gatewayMerchantId", payment.gatewayMerchantId)
                                val requestJson = json.toString()
                                val paymentRequest = gg.i_2()
                                paymentRequest.A = true
                                d0_2.i(requestJson, "paymentDataRequestJson cannot be null!")
                                paymentRequest.B = requestJson
                                // The action route is stored on the fragment before the task is
                                // started, so it is already set when a result reaches the listener
                                // registered below.
                                fragment.paymentActionRoute = payment.actionRoute
                                val activity = fragment.requireActivity()
                                val optionsBuilder = com.instabug.bug.i_2()
                                optionsBuilder.b = 1
                                val options = gg.o_2(optionsBuilder)
                                val task = gg.l_2(activity, activity, gg.p_2.a, options, me.i_2.c).d(paymentRequest)
                                // The result goes to a listener built on the fragment's
                                // paymentLauncher; this function returns without waiting for the
                                // task.
                                task.a(PaymentResultListener(fragment.paymentLauncher, 1))
                            }
                        } else {
                            // A response whose routeType equals MODAL's keeps the current modal
                            // open. Any other routeType dismisses it before onModalResponse
                            // receives the data.
                            if (data?.routeType != RouteType.MODAL.routeType && listener != null) {
                                listener.dismiss()
                            }
                            listener?.onModalResponse(data)
                        }
                    }
                } else if (response is ApiError && fragment.isAdded) {
                    // The error message is parsed and its errors member read; a toast appears here
                    // only when errors is present and has the same type as the parsed body.
                    val errors = (l0_2.d(fk.m_2::class.java, fk.g_2(), response.message) as fk.m_2).h("errors")
                    if (errors != null && errors is fk.m_2) {
                        // Only the first key of the errors object is used. Its value is toasted
                        // only when it passes the type check below, and then only the text of its
                        // first element is shown.
                        val key = errors.e().a.keys.first() as String
                        val field = errors.e().h(key)
                        if (field != null && field is fk.i_2) {
                            val context = fragment.context
                            val first = errors.e().h(key)?.let { it.d().a[0] as fk.j? }
                            Toast.makeText(context, first?.f(), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // When errors is missing or of another type, a fixed generic message is
                        // shown instead.
                        Toast.makeText(fragment.context, "Something Went Wrong!", Toast.LENGTH_SHORT).show()
                    }
                }
                return Unit
            }
            6 -> {
                // In this kind, argument holds the fragment and payload holds the request string,
                // whereas in kind 5 the fragment comes from target.
                val fragment = argument as RewardStatsFragment
                // The progress dialog is shown before the request and cancelled as soon as it
                // returns, on success and on error alike.
                val progress = DialogUtils.showProgress(fragment.requireContext(), true)
                // throws if the fragment's service was never injected
                fragment.rtService
                val service = RtServiceHolder.rtService
                // The location is read once, before the request, and sent as strings together with
                // the payload.
                val latitude = fragment.locationManager.latitude().toString()
                val longitude = fragment.locationManager.longitude().toString()
                val response = service.getRewardStats(payload as String, latitude, longitude)
                progress?.cancel()
                // An ApiError is ignored here: the progress is already gone and the view keeps its
                // earlier state.
                if (response is ApiSuccess<*>) {
                    val rewardStats =
                        (fragment.requireBinding().rewardStats as RewardStatsBinding).rewardStatsItem as RewardStatsItem
                    // A null list becomes an empty list, so setUpGameView is called on every
                    // success.
                    val data = (response.data as BaseResponse2<*>).data as List<*>?
                    rewardStats.setUpGameView(data ?: emptyList<Any?>())
                }
                return Unit
            }
// TaskLambda.kt, lines 380-435:
            10 -> {
                val viewModel = target as OrderItemViewModel
                val items = viewModel.sectionItems
                val uiState = viewModel.uiState
                // argument and payload are the two strings passed to getOrderItem, in that order.
                val response = viewModel.repository.service.getOrderItem(argument as String, payload as String)
                if (response is ApiSuccess<*>) {
                    val data = (response.data as BaseResponse2<*>).data as OrderItemData?
                    items.clear()
                    // Sections are cleared, the item is published, and only then are sections
                    // rebuilt and defaults applied. Null data or null sections give an empty list
                    // to both calls.
                    uiState.update { it.copy(item = data) }
                    items.addAll(viewModel.buildSectionItems(data?.sections ?: emptyList()))
                    viewModel.applyDefaultSelections(data?.sections ?: emptyList())
                    // This second update runs after applyDefaultSelections, so the default
                    // selections reach the state. It also clears isLoading.
                    uiState.update {
                        it.copy(
                            item = data,
                            selectedOptions = viewModel.selectedOptions,
                            selectedExtras = viewModel.selectedExtras,
                            isLoading = false
                        )
                    }
                } else if (response is ApiError) {
                    // On failure the item and section list stay as they were, and only isLoading
                    // and errorMessage change.
                    uiState.update { it.copy(isLoading = false, errorMessage = response.message.toString()) }
                }
                return Unit
            }
            11 -> {
                val viewModel = target as OrderItemViewModel
                val uiState = viewModel.uiState
                val baseUrl = "https://api.store-app.example/v2/".subSequence(0, 32).toString()
                // The route path in argument is combined with the base URL, and payload is sent as
                // the request body.
                val response = viewModel.repository.service.postRoute(
                    f.e_2.m(baseUrl, argument as String),
                    payload as fk.m_2
                )
                if (response is ApiSuccess<*>) {
                    val body = response.data as BaseResponse2<*>
                    val data = body.data as RouteInfo?
                    if (data != null) {
                        val event = OrderItemEvent(data)
                        // The event carrying the route is handled in a coroutine on
                        // viewModelScope, so that work is tied to the view model's lifetime.
                        viewModel.viewModelScope.launch(
                            block = ak.o_2(viewModel, event, null, 29) as suspend CoroutineScope.() -> Unit
                        )
                    }
                    // isLoading is cleared on every success, even when data is null. errorMessage
                    // becomes the first entry of body.errors, or null when errors is null or
                    // empty, which also clears any earlier error.
                    uiState.update {
                        it.copy(isLoading = false, errorMessage = body.errors?.getOrNull(0) as String?)
                    }
                } else if (response is ApiError) {
                    uiState.update { it.copy(isLoading = false, errorMessage = response.message.toString()) }
                }
                return Unit
            }

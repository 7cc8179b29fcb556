/*
 * Runs as a suspend function that ignores its scope: it awaits checkAgeGate and then replaces the
 * age gate form with a result panel. Only a successful response whose data status is exactly true
 * counts as passed. Any other outcome, including an error response or missing data, shows the
 * failure texts. Every text comes from ageGate, so all of them are null when ageGate is null.
 */
package com.torlarel.app.fragment

import android.view.View
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion
import app.binding.AgeGateBinding
import java.time.Instant
import java.time.ZoneId
import app.api.ApiSuccessResponse
import app.api.RtServices
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the picked date of birth ([email], as "d-M-yyyy") with the page's id to specials/age_gate
 * and shows the answer; its button then closes the gate with SUCCESS or FAILURE.
 */
class EmailValidationCoroutine(
    private val host: AgeGateDialog,
    private val email: String,
    private val verificationCode: String,
    private val binding: AgeGateBinding,
    private val ageGate: AppVersion.AgeGate?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val image = binding.image
        val headerText = binding.headerText
        val bodyText = binding.bodyText
        val submitButton = binding.submitButton

        // The middle argument is the device's current UTC offset as a ZoneOffset string, for
        // example "+02:00", or "Z" for zero offset.
        val response = RtServices.rtService.checkAgeGate(
            email,
            ZoneId.systemDefault().rules.getOffset(Instant.now()).toString(),
            verificationCode
        )

        // The skip button, the form and the container are hidden before the branch runs, so they
        // are hidden for both outcomes.
        binding.skipButton.visibility = View.GONE
        with(binding) {
            formLayout.visibility = View.GONE
            container.visibility = View.GONE
        }
        when {
            // A null getData() or a null status fails this test and falls through to the failure
            // branch.
            response is ApiSuccessResponse && response.body.getData()?.status == true -> {
                headerText.text = ageGate?.successHeader
                bodyText.text = ageGate?.successBody
                submitButton.text = ageGate?.successSubmit

                // Action code 1 is used on success and code 2 on failure; the submit button is
                // rebound each time this coroutine runs.
                submitButton.setOnClickListener(AgeGateClickListener(host, 1))
                image.setImageResource(R.drawable.check)
            }

            else -> {
                headerText.text = ageGate?.failureHeader
                bodyText.text = ageGate?.failureBody
                submitButton.text = ageGate?.failureSubmit
                image.setImageResource(R.drawable.ic_remove)
                submitButton.setOnClickListener(AgeGateClickListener(host, 2))
            }
        }
    }
}

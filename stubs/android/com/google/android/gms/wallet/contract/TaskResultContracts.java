/*
 * Stand-in for Google Pay's activity-result contracts (see WalletConstants). A finished task is
 * answered at once, without starting an activity; the stand-in's tasks are always finished.
 */
package com.google.android.gms.wallet.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

public final class TaskResultContracts {
    private TaskResultContracts() {
    }

    public static final class GetPaymentDataResult extends ActivityResultContract<Task<PaymentData>, ApiTaskResult<PaymentData>> {
        @Override
        public Intent createIntent(Context context, Task<PaymentData> input) {
            return new Intent();
        }

        @Override
        public SynchronousResult<ApiTaskResult<PaymentData>> getSynchronousResult(Context context, Task<PaymentData> input) {
            return input.isComplete() ? new SynchronousResult<>(toResult(input)) : null;
        }

        @Override
        public ApiTaskResult<PaymentData> parseResult(int resultCode, Intent intent) {
            // Ignores the result code and intent and always gives cancelled with no data; the real
            // contract reads the payment data from the returned intent.
            return new ApiTaskResult<>(null, Status.RESULT_CANCELED);
        }

        private static ApiTaskResult<PaymentData> toResult(Task<PaymentData> task) {
            if (task.isSuccessful()) {
                return new ApiTaskResult<>(task.getResult(), Status.RESULT_SUCCESS);
            }
            Exception e = task.getException();
            Status status = e instanceof ApiException
                    ? new Status(((ApiException) e).getStatusCode(), e.getMessage())
                    : new Status(CommonStatusCodes.INTERNAL_ERROR);
            return new ApiTaskResult<>(null, status);
        }
    }
}

/* Stand-in for the Google Pay client (see WalletConstants): every payment sheet comes back cancelled. */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public int getEnvironment() {
        return environment;
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        // Ignores the request and always fails as cancelled, unlike the real client.
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Payment not made")));
    }
}

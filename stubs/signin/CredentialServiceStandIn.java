/*
 * Stand-in for the device's credential service (android.credentials.CredentialManager, which on a
 * phone hands requests to a sign-in service such as the platform's password manager); Robolectric
 * serves no such service. Registered for every run in src/test/resources/robolectric.properties.
 * It holds no passwords: asked for one, it answers that there is no saved credential; asked to
 * save one, it accepts it.
 */
package signin;

import android.content.Context;
import android.credentials.CreateCredentialException;
import android.credentials.CreateCredentialRequest;
import android.credentials.CreateCredentialResponse;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

@Implements(value = CredentialManager.class, minSdk = 34)
public class CredentialServiceStandIn {
    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                 Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> callback.onError(
                new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No saved credential")));
    }

    @Implementation
    protected void createCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                    Executor executor, OutcomeReceiver<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onResult(new CreateCredentialResponse(new Bundle())));
    }
}

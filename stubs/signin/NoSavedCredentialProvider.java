/*
 * Stand-in for the device's credential provider (on a phone, a sign-in service such as the
 * platform's password manager), which can't be had here. androidx.credentials finds it through
 * the manifest's CREDENTIAL_PROVIDER_KEY meta-data. It holds no passwords: asked for one, it
 * answers that there is no saved credential; asked to save one, it accepts it.
 */
package signin;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePasswordResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.concurrent.Executor;

public final class NoSavedCredentialProvider implements CredentialProvider {
    public NoSavedCredentialProvider(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> callback.onError(new NoCredentialException("No saved credential")));
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onResult(new CreatePasswordResponse()));
    }

    @Override
    public void onClearCredential(androidx.credentials.ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}

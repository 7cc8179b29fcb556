/*
 * Failure listener that, when a credential flow fails, logs a warning and retries with another
 * request class using the same callback, executor and cancellation signal. Id 0 retries a create
 * request through PasswordRequest; any other id retries a get request through CredentialRequest.
 */
package credentials.flow

import android.os.CancellationSignal
import android.util.Log
import app.credentials.CreateCredentialRequest
import app.credentials.CreateRequest
import app.credentials.FailureCallback
import app.task.CredentialRequest
import app.tasks.FailureListener
import credentials.password.PasswordRequest
import credentials.retrieve.GetCredentialController
import java.util.concurrent.Executor

class FallbackFailureListener(
    val second: Any?,
    val first: Any?,
    val failureCallback: FailureCallback,
    val executor:Executor,
    val cancellationSignal:CancellationSignal,
    val id: Int)
    :FailureListener{

    override fun onFailure(
        e: Exception
    ) {
        when(id){
            // Only this branch writes the exception into the log message.
            0->{
                // second and first swap roles between branches: here second is the controller,
                // while in the other branch it is the request.
                val self=this.second as CredentialController
                val request =this.first as CreateCredentialRequest
                Log.w(
                    "CreatePassword",
                    "Pre-u credman create flow failed " + e + "; retrying with gis flow"
                )
                PasswordRequest(self.context)
                    .execute(request, failureCallback, executor,cancellationSignal)
            }
            else->{
                val createRequest =this.second as CreateRequest
                val self=this.first as GetCredentialController
                for (option in createRequest.providerOptions) {
                }
                Log.w(
                    "GetCredentialController",
                    "Pre-u credman get flow failed; retrying with gis flow"
                )
                val googleController =
                    CredentialRequest(self.context)
                // CredentialRequest.execute takes the cancellation signal before the executor and
                // callback, unlike PasswordRequest.execute in the id 0 branch.
                googleController.execute(
                    createRequest,
                    cancellationSignal, executor, failureCallback
                )
            }
        }
    }
}

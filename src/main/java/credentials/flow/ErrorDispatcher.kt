/*
 * Runnable that reports a CredentialError with code 5 to the controller's callback: id 0 for
 * missing provider data, any other id for a failed selector launch.
 */
package credentials.flow

import credentials.exceptions.CredentialError

class ErrorDispatcher(
    val second: CredentialController,
    val id: Int
) : Runnable {

    override fun run() {
        when(id){
            0->{
                second.callback.onResult(CredentialError("No provider data returned.", 5))
            }
            else->{
                second.callback.onResult(CredentialError("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 5))
            }
        }
    }
}

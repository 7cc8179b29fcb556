/*
 * Runnable that hands the provider response to the controller's callback: id 0 passes it
 * unchanged, even when null, while any other id replaces null with CredentialError code 5.
 */
package credentials.flow

import credentials.exceptions.CredentialError
import credentials.exceptions.ProviderResponse

class CallbackDispatcher(
    val second: CredentialController,
    val first:ProviderResponse?,
    val id:Int
) : Runnable {

    override fun run() {
        when(id){
            0->{
                this.second.callback.onResult(first)
            }
            else->{
                this.second.callback.onResult(first?:CredentialError("No provider data returned", 5))
            }
        }
    }
}

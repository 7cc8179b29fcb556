package offers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlarel.app.model.OfferClipStatus

/** The main screen's last clip answer (MainActivity.postOfferClipStatus), shown by the offer details. */
class OfferViewModel : ViewModel() {
    val offerStatus = MutableLiveData<OfferClipStatus>()
}

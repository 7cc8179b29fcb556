/*
 * Links one result key of a BaseSurveyFragment to an owner's lifecycle. While the owner is
 * started, the key's contract and callback sit in the fragment's keyToCallback map, and results
 * saved while no callback was registered are delivered on the next start. Stopping removes only
 * the registration, and destroying unregisters the key.
 */
package activityresult;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import app.core7.BundleUtils;

import app.intent.IntentContract;

public final class RestoreObserver implements LifecycleEventObserver {

    public final BaseSurveyFragment fragment;
    public final String key;
    public final ResultCallback callback;
    public final IntentContract contract;

    public RestoreObserver(BaseSurveyFragment baseSurveyFragment, String str, ResultCallback resultCallback, IntentContract intentContract) {
        this.fragment = baseSurveyFragment;
        this.key = str;
        this.callback = resultCallback;
        this.contract = intentContract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        BaseSurveyFragment baseSurveyFragment = this.fragment;
        Map map = baseSurveyFragment.keyToCallback;
        String str = this.key;
        if (Lifecycle.Event.ON_START == event) {
            Bundle bundle = baseSurveyFragment.pendingResults;
            Map map2 = baseSurveyFragment.pendingValues;
            map.put(str, new ActivityResultLauncherHolder(this.contract, this.callback));
            if (map2.containsKey(str)) {
                Object obj = map2.get(str);
                // The value is removed before the callback runs, so it is delivered only once.
                map2.remove(str);
                this.callback.onResult(obj);
            }
            // If a pending value and a saved ActivityResult share this key, both are delivered on
            // the same start, the value first.
            ActivityResult activityResult = (ActivityResult) BundleUtils.getParcelable(bundle, str, ActivityResult.class);
            if (activityResult != null) {
                bundle.remove(str);
                int resultCode = activityResult.resultCode;
                // The raw intent data and the result code go through the contract's parseResult
                // before reaching the callback.
                this.callback.onResult(this.contract.parseResult(activityResult.data, resultCode));
                return;
            }
            return;
        }
        // Other events, such as ON_CREATE, ON_RESUME or ON_PAUSE, change nothing.
        if (Lifecycle.Event.ON_STOP == event) {
            map.remove(str);
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            baseSurveyFragment.unregister(str);
        }
    }
}

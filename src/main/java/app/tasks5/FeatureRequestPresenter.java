/*
 * Presenter for the feature-request screen: draftTitle starts as null, the view comes from the
 * WeakReference in holder, and DispatchTask 29 goes to Executors2 as soon as the presenter is
 * built.
 */
package app.tasks5;

import java.lang.ref.WeakReference;

import app.config.ValueProvider;
import app.executor.Executors2;
import app.sdk.Sdk;
import app.taskqueue.DispatchTask;
import ui.BaseReceiverHelper;

public final class FeatureRequestPresenter extends BaseReceiverHelper {

    /**
     * Volatile, so a value written on another thread is seen by EmailTextWatcher; null makes it
     * compare against CrashUserEmail.getEmail() instead.
     */
    public volatile String draftTitle;
    public final Sdk featureManager;
    public FeatureRequestView view;

    public FeatureRequestPresenter(FeatureRequestFragment featureRequestFragment) {
        super(featureRequestFragment);
        this.draftTitle = null;
        this.featureManager = Sdk.getInstance();
        WeakReference weakReference = (WeakReference) this.holder;
        if (weakReference != null) {
            this.view = (FeatureRequestView) weakReference.get();
        }
        this.featureManager.getClass();
        ValueProvider.ensureInstance();
        Executors2.execute(new DispatchTask(this, 29));
    }
}

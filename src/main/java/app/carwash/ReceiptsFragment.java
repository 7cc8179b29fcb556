/*
 * Hosts the receipts screen: a tab strip over a view pager holding a wash codes page and a monthly
 * payments page, and it titles the toolbar on resume. It also carries Hilt component plumbing. On
 * attach it builds a context wrapper, lazily creates a FragmentComponentManager, and pulls
 * RtServices and LocationManager2 from the app component into fields, once only. The toolbar
 * updater arrives through the constructor; an instance built without one removes itself in
 * onCreate.
 */
package app.carwash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.activity.callbacks.ToolbarUpdater;
import app.api.RtServices;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import app.config4.AppConfig;
import app.config4.NameCount;
import app.config4.SessionState;
import app.factory.AppComponent;
import app.factory.GeneratedComponent;
import app.location.LocationManager2;
import app.support2.CoreEventHandler;

import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.LockableViewPager;

import java.util.ArrayList;

public final class ReceiptsFragment extends Fragment implements GeneratedComponentManager<Object> {

    public RtServices presenter;

    public LocationManager2 receiptsRepository;

    /**
     * Must be non-null by onResume; the no-argument constructor leaves it null.
     */
    public final ToolbarUpdater toolbarUpdater;

    public ReceiptsFragment(ToolbarUpdater toolbarUpdater) {
        this.toolbarUpdater = toolbarUpdater;
    }

    public ReceiptsFragment() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the fragment manager (after a rotation), the screen has lost its toolbar, so
        // it goes with its pages.
        if (this.toolbarUpdater == null) {
            // commitAllowingStateLoss lets the removal proceed even after the manager has saved
            // its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public Context getContext() {
        // When there is neither a host context nor the isHiltContext flag, this returns null as a
        // detached fragment would. Otherwise it returns the component wrapper, creating it first
        // if needed.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        } else {
            ensureComponent();
            return this.componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Set from FragmentGetContextFix in ensureComponent and read by getContext.
     */
    public boolean isHiltContext = false;

    public Context componentContext;

    /**
     * Marked volatile so that the unlocked first check in generatedComponent sees a manager fully
     * built by another thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object lock = new Object();

    public boolean injected = false;

    @Override
    public Object generatedComponent() {
        // Double-checked locking: only the first caller builds the manager under the lock, and
        // later calls skip the lock entirely.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public void ensureComponent() {
        // The wrapper is built once around the host context, and later calls keep that first one;
        // onAttach(Activity) relies on this in its activity check.
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads call ensureComponent and injectFields, and the null check and
        // injected flag make the repeated calls do nothing.
        ensureComponent();
        injectFields();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tabs_container, container, false);

        // bind views
        int missingId = com.instabug.all.R.id.pager;
        // missingId starts at the pager id and moves to the tabs id once the pager is found, so
        // the exception names whichever view is absent first.
        LockableViewPager pager = CoreEventHandler.findChildViewById(root, com.instabug.all.R.id.pager);
        if (pager != null) {
            missingId = R.id.tabs;
            TabLayout tabs = CoreEventHandler.findChildViewById(root, R.id.tabs);
            if (tabs != null) {
                RelativeLayout rootLayout = (RelativeLayout) root;

                // The theme colour string must be in a format Color.parseColor accepts; otherwise
                // it throws IllegalArgumentException.
                tabs.setBackgroundColor(Color.parseColor(AppConfig.themeColor));

                // disable swipe
                pager.setPagingEnabled(false);

                // create tab list
                ArrayList<NameCount> tabList = new ArrayList<>(3);
                // The count is the page type read by ReceiptPagerAdapter: 1 gives payments, and
                // any other count gives wash codes.
                tabList.add(new NameCount("Wash Codes", 0));
                tabList.add(new NameCount("Monthly Payments", 1));

                // create adapter and set to pager
                ReceiptPagerAdapter adapter = new ReceiptPagerAdapter(ReceiptsFragment.this, getChildFragmentManager(), tabList);
                pager.setAdapter(adapter);
                // setupWithViewPager builds the tabs from the adapter's page titles and links tab
                // taps to pager pages.
                tabs.setupWithViewPager(pager);

                return rootLayout;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflaters from this fragment use the component wrapper context, so views inflated here
        // receive it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes SessionState.Pushed and the title "Receipts" each time the screen resumes.
        this.toolbarUpdater.updateToolbar(SessionState.Pushed, "Receipts");
    }

    public void injectFields() {
        // The injected flag makes this run once per instance, even though both onAttach overloads
        // call it.
        if (!injected) {
            injected = true;
            // The generated component must implement both ReceiptsEntryPoint and
            // GeneratedComponent; otherwise these casts throw ClassCastException.
            AppComponent appComponent = ((GeneratedComponent) (ReceiptsEntryPoint) generatedComponent()).appComponent;
            presenter = (RtServices) appComponent.rtServicesProvider.get();
            receiptsRepository = (LocationManager2) appComponent.locationManagerProvider.get();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Context outerContextWrapper = componentContext;
        // Once a wrapper exists, a later attach must be to the same activity; otherwise checkState
        // throws with this message.
        Preconditions.checkState(outerContextWrapper == null
                || FragmentComponentManager.findActivity(outerContextWrapper) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        ensureComponent();
        injectFields();

    }


}

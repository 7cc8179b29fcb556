/*
 * Fragment for the manage-card tab. It fills labels, hints and button text from the stored loyalty
 * config and lists the account's cards from rewardsData. It receives fresh card lists through the
 * CardsCallback method applyItems. Hilt injection happens inline: onAttach builds the context
 * wrapper and then, once, puts RtServices from the app component into loyaltyRepository.
 * onCreateView finds the views, keeps them in fields and gives the cards list to a CardAdapter.
 * applyItems then rewrites that list and notifies the adapter, so it needs onCreateView to have
 * run first.
 */
package com.torlarel.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.LoyaltyConfig;
import com.torlarel.app.model.JalvivioRewardsCardsData;

import java.util.ArrayList;
import java.util.List;

import app.cards.CardsCallback;
import com.torlarel.app.model.Card;
import com.torlarel.app.model.CardData;

import app.comments.CardAdapter;
import app.api.RtServices;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.config4.AppConfig;
import app.config4.PrefsStore;
import app.factory.GeneratedComponent;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class ManageCardFragment extends Fragment implements GeneratedComponentManager<Object>, CardsCallback {
    public Button addCardButton;
    /**
     * Given to cardsAdapter. onCreateView fills it, and applyItems clears and refills it in place
     * before notifying the adapter.
     */
    public ArrayList cards;
    public CardAdapter cardsAdapter;
    public LinearLayout cardsContainer;
    public EditText cardNumberInput;
    public TextView errorText;
    public RtServices loyaltyRepository;
    public TextInputLayout passContainer;
    public EditText pinInput;
    /**
     * null when built by the no-argument constructor. onCreateView reads its cards, so it must be
     * non-null by then.
     */
    public final JalvivioRewardsCardsData rewardsData;
    public Button removeButton;
    public Button resetPinButton;
    public TextInputLayout usernameContainer;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * Whether Hilt's getContext fix is disabled; when true, getContext returns the wrapper even
     * without a base context.
     */
    public boolean hiltEnabled = false;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ManageCardFragment() {
        // Leaves rewardsData null.
        this(null);
    }

    public ManageCardFragment(JalvivioRewardsCardsData rewardsData) {
        this.rewardsData = rewardsData;
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        if (super.getContext() == null && !this.hiltEnabled) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // providers.ComponentProvider
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field, so only one FragmentComponentManager is
        // ever built for this fragment.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            // The result is cast to Hilt's fragment wrapper type; only the first call builds it.
            this.componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hiltEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // The flag is set before the lookup, so the onAttach(Activity) overload, which can run
        // within the same attach, skips injection.
        if (!this.injected) {
            this.injected = true;
            // The generated component must be a FragmentComponentEntryPoint and a
            // GeneratedComponent, or ClassCastException is thrown.
            RtServices rtServices = (RtServices) ((GeneratedComponent) (FragmentComponentEntryPoint) generatedComponent()).appComponent.rtServicesProvider.get();
            this.loyaltyRepository = rtServices;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_managecard, container, false);
        LoyaltyConfig loyaltyConfig = PrefsStore.getLoyaltyConfig();
        EditText editText = view.findViewById(R.id.edt_cardnumber);
        this.cardNumberInput = editText;
        this.pinInput = view.findViewById(R.id.edit_pin);
        // The add and remove buttons need GradientDrawable backgrounds, since both are cast to one
        // to take the accent color.
        Button button = view.findViewById(R.id.btn_add_card);
        this.addCardButton = button;
        this.errorText = view.findViewById(R.id.error_text);
        Button button2 = view.findViewById(R.id.btn_remove);
        this.removeButton = button2;
        this.cardsContainer = view.findViewById(R.id.cardsContainer);
        this.resetPinButton = view.findViewById(R.id.btn_resetpass);
        this.cards = new ArrayList<>();
        TextView textView = view.findViewById(R.id.tv_manage_title);
        TextView textView2 = view.findViewById(R.id.tv_manage_subtitle);
        this.usernameContainer = view.findViewById(R.id.username_container);
        this.passContainer = view.findViewById(R.id.pass_container);
        TextView textView3 = view.findViewById(R.id.manage_disable_subject);
        TextView textView4 = view.findViewById(R.id.manage_disable_body);
        TextView textView5 = view.findViewById(R.id.manage_reset_title);
        textView.setText(loyaltyConfig.getManageAddSubject());
        textView2.setText(loyaltyConfig.getManageAddBody());
        this.usernameContainer.setHint(loyaltyConfig.getManageAddCardInput());
        this.passContainer.setHint(loyaltyConfig.getManageAddPinInput());
        textView3.setText(loyaltyConfig.getManageDisableSubject());
        textView4.setText(loyaltyConfig.getManageDisableBody());
        textView5.setText(loyaltyConfig.getManageResetTitle());
        ((GradientDrawable) button.getBackground()).setColor(Color.parseColor(AppConfig.accentColor));
        ((GradientDrawable) button2.getBackground()).setColor(Color.parseColor(AppConfig.accentColor));
        button.setText(loyaltyConfig.getManageAddButtonCopy());
        button2.setText(loyaltyConfig.getManageDisableButtonCopy());
        this.resetPinButton.setText(loyaltyConfig.getManageResetButtonCopy());
        String loyaltyType = PrefsStore.getAppVersion().getFeaturesData().getLoyaltyType();
        TextInputLayout textInputLayout = this.passContainer;
        // The PIN field is hidden only when the configured loyalty type equals this literal,
        // ignoring case. A null loyalty type throws here.
        textInputLayout.setVisibility(!loyaltyType.equalsIgnoreCase("excentus") ? View.VISIBLE : View.GONE);
        // Each input and button gets an ActionClickListener bound to this fragment, with its own
        // code from 0 to 4.
        this.cardNumberInput.setOnClickListener(new ActionClickListener(this, 0));
        this.pinInput.setOnClickListener(new ActionClickListener(this, 1));
        // The PIN field starts empty every time the view is built.
        this.pinInput.setText("");
        this.addCardButton.setOnClickListener(new ActionClickListener(this, 2));
        this.removeButton.setOnClickListener(new ActionClickListener(this, 3));
        this.resetPinButton.setOnClickListener(new ActionClickListener(this, 4));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        ArrayList arrayList = new ArrayList<>();
        this.cards = arrayList;
        // Cards are copied into a fresh list, so clearing and refilling it in applyItems leaves
        // rewardsData's list as it was.
        arrayList.addAll(this.rewardsData.getCards());
        ArrayList arrayList2 = this.cards;
        getContext();
        loyaltyConfig.getManageDisableCardImg();
        // The adapter is given the cards list itself; applyItems later changes that list and calls
        // notifyDataSetChanged.
        this.cardsAdapter = new CardAdapter(arrayList2);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.cardsAdapter);
        // No cards means the cards section starts GONE; one or more shows it.
        if (this.cards.size() == 0) {
            this.cardsContainer.setVisibility(View.GONE);
            return view;
        }
        this.cardsContainer.setVisibility(View.VISIBLE);
        return view;
    }

    /** The account's cards again (fetchCards, after one is added): the list shows them, and its section shows. */
    @Override
    public final void applyItems(List<?> list) {
        // A null list leaves the current cards and visibility unchanged.
        if (list == null) return;
        this.cards.clear();
        // Each item must be CardData, or ClassCastException is thrown; only its id and number go
        // into the new Card.
        for (Object item : list) this.cards.add(new Card(((CardData) item).getId(), ((CardData) item).getNumber()));
        this.cardsAdapter.notifyDataSetChanged();
        // Visibility is recomputed after each refill: an empty list hides the section, and any
        // card shows it.
        this.cardsContainer.setVisibility(this.cards.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned onto a Hilt wrapper, so inflated views reach this fragment's
        // component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.componentContext;
        // Throws IllegalStateException if a wrapper already exists for another activity; the first
        // attach passes because none exists yet.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!this.injected) {
            this.injected = true;
            RtServices rtServices = (RtServices) ((GeneratedComponent) (FragmentComponentEntryPoint) generatedComponent()).appComponent.rtServicesProvider.get();
            this.loyaltyRepository = rtServices;
        }
    }
}

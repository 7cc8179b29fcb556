/*
 * Shows the loyalty registration screen and wires its buttons to open registration URLs from the
 * stored LoyaltyConfig. Attachment repeats BaseInjectFragment's context wrapping and one-time
 * component lookup but injects nothing, and onCreate loads the config. onCreateView inflates the
 * layout, requires every child view and tints the registration buttons with the theme color. It
 * then sets up one of three layouts: an advanced web-view button, image buttons or text buttons.
 * Each click goes to a RegistrationClickListener that hands a URL to the host through
 * RouteNavigator.onMessage.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ScreenLayoutBinding;

import app.config4.AppConfig;
import app.config4.PrefsStore;

import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.fragment.AppFragment;
import com.torlarel.app.model.LoyaltyConfig;

public class LoyaltyRegisterFragment extends AppFragment implements GeneratedComponentManager<Object> {
    /**
     * Context that getContext hands out. ensureContextWrapper builds it once from the base context
     * and this fragment, and nothing in this class clears it.
     */
    public Context contextWrapper;
    /**
     * Created lazily in generatedComponent under componentLock. It is volatile so the unlocked
     * null check sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Filled in onCreate. onCreateView and every RegistrationClickListener dereference it, so it
     * must be set before views are built or clicked.
     */
    public LoyaltyConfig loyaltyConfig;
    /**
     * Set only after all thirteen required children are found in onCreateView.
     */
    public ScreenLayoutBinding binding;
    /**
     * Result of the get-context-fix flag, recorded in ensureContextWrapper. When true, getContext
     * keeps returning the wrapper after the base context is gone.
     */
    public boolean contextChecked = false;
    public final Object componentLock = new Object();
    /**
     * Makes the component lookup run at most once per instance, even when both onAttach overloads
     * are called.
     */
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Returns null once there is no base context, unless contextChecked is true. Otherwise it
        // makes sure the wrapper exists and returns that instead of the base context.
        if (super.getContext() == null && !this.contextChecked) {
            return null;
        } else {
            this.ensureContextWrapper();
            return this.contextWrapper;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getFragmentFactory(this, factory);
    }

    @Override
    public final Object generatedComponent() {
        // The first check skips the lock once a manager exists. The second check, inside the lock,
        // stops two threads from each creating one.
        if (this.componentManager == null) {
            var lock = this.componentLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        // Runs only while contextWrapper is null, so the first call after attach fixes both the
        // wrapper and contextChecked.
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            this.contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // The component is only cast to ComponentHolder: a component that does not implement it
        // fails here with ClassCastException, and no field of this fragment is injected.
        if (!injected) {
            injected = true;
            ((ComponentHolder) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so onCreateView, which runs after onCreate, can read it.
        this.loyaltyConfig = PrefsStore.getLoyaltyConfig();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the view unattached to container. The returned root is what the
        // fragment displays.
        View view = inflater.inflate(R.layout.fragment_loyalty_register, container, false);
        int id = R.id.advancedWebRegister;
        var advancedWebRegister = (LinearLayout) ViewBindings.findChildViewById(view, id);
        // Each required child is looked up in turn, and id is updated before each lookup. When a
        // child is missing the chain falls through with id naming that view, so if btn_register is
        // absent, id is R.id.btn_register when the exception below is built.
        if (advancedWebRegister != null) {
            id = R.id.btn_advancedWebRegister;
            var btnAdvancedWebRegister = (Button) ViewBindings.findChildViewById(view, id);
            if (btnAdvancedWebRegister != null) {
                id = R.id.btn_register;
                var btnRegister = (Button) ViewBindings.findChildViewById(view, id);
                if (btnRegister != null) {
                    id = R.id.btn_register2;
                    var btnRegister2 = (Button) ViewBindings.findChildViewById(view, id);
                    if (btnRegister2 != null) {
                        id = R.id.buttonContainer;
                        var buttonContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (buttonContainer != null) {
                            id = R.id.imageContainer;
                            var imageContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (imageContainer != null) {
                                id = R.id.img_register;
                                var imgRegister = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imgRegister != null) {
                                    id = R.id.img_register_digital;
                                    var imgRegisterDigital = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imgRegisterDigital != null) {
                                        id = R.id.linearLayout2;
                                        var linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (linearLayout2 != null) {
                                            id = R.id.registration_body;
                                            var registrationBody = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (registrationBody != null) {
                                                id = R.id.registration_body2;
                                                var registrationBody2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (registrationBody2 != null) {
                                                    id = R.id.registration_subject;
                                                    var registrationSubject = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (registrationSubject != null) {
                                                        id = R.id.registration_subject2;
                                                        var registrationSubject2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (registrationSubject2 != null) {
                                                            // Reached only when all thirteen children exist. The
                                                            // binding is built from the root, which must be a
                                                            // ConstraintLayout, and from the found views in
                                                            // lookup order. The rest of the method reads the
                                                            // views back through the binding's own field names.
                                                            this.binding = new ScreenLayoutBinding((ConstraintLayout) view, advancedWebRegister, btnAdvancedWebRegister, btnRegister, btnRegister2, buttonContainer, imageContainer, imgRegister, imgRegisterDigital, linearLayout2, registrationBody, registrationBody2, registrationSubject, registrationSubject2);
                                                            // Both tint steps cast a button background to
                                                            // GradientDrawable and parse AppConfig.themeColor
                                                            // with Color.parseColor, which throws
                                                            // IllegalArgumentException for a string it cannot
                                                            // parse. So the backgrounds' drawable type and the
                                                            // color format are both preconditions.
                                                            GradientDrawable btnRegisterDrawable = (GradientDrawable) btnRegister.getBackground();
                                                            btnRegisterDrawable.setColor(Color.parseColor(AppConfig.themeColor));
                                                            GradientDrawable btnRegister2Drawable = (GradientDrawable) ((Button) binding.caption).getBackground();
                                                            btnRegister2Drawable.setColor(Color.parseColor(AppConfig.themeColor));
                                                            var binding = this.binding;
                                                            // Exactly one of three layouts is set up. The
                                                            // advanced web-view flag takes priority. Otherwise
                                                            // the literal "image" format selects image buttons
                                                            // and any other format selects text buttons. equals
                                                            // is called on the format, so the format must be
                                                            // non-null whenever the flag is false.
                                                            if (loyaltyConfig.getAdvancedWebview()) {
                                                                // Advanced web-view layout: the other two containers
                                                                // are hidden. The single action button is themed,
                                                                // labelled with the registration button copy and
                                                                // wired to case 0, which opens the registration URL.
                                                                LinearLayout hiddenLayout = (LinearLayout) binding.footerContainer;
                                                                hiddenLayout.setVisibility(View.GONE);
                                                                hiddenLayout = (LinearLayout) binding.rightContainer;
                                                                hiddenLayout.setVisibility(View.GONE);
                                                                binding.container.setVisibility(View.VISIBLE);
                                                                ((Button) binding.action).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
                                                                ((Button) binding.action).setOnClickListener(new RegistrationClickListener(this, 0));
                                                                ((Button) binding.action).setText(loyaltyConfig.getRegistrationButtonCopy());
                                                                // Subject and body go into this layout's own text
                                                                // views, not the ones the text-button layout uses.
                                                                binding.footer.setText(this.loyaltyConfig.getRegistrationSubject());
                                                                binding.subtitle.setText(this.loyaltyConfig.getRegistrationBody());
                                                            } else if (loyaltyConfig.getRegistrationButtonFormat().equals("image")) {
                                                                ((LinearLayout) binding.rightContainer).setVisibility(View.VISIBLE);
                                                                ((LinearLayout) binding.shapeIcon).setVisibility(View.GONE);
                                                                // Image layout: the registration image and the
                                                                // digital image are loaded from their config URLs.
                                                                // Each load is tied to this fragment through
                                                                // Glide.with, so it follows the fragment's
                                                                // lifecycle.
                                                                Glide.with(this).load(this.loyaltyConfig.getRegistrationButtonImage()).into(binding.icon);
                                                                Glide.with(this).load(this.loyaltyConfig.getRegistrationDigitalButtonImage()).into(binding.image);
                                                                // Clipping to the outline keeps each loaded image
                                                                // inside its view's outline shape.
                                                                binding.icon.setClipToOutline(true);
                                                                binding.image.setClipToOutline(true);
                                                                // Without a digital URL the digital image is hidden;
                                                                // otherwise clicking it opens that URL through case
                                                                // 1.
                                                                if (this.loyaltyConfig.getRegistrationDigitalUrl() == null) {
                                                                    binding.image.setVisibility(View.GONE);
                                                                } else {
                                                                    binding.image.setOnClickListener(new RegistrationClickListener(this, 1));
                                                                }

                                                                // The registration image is always clickable and
                                                                // opens the registration URL through case 2.
                                                                binding.icon.setOnClickListener(new RegistrationClickListener(this, 2));
                                                            } else {
                                                                ((LinearLayout) binding.rightContainer).setVisibility(View.GONE);
                                                                ((LinearLayout) binding.shapeIcon).setVisibility(View.VISIBLE);
                                                                // Text-button layout: the image container is hidden
                                                                // and the button container shown. Each button is
                                                                // hidden when its config value is null and otherwise
                                                                // wired to its listener case. Case 3 opens the
                                                                // digital URL.
                                                                if (this.loyaltyConfig.getRegistrationDigitalUrl() == null) {
                                                                    ((Button) binding.caption).setVisibility(View.GONE);
                                                                } else {
                                                                    ((Button) binding.caption).setOnClickListener(new RegistrationClickListener(this, 3));
                                                                }

                                                                // This button's visibility depends on its copy text,
                                                                // not on a URL. Case 4 falls through to the
                                                                // listener's default branch, which opens the
                                                                // registration URL.
                                                                if (this.loyaltyConfig.getRegistrationButtonCopy() == null) {
                                                                    ((Button) binding.divider).setVisibility(View.GONE);
                                                                } else {
                                                                    ((Button) binding.divider).setOnClickListener(new RegistrationClickListener(this, 4));
                                                                }

                                                                // Texts are set even on buttons that were hidden
                                                                // above.
                                                                binding.detail.setText(this.loyaltyConfig.getRegistrationSubject());
                                                                binding.title.setText(this.loyaltyConfig.getRegistrationBody());
                                                                ((Button) binding.divider).setText(this.loyaltyConfig.getRegistrationButtonCopy());
                                                                ((Button) binding.caption).setText(this.loyaltyConfig.getRegistrationDigitalButtonCopy());
                                                            }

                                                            return (ConstraintLayout) binding.rootView;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only reached from the lookup chain, where id still holds the first missing view's ID.
        // Its resource name, in package:id/entry form, completes the exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Clones the inflater with a component context wrapper, so views inflated through it see
        // this fragment's component context.
        var layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects reattaching to a different activity. Once a wrapper exists, its activity must be
        // the one passed in, or checkState throws with the message below.
        var wrapper = contextWrapper;
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Same one-time lookup as in onAttach(Context); whichever attach callback runs second
        // finds injected already set and skips it.
        if (!injected) {
            injected = true;
            ((ComponentHolder) generatedComponent()).getClass();
        }
    }
}

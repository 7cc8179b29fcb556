/*
 * Shows a dialog fragment listing options passed in as a serialized list. The host context must
 * implement both PromptCallback and ActivityResultCallback. Both are cast to
 * InstabugDialogActivity at use: the first is called with the tapped option and two views, and the
 * second supplies the show and hide animation resources through its presenter a_3. In onCreate,
 * the first ActionClickListener in the list is taken out and shown as a separate icon with a
 * notification count instead of a row. The title text is set in onStart from the "dialog_title"
 * argument, once initViews has found titleView.
 */
package ui.prompt;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instabug.bug.R;
import com.instabug.bug.invocation.invocationdialog.InstabugDialogActivity;

import accessibility.AccessibilityUtils;
import background.BackgroundTinter;
import collection.ListHelper;
import app.core6.AppDispatcher;
import app.support2.DensityUtils;
import mvp.BaseFragment;
import ui.BaseReceiverHelper;
import app.core4.CrashRuntime;
import app.ui.ViewStyles;
import theming.ThemeStyler;
import app.locale2.AttrUtils;
import viewcompat.AccessibilityHelper;
import viewcompat.ViewUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class PromptDialogFragment extends BaseFragment implements PromptHost, AdapterView.OnItemClickListener {

    /**
     * Both callback references are set in onAttach from the host context and cleared in onDetach,
     * so they are null while the fragment is detached.
     */
    public PromptCallback              callbacks;
    public ActivityResultCallback      animationProvider;
    /**
     * optionsAdapter, titleView and optionsListView exist only between initViews and
     * onDestroyView.
     */
    public OptionsAdapter              optionsAdapter;
    public ArrayList<PromptOption>     options;
    public TextView                    titleView;
    public ListView                    optionsListView;
    /**
     * Holds the first option that is an ActionClickListener, taken out of options in onCreate, or
     * null when there is none. initViews shows it as an icon with a count dot.
     */
    public ActionClickListener promptOption = null;

    /**
     * Packs the arguments read later: the title in onStart, the override flag in initViews and the
     * option list in onCreate. The list is stored as Serializable.
     */
    public static PromptDialogFragment newInstance(String title, boolean shouldOverrideTitleDesc, ArrayList<PromptOption> options) {
        PromptDialogFragment fragment = new PromptDialogFragment();
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putBoolean("dialog_should_override_title_desc", shouldOverrideTitleDesc);
        args.putSerializable("dialog_items", options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException at once if the context lacks either interface. Otherwise the
        // same context object is stored in both fields.
        if (!(context instanceof PromptCallback) || !(context instanceof ActivityResultCallback)) {
            throw new RuntimeException(context.toString() + " must implement InstabugDialogFragment.Callbacks and AnimationProvider");
        } else {
            callbacks = (PromptCallback) context;
            animationProvider = (ActivityResultCallback) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The fragment instance is retained across configuration changes, so options, promptOption
        // and the presenter survive while the views are rebuilt. That is why the presenter is
        // created only when null.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        if (presenter == null) {
            presenter = new PromptPresenter(this);
        }

        // The list is copied into a new ArrayList, so removing the icon option below leaves the
        // list held in the arguments bundle unchanged.
        ArrayList<PromptOption> items = getArguments() != null ? (ArrayList<PromptOption>) getArguments().getSerializable("dialog_items") : null;
        if (items != null) {
            options = new ArrayList<>(items);
            Collections.copy(options, items);

            //search for the item that presents the chats.
            int itemIndex = -1;
            // Only the first ActionClickListener is removed; any later ones stay in the list as
            // ordinary rows.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i) instanceof ActionClickListener) {
                    itemIndex = i;
                    break;
                }
            }
            //remove it from the list.
            if (itemIndex != -1) {
                promptOption = (ActionClickListener) options.remove(itemIndex);
            }
        }
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.ib_core_lyt_dialog_fragment;
    }

    @Override
    public final void initViews(View view, Bundle savedInstanceState) {
        View promptMainContainer = findViewById(R.id_2.instabug_main_prompt_container);
        if (promptMainContainer != null && getContext() != null) {
            if (getActivity() != null) {
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(displayMetrics);
                }
                Context context = AppDispatcher.getAppContext();

                if (options != null && context != null) {
                    int promptOptionsHeight = DensityUtils.dpToPx(context, 56.0F) * options.size();
                    int extraspace = DensityUtils.dpToPx(context, 200.0F);

                    // The height is counted after the icon option was removed, at 56 dp per row
                    // plus 200 dp. Example, if dpToPx gives 2 px per dp: ten rows need 1120 + 400
                    // = 1520 px. On a 1280 px tall screen, the container is capped at 1280 - 220 =
                    // 1060 px and centred.
                    if ((promptOptionsHeight + extraspace) > displayMetrics.heightPixels) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, displayMetrics.heightPixels - DensityUtils.dpToPx(context, 110.0F));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        promptMainContainer.setLayoutParams(params);
                    }
                }
            }

            // The background tint is applied whenever the container and a context exist, even if
            // the size check above was skipped.
            BackgroundTinter.tint(promptMainContainer, AttrUtils.getAttrData(getContext(), R.attr.instabug_background_color));
        }

        titleView = (TextView) findViewById(R.id_2.instabug_fragment_title);

        if (titleView != null) {
            AccessibilityHelper.setPaneTitle(titleView, "title");
            // The content description replaces the spoken title only when accessibility is on and
            // the caller passed true for dialog_should_override_title_desc.
            if (AccessibilityUtils.isEnabled() && getArguments() != null && getArguments().getBoolean("dialog_should_override_title_desc")) {
                titleView.setContentDescription(getStringRes(R.string.ibg_prompt_options_title_content_description));
            }
        }

        // This block runs only when onCreate found an icon option. Otherwise, the icon container
        // keeps the visibility set in the layout.
        if (promptOption != null) {
            View chatsIconContainer = findViewById(R.id_2.instabug_chats_list_icon_container);
            if (chatsIconContainer != null) {
                chatsIconContainer.setVisibility(View.VISIBLE);
                if (callbacks != null) {
                    // The icon uses OptionClickListener type 0 and the cancel button type 1. The
                    // icon listener is attached only if callbacks was set in onAttach.
                    chatsIconContainer.setOnClickListener(new OptionClickListener(this, 0));
                }
            }

            ImageView chatsIconView = (ImageView) findViewById(R.id_2.instabug_chats_list_icon);
            if (chatsIconView != null) {
                chatsIconView.getDrawable().setColorFilter(CrashRuntime.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            }

            TextView notificationDot = (TextView) findViewById(R.id_2.instabug_notification_count);
            // A count above zero shows the dot with the number as text and as a content
            // description. Zero or a negative count hides the dot.
            if (promptOption.notificationCount > 0) {
                if (notificationDot != null) {
                    notificationDot.setVisibility(View.VISIBLE);
                    notificationDot.setContentDescription(getFormattedString(R.string.ibg_prompt_options_notification_count_content_description, promptOption.notificationCount));
                }

                int notificationDotColor = getResources().getColor(R.color.ib_core_notification_dot_color);
                if (notificationDot != null && getContext() != null) {
                    Drawable backgroundDrawable = getContext().getDrawable(R.drawable.ibg_core_bg_white_oval);
                    if (backgroundDrawable != null) {
                        backgroundDrawable.clearColorFilter();
                        backgroundDrawable.setColorFilter(notificationDotColor, PorterDuff.Mode.SRC_IN);
                    }

                    notificationDot.setBackgroundDrawable(backgroundDrawable);
                }

                if (notificationDot != null) {
                    notificationDot.setText(String.valueOf(promptOption.notificationCount));
                }
            } else {
                if (notificationDot != null) {
                    notificationDot.setVisibility(View.GONE);
                }
            }
        }

        optionsListView = (ListView) findViewById(R.id_2.instabug_prompt_options_list_view);
        if (optionsListView != null) {
            optionsListView.setOnItemClickListener(this);
            OptionsAdapter adapter = new OptionsAdapter();
            // The adapter starts empty. options is assigned to it further down only when it has at
            // least one row, so an empty list leaves the dialog with no rows.
            adapter.items = new ArrayList<>();
            adapter.delegate = this.delegate;
            this.optionsAdapter = adapter;
            optionsListView.setAdapter(this.optionsAdapter);

            if (AccessibilityUtils.isEnabled()) {
                ViewUtils.setAccessibilityDelegate(optionsListView, new OptionsAccessibilityDelegate(this));
            }
        }

        Button buttonCancel = (Button) findViewById(R.id_2.instabug_prompt_cancel_btn);
        // The cancel button lookup has no null check, so the layout must contain
        // instabug_prompt_cancel_btn.
        buttonCancel.setTextColor(CrashRuntime.getInstance().getPrimaryColor());
        buttonCancel.setOnClickListener(new OptionClickListener(this, 1));
        //loading the options if any.
        if (options != null && optionsAdapter != null && options.size() > 0) {
            optionsAdapter.items = options;
            optionsAdapter.notifyDataSetChanged();
        }

        Context context = getContext();
        if (context != null && animationProvider != null) {
            View titleContainer = findViewById(R.id_2.layout_title_container);
            Animation inAnimation;
            if (titleContainer != null) {
                BaseReceiverHelper dialogPresenter = ((InstabugDialogActivity) animationProvider).a_3;
                // Both views load the showAnimation resource from the DialogPresenter the host
                // keeps in a_3, and each starts 100 ms late.
                inAnimation = AnimationUtils.loadAnimation(context, dialogPresenter != null ? ((DialogPresenter) dialogPresenter).showAnimation : 0);
                inAnimation.setStartOffset(100);
                titleContainer.setAnimation(inAnimation);
            }

            if (optionsListView != null) {
                BaseReceiverHelper dialogPresenter = ((InstabugDialogActivity) animationProvider).a_3;
                inAnimation = AnimationUtils.loadAnimation(context, dialogPresenter != null ? ((DialogPresenter) dialogPresenter).showAnimation : 0);
                inAnimation.setStartOffset(100);
                // Only the list gets an AnimationEndListener, built from the list view and 0. The
                // list's scrollbar fade delay is also set to zero.
                inAnimation.setAnimationListener(new AnimationEndListener(optionsListView, 0));
                optionsListView.setScrollBarDefaultDelayBeforeFade(0);
                optionsListView.setAnimation(inAnimation);
            }
        }

        // Typeface and button styling run only when the inherited delegate is non-null. The same
        // delegate is handed to the adapter above.
        if (delegate != null) {
            ThemeStyler.resetTypeface(titleView);
            ThemeStyler.styleButton(buttonCancel, delegate);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The title is set here rather than in initViews. It is reached through the presenter's
        // weak reference, which points back to this fragment, and only a non-null dialog_title
        // replaces the layout's text.
        if (presenter != null) {
            PromptPresenter promptPresenter = (PromptPresenter) presenter;
            Reference hostReference = (WeakReference) promptPresenter.holder;
            if (hostReference != null) {
                PromptHost host = (PromptHost) hostReference.get();
                if (host != null) {
                    // update the title.
                    Reference titleHostReference = (WeakReference) promptPresenter.holder;
                    if (titleHostReference != null) {
                        PromptHost titleHost = (PromptHost) titleHostReference.get();
                        if (titleHost != null) {
                            PromptDialogFragment dialogFragment = (PromptDialogFragment) titleHost;
                            TextView dialogTitleView = dialogFragment.titleView;
                            if (dialogTitleView != null && dialogFragment.getArguments() != null
                                    && dialogFragment.getArguments().getString("dialog_title") != null) {
                                dialogTitleView.setText(dialogFragment.getArguments().getString("dialog_title"));
                            }
                        }
                    }

                    // update the color when in the PBI
                    PromptDialogFragment fragment = (PromptDialogFragment) host;
                    // ViewStyles is applied to the whole root view on every start. The
                    // instabug_pbi_container view is hidden from accessibility services, together
                    // with its children, only while it is visible and accessibility is on.
                    ViewStyles.applyStyle(fragment.rootView);
                    View pbi = fragment.findViewById(R.id_2.instabug_pbi_container);
                    if (pbi != null && pbi.getVisibility() == View.VISIBLE && AccessibilityUtils.isEnabled()) {
                        pbi.setImportantForAccessibility(4);
                    }
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (presenter != null) {
            PromptPresenter promptPresenter = (PromptPresenter) presenter;
        }
    }

    @Override
    public final void onDestroyView() {
        Context context = getContext();
        // Out animations using the hideAnimation resource are set on the title and the list before
        // the view references are dropped. The list's end listener is built with 1.
        if (context != null && animationProvider != null) {
            Animation outAnimation;
            View titleContainer = findViewById(R.id_2.layout_title_container);
            if (titleContainer != null) {
                BaseReceiverHelper dialogPresenter = ((InstabugDialogActivity) animationProvider).a_3;
                outAnimation = AnimationUtils.loadAnimation(context, dialogPresenter != null ? ((DialogPresenter) dialogPresenter).hideAnimation : 0);
                titleContainer.setAnimation(outAnimation);
            }

            if (optionsListView != null) {
                BaseReceiverHelper dialogPresenter = ((InstabugDialogActivity) animationProvider).a_3;
                outAnimation = AnimationUtils.loadAnimation(context, dialogPresenter != null ? ((DialogPresenter) dialogPresenter).hideAnimation : 0);
                outAnimation.setAnimationListener(new AnimationEndListener(optionsListView, 1));
                optionsListView.setAnimation(outAnimation);
            }
        }

        // The views and adapter are released because the retained fragment outlives its view
        // hierarchy; initViews creates them again.
        titleView = null;
        optionsListView = null;
        optionsAdapter = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing both references stops a retained fragment from holding the old activity after a
        // configuration change.
        callbacks = null;
        animationProvider = null;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (optionsListView != null) {
            // The item listener is removed on the first tap, so a second quick tap reports no
            // further choice. Only a new initViews sets it again.
            optionsListView.setOnItemClickListener(null);
        }
        // position indexes options, which no longer holds the icon option. The host receives the
        // main container and the instabug_pbi_container view along with the chosen option.
        if (callbacks != null) {
            ((InstabugDialogActivity) callbacks).A((PromptOption) ListHelper.getItem(position, options),
                    new View[]{findViewById(R.id_2.instabug_main_prompt_container),
                            findViewById(R.id_2.instabug_pbi_container)}
            );
        }
    }
}

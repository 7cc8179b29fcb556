/*
 * Runnable that fills in a FileSelector's notification view, with its mode fixed by the
 * constructor used. Mode 0 styles the view the selector still holds weakly, if any, using an
 * optional custom font and theme-dependent colors on the buttons, sender texts and layout
 * background. It then sets localized button labels, content descriptions, a default avatar, the
 * sender name and the message on the passed root view. Mode 1 only loads the sender's avatar image
 * from its URL through BitmapUtils.
 */
package app.notifications;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.c4_2;
import com.instabug.bug.R;
import com.instabug.library.ui.custom.CircularImageView;

import java.lang.ref.Reference;

import kotlin.Result;
import kotlin.ResultKt;

import app.bitmap.BitmapUtils;
import app.core4.CrashRuntime;
import app.core6.AppDispatcher;
import app.core6.ColorTheme;
import app.core6.PlaceholderKey;
import app.core7.CaptorDependencies;
import app.core7.CrashConfig;
import feedback.FeedbackContent;
import app.logger.Logger2;
import app.media.AssetType;
import app.resources.ThreadLocalHolder;

public final class NotificationViewUpdater implements Runnable {
    public final int mode;
    public final CircularImageView avatarView;
    public final View rootView;
    public final FeedbackContent content;
    public final FileSelector selector;

    /**
     * Builds a mode 0 task; its parameter order differs from the mode 1 constructor, which is what
     * lets both take the same four types.
     */
    public NotificationViewUpdater(FileSelector fileSelector, View view, CircularImageView circularImageView, FeedbackContent feedbackContent) {
        this.mode = 0;
        this.selector = fileSelector;
        this.rootView = view;
        this.avatarView = circularImageView;
        this.content = feedbackContent;
    }

    @Override
    public final void run() {
        FeedbackContent feedbackContent = this.content;
        CircularImageView circularImageView = this.avatarView;
        FileSelector fileSelector = this.selector;
        View view = this.rootView;
        switch (this.mode) {
            case 0:
                Context appContext = AppDispatcher.getAppContext();
                Reference viewReference = fileSelector.viewReference;
                // The styled view comes from the selector's weak reference and may be gone;
                // styling is then skipped, but the label, avatar and text steps below still run on
                // rootView.
                View view2 = viewReference != null ? (View) viewReference.get() : null;
                if (view2 != null) {
                    Context context = view2.getContext();
                    Typeface typeface;
                    // With CUSTOM_FONT off the typeface stays null, so each view later keeps or
                    // re-applies its own face.
                    if (!CrashConfig.isFeatureEnabled("CUSTOM_FONT")) {
                        typeface = null;
                    } else {
                        Object font;
                        // Any throwable from font loading is caught and stored as a value from
                        // ResultKt.createFailure, which the instanceof check below turns into a
                        // null typeface. A null context also gives null.
                        try {
                            int i2 = Result.b;
                            if (context != null) {
                                font = ThreadLocalHolder.loadFont(context, R.font.instabug_custom_font);
                            } else {
                                font = null;
                            }
                        } catch (Throwable th) {
                            int i3 = Result.b;
                            font = ResultKt.createFailure(th);
                        }
                        if (Result.a(font) != null) {
                            Logger2.i("IBG-BR", "Chats notification view: custom font not overridden");
                        }
                        typeface = (Typeface) (font instanceof Result.Failure ? null : font);
                    }
                    Button button = (Button) view2.findViewById(R.id.replyButton);
                    if (button != null) {
                        // With settings present applyTypeface is used, which also handles a null
                        // typeface by reusing the button's own; without settings only a non-null
                        // typeface is set. The same pattern repeats for each view below.
                        if (NotificationUtils.getSettings() != null) {
                            NotificationUtils.applyTypeface(button, typeface);
                        } else if (typeface != null) {
                            button.setTypeface(typeface);
                        }
                        CrashRuntime.getInstance().getClass();
                        // The reply button is tinted with the runtime primary color, while the
                        // dismiss button below gets fixed colors.
                        button.setBackgroundTintList(ColorStateList.valueOf(CrashRuntime.getPrimaryColor()));
                        button.setTextColor(-1);
                    }
                    Button button2 = (Button) view2.findViewById(R.id.dismissButton);
                    if (button2 != null) {
                        if (NotificationUtils.getSettings() != null) {
                            NotificationUtils.applyTypeface(button2, typeface);
                        } else if (typeface != null) {
                            button2.setTypeface(typeface);
                        }
                        button2.setBackgroundTintList(ColorStateList.valueOf(-1));
                        button2.setTextColor(-6579301);
                    }
                    TextView textView = (TextView) view2.findViewById(R.id.senderNameTextView);
                    if (textView != null) {
                        if (NotificationUtils.getSettings() != null) {
                            NotificationUtils.applyTypeface(textView, typeface);
                        } else if (typeface != null) {
                            textView.setTypeface(typeface);
                        }
                        NotificationUtils.getSettings();
                        // Sender name color, message color and layout background each pick one of
                        // two fixed values, depending on whether the current theme is the light
                        // theme.
                        textView.setTextColor(AppDispatcher.getTheme() == ColorTheme.InstabugColorThemeLight ? -11908534 : -1);
                    }
                    TextView textView2 = (TextView) view2.findViewById(R.id.senderMessageTextView);
                    if (textView2 != null) {
                        if (NotificationUtils.getSettings() != null) {
                            NotificationUtils.applyTypeface(textView2, typeface);
                        } else if (typeface != null) {
                            textView2.setTypeface(typeface);
                        }
                        NotificationUtils.getSettings();
                        textView2.setTextColor(AppDispatcher.getTheme() == ColorTheme.InstabugColorThemeLight ? -7697777 : -2631721);
                    }
                    NotificationUtils.getSettings();
                    RelativeLayout relativeLayout = (RelativeLayout) view2.findViewById(R.id.instabug_notification_layout);
                    if (relativeLayout != null) {
                        relativeLayout.setBackgroundColor(AppDispatcher.getTheme() == ColorTheme.InstabugColorThemeLight ? -1 : -12434878);
                    }
                }
                // These lookups use rootView, not the weakly held view styled above, so labels are
                // set even when that view is gone.
                Button button3 = (Button) view.findViewById(R.id.replyButton);
                Button button4 = (Button) view.findViewById(R.id.dismissButton);
                // Each label is read from a localized string resource for the app context's
                // locale, then passed with its placeholder key to c4_2.d. Content descriptions use
                // the localized string directly.
                String replyText = c4_2.d(PlaceholderKey.REPLIES_NOTIFICATION_REPLY_BUTTON, com.bumptech.glide.c_2.b(CrashConfig.getLocale(appContext), R.string.instabug_str_reply, appContext, null));
                if (button3 != null) {
                    button3.setText(replyText);
                    button3.setContentDescription(com.bumptech.glide.c_2.b(CrashConfig.getLocale(appContext), R.string.ibg_notification_reply_btn_content_description, appContext, null));
                }
                String dismissText = c4_2.d(PlaceholderKey.REPLIES_NOTIFICATION_DISMISS_BUTTON, com.bumptech.glide.c_2.b(CrashConfig.getLocale(appContext), R.string.instabug_str_dismiss, appContext, null));
                if (button4 != null) {
                    button4.setText(dismissText);
                    button4.setContentDescription(com.bumptech.glide.c_2.b(CrashConfig.getLocale(appContext), R.string.ibg_notification_dismiss_btn_content_description, appContext, null));
                }
                // In mode 0 the avatar view always gets the default avatar background, whatever
                // the content holds.
                circularImageView.setBackgroundResource(R.drawable.ibg_core_ic_avatar);
                TextView textView3 = (TextView) view.findViewById(R.id.senderNameTextView);
                TextView textView4 = (TextView) view.findViewById(R.id.senderMessageTextView);
                String str2 = feedbackContent.senderName;
                // A null sender name or message leaves the matching text view unchanged, as does a
                // missing view.
                if (str2 != null && textView3 != null) {
                    textView3.setText(str2);
                }
                String str3 = feedbackContent.message;
                if (str3 != null && textView4 != null) {
                    textView4.setText(str3);
                    return;
                }
                return;
            default:
                // Mode 1: without an avatar URL nothing happens; otherwise the bitmap load gets a
                // mode 2 CaptorDependencies built from the selector, avatar view and root view.
                if (feedbackContent.avatarUrl != null) {
                    Context context2 = AppDispatcher.getAppContext();
                    String avatarUrl = feedbackContent.avatarUrl;
                    AssetType assetType = AssetType.IMAGE;
                    BitmapUtils.loadBitmap(context2, avatarUrl, new CaptorDependencies(fileSelector, circularImageView, view, 2));
                    return;
                }
                return;
        }
    }

    /**
     * Builds a mode 1 task, which only loads the avatar.
     */
    public NotificationViewUpdater(FileSelector fileSelector, FeedbackContent feedbackContent, CircularImageView circularImageView, View view) {
        this.mode = 1;
        this.selector = fileSelector;
        this.content = feedbackContent;
        this.avatarView = circularImageView;
        this.rootView = view;
    }
}

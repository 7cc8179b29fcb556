/*
 * Defers one composable call, chosen by kind, until invoke receives a Composer. Three object
 * slots, first, second and third, hold the call's arguments, and flags holds the caller's changed
 * bits. Each constructor writes a fixed kind and puts its arguments into the slots that invoke
 * later casts for that kind, so a constructor and its branch must agree on slot order. Most
 * branches pass ChangedBits.changedFlags(flags | 1); kinds 3 and 5 pass changedFlags(1) and hand
 * flags over as a separate argument, and kind 7 applies | 1 after the conversion.
 */
package app.compose;

import androidx.media3.ui.PlayerView;

import app.clips.feed.ClipsViewModel;
import app.clips.ui.ClipComposablesKt;
import app.compose2.ChangedBits;
import app.compose2.Composer;
import app.compose2.ScopeHolder;
import app.notification.NotificationItemBinding;
import app.notification.ToolbarBinding;
import app.survey.BaseSurveyFragment;
import app.text.editing.GameViewModel;

import content.Content2;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import lists.ListUtils;

import owners.ContentOwner;
import owners.FieldOwner;
import owners.Packing;

import ui.Modifier;
import ui.PrefCollectorStateD;

import viewstate.ViewState;
import viewstate.ViewStateKt;

import widgets.RxFactory;

import wrappers.MapWrapper;

public final class LambdaWrapper implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;

    /**
     * Kinds 1, 6, 8 and the default branch have no dedicated constructor and can only be built
     * here. The function argument lands in second, which invoke casts to Content2 for kinds 1, 6
     * and 8 and to Function0 for the default.
     */
    public LambdaWrapper(Object thirdValue, Object firstValue, Function function, int flags, int kind) {
        this.kind = kind;
        third = thirdValue;
        first = firstValue;
        second = function;
        this.flags = flags;
    }

    /**
     * Always produces kind 5, storing the owner in third and secondValue in second.
     */
    public LambdaWrapper(ContentOwner owner, Object firstValue, int flags, Object secondValue, int unused) {
        this.kind = 5;
        this.third = owner;
        this.first = firstValue;
        this.flags = flags;
        this.second = secondValue;
    }

    /**
     * The changed value for each call is derived from flags, never from changedArg.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kindValue = this.kind;
        Composer composer = (Composer) composerArg;
        Object secondValue = this.second;
        int flagValue = this.flags;
        Object thirdValue = this.third;
        Object firstValue = this.first;
        switch (kindValue) {
            case 0: {
                Content2 defaultContent = ToolbarBinding.defaultContent;
                // Kind 0 takes the Modifier from third, the ScopeHolder from first and the
                // Content2 from second; the ToolbarBinding.defaultContent read leaves the call
                // unchanged.
                RxFactory.create((Modifier) thirdValue, (ScopeHolder) firstValue, (Content2) secondValue, composer, ChangedBits.changedFlags(flagValue | 1));
                return Unit.INSTANCE;
            }
            case 1:
                ListUtils.GamesList((GameViewModel) thirdValue, (PrefCollectorStateD) firstValue, (Content2) secondValue, composer, ChangedBits.changedFlags(flagValue | 1));
                return Unit.INSTANCE;
            case 2: {
                PlayerView playerView = (PlayerView) firstValue;
                ClipsViewModel clipsViewModel = (ClipsViewModel) secondValue;
                Modifier modifier = (Modifier) thirdValue;
                ClipComposablesKt.VideoPlayerView(playerView, clipsViewModel, modifier, composer, ChangedBits.changedFlags(flagValue | 1));
                return Unit.INSTANCE;
            }
            case 3:
                // Kind 3 keeps flags out of the changed value: flags 6 reaches renderState as the
                // trailing 6, while the changed argument stays changedFlags(1).
                ViewStateKt.renderState((Modifier) thirdValue, (ViewState) firstValue, (Function1) secondValue, composer, ChangedBits.changedFlags(1), flagValue);
                return Unit.INSTANCE;
            case 4:
                ViewStateKt.bindState((ViewState) firstValue, (Modifier) thirdValue, (Content2) secondValue, composer, ChangedBits.changedFlags(flagValue | 1));
                return Unit.INSTANCE;
            case 5: {
                ContentOwner owner = (ContentOwner) thirdValue;
                int changedFlags = ChangedBits.changedFlags(1);
                // Here flags travels as the third argument to FieldOwner.attach, between the two
                // stored values, so its meaning comes from attach and not from the changed-bits
                // convention.
                FieldOwner.attach(owner, firstValue, flagValue, secondValue, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 6:
                ((Packing) thirdValue).pack(firstValue, (Content2) secondValue, composer, ChangedBits.changedFlags(flagValue | 1));
                return Unit.INSTANCE;
            case 7:
                ((Content2) secondValue).compose(thirdValue, firstValue, composer, ChangedBits.changedFlags(flagValue) | 1);
                return Unit.INSTANCE;
            case 8:
                ((MapWrapper) thirdValue).show(firstValue, (Content2) secondValue, composer, ChangedBits.changedFlags(flagValue | 1));
                return Unit.INSTANCE;
            case 9:
                // Kind 9 is built only by the Function3 constructor, which puts the Function3 in
                // third and the two callbacks in first and second.
                BaseSurveyFragment.render((Function3) thirdValue, (Function1) firstValue, (Function1) secondValue, composer, ChangedBits.changedFlags(flagValue | 1));
                return Unit.INSTANCE;
            default: {
                // The default branch handles any kind above 9 or below 0 and expects a
                // CloseableScope, a ResourceHost and a Function0 in third, first and second.
                CloseableScope closeableScope = (CloseableScope) thirdValue;
                ResourceHost host = (ResourceHost) firstValue;
                Function0 block = (Function0) secondValue;
                int changedFlags = ChangedBits.changedFlags(flagValue | 1);
                NotificationItemBinding.bind(closeableScope, host, block, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    public LambdaWrapper(Content2 content, Object thirdValue, Object firstValue, int flags) {
        this.kind = 7;
        this.second = content;
        this.third = thirdValue;
        this.first = firstValue;
        this.flags = flags;
    }

    public LambdaWrapper(Modifier modifier, ScopeHolder scopeHolder, Content2 content, int flags) {
        Content2 defaultContent = ToolbarBinding.defaultContent;
        this.kind = 0;
        this.third = modifier;
        this.first = scopeHolder;
        this.second = content;
        this.flags = flags;
    }

    /**
     * Unlike most constructors, this one puts the PlayerView into first and the Modifier into
     * third, matching how case 2 reads them.
     */
    public LambdaWrapper(PlayerView playerView, ClipsViewModel clipsViewModel, Modifier modifier, int flags) {
        this.kind = 2;
        this.first = playerView;
        this.second = clipsViewModel;
        this.third = modifier;
        this.flags = flags;
    }

    public LambdaWrapper(ViewState viewState, Modifier modifier, Content2 content, int flags) {
        this.kind = 4;
        this.first = viewState;
        this.third = modifier;
        this.second = content;
        this.flags = flags;
    }

    public LambdaWrapper(Modifier modifier, ViewState viewState, Function1 onChange, int unused, int flags) {
        this.kind = 3;
        this.third = modifier;
        this.first = viewState;
        this.second = onChange;
        this.flags = flags;
    }

    public LambdaWrapper(Function3 function3, Function1 firstCallback, Function1 secondCallback, int flags) {
        this.kind = 9;
        this.third = function3;
        this.first = firstCallback;
        this.second = secondCallback;
        this.flags = flags;
    }
}

/*
 * Shows a list of chat conversations in a toolbar fragment and passes row taps to the hosting
 * activity. onCreate creates the listener and an empty list. onContentViewCreated gives that list
 * to a ChatsAdapter on the ListView. onStart ties the listener to a refresh stream, the chats
 * cache and the new-messages manager, then asks for a refresh. onStop removes the listener from
 * the cache and the manager and disposes the stream subscription.
 */
package app.chat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.internal.measurement.c4_2;
import com.instabug.bug.R;
import com.instabug.chat.ui.ChatActivity;

import app.a11y.AccessibilityUtils;
import app.camera.TaskRunnable;
import app.checks.NullChecks;
import app.core6.StringKey;
import app.core7.Logger2;
import app.disposables.Releasable;
import app.handlers.ChatsCache;
import app.handlers.MultiHandler;
import app.log.LogHelper;
import app.messaging.NewMessagesManager;
import app.operators.TimedStream;
import app.reactive.EventStream;
import app.reactive.TaskScheduler;
import app.schedulers.SchedulerHolder;
import app.subjects.TriggerSubject;
import app.toolbar.ToolbarFragment;
import app.ui4.ViewRef;
import app.uithread.UiSchedulers;
import chat.model.ChatConversation;
import chat.nav.ChatPresenter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ChatsFragment extends ToolbarFragment
        implements ChatsView, AdapterView.OnItemClickListener {
    /**
     * Created in onCreate and given to ChatsAdapter in onContentViewCreated, so it must exist
     * before the view is created.
     */
    public ArrayList chats;
    public ChatsAdapter adapter;
    /**
     * Set only when the activity is a ChatActivity; otherwise it stays null and onItemClick
     * ignores taps.
     */
    public ChatHost host;

    /**
     * The presenter assigned here is cast back to NewMessagesListener in onStart and onStop, so it
     * must keep that type.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to ChatHost depends on ChatActivity being a ChatHost; any other activity leaves
        // host null.
        if ((getActivity() != null) && (getActivity() instanceof ChatActivity)) {
            this.host = (ChatHost) getActivity();
        }
        this.presenter = new NewMessagesListener(this);
        this.chats = new ArrayList();
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ChatHost chatHost = this.host;
        if (chatHost != null) {
            // The cast requires the adapter's items to be ChatConversation objects.
            final String chatID = ((ChatConversation) adapterView.getItemAtPosition(position)).chatId;
            // This cast holds because host is only ever set from a ChatActivity.
            ChatActivity chatActivity = (ChatActivity) chatHost;
            // When a_3 is null the tap does nothing.
            if (chatActivity.a_3 != null) {
                ((ChatPresenter) chatActivity.a_3).showChatFragment(chatID);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        ViewRef presenter = this.presenter;
        if (presenter != null) {
            NewMessagesListener newMessagesListener = (NewMessagesListener) presenter;
            // Each start creates a new subject, which pairs with the subscription that onStop
            // disposes.
            TriggerSubject timeSubject = newMessagesListener.timeSubject = new TriggerSubject();
            final TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            final TaskScheduler observeOn = SchedulerHolder.defaultScheduler;
            NullChecks.requireNonNull(timeUnit, "unit is null");
            NullChecks.requireNonNull(observeOn, "scheduler is null");
            // Refresh events are delivered on the main thread.
            EventStream singleObserverSubscribe = new TimedStream(timeSubject, observeOn, 0).observeOn(UiSchedulers.mainThread());
            RefreshObserver refreshObserver = new RefreshObserver(newMessagesListener, 0);
            singleObserverSubscribe.subscribe(refreshObserver);
            // The subscription is kept on the listener so that onStop can dispose it.
            newMessagesListener.presenter = refreshObserver;
            try {
                MultiHandler.getInstance().subscribeToChatsCache(newMessagesListener);
            } catch (IllegalArgumentException e) {
                LogHelper.error("ChatsPresenter", "Couldn't subscribe to cache", e);
                Logger2.reportError(0, "Couldn't subscribe to cache", e);
            }
            ArrayList localListeners = NewMessagesManager.getInstance().listeners;
            // The contains check keeps the listener from being added twice to the manager's list.
            if (!localListeners.contains(newMessagesListener)) {
                localListeners.add(newMessagesListener);
            }
            // Refreshes once, after every registration above is in place.
            newMessagesListener.refreshList();
        }
        // When accessibility is enabled, a TaskRunnable for this fragment runs 300 ms later on the
        // main looper.
        if (AccessibilityUtils.isEnabled()) {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new TaskRunnable(this, 4), 300L);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ViewRef presenter = this.presenter;
        if (presenter != null) {
            NewMessagesListener newMessagesListener = (NewMessagesListener) presenter;
            MultiHandler multiHandler = MultiHandler.getInstance();
            // The cache is found by name; if it is absent, there is no registration to remove.
            if (multiHandler.findCache("chats_memory_cache") != null) {
                ChatsCache chatsCache = multiHandler.findCache("chats_memory_cache");
                if (chatsCache != null) {
                    chatsCache.listeners.remove(newMessagesListener);
                }
            }
            NewMessagesManager.getInstance().listeners.remove(newMessagesListener);
            Releasable subscription = newMessagesListener.presenter;
            // The subscription is disposed only if it is still live, so a repeated onStop does not
            // dispose it twice.
            if (subscription != null && !subscription.isDisposed()) {
                newMessagesListener.presenter.dispose();
            }
        }
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.instabug_fragment_chats;
    }

    @Override
    public final String getTitle() {
        return c4_2.d(StringKey.CONVERSATIONS_LIST_TITLE,
                getStringRes(R.string.instabug_str_conversations));
    }

    @Override
    public final void onContentViewCreated(View view, Bundle savedInstanceState) {
        ListView listView = view.findViewById(R.id.instabug_lst_chats);
        final ImageButton imageButton =
                (ImageButton) view.findViewById(R.id.instabug_btn_toolbar_right);

        // The right toolbar button is hidden, so onRightButtonClicked has nothing to do.
        if (imageButton != null) {
            imageButton.setVisibility(View.GONE);
        }

        // Without the list view no adapter is created, and adapter stays null.
        if (listView != null) {
            listView.setOnItemClickListener(this);
            this.adapter = new ChatsAdapter(this.chats, this.getBugToolbar());
            listView.setAdapter(this.adapter);
        }

        final ImageButton imageButton2 =
                (ImageButton) view.findViewById(R.id.instabug_btn_toolbar_left);
        if (imageButton2 != null) {
            // Tags the left button as the close button and gives it a spoken description.
            imageButton2.setTag(R.id.TAG_BTN_CLOSE, "instabug_btn_close");
            imageButton2.setContentDescription(
                    getStringRes(R.string.ibg_chats_conversations_close_content_description));
        }
    }

    /**
     * Empty, because the right button is hidden when the content view is created.
     */
    @Override
    public final void onRightButtonClicked() {}
}

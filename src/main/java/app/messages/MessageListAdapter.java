/*
 * Feeds a ListView of chat messages in three steps. getItemViewType maps each message's type and
 * direction to one of eight view types. getView inflates the matching row layout once and caches
 * its child views in an ImageViewHolder stored as the view tag. bindMessageView then fills those
 * cached views on every bind: it tints outgoing bubbles, sets the timestamp, builds action buttons
 * for received text, starts image, audio, video and avatar loads on background executors, and
 * registers audio items with a shared AppCoordinator.
 */
package app.messages;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.compat2.ClickActionHandler;

import app.locale.AnalyticsTask;
import app.locale.ImageLoadTask;

import app.locale2.ImageLoaderTask;

import app.media.BitmapImageTarget;

import app.support2.DensityUtils;

import app.feed.TypedClickListener;

import app.core7.CrashConfig;

import app.core8.AppCoordinator;

import app.executor.Executors2;

import app.dispatch9.DispatchRunnable;

import media.player.BaseMediaSource;
import media.player.CompletionListener;

import com.torlarel.app.utils.ViewInflater;

import app.ui.ViewStyles;

import app.time.TimeFormatter;

import com.instabug.bug.R;
import com.instabug.library.ui.custom.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;

import app.chat.GameViewModel;
import app.chat.Message;
import app.chat.MessageType;

public final class MessageListAdapter extends BaseAdapter {
    /**
     * Built once with SRC_IN from the primary color read at construction, so later color changes
     * are not reflected; it tints the play buttons of outgoing audio and video rows.
     */
    public final PorterDuffColorFilter colorFilter;
    /**
     * Backing list of Message objects; getCount, getItem, getItemViewType and getView index into
     * it directly, so every position passed in must be below its size.
     */
    public ArrayList items;
    public final ListView listView;
    public final PrefCollectorStateD callback;
    /**
     * Handed to the ViewStyles helpers to style the time caption, the message body and each action
     * button.
     */
    public final com.instabug.bug.i_2 theme;
    /**
     * Created with argument 5; audio binding uses its secondary map of media items, its tertiary
     * MediaPlayer and its quaternary completion listener.
     */
    public final AppCoordinator audioPlayer;
    public final Context context;
    public boolean enabled = true;

    /**
     * The activity is kept as the Context used to format times, build action buttons, convert dp
     * to pixels and resolve colors.
     */
    public MessageListAdapter(ArrayList arrayList, FragmentActivity activity, ListView listView,
            PrefCollectorStateD prefCollectorStateD, com.instabug.bug.i_2 theme) {
        this.items = arrayList;
        this.listView = listView;
        this.context = activity;
        this.callback = prefCollectorStateD;
        this.theme = theme;
        this.audioPlayer = new AppCoordinator(5);
        this.colorFilter = new PorterDuffColorFilter(CrashConfig.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Chooses the binding by the ordinal of message.type: case 0 binds text and action buttons,
     * case 1 an image attachment, and the outer default passes ordinals 2 and 3 to an inner switch
     * for audio and video.
     */
    public final void bindMessageView(ImageViewHolder holder, Message message) {
        // A null holder, such as a recycled view without a tag, leaves the row unbound, and the
        // time caption is not styled either.
        if (holder == null) {
            return;
        }
        ViewGroup actionsContainer = holder.actionsContainer;
        TextView bodyText = holder.bodyText;
        ImageView attachmentImage = holder.attachmentImage;
        ImageView playAudioButton = holder.playAudioButton;
        View audioAttachment = holder.audioAttachment;
        ImageView playVideoButton = holder.playVideoButton;
        CircularImageView circularImageView = holder.senderImage;
        TextView timeText = holder.timeText;
        // A null message throws NullPointerException here; getView catches it, so the row is
        // returned unbound.
        MessageType messageType = message.type;
        com.instabug.bug.i_2 theme = this.theme;
        // A null type skips all content binding, but the time caption is still styled at the end.
        if (messageType != null) {
            int ordinal = messageType.ordinal();
            Context context = this.context;
            switch (ordinal) {
                default:
                    PorterDuffColorFilter porterDuffColorFilter = this.colorFilter;
                    // Any ordinal other than 0 to 3 reaches the inner default and binds nothing.
                    switch (ordinal) {
                        case 2:
                            if (message.outgoing) {
                                if (audioAttachment != null) {
                                    int audioTint = CrashConfig.getPrimaryColor();
                                    // The background is recolored in place and set back. A view
                                    // without a background makes getBackground return null and
                                    // throws, which getView catches, leaving the rest of the row
                                    // unbound.
                                    Drawable audioBackground = audioAttachment.getBackground();
                                    audioBackground.clearColorFilter();
                                    audioBackground.setColorFilter(audioTint, PorterDuff.Mode.SRC_IN);
                                    audioAttachment.setBackground(audioBackground);
                                }
                                if (playAudioButton != null) {
                                    playAudioButton.setColorFilter(porterDuffColorFilter);
                                }
                            }
                            View audioProgressBar = holder.audioProgressBar;
                            if (timeText != null) {
                                timeText.setText(TimeFormatter.format(context, message.timestamp));
                            }
                            // The remote URL is preferred. The local path is used only when
                            // attachmentUrl is null, and the chosen value feeds both the click
                            // handler and the media item.
                            String audioUrl = message.attachmentUrl;
                            if (audioUrl == null) {
                                audioUrl = message.localAttachmentPath;
                            }
                            // 0 is View.VISIBLE and 8 is View.GONE: a recycled row's spinner is
                            // hidden and its play button shown, so each bind starts in the idle
                            // state.
                            if (audioProgressBar != null && audioProgressBar.getVisibility() == 0) {
                                audioProgressBar.setVisibility(8);
                            }
                            if (playAudioButton != null && playAudioButton.getVisibility() == 8) {
                                playAudioButton.setVisibility(0);
                            }
                            if (audioAttachment != null) {
                                audioAttachment.setOnClickListener(new ClickActionHandler(this, message, audioUrl, holder, 4));
                            }
                            // The media item is stored in the coordinator's map under its source
                            // key. Rebinding the same audio row replaces the earlier entry instead
                            // of adding a second one.
                            BaseMediaSource mediaItem = new CommentsAdapter(audioUrl, message, holder);
                            AppCoordinator appCoordinator = this.audioPlayer;
                            HashMap hashMap = (HashMap) appCoordinator.secondary;
                            String source = mediaItem.source;
                            hashMap.put(source, mediaItem);
                            // The completion listener is created at most once per coordinator. It
                            // is attached here only when the coordinator already holds a
                            // MediaPlayer; otherwise it is only stored.
                            if (((CompletionListener) appCoordinator.quaternary) == null) {
                                CompletionListener completionListener = new CompletionListener(appCoordinator, 0);
                                appCoordinator.quaternary = completionListener;
                                MediaPlayer mediaPlayer = (MediaPlayer)
                                        appCoordinator.tertiary;
                                if (mediaPlayer != null) {
                                    mediaPlayer.setOnCompletionListener(completionListener);
                                }
                            }
                            if (circularImageView != null) {
                                String audioAvatarUrl = message.avatarUrl;
                                if (audioAvatarUrl != null) {
                                    // Avatar loads run through Executors2 with false as the last
                                    // argument, whereas remote image attachments pass true.
                                    Executors2.execute(new ImageLoadTask(this, audioAvatarUrl, circularImageView, false));
                                }
                            }
                            break;
                        case 3:
                            if (message.outgoing) {
                                View videoThumbnail = holder.videoThumbnail;
                                if (videoThumbnail != null) {
                                    int videoTint = CrashConfig.getPrimaryColor();
                                    Drawable videoBackground = videoThumbnail.getBackground();
                                    videoBackground.clearColorFilter();
                                    videoBackground.setColorFilter(videoTint, PorterDuff.Mode.SRC_IN);
                                    videoThumbnail.setBackground(videoBackground);
                                }
                                if (playVideoButton != null) {
                                    playVideoButton.setColorFilter(porterDuffColorFilter);
                                }
                            }
                            if (timeText != null) {
                                timeText.setText(TimeFormatter.format(context, message.timestamp));
                            }
                            // A video with a local path is shown as ready at once: spinner hidden,
                            // play button shown, click wired, and a DispatchRunnable sends the
                            // path to a BitmapImageTarget bound to this holder. Otherwise a remote
                            // URL goes to AnalyticsTask, and with neither the row keeps its
                            // previous progress state.
                            if (message.localAttachmentPath != null) {
                                View progressBar = holder.videoProgressBar;
                                if (progressBar != null) {
                                    progressBar.setVisibility(8);
                                }
                                if (playVideoButton != null) {
                                    playVideoButton.setVisibility(0);
                                }
                                View videoAttachment = holder.videoAttachment;
                                if (videoAttachment != null) {
                                    videoAttachment.setOnClickListener(new MessageClickListener(this, message, 1));
                                }
                                String localVideoPath = message.localAttachmentPath;
                                if (localVideoPath != null) {
                                    BitmapImageTarget target = new BitmapImageTarget(
                                            holder);
                                    Executors2.execute(new DispatchRunnable(16, localVideoPath,
                                            target));
                                }
                            } else if (message.attachmentUrl != null) {
                                Executors2.execute(new AnalyticsTask(this, message, holder, 16));
                            }
                            if (circularImageView != null) {
                                String videoAvatarSource = message.avatarUrl;
                                if (videoAvatarSource != null) {
                                    Executors2.execute(new ImageLoadTask(this, videoAvatarSource, circularImageView, false));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 0:
                    // Outgoing text rows only get the primary-color bubble. Only received rows
                    // rebuild action buttons.
                    if (message.outgoing) {
                        if (bodyText != null) {
                            int bodyTint = CrashConfig.getPrimaryColor();
                            Drawable bodyBackground = bodyText.getBackground();
                            bodyBackground.clearColorFilter();
                            bodyBackground.setColorFilter(bodyTint, PorterDuff.Mode.SRC_IN);
                            bodyText.setBackground(bodyBackground);
                        }
                    } else {
                        if (actionsContainer != null) {
                            // Rows are recycled, so earlier buttons must be removed first;
                            // otherwise a reused row would keep the previous message's actions and
                            // stack the new ones under them.
                            actionsContainer.removeAllViews();
                        }
                        ArrayList actions = message.actions;
                        if (actions != null && actions.size() > 0) {
                            ArrayList actionList = message.actions;
                            if (actionList != null && actionList.size() > 0) {
                                int index = 0;
                                while (true) {
                                    if (index >= actionList.size()) {
                                        break;
                                    }
                                    GameViewModel messageAction =
                                            ((GameViewModel) actionList.get(index));
                                    // Each action becomes a wrap-content button (-2) with 8dp of
                                    // horizontal padding and white single-line text, at most 30
                                    // ems, on the primary color. Its list index is its view id, so
                                    // three actions give ids 0, 1 and 2.
                                    Button button = new Button(context);
                                    button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                                    button.setPadding(DensityUtils.dpToPx(context, 8.0f), 0,
                                            DensityUtils.dpToPx(context, 8.0f), 0);
                                    button.setText(messageAction.label);
                                    button.setTextColor(context.getColor(
                                            android.R.color.white));
                                    button.setBackgroundColor(CrashConfig.getPrimaryColor());
                                    button.setMaxEms(30);
                                    button.setMaxLines(1);
                                    button.setId(index);
                                    button.setOnClickListener(new TypedClickListener(24, this,
                                            messageAction));
                                    // A layout without the actions container still builds and
                                    // styles the buttons, but never shows them.
                                    if (actionsContainer != null) {
                                        actionsContainer.addView(button);
                                    }
                                    ViewStyles.styleButton(button, theme);
                                    index++;
                                }
                            }
                        }
                    }
                    if (timeText != null) {
                        timeText.setText(TimeFormatter.format(context, message.timestamp));
                    }
                    String messageText = message.text;
                    // A null text leaves the recycled body text unchanged, so it can still show
                    // the previous message's text.
                    if (messageText != null && bodyText != null) {
                        bodyText.setText(messageText);
                    }
                    if (circularImageView != null) {
                        String avatarUrl = message.avatarUrl;
                        if (avatarUrl != null) {
                            Executors2.execute(new ImageLoadTask(this, avatarUrl, circularImageView, false));
                        }
                    }
                    // Called even when bodyText is null; whatever ViewStyles does with null is not
                    // guarded here.
                    ViewStyles.styleSubtitle(bodyText, theme);
                    break;
                case 1:
                    if (message.outgoing && attachmentImage != null) {
                        int imageTint = CrashConfig.getPrimaryColor();
                        Drawable imageBackground = attachmentImage.getBackground();
                        imageBackground.clearColorFilter();
                        imageBackground.setColorFilter(imageTint, PorterDuff.Mode.SRC_IN);
                        attachmentImage.setBackground(imageBackground);
                    }
                    if (timeText != null) {
                        timeText.setText(TimeFormatter.format(context, message.timestamp));
                    }
                    String localImagePath = message.localAttachmentPath;
                    // A local file takes priority: it is decoded through ImageLoaderTask. Only
                    // without a local path is the remote URL loaded through ImageLoadTask, with
                    // true as the last argument.
                    if (localImagePath != null && attachmentImage != null) {
                        new ImageLoaderTask(attachmentImage).execute(new String[]{localImagePath});
                    } else {
                        String remoteImageUrl = message.attachmentUrl;
                        if (remoteImageUrl != null && attachmentImage != null) {
                            Executors2.execute(new ImageLoadTask(this, remoteImageUrl, attachmentImage, true));
                        }
                    }
                    if (attachmentImage != null) {
                        // The click listener is set even when neither a path nor a URL exists, so
                        // an empty attachment still reacts to taps.
                        attachmentImage.setOnClickListener(new MessageClickListener(this, message, 0));
                    }
                    if (circularImageView != null) {
                        String imageAvatarUrl = message.avatarUrl;
                        if (imageAvatarUrl != null) {
                            Executors2.execute(new ImageLoadTask(this, imageAvatarUrl, circularImageView, false));
                        }
                    }
                    break;
            }
        }
        // Runs after any bind with a non-null holder, including null or unknown types, so the
        // caption is always themed.
        ViewStyles.styleCaption(timeText, theme);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return (Message) this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items are inserted or removed
        // before a row.
        return i;
    }

    // Even view types use the outgoing ("me") layouts, odd ones the received layouts.
    @Override
    public final int getItemViewType(int i) {
        // Types come in pairs: text 0/1, image 2/3, audio 4/5, video 6/7. For example, a received
        // audio message has outgoing false and gets 5. The text case writes the test negated but
        // gives the same order.
        Message message = (Message) this.items.get(i);
        MessageType messageType = message.type;
        if (messageType != null) {
            switch (messageType) {
                case MESSAGE:
                    return !message.outgoing ? 1 : 0;
                case IMAGE:
                    return message.outgoing ? 2 : 3;
                case AUDIO:
                    return message.outgoing ? 4 : 5;
                case VIDEO:
                    return message.outgoing ? 6 : 7;
            }
        }
        // -1 matches Adapter.IGNORE_ITEM_VIEW_TYPE, so ListView does not recycle such rows;
        // getView inflates the outgoing text layout for them, and binding only styles the caption.
        return -1;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ImageViewHolder imageViewHolder;
        // With no parent there is nothing to inflate into, so the convertView is returned as
        // given, possibly null, and no binding happens.
        if (viewGroup == null) {
            return view;
        }
        int itemViewType = getItemViewType(i);
        // Inflates only when nothing is recycled. The chained conditional picks the layout by view
        // type, and -1 or any other unexpected value falls back to the outgoing text layout.
        if (view == null) {
            View itemView = ViewInflater.inflate(viewGroup, itemViewType == 0
                    ? R.layout.instabug_message_list_item_me
                    : itemViewType == 1 ? R.layout.instabug_message_list_item
                    : itemViewType == 2 ? R.layout.instabug_message_list_item_img_me
                    : itemViewType == 3 ? R.layout.instabug_message_list_item_img
                    : itemViewType == 4 ? R.layout.instabug_message_list_item_voice_me
                    : itemViewType == 5 ? R.layout.instabug_message_list_item_voice
                    : itemViewType == 6 ? R.layout.instabug_message_list_item_video_me
                    : itemViewType == 7 ? R.layout.instabug_message_list_item_video : R.layout.instabug_message_list_item_me, viewGroup, false);
            // Child views are looked up once and cached in the tag. Ids missing from a layout
            // leave fields null, which bindMessageView checks before use.
            imageViewHolder = new ImageViewHolder();
            imageViewHolder.senderImage = (CircularImageView) itemView.findViewById(R.id.instabug_img_message_sender);
            imageViewHolder.timeText = (TextView) itemView.findViewById(R.id.instabug_txt_message_time);
            imageViewHolder.bodyText = (TextView) itemView.findViewById(R.id.instabug_txt_message_body);
            imageViewHolder.attachmentImage = (ImageView) itemView.findViewById(R.id.instabug_img_attachment);
            imageViewHolder.playAudioButton = (ImageView) itemView.findViewById(R.id.instabug_btn_play_audio);
            imageViewHolder.audioAttachment = (FrameLayout) itemView.findViewById(R.id.instabug_audio_attachment);
            imageViewHolder.audioProgressBar = (ProgressBar) itemView.findViewById(R.id.instabug_audio_attachment_progress_bar);
            imageViewHolder.videoThumbnail = (ImageView) itemView.findViewById(R.id.instabug_img_video_attachment);
            imageViewHolder.playVideoButton = (ImageView) itemView.findViewById(R.id.instabug_btn_play_video);
            imageViewHolder.videoAttachment = (FrameLayout) itemView.findViewById(R.id.instabug_video_attachment);
            imageViewHolder.videoProgressBar = (ProgressBar) itemView.findViewById(R.id.instabug_video_attachment_progress_bar);
            imageViewHolder.actionsContainer = (LinearLayout) itemView.findViewById(R.id.instabug_message_actions_container);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.bubble_received_container);
            itemView.setTag(imageViewHolder);
            view = itemView;
        } else {
            // ListView hands back only views of the same type, so the cached holder matches the
            // layout it was built for.
            imageViewHolder = (ImageViewHolder) view.getTag();
        }
        // Any exception while binding is swallowed, so the row is returned as far as binding got;
        // a missing background drawable, for example, stops it partway.
        try {
            bindMessageView(imageViewHolder, (Message) this.items.get(i));
        } catch (Exception unused) {
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Must be at least one more than the highest type from getItemViewType, 7. A smaller count
        // would break ListView's recycling by type.
        return 8;
    }

}

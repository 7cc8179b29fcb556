/*
 * Wraps a ResourceHost together with a message channel built by
 * NotificationBottomSheetFragment.createChannel(0, 7, null); closing the handle sends one Unit on
 * that channel.
 */
package app.compose;

import app.support2.NotificationBottomSheetFragment;

import channels.MessageChannel;

import kotlin.Unit;

import resources.ResourceHandle;

public final class CloseableScope implements ResourceHandle {
    public final ResourceHost host;
    public final MessageChannel channel;

    public CloseableScope(ResourceHost host) {
        this.host = host;
        this.channel = NotificationBottomSheetFragment.createChannel(0, 7, null);
    }

    @Override // resources.ResourceHandle
    public final void close() {
        // Close only signals on the channel; host is left untouched.
        this.channel.send(Unit.INSTANCE);
    }
}

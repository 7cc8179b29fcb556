/*
 * Removes a bug attachment, with kind choosing the work. Kind 0 drops the attachment from the
 * current report's list, deletes its file, marks it removed and drops it from the owner's list.
 * When the delete succeeds, it queues a second instance with kind 1 through Executors2. Any other
 * kind removes the attachment from the adapter of the ReportFragment that the owner holds through
 * a weak reference.
 */
package app.bugreport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import app.attachments.BugAttachment;
import app.attachments.CrashAttachmentType;
import ui.BaseReceiverHelper;
import app.executor.Executors2;
import app.handlers.Cache;
import app.handlers.MultiHandler;
import app.logging.Logger2;

public final class AttachmentRemover implements Runnable
{
    /**
     * 0 selects removal from the report and disk, and any other value selects the adapter update;
     * that path needs owner to be a BaseReceiverHelper or the cast throws.
     */
    public final int kind;
    public final FieldClickListener owner;
    public final BugAttachment attachment;

    public AttachmentRemover(FieldClickListener owner, BugAttachment attachment, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public final void run() {
        FieldClickListener l;
        BugAttachment a;
        Cache cache;
        File file;

        switch (kind) {
            case 0:
                l = owner;
                a = attachment;
                // Throws NullPointerException here if owner is null, before anything is removed.
                l.getClass();
                Logger2.log("IBG-BR", "Removing attachment: " + a.name);

                // The report's list is touched only when a current report exists, and the cast
                // expects i() to return a CopyOnWriteArrayList.
                if (com.instabug.bug.o_2.e().a_3 != null) {
                    CopyOnWriteArrayList list = (CopyOnWriteArrayList) com.instabug.bug.o_2.e().a_3.i();
                    list.remove(a);
                }

                if (a.path != null) {
                    file = new File(a.path);
                    // For either video type, this only reads the in-memory default cache to log
                    // whether a video.path entry is present; the cache is not changed.
                    if (CrashAttachmentType.EXTRA_VIDEO.equals(a.type) || CrashAttachmentType.GALLERY_VIDEO.equals(a.type)) {
                        Logger2.log("IBG-BR", "Removing video attachment");
                        cache = MultiHandler.getInstance().findCache("DEFAULT_IN_MEMORY_CACHE_KEY");
                        if ((cache != null) && (cache.get("video.path") != null)) {
                            Logger2.log("IBG-BR", "video attachment removed successfully");
                        }
                        if (com.instabug.bug.o_2.e().a_3 != null) {
                            com.instabug.bug.o_2.e().a_3.getClass();
                        }
                    }

                    // The adapter update is queued only when the file was really deleted, but a
                    // failed delete still reaches the removal below.
                    if (file.delete()) {
                        Logger2.log("IBG-BR", "attachment removed successfully");
                        Executors2.execute(new AttachmentRemover(owner, attachment, 1));
                    }
                }

                // Runs even when path is null, so an attachment with no file is still marked
                // removed and dropped from the owner.
                a.removed = true;
                l.attachments.remove(a);
                break;

            default:
                removeFromAdapter((BaseReceiverHelper) owner, attachment);
                break;
        }
    }

    private static void removeFromAdapter(BaseReceiverHelper bh, BugAttachment f)
    {
        // If the holder is null or its referent has been cleared, the adapter is left as it is.
        WeakReference referenceMessage = (WeakReference) bh.holder;
        if (referenceMessage != null) {
            Message2 message = (Message2) referenceMessage.get();
            if (message != null) {
                ReportFragment f2 = (ReportFragment) message;
                if (f2.adapter != null) {
                    f2.adapter.items.remove(f);
                    // Notifying after the removal makes the list redraw without the attachment.
                    f2.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

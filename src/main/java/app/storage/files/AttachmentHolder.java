/*
 * Pairs a raw list of items with a single NamedFile.
 */
package app.storage.files;

import java.util.List;

public interface AttachmentHolder
{
    List getItems();
    NamedFile getFile();
}

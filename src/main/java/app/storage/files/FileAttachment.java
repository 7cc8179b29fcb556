/*
 * A NamedFile built from a directory and file name, whose subclasses must also supply
 * AttachmentHolder's items and file.
 */
package app.storage.files;

import java.io.File;

public abstract class FileAttachment extends NamedFile implements AttachmentHolder
{
    public FileAttachment(File dir, String fileName) {
        super(dir, fileName);
    }
}

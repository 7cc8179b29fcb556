package app.storage.files

/**
 * Lists an attachment's files. Type 0 also adds the holder's own file last.
 */
class SpanCollector(@JvmField val type: Int) : Callback<FileAttachment, List<NamedFile>> {
    override fun invoke(input: FileAttachment): List<NamedFile> = when (type) {
        // All items plus the holder's own file, if any
        0 -> input.getItems().toMutableList().apply {
            input.getFile()?.let { add(it) }
        }
        else -> input.getItems()
    }
}

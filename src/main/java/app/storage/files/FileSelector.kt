package app.storage.files

@Suppress("MagicNumber")
class FileSelector(@JvmField val type: Int) : ChainedFunction<FileAttachment, NamedFile?> {
    override fun invoke(input: FileAttachment): NamedFile? = when (type) {
        0 -> input.getFile()?.takeIf { it.exists() }
        1 -> input.getFile()
        // Oldest item, only once more than 100 items are held
        else -> input.getItems()
            .takeIf { it.size > 100 }
            ?.minByOrNull { it.lastModified() }
    }
}

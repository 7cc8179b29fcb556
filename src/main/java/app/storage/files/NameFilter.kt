/*
 * Keeps the holder's items whose name is in idsList, in their original order.
 */
package app.storage.files

class NameFilter(@JvmField val idsList: List<String>) : Callback<FileAttachment, List<NamedFile>> {
    override fun invoke(input: FileAttachment): List<NamedFile> = input.getItems().filter { it.name in idsList }
}

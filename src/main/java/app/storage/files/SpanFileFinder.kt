package app.storage.files

class SpanFileFinder(private val spanId : String) : ChainedFunction {
    override fun invoke(p1: Any?): Any? {
        val snapshot = p1 as SpansSnapshot

        // Check the file first
        val file = snapshot.file
        // The snapshot's own file wins over a same-named item. The result is null when nothing
        // matches.
        if (file?.name == spanId) return file

        // If it's not the file, find by name
        return snapshot.items.find<NamedFile> {it.name == spanId}
    }
}

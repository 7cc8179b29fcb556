/*
 * Turns java.io.File calls that report success as a Boolean into Result values: a false return
 * becomes an IllegalArgumentException, and logResult logs the failure at error priority. It also
 * fetches the AppViewModel through q_2, keyed by the class's qualified name, and builds a
 * NamedFile from a File's parent and name.
 */
package app.support2

import android.util.Log
import androidx.lifecycle.g1_2
import app.storage.files.NamedFile
import com.instabug.featuresrequest.ui.custom.q_2
import state.AppViewModel
import state.DefaultViewModelFactory
import java.io.File

fun File.tryCreateFile(): Result<Unit> {
    return runCatching {
        // createNewFile returns false when the file already exists, so an existing file yields a
        // failed Result.
        val successful = createNewFile()
        if (!successful) throw IllegalArgumentException("Couldn't create new file")
    }.logResult(
        priority = Log.ERROR,
        message = "Failure while creating new file",
        throwable = null,
    )
}

fun File.tryDeleteFile(): Result<Unit> {
    return runCatching {
        // delete returns false for a missing file or a non-empty directory, and both become
        // failures.
        val successful = delete()
        if (!successful) throw IllegalArgumentException("Couldn't delete file/directory")
    }.logResult(
        priority = Log.ERROR,
        message = "Failure while deleting file/directory",
        throwable = null,
    )
}

fun File.tryDeleteRecursively(): Result<Unit> {
    return runCatching {
        // deleteRecursively returns false if any entry could not be deleted, even though others
        // may already be gone.
        val successful = deleteRecursively()
        if (!successful) throw IllegalArgumentException("Couldn't delete file/directory recursively")
    }.logResult(
        priority = Log.ERROR,
        message = "Failure while deleting file/directory recursively",
        throwable = null,
    )
}

fun g1_2.getViewModel(): AppViewModel {
    val factory = DefaultViewModelFactory.instance
    val extras = k7.a_2.b
    val viewModelProvider = q_2(this, factory, extras)
    val reference = AppViewModel::class
    // qualifiedName is null for local and anonymous classes, so the key cannot be built for them.
    val className = reference.qualifiedName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    // For this class the key is
    // "androidx.lifecycle.ViewModelProvider.DefaultKey:state.AppViewModel", and the result is cast
    // straight to AppViewModel.
    val viewModel = viewModelProvider.x("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", reference) as AppViewModel
    return viewModel
}

fun NamedFile.tryCreateDirectory(): Result<Unit> {
    return runCatching {
        val successful = mkdir()
        if (!successful) throw IllegalArgumentException("Couldn't create directory")
    }.logResult(
        priority = Log.ERROR,
        message = "Failure while creating directory (mkdir)",
        throwable = null,
    )
}

fun File.tryCreateDirectories(): Result<Unit> {
    return runCatching {
        // mkdirs also returns false when the directory already exists, so calling it on an
        // existing path gives a failure.
        val successful = mkdirs()
        if (!successful) throw IllegalArgumentException("Couldn't create directory")
    }.logResult(
        priority = Log.ERROR,
        message = "Failure while creating directory (mkdirs)",
        throwable = null,
    )
}

fun File.existingFileOrNull(): File? = this.takeIf(File::exists)

fun File.missingFileOrNull(): File? = this.takeIf { !exists() }

fun File.toDocumentFile(): NamedFile? {
    val parent = this.parentFile
    val name = this.name
    // A path with no parent, such as a bare "a.txt", gives null instead of a NamedFile.
    return parent?.let { NamedFile(it, name) }
}

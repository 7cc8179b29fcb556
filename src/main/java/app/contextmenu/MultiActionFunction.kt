/*
 * Bundles many unrelated callbacks into one Function1 reference, where caseIndex picks which
 * branch runs and decides how the receiver and the argument are cast. The branches cover: opening
 * a context menu at a tapped offset, registering an observer, filtering and uploading stored
 * sessions, flushing pending interactions, migrating and validating termination snapshots, reading
 * ANR session start times, turning hardware key events into text edits, and screening crash
 * attachments. No state is shared between branches; each works only on its receiver. Some branches
 * produce values in the shape another branch consumes: case 2 yields Pair(metadata, directory) as
 * case 3 expects, and case 9 yields Pair(file, startTime) as case 10 expects. Case 6 marks
 * sessions with "-vld", and case 5 looks up a validated detection file.
 */
package app.contextmenu

import android.view.KeyCharacterMap
import anr3.AnrDependencies
import app.support2.CrashAttachments
import app.compose.DataSource
import app.compose.SharedDefaults
import config.TerminationsConfigImpl
import coroutines.CoroutineBuilders
import app.config4.DialogResultListener
import editing.CommitTextCommand
import editing.TextValue
import crash.consent.CrashFileFilter
import geometry.PackedOffset
import input.KeyEventHolder
import input.KeyEvents
import interaction.BaseFragment
import interaction.InteractionJob
import interactions.Interaction
import json.JsonFiles
import lambdas.KeyCommandBlock
import lists.ListUtils
import locals.CompositionLocals
import logging.SdkLog
import model.BugAttachment
import app.network.SessionUrls
import observers.Logger2
import processing.AttachmentDecryptor
import processing.SnapshotProcessor
import records.Termination
import richtext.TextRanges
import selection.PreparedSelection
import norlavo.DirectoryLookup
import norlavo.SessionDirectory
import norlavo.SessionFileMapper
import norlavo.SessionFileMapper2
import norlavo.SessionMetadata
import norlavo.NorlaVoDefaults
import norlavo.NorlaVoUploader
import signals.TerminationEvents
import signals.TerminationMigrated
import app.snapshot.SnapshotReader
import strings.NumberUtils
import strings.StringUtils
import app.dispatch8.PostAndroidRTerminationSnapshot
import app.dispatch8.SnapshotSerializer
import app.dispatch8.TerminationsProvider
import app.text.editing.TextFieldNavigator
import utils.LogUtils
import utils.TerminationFiles
import java.io.File
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

/**
 * caseIndex is fixed at construction and selects the branch in invoke. A caseIndex not matched by
 * 0 to 12 falls through to the attachment-emptiness check in the else branch. A receiver or
 * argument of the wrong type for the chosen case fails with ClassCastException.
 */
class MultiActionFunction(arity: Int, receiver: Any?, owner: Class<*>?, name: String, signature: String, flags: Int, @JvmField val caseIndex: Int) : FunctionReferenceImpl(arity, flags, owner, receiver, name, signature), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // p arrives as a packed offset; its raw packedValue is passed to ContextMenuProvider
        // unchanged.
        0 -> {
            val offset = (p as PackedOffset).packedValue
            val fragment = this.receiver as BaseSurveyFragment
            // Without a data source in the composition locals, the tap is ignored and no coroutine
            // is launched.
            val dataSource = CompositionLocals.currentValueOf(fragment, SharedDefaults.localDataSource) as DataSource?
            if (dataSource != null) {
                val menuProvider = ContextMenuProvider(fragment, offset)
                CoroutineBuilders.launch(fragment.getCoroutineScope(), null, null, TaskLambda(fragment, dataSource, menuProvider, null, 0), 3)
            }
            Unit
        }
        1 -> {
            (this.receiver as Logger2).observer.register(p as Function1<Any?, Unit>)
            Unit
        }
        2 -> {
            // Returns Pair(metadata, directory) only when the session still has a logs or
            // screenshots file on disk; otherwise it discards the session and returns null.
            val metaData = p as SessionMetadata
            val uploader = this.receiver as NorlaVoUploader
            runCatching {
                // get() blocks the calling thread until the executor finishes the lookup. Any
                // failure, including an interrupted or failed task, is caught by runCatching and
                // becomes null.
                val directory = uploader.executor.submit(DirectoryLookup(metaData.id, 1)).get() as SessionDirectory?
                val existing = directory?.takeIf { it.logsFile().exists() || it.screenshotsFile().exists() }
                if (existing != null) {
                    Pair(metaData, existing)
                } else {
                    uploader.discardSession(metaData)
                    null
                }
            }.getOrNull() as Pair<*, *>?
        }
        3 -> {
            val pair = p as Pair<*, *>
            val uploader = this.receiver as NorlaVoUploader
            val first = pair.first
            // Sessions rejected by syncFilter, or whose status is anything other than
            // READY_FOR_SYNC, are left untouched.
            if (!uploader.syncFilter.shouldSkip(first)) {
                val metaData = first as SessionMetadata
                val dir = pair.second as SessionDirectory
                if (metaData.status == "READY_FOR_SYNC") {
                    // A session with no logs file skips the logs upload: its status moves to
                    // READY_FOR_SCREENSHOTS_SYNC both in the store and on the in-memory metadata,
                    // so later code that reads this object sees the new status.
                    if (!dir.logsFile().exists()) {
                        uploader.sessionStore.updateStatus(metaData.id, "READY_FOR_SCREENSHOTS_SYNC")
                        metaData.status = "READY_FOR_SCREENSHOTS_SYNC"
                        dir.logsFile().takeIf { it.exists() }?.delete()
                    } else {
                        val requestListener = SessionFileMapper2(metaData, uploader, dir, 0)
                        // If buildRequest yields null, no request is sent and the status stays
                        // READY_FOR_SYNC.
                        val request = NorlaVoDefaults.buildRequest(pair, SessionFileMapper.instance, SessionUrls.SESSION_LOGS)
                        if (request != null) {
                            uploader.networkManager.doRequestOnSameThread(2, request, requestListener)
                        }
                    }
                }
            }
            Unit
        }
        4 -> {
            val shouldScroll = p as Boolean
            val fragment = this.receiver as BaseFragment
            val behaviorMap = fragment.behaviorMap
            // true calls onActivated and leaves behaviorMap as it is. false launches one
            // InteractionJob for each stored interaction, but only when interactionSource is set,
            // and then always clears the map.
            if (shouldScroll) {
                fragment.onActivated()
            } else {
                if (fragment.interactionSource != null) {
                    val elements = behaviorMap.elements
                    val metadata = behaviorMap.metadata
                    // The loop stops at the second-to-last metadata word. For example, with 4
                    // words, lastIndex is 2, so words 0, 1 and 2 are scanned.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // Each metadata word covers 8 slots; skip words without occupied slots
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Gives 8 slots while i < lastIndex and 7 at i == lastIndex. For
                                // example, with lastIndex 2 and i 0: (0 - 2).inv() is 1, 1 ushr 31
                                // is 0, so count is 8. At i 2: (0).inv() is -1, -1 ushr 31 is 1,
                                // so count is 7.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // The low byte describes slot j; a value below 128 (high bit
                                    // clear) marks an occupied slot. Shifting right by 8 after
                                    // each slot brings the next slot's byte down.
                                    if ((slot and 0xffL) < 128L) {
                                        // Slot j of word i maps to element index i * 8 + j. For
                                        // example, word 1, slot 3 is element 11.
                                        val interaction = elements[(i shl 3) + j] as Interaction
                                        CoroutineBuilders.launch(fragment.getCoroutineScope(), null, null, InteractionJob(fragment, interaction, null, 0), 3)
                                    }
                                    slot = slot shr 8
                                }
                                // A short count happens only on the last word, so the loop ends
                                // there.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                behaviorMap.clear()
            }
            Unit
        }
        5 -> {
            // Migrates one session directory into a stored Termination, and returns null on any
            // exception or when no validated detection file exists.
            val file = p as File
            val snapshotSource = this.receiver as PostAndroidRTerminationSnapshot
            runCatching {
                val validatedDetectionFile = TerminationFiles.providedEnrichmentFile(file)
                if (validatedDetectionFile == null) {
                    // Sessions with no validated file only have their legacy migrated enrichment
                    // file removed, and nothing is stored.
                    TerminationFiles.legacyV2MigratedEnrichmentFile(file)?.let { TerminationFiles.deleteAfterMigration(it, "-bl") }
                    return@runCatching null
                }
                // The session start time comes from the validation file's name with "-vld"
                // removed. A name that is not a number throws, and the whole branch yields null.
                val sessionStartTime = StringUtils.removeSuffix(validatedDetectionFile.name, "-vld").toLong()
                val snapshot = SnapshotReader.read(file)
                // Enrichment is filled in only when the snapshot lacks its own; an existing
                // enrichment is never overwritten.
                if (snapshot != null && snapshot.enrichment == null) {
                    snapshot.enrichment = PostAndroidRTerminationSnapshot.findEnrichment(file)?.enrichment
                }
                SnapshotProcessor.trim(snapshot)
                SnapshotProcessor.limitThreads(snapshot, 64)
                // Thread data is written out only when a snapshot was read; otherwise the
                // Termination is created with a null threads file.
                val migratedThreadsFile = snapshot?.let { SnapshotProcessor.writeThreads(it, snapshotSource.threadsDirectory, 64) }
                LogUtils.logVerbose("Trm Migrator-> Migrating " + validatedDetectionFile.absolutePath)
                val termination = Termination.create(snapshotSource.context, sessionStartTime, file.name, snapshot, migratedThreadsFile)
                snapshotSource.context?.let { logDirectory -> snapshotSource.terminationStore.insert(logDirectory, termination) }
                TerminationEvents.channel.post(TerminationMigrated(termination.id))
                // The validation file is deleted and the session marked "-mig" only after the
                // insert and event post succeed. An exception earlier leaves both in place.
                TerminationFiles.deleteAfterMigration(validatedDetectionFile, "-vld")
                TerminationFiles.markSession(file, "-mig")
                termination
            }.getOrNull()
        }
        6 -> {
            // Decides whether a session is eligible for later migration: it is marked "-vld" when
            // eligible and recent enough, and "-mig" otherwise. Exceptions are swallowed and the
            // branch still returns Unit.
            val file = p as File
            val provider = this.receiver as TerminationsProvider
            runCatching {
                // The current snapshot file is preferred; trm-snapshot-old.json is used only when
                // that file is missing. With neither file, or unparsable JSON, the session is left
                // unmarked.
                val snapshotDirectory = TerminationFiles.snapshotDirectory(file).takeIf { it.exists() }
                val snapshotFile = if (snapshotDirectory != null) {
                    TerminationFiles.snapshotFile(snapshotDirectory).takeIf { it.exists() }
                        ?: File(snapshotDirectory, "trm-snapshot-old.json").takeIf { it.exists() }
                } else {
                    null
                }
                val snapshot = snapshotFile?.let { JsonFiles.readJson(it) }?.let { SnapshotSerializer.fromJson(it) }
                if (snapshot != null) {
                    val ndkPath = android.support.v4.media.session.a_2.r(File.separator, "ndk", StringBuilder().append(file.absolutePath))
                    val ndkDirectory = File(ndkPath).takeIf { it.exists() }
                    val ndkFiles: Collection<*> = ndkDirectory?.list()?.let { kotlin.collections.c_2.J(it) } ?: emptyList<Any>()
                    // Equivalent to having at least one ndk file or snapshot.hasCrash being true;
                    // either case makes the session ineligible.
                    val hasNdkCrash = !(ndkFiles.isEmpty() && !snapshot.hasCrash)
                    // An empty threadStates list counts as having no eligible threads.
                    val hasEligibleThreads = snapshot.threadStates.fold(false) { acc, state -> acc || state }
                    val lacksEligibleThreads = !snapshot.hasViewRenderings && !hasEligibleThreads
                    if (hasNdkCrash || lacksEligibleThreads) {
                        TerminationFiles.markSession(file, "-mig")
                        LogUtils.logVerbose("Trm Migrator-> Snapshot " + snapshot + " for session " + file.name + " is not eligible for validation")
                    } else {
                        LogUtils.logVerbose("Trm Migrator-> Snapshot " + snapshot + " for session " + file.name + " is eligible for validation")
                        var validated: Unit? = null
                        val currentSessionTime = provider.currentSessionTime
                        if (currentSessionTime != null) {
                            // For example, if currentSessionTime is 5000 and the snapshot
                            // timestamp is 2000, the age is 3000. That is within the limit if the
                            // configured maximum age is at least 3000. An age of zero or less
                            // always counts as outside the limit.
                            val age = currentSessionTime.toLong() - snapshot.timestamp
                            val withinLimit = if (age > 0L) {
                                val config = provider.dependencies.config as TerminationsConfigImpl
                                age <= (config.maxAgeDelegate.getValue(config, TerminationsConfigImpl.delegatedProperties[1]) as Number).toLong()
                            } else {
                                false
                            }
                            if (withinLimit) {
                                TerminationFiles.markSession(file, "-vld")
                                validated = Unit
                                LogUtils.logVerbose("Trm Migrator-> Validated session " + file.name)
                            }
                        }
                        // Both a null currentSessionTime and an age outside the limit end here,
                        // marking the session "-mig".
                        if (validated == null) {
                            TerminationFiles.markSession(file, "-mig")
                        }
                    }
                }
            }
            Unit
        }
        7 -> {
            val file = p as File
            val provider = this.receiver as TerminationsProvider
            runCatching {
                // A missing or unreadable enrichment file returns null without marking the
                // session, so it stays unmigrated.
                val enrichmentFile = TerminationFiles.providedEnrichmentFile(file) ?: return@runCatching null
                val enrichmentFileContent = JsonFiles.readJson(enrichmentFile) ?: return@runCatching null
                val enrichment = SnapshotSerializer.fromJson(enrichmentFileContent) ?: return@runCatching null
                // Unlike case 5, the start time is taken from the enrichment's timestamp, not from
                // a file name.
                val sessionStartTime = enrichment.timestamp
                val snapshot = SnapshotReader.read(file)
                if (snapshot != null && snapshot.enrichment == null) {
                    snapshot.enrichment = enrichment.enrichment
                }
                SnapshotProcessor.trim(snapshot)
                SnapshotProcessor.limitThreads(snapshot, 64)
                val migratedThreadsFile = snapshot?.let { SnapshotProcessor.writeThreads(it, provider.threadsDirectory, 64) }
                val termination = Termination.create(provider.context, sessionStartTime, file.name, snapshot, migratedThreadsFile)
                provider.context?.let { logsDirectory -> provider.terminationStore.insert(logsDirectory, termination) }
                TerminationEvents.channel.post(TerminationMigrated(termination.id))
                TerminationFiles.markSession(file, "-mig")
                termination
            }.getOrNull()
        }
        8 -> {
            (this.receiver as DialogResultListener).onError(p as Throwable)
            Unit
        }
        9 -> {
            // Always yields a pair for the session directory. The start time is null when no
            // matching file exists or its name without "-sst" is not a number, and getOrReport
            // substitutes Pair(file, null) on failure.
            val file = p as File
            (this.receiver as AnrDependencies).run {
                val result = runCatching {
                    val startTimeFile = file.listFiles(CrashFileFilter(0))?.firstOrNull()
                    val sessionStartTime = startTimeFile?.name?.let { fileName ->
                        NumberUtils.toLongOrNull(StringUtils.removeSuffix(fileName, "-sst"))
                    }
                    Pair(file, sessionStartTime)
                }
                LogUtils.getOrReport(result, Pair(file, null), "ANRs-V2 -> Couldn't extract session start time", false) as Pair<*, *>?
            }
        }
        10 -> {
            val pair = p as Pair<*, *>
            (this.receiver as AnrDependencies).run {
                val result = runCatching {
                    val sessionDir = pair.first as File
                    // Sessions with a known start time need nothing here. return@run leaves the
                    // whole run block, so reportIfFailed is skipped for them.
                    if (pair.second as Long? != null) {
                        return@run
                    }
                    val traceDirectory = sessionDir.listFiles(CrashFileFilter(6))?.firstOrNull()
                    val traceFile = traceDirectory?.listFiles(CrashFileFilter(4))?.firstOrNull()
                    if (traceFile != null) {
                        // Renaming the trace file is what marks a timeless session as migrated.
                        // Without a trace file, only the log line is written.
                        JsonFiles.renameFile(traceFile, "trace-mig.txt")
                    }
                    LogUtils.logVerbose("ANRs-V2 -> Session " + sessionDir.name + " marked as migrated (no start time available)")
                }
                LogUtils.reportIfFailed(result, "ANRs-V2 -> Couldn't mark timeless session as migrated", false)
            }
            Unit
        }
        11 -> {
            val keyEvent = (p as KeyEventHolder).nativeKeyEvent
            val navigator = this.receiver as TextFieldNavigator
            val selectionState = navigator.preparedSelectionState
            val editable = navigator.editable
            var handled = true
            var str: CommitTextCommand? = null
            // Action 0 is KeyEvent.ACTION_DOWN; only key-down events that produce a printable
            // character are turned into text here.
            if (keyEvent.action == 0 && !Character.isISOControl(keyEvent.unicodeChar)) {
                val combiner = navigator.deadKeyCombiner
                val primaryCharacter = keyEvent.unicodeChar
                val characterToInsert: Int?
                // A set high bit marks a dead key that is combined with the next character
                if ((0x80000000.toInt() and primaryCharacter) != 0) {
                    // The dead key's accent is stored without its marker bit and nothing is
                    // inserted yet. The next printable key consumes it.
                    combiner.pendingDeadKey = primaryCharacter and 0x7fffffff
                    characterToInsert = null
                } else {
                    val deadKey = combiner.pendingDeadKey
                    if (deadKey != null) {
                        combiner.pendingDeadKey = null
                        // getDeadChar returns 0 when the accent cannot combine with the character;
                        // the plain character is then inserted and the accent is dropped.
                        characterToInsert = KeyCharacterMap.getDeadChar(deadKey, primaryCharacter).takeIf { it != 0 } ?: primaryCharacter
                    } else {
                        characterToInsert = primaryCharacter
                    }
                }
                if (characterToInsert != null) {
                    str = CommitTextCommand(StringBuilder().appendCodePoint(characterToInsert).toString(), 1)
                }
            }
            if (str != null) {
                // Text typed into a non-editable field is not applied and is reported as
                // unhandled.
                if (editable) {
                    navigator.applyCommands(ListUtils.listOf(str))
                    selectionState.cachedOffset = null
                } else {
                    handled = false
                }
            } else if (KeyEvents.getType(keyEvent) == 2) {
                val keyCommand = navigator.keyMapping.mapKey(keyEvent)
                // Commands that edit text are refused on non-editable fields; movement and
                // selection commands still run.
                if (keyCommand != null && (!keyCommand.editsText || editable)) {
                    val consumed = Ref.BooleanRef()
                    consumed.element = true
                    val commandBlock = KeyCommandBlock(keyCommand, navigator, consumed, 11)
                    val value = navigator.value
                    val offsetMapping = navigator.offsetMapping
                    val layoutResult = navigator.layoutState.getLayoutResult()
                    val preparedSelection = PreparedSelection(value, offsetMapping, layoutResult, selectionState)
                    commandBlock.invoke(preparedSelection)
                    val sameSelection = TextRanges.isEqual(preparedSelection.selection, value.selection)
                    val text = preparedSelection.text
                    // onValueChange fires only when the command changed the selection or the text,
                    // so pure no-op commands do not emit a new value.
                    if (!sameSelection || text != value.text) {
                        navigator.onValueChange.invoke(TextValue.copyDefault(value, text, preparedSelection.selection, 4))
                    }
                    // The undo snapshot is forced after every mapped command, even one that
                    // changed nothing.
                    navigator.undoState?.forceSnapshot = true
                    // The command block may clear consumed, in which case the event is reported as
                    // unhandled even though the command ran.
                    handled = consumed.element
                } else {
                    handled = false
                }
            } else {
                handled = false
            }
            handled
        }
        12 -> {
            val uri = p as BugAttachment
            (this.receiver as CrashAttachments).run {
                var valid = true
                // An attachment passes only if its decryption succeeded; otherwise it is logged
                // and rejected.
                if (!AttachmentDecryptor.isDecrypted(uri)) {
                    SdkLog.warn("IBG-CR", String.format("Skipping Attachment file of type %s because it was not decrypted successfully.", uri.type))
                    valid = false
                }
                valid
            }
        }
        else -> {
            val uri = p as BugAttachment
            (this.receiver as CrashAttachments).run {
                var valid = true
                // Rejects attachments with no local path, a missing file or a zero-length file,
                // all logged with the same message.
                val path = uri.localPath
                if (path != null) {
                    val file = File(path).takeIf { it.exists() }
                    if (file == null || file.length() <= 0L) {
                        SdkLog.warn("IBG-CR", String.format("Skipping attachment file of type %s because it's either not found or empty.", uri.type))
                        valid = false
                    }
                } else {
                    SdkLog.warn("IBG-CR", String.format("Skipping attachment file of type %s because it's either not found or empty.", uri.type))
                    valid = false
                }
                valid
            }
        }
    }
}

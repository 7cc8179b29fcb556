// Library-internal kinds and members of the merged class SessionBridge, moved out of SessionBridge.kt verbatim, in their
// original order: these bodies name only SDK, CameraX, Play services and other library internals that the
// served libraries run themselves; the tree builds their kinds only in SDK internals that stay out of the
// build. Kept out of the build (excluded-sources.txt); the migration steps (migrate, first-commit lines
// 357-389) stay in SessionBridge.kt, where DatabaseMigrations runs them.
package app.feedback

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.instabug.library.model.session.CoreSession
import com.instabug.library.model.session.SessionMapper
import com.instabug.library.model.session.SessionRemoteEntity
import com.instabug.library.model.session.SessionsBatchDTO
import com.instabug.library.networkv2.RequestResponse

import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.security.MessageDigest
import java.util.Collections
import java.util.concurrent.Executor

import annotations.RemoteField

import apm.ApmService

import apmcache.ServiceCache

import apmlocator.ApmServiceLocator

import callbacks.CallbackAdapter

import crashstate.CrashStateUtils

import dbmigration.SchemaMigration

import dbutil.MigrationUtility

import errors.ExceptionReporter

import listutil.ListChunker

import livecheck.LastSeenHelper
import livecheck.LiveAppConstants

import logging.Logger

import app.network.RequestBuilder
import network.RequestCallbacks

import networklog.NetworkLogger

import app.core6.FieldAccess

import sessionkeys.FieldNameResolver

import surveys.SurveysNetworkService

import tasks.TaskFactory

import tracing.TracingLocator

import work.tasks.x0

import cyrevia.MilaTiaController

import v2.f_2
import v2.i0_2
import v2.j0_2
import v2.l_2

/**
 * kind picks the arm in createComponent (13) and in create (3). Every other value takes the
 * default arm of each.
 */
class SessionBridge(@JvmField val kind: Int)
  : InstanceFactory, RequestCallbacks, SchemaMigration,
    k60.s0_2, rc.h_2, ze.d_2 {

  companion object {

    /**
     * Splits the sessions into batches. Values that every session of a batch shares are sent
     * once for the whole batch, the remaining ones with each session.
     */
    @JvmStatic
    fun batchSessions(batchSize: Int, sessions: List<*>?): ArrayList<SessionsBatchDTO> {
      // batchSize is raised to at least 1, so 0 or a negative size still chunks. A null or empty
      // list gives an empty result. For example, 5 sessions with batchSize 2 give chunks of 2, 2
      // and 1 sessions.
      val batches: List<*> = if (sessions != null && !sessions.isEmpty()) {
        ListChunker.chunk(sessions, Math.max(1, batchSize), ArrayList<Any?>())
      } else {
        Collections.EMPTY_LIST
      }
      val result = ArrayList<SessionsBatchDTO>()
      for (item in batches) {
        val batch = item as List<*>
        val size = batch.size
        val dto: SessionsBatchDTO
        if (size != 0) {
          if (size != 1) {
            val first = batch[0] as CoreSession
            val others = batch.subList(1, batch.size)
            val common = HashMap<String, Any>()
            // Only fields marked RemoteField are compared. A field of the first session goes into
            // common only when its value is non-null and equal to the same-named field of every
            // other session in the batch. The labeled continue drops the field at the first
            // mismatch, at a null value, or when another session's class lacks the field. Example:
            // appVersion "1.0", "1.0", "1.0" is shared, but "1.0", "1.1", "1.0" is sent per
            // session.
            fields@ for (field in first.javaClass.declaredFields) {
              field.isAccessible = true
              if (field.getAnnotation(RemoteField::class.java) != null) {
                for (other in others) {
                  val otherSession = other as CoreSession
                  val otherClass = otherSession.javaClass
                  val name = field.name
                  val holder = FieldAccess.reporterHolder
                  var otherField: Field?
                  try {
                    otherField = otherClass.getDeclaredField(name)
                    otherField.isAccessible = true
                  } catch (e: Exception) {
                    (holder.delegate as ExceptionReporter).report(e)
                    otherField = null
                  }
                  if (otherField == null) {
                    continue@fields
                  }
                  val value = FieldAccess.getValue(field, first)
                  val otherValue = FieldAccess.getValue(otherField, otherSession)
                  if (value != null && value == otherValue) {
                    // A match moves on to the next session. Falling through to the next line means
                    // a mismatch.
                    continue
                  }
                  continue@fields
                }
                val key = FieldNameResolver.resolve(field, first.isUsersPageEnabled)
                val value = FieldAccess.getValue(field, first)
                if (value != null) {
                  common[key] = value
                }
              }
            }
            val entities = ArrayList<SessionRemoteEntity>()
            for (item2 in batch) {
              val session = item2 as CoreSession
              // Keys already in common are left out of each session's own map, and null values are
              // dropped. The batch DTO therefore carries each shared value once.
              val commonKeys: Set<String> = common.keys
              val own = HashMap<String, Any>()
              for (field in session.javaClass.declaredFields) {
                field.isAccessible = true
                if (field.getAnnotation(RemoteField::class.java) != null) {
                  val key = FieldNameResolver.resolve(field, session.isUsersPageEnabled)
                  if (!commonKeys.contains(key)) {
                    val value = FieldAccess.getValue(field, session)
                    if (value != null) {
                      own[key] = value
                    }
                  }
                }
              }
              entities.add(SessionMapper.toRemoteEntity(session.id, own))
            }
            dto = SessionMapper.toDTO(common, entities)
          } else {
            // A one-session batch maps the whole session directly, with no common map.
            dto = SessionMapper.toDTO(SessionMapper.toRemoteEntity(batch[0] as CoreSession))
          }
        } else {
          dto = SessionMapper.toDTO(Collections.emptyMap<String, Any>(), Collections.emptyList<SessionRemoteEntity>())
        }
        if (!batch.isEmpty()) {
          // The batch's productionUsage is taken from its last session.
          dto.productionUsage = (batch[batch.size - 1] as CoreSession).productionUsage
        }
        result.add(dto)
      }
      return result
    }

    @JvmStatic
    fun currentSnapshot(): f_2 {
      return l_2.b.z() as f_2
    }

    /** Returns a current snapshot that doesn't report reads, reusing a transparent one of this thread. */
    @JvmStatic
    fun makeCurrentNonObservable(previous: f_2?): f_2 {
      // If previous is an i0_2 or j0_2 whose thread field matches t2.g_2.b(), its observer field
      // is cleared and the same object is returned. Otherwise a new one from l_2.h is entered with
      // j(). restoreNonObservable handles both outcomes.
      if (previous is i0_2) {
        if (previous.t == t2.g_2.b()) {
          previous.r = null
          return previous
        }
      }
      if (previous is j0_2) {
        if (previous.i == t2.g_2.b()) {
          previous.h = null
          return previous
        }
      }
      val snapshot = l_2.h(previous, null, false)
      snapshot.j()
      return snapshot
    }

    /** Runs [block] while [readObserver] is told about the state reads it makes. */
    @JvmStatic
    fun observe(block: () -> Any?, readObserver: ((Any?) -> Unit)?): Any? {
      // With no observer, the block runs directly and nothing is entered or restored.
      if (readObserver == null) {
        return block.invoke()
      }
      val current = l_2.b.z() as f_2?
      if (current is i0_2) {
        if (current.t == t2.g_2.b()) {
          val previousRead = current.r
          val previousWrite = current.s
          try {
            // Installs the combined observer for the duration of the block only. The finally block
            // puts back both the r and s fields even when the block throws.
            current.r = l_2.l(readObserver, previousRead, true)
            current.s = previousWrite
            return block.invoke()
          } finally {
            current.r = previousRead
            current.s = previousWrite
          }
        }
      }
      val snapshot: f_2
      // Otherwise a child is made with current.u(readObserver), or a new i0_2 is made around
      // current when current is a v2.b_2 and around null when there is none. j()'s return value is
      // restored with f_2.q before c() is called. This order undoes the entry before the snapshot
      // is disposed.
      if (current != null && current !is v2.b_2) {
        if (readObserver == null) {
          return block.invoke()
        }
        snapshot = current.u(readObserver)
      } else {
        snapshot = i0_2(if (current is v2.b_2) current else null, readObserver, null, true, false)
      }
      try {
        val previous = snapshot.j()
        try {
          return block.invoke()
        } finally {
          f_2.q(previous)
        }
      } finally {
        snapshot.c()
      }
    }

    @JvmStatic
    fun restoreNonObservable(previous: f_2?, nonObservable: f_2, observer: ((Any?) -> Unit)?) {
      // Same object means makeCurrentNonObservable reused it, so only the observer field (r or h)
      // is put back. Any other type throws IllegalStateException. A different object means a new
      // one was entered, so previous is restored and the new one is disposed.
      if (previous === nonObservable) {
        if (previous is i0_2) {
          previous.r = observer
          return
        }
        if (previous !is j0_2) {
          throw IllegalStateException("Non-transparent snapshot was reused: $previous")
        }
        previous.h = observer
        return
      }
      f_2.q(previous)
      nonObservable.c()
    }
  }

  override fun a(bytes: ByteArray, value: Any?, digest: MessageDigest) {
  }

  /**
   * Unlike checkAvailability, the remote version is always queried. Both zero gives selection 0.
   * Otherwise local >= remote gives -1, and else 1. For example, local 3 and remote 5 give 1,
   * local 5 and remote 5 give -1, and local 0 and remote 2 give 1.
   */
  override fun b(context: Context, moduleId: String, versions: ze.c_2): lx.a_2 {
    val result = lx.a_2(6)
    result.b = versions.c(context, moduleId)
    var selection = 1
    val remote = versions.b(context, moduleId, true)
    result.c = remote
    var local = result.b
    if (local == 0) {
      local = 0
      if (remote == 0) {
        selection = 0
        result.d = selection
        return result
      }
    }
    if (local >= remote) {
      selection = -1
    }
    result.d = selection
    return result
  }

  fun resolveIp() {
    val service = SurveysNetworkService.getInstance()
    val callback = ResolveIpCallback(this)
    Logger.debug("IBG-Surveys", "Resolving the IP to get country information")
    val builder = RequestBuilder()
    builder.method = "GET"
    builder.endpoint = "/resolve_ip"
    val request = builder.build()
    // The GET to /resolve_ip goes through the surveys network manager. Its result reaches
    // ResolveIpCallback wrapped in a CallbackAdapter of kind 23.
    service.networkManager.doRequest("SURVEYS", 1, request, CallbackAdapter(callback, 23))
  }

  fun createComponent(): Any? {
    when (kind) {
      // Kind 13 builds a new MilaTiaController on every call, and nothing is cached.
      13 -> {
        val executor: Executor = TracingLocator.getExecutor()
        val threadExecutor = TracingLocator.getThreadExecutor()
        val configurationProvider = ApmServiceLocator.getApmConfigurationProvider()
        val logger = ApmServiceLocator.getApmLogger()
        val taskFactory = TaskFactory(23)
        return MilaTiaController(executor, threadExecutor, configurationProvider, logger, taskFactory)
      }
      else -> {
        // The instance is held through a WeakReference and read again under the class lock. A null
        // from createInstance is not cached, so the next call tries again.
        var instance: Any? = ServiceCache.instanceRef?.get()
        if (instance == null) {
          // Locks on the same class as getMilaTiaCache in SubtitleDecoderFactory. It reads again
          // inside the lock so that two threads don't both create an instance.
          synchronized(ApmServiceLocator::class.java) {
            instance = ServiceCache.instanceRef?.get()
            if (instance == null) {
              val created = ServiceCache.createInstance()
              if (created != null) {
                ServiceCache.instanceRef = WeakReference(created)
              }
              instance = created
            }
          }
        }
        return instance as ApmService?
      }
    }
  }

  override fun onFailed(error: Any?) {
    // The error must be a Throwable, or this cast throws. Every failure marks the app as checked
    // and not live, and a FileNotFoundException only changes the logged message.
    val throwable = error as Throwable
    if (throwable is FileNotFoundException) {
      Logger.error("IBG-Surveys", "Couldn't find this app on playstore")
    } else {
      Logger.error("IBG-Surveys", "checkingIsLiveApp got error: " + throwable.toString())
    }
    val state = LiveAppConstants.FLAG
    LastSeenHelper.getInstance().isLive = false
    LastSeenHelper.getInstance().isChecked = true
  }


  override fun onSucceeded(response: Any?) {
    val requestResponse = response as RequestResponse
    Logger.info(NetworkLogger::class.java.simpleName,
      "checkingIsLiveApp succeeded, Response code: " + requestResponse.responseCode)
    val state = LiveAppConstants.FLAG
    LastSeenHelper.getInstance().isChecked = true
    // Only HTTP 200 counts as live. Every other code still sets isChecked, so the check is treated
    // as done either way.
    val isLive = requestResponse.responseCode == 200
    LastSeenHelper.getInstance().isLive = isLive
  }

  override fun create(container: x0): Any {
    // Kind 3 returns a new qk.g_2 with no lookups. Other kinds fetch three dependencies from the
    // container, and each cast throws if the container returns another type.
    return when (kind) {
      3 -> qk.g_2()
      else -> wk.b_2(
        container.a(wk.d_2::class.java) as wk.d_2,
        container.a(qk.d_2::class.java) as qk.d_2,
        container.a(qk.f_2::class.java) as qk.f_2
      )
    }
  }
}

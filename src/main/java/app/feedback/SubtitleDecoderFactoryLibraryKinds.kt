// Library-internal kinds and members of the merged class SubtitleDecoderFactory, moved out of SubtitleDecoderFactory.kt verbatim, in their
// original order: these bodies name only SDK, CameraX, Play services and other library internals that the
// served libraries run themselves; the tree builds their kinds only in SDK internals that stay out of the
// build. Kept out of the build (excluded-sources.txt); the migration steps (migrate, first-commit lines
// 243-285) stay in SubtitleDecoderFactory.kt, where DatabaseMigrations runs them.
package app.feedback

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View

import com.google.android.material.tabs.TabLayout

import java.io.EOFException
import java.lang.ref.WeakReference
import java.util.Objects

import apmlocator.ApmServiceLocator

import app.dravinor.ConfigValueGetter

import dbmigration.SchemaMigration

import dbutil.MigrationUtility

import factories.FactorySupplier

import fallback.FallbackHelper

import k60.e0_2

import providers.KeyProvider
import providers.ValueConsumer

import q7.p_2

import suppliers.InstanceSupplier

import tracing.TracingLocator

import work.tasks.x0

import cyrevia.MilaTiaHandler

/**
 * Implements nine interfaces in one class, but kind is read only by toString; every other member
 * behaves the same whatever kind is passed, so the value matters only when an instance is printed.
 */
class SubtitleDecoderFactory(@JvmField val kind: Int)
  : InstanceFactory, KeyProvider, SchemaMigration, o9.h_2, fg.g_2,
    InstanceSupplier, ValueConsumer, v5.w_2, FactorySupplier {

  companion object {

    /** Names of the given protocols, leaving out HTTP/1.0. */
    @JvmStatic
    fun alpnProtocolNames(protocols: List<*>): ArrayList<String> {
      // Drops every element that is the HTTP_1_0 constant, compared by identity, and keeps the
      // rest in their order, so a list of HTTP_1_0, HTTP_2 yields one name.
      val filtered = ArrayList<Any?>()
      val iterator = protocols.iterator()
      while (iterator.hasNext()) {
        val protocol = iterator.next()
        // Each element must be an e0_2; any other type makes this cast throw ClassCastException,
        // and a null element does the same.
        if ((protocol as e0_2) !== e0_2.HTTP_1_0) {
          filtered.add(protocol)
        }
      }
      val names = ArrayList<String>(y40.b_2.g(filtered, 10))
      val size = filtered.size
      var i = 0
      // Second pass turns each kept protocol into its toString form, so the result has exactly as
      // many names as filtered had elements.
      while (i < size) {
        val protocol = filtered[i]
        i++
        names.add((protocol as e0_2).toString())
      }
      return names
    }

    /**
     * Gives the indicator rectangle for one tab view: an empty RectF for null, a box centred on
     * the tab for a ph.j view when S0 is false, and otherwise the view's own bounds.
     */
    @JvmStatic
    fun calculateIndicatorWPosition(tabLayout: TabLayout, tabContentView: View?): RectF {
      if (tabContentView == null) {
        return RectF()
      }
      if (!tabLayout.S0 && tabContentView is ph.j) {
        val contentWidth = tabContentView.contentWidth
        val contentHeight = tabContentView.contentHeight
        val minWidth = dh.q_2.e(tabContentView.context, 24).toInt()
        // The width is never below the value dh.q_2.e returns for 24, so narrow content still gets
        // a box of that minimum size.
        val targetWidth = if (contentWidth < minWidth) minWidth else contentWidth
        val left = tabContentView.left
        // Centres use integer division and truncate: left 100 and right 201 give a centre x of
        // 150. With a content width of 10, a minimum of 24 and that centre, the box runs from 138
        // to 162.
        val tabCenterX = (tabContentView.right + left) / 2
        val top = tabContentView.top
        val tabCenterY = (tabContentView.bottom + top) / 2
        val indicatorWidth = targetWidth / 2
        val indicatorTop = tabCenterY - contentHeight / 2
        val indicatorBottom = contentHeight / 2 + tabCenterY
        return RectF(
          (tabCenterX - indicatorWidth).toFloat(),
          indicatorTop.toFloat(),
          (indicatorWidth + tabCenterX).toFloat(),
          indicatorBottom.toFloat()
        )
      }
      return RectF(
        tabContentView.left.toFloat(),
        tabContentView.top.toFloat(),
        tabContentView.right.toFloat(),
        tabContentView.bottom.toFloat()
      )
    }

    /** Each protocol name written as a length byte followed by its characters. */
    @JvmStatic
    @Throws(EOFException::class)
    fun concatLengthPrefixed(protocols: List<*>): ByteArray {
      val buffer = a70.i_2()
      // HTTP_1_0 is never written, because the names come from alpnProtocolNames, which has
      // already left it out.
      val names = alpnProtocolNames(protocols)
      val size = names.size
      var i = 0
      while (i < size) {
        val name = names[i]
        i++
        buffer.Y(name.length)
        buffer.e0(name)
      }
      return buffer.I(buffer.b)
    }
  }

  /**
   * Ignores the value it receives.
   */
  override fun accept(value: Any?) {
  }

  /**
   * True only for the nine MIME types listed. Objects.equals makes a null mimeType give false
   * instead of throwing, so i and j are only reached for a supported type when callers test here
   * first.
   */
  override fun b(format: p_2): Boolean {
    val mimeType = format.n
    return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt")
        || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip")
        || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs")
        || Objects.equals(mimeType, "application/vobsub") || Objects.equals(mimeType, "application/dvbsubs")
        || Objects.equals(mimeType, "application/ttml+xml")
  }

  /**
   * Gives a shared MilaTiaHandler held through a WeakReference, so once nothing else holds it, it
   * can be collected and is built again on the next call.
   */
  fun getMilaTiaCache(): Any? {
    var handler: Any? = TracingLocator.milaTiaHandlerRef?.get()
    if (handler == null) {
      // The check is repeated under the class lock so two threads that both saw null do not each
      // build a handler.
      synchronized(ApmServiceLocator::class.java) {
        handler = TracingLocator.milaTiaHandlerRef?.get()
        if (handler == null) {
          val sessionHandler = ApmServiceLocator.getSessionHandler()
          val created: MilaTiaHandler?
          if (sessionHandler != null) {
            val cacheHandler = ApmServiceLocator.getMilaTiaCacheHandler()
            val configurationProvider = ApmServiceLocator.getApmConfigurationProvider()
            val logger = ApmServiceLocator.getApmLogger()
            created = MilaTiaHandler(cacheHandler, sessionHandler, configurationProvider, logger)
          } else {
            created = null
          }
          if (created != null) {
            TracingLocator.milaTiaHandlerRef = WeakReference(created)
          }
          handler = created
        }
      }
    }
    return handler as MilaTiaHandler?
  }

  /**
   * Both rectangles come from calculateIndicatorWPosition; the new left and right edges each
   * combine a start edge, position and an end edge through mg.a_2.c, while top and bottom keep the
   * drawable's current bounds.
   */
  fun drawIndicator(
    tabLayout: TabLayout,
    selectedTitle: View?,
    nextTitle: View?,
    position: Float,
    indicator: Drawable,
  ) {
    val start = calculateIndicatorWPosition(tabLayout, selectedTitle)
    val end = calculateIndicatorWPosition(tabLayout, nextTitle)
    indicator.setBounds(
      mg.a_2.c(start.left.toInt(), position, end.left.toInt()),
      indicator.bounds.top,
      mg.a_2.c(start.right.toInt(), position, end.right.toInt()),
      indicator.bounds.bottom,
    )
  }

  override fun getKey(): String {
    return "anr"
  }

  /**
   * Builds a decoder for the same nine MIME types that b accepts, passing the format's
   * initialization data to the dvbsubs, tx3g, ssa and vobsub cases. A null or unlisted type falls
   * through to the throw.
   */
  override fun i(format: p_2): o9.j {
    val mimeType = format.n
    val initializationData = format.q
    if (mimeType != null) {
      when (mimeType) {
        "application/dvbsubs" -> return q9.h_2(initializationData)
        "application/pgs" -> return vj.n_2(17)
        "application/x-mp4-vtt" -> return gc.c_2(27)
        "text/vtt" -> return ow.d_2(21)
        "application/x-quicktime-tx3g" -> return v9.a_2(initializationData)
        "text/x-ssa" -> return s9.a_2(initializationData)
        "application/vobsub" -> return com.instabug.featuresrequest.ui.custom.q_2(initializationData)
        "application/x-subrip" -> return t9.a_2()
        "application/ttml+xml" -> return u9.e_2()
        else -> {
        }
      }
    }
    // Reached for a null mimeType as well as for an unlisted one.
    throw IllegalArgumentException(android.support.v4.media.session.a_2.q("Unsupported MIME type: ", mimeType))
  }

  /**
   * Maps dvbsubs, pgs, mp4-vtt, tx3g and vobsub to 2, and vtt, ssa, subrip and ttml to 1. A new
   * type added to b and i needs a case here too, or this throws.
   */
  override fun j(format: p_2): Int {
    val mimeType = format.n
    if (mimeType != null) {
      when (mimeType) {
        "application/dvbsubs", "application/pgs", "application/x-mp4-vtt" -> return 2
        "text/vtt" -> return 1
        "application/x-quicktime-tx3g" -> return 2
        "text/x-ssa" -> return 1
        "application/vobsub" -> return 2
        "application/x-subrip", "application/ttml+xml" -> return 1
        else -> {
        }
      }
    }
    throw IllegalArgumentException(android.support.v4.media.session.a_2.q("Unsupported MIME type: ", mimeType))
  }

  /**
   * Only logs the failure; nothing is retried or passed on.
   */
  override fun onFailure(exception: Exception) {
    Log.e("OptionalModuleUtils", "Failed to request modules install request", exception)
  }

  /**
   * Scroll callbacks are ignored.
   */
  override fun onScrollLimit(start: Int, end: Int, limit: Int, reachedLimit: Boolean) {}

  override fun onScrollProgress(first: Int, last: Int, offset: Int, total: Int) {}


  /**
   * Returns a new FallbackHelper on every call.
   */
  override fun get(): Any {
    return FallbackHelper()
  }

  /**
   * Fetches the qk.g_2 entry from the container and wraps it in a new qk.d_2.
   */
  override fun create(container: x0): Any {
    return qk.d_2(container.d(qk.g_2::class.java))
  }

  override fun getFactory(): Function0<*> {
    return ConfigValueGetter.DEFAULT
  }

  /**
   * Only kind 17 gets the fixed encoder description; every other kind uses the default Object
   * text.
   */
  override fun toString(): String {
    when (kind) {
      17 -> return "AudioEncodeConfig{codecName='OMX.google.aac.encoder', mimeType='audio/mp4a-latm', bitRate=80000, sampleRate=44100, channelCount=2, profile=1}"
      else -> return super.toString()
    }
  }
}

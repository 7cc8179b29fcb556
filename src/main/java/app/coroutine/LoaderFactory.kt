/*
 * Builds a loader component chosen by index. Index 0 yields the immediate main dispatcher and 1
 * the default component. Index 2 gives one fetcher factory paired with InputTextWatcher's class
 * per fetcher target, and any other index gives one decoder factory per decoder target. Both
 * target lists are sorted with LoaderComparator before they are walked.
 */
package app.coroutine

import android.os.Build

import callbacks.IndexedCallback

import collectionsx.CollectionOps

import coroutines.DispatcherProvider

import decoders.LegacyDecoderFactory
import decoders.ModernDecoderFactory

import decodertargets.DecoderLoaderTarget

import defaults.DefaultComponent
import defaults.DefaultHolders

import fetchers.FetcherFactoryAdapter

import fetchertargets.FetcherLoaderTarget

import imagesupport.ServiceLoaders

import java.util.ArrayList

import maindispatch.MainDispatcherLoader

class LoaderFactory(val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            // Touches the dispatcher holder before the main dispatcher is read.
            DispatcherProvider.defaultDispatcher
            MainDispatcherLoader.dispatcher.immediate
        }
        1 -> DefaultHolders.instance.value as DefaultComponent
        2 -> {
            val list = CollectionOps.sortedWith(ServiceLoaders.fetcherTargets.value as List<*>, LoaderComparator(0))
            val list1 = ArrayList<Any?>()
            for (i in 0 until list.size) {
                // The cast only checks the element's type, since the factory built below does not
                // depend on it.
                list[i] as FetcherLoaderTarget<Any>
                val factory = FetcherFactoryAdapter(IndexedCallback(14))
                list1.add(Pair(factory, InputTextWatcher::class))
            }
            list1
        }
        else -> {
            val list = CollectionOps.sortedWith(ServiceLoaders.decoderTargets.value as List<*>, LoaderComparator(1))
            val list1 = ArrayList<Any?>()
            for (i in 0 until list.size) {
                list[i] as DecoderLoaderTarget
                // API 28 and above gets the modern decoder factory, and older versions get the
                // legacy one.
                list1.add(if (Build.VERSION.SDK_INT >= 28) ModernDecoderFactory() else LegacyDecoderFactory())
            }
            list1
        }
    }
}

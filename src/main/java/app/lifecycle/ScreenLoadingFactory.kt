/*
 * Transform that turns each ScreenRegistry into a new ScreenLoadingObserver, so every observer
 * built here shares this factory's executor, BugStore, AppStateProvider and AppLog but holds its
 * own registry.
 */
package app.lifecycle

import app.feedback.BugStore
import app.uiloading.ScreenRegistry

import tracing.AppLog

import java.util.concurrent.Executor

import rm.AppStateProvider

import util.function.Transform

class ScreenLoadingFactory(
    val executor: Executor,
    val handlerProvider: BugStore,
    val config: AppStateProvider,
    val tracker: AppLog
) : Transform<ScreenRegistry, ActivityCallback> {
    override fun apply(type: ScreenRegistry) =
        ScreenLoadingObserver(executor, handlerProvider, config, type, tracker)
}

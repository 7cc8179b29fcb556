package app.store

import android.content.Context
import app.cards.SaveCardLambda
import app.core2.ServiceHelper
import app.coroutine2.ScheduledDurationTask
import app.dispatch4.ActionDispatcher
import app.dispatch4.TaskDispatcher
import app.draw.DrawTransform
import app.filters.AppliedFiltersAdapter
import app.flowindex.ModeFlow
import app.flowmap.RepositoryFlowMapper
import app.flowrepo.RepositoryFlow
import app.flowselect.RepositoryFlowTransformer
import app.support2.DataStoreEditor
import com.torlarel.app.model.LoyaltyUserCard
import kotlinx.coroutines.flow.first

class LoyaltyPrefsRepository(
    context: Context,
    val gson: AppliedFiltersAdapter
) {

    /**
     * Every flow below reads this same data stream, so one write reaches them all.
     */
    val dataStore = context.dataStore

    /**
     * Each flow differs only in the transform mode, the second argument, which selects what is
     * read from the preferences.
     */
    val mappedFlow = RepositoryFlowMapper(
        13,
        ServiceHelper(
            dataStore.data,
            PrefTransform(3, 3, null)
        ),
        this,
        false
    )

    val repositoryFlow = RepositoryFlow(
        ServiceHelper(
            dataStore.data,
            PrefTransform(3, 0, null)
        ),
        this
    )

    val transformedFlow = RepositoryFlowTransformer(
        13,
        ServiceHelper(
            dataStore.data,
            PrefTransform(3, 4, null)
        ),
        this,
        false
    )

    val actionFlow = ActionDispatcher(
        ServiceHelper(
            dataStore.data,
            PrefTransform(3, 1, null)
        ),
        20
    )

    val taskFlow = TaskDispatcher(
        ServiceHelper(
            dataStore.data,
            PrefTransform(3, 7, null)
        ),
        19
    )

    val modeFlow = ModeFlow(
        ServiceHelper(
            dataStore.data,
            PrefTransform(3, 5, null)
        ),
        19
    )

    init {
        // Built but never used
        dataStore.data
        PrefTransform(3, 6, null)
    }

    /**
     * Only the first value is taken, so this is a one-shot read rather than a subscription.
     */
    suspend fun readLastSync() = DrawTransform(
        ServiceHelper(
            dataStore.data,
            PrefTransform(3, 2, null)
        ),
        21
    ).first()

    /**
     * Each save is a separate edit transaction on the same store.
     */
    suspend fun saveTimestamp(l: Long) {
        DataStoreEditor.edit(
            dataStore,
            ScheduledDurationTask(l, null, 1)
        )
    }

    suspend fun saveFlag(z: Boolean) {
        DataStoreEditor.edit(
            dataStore,
            SettingsLambda(0, z)
        )
    }

    suspend fun saveCard(card: LoyaltyUserCard) {
        DataStoreEditor.edit(
            dataStore,
            SaveCardLambda(
                this,
                card,
                null,
                3
            )
        )
    }
}

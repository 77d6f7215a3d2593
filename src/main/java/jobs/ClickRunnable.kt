/*
 * Runs one of three UI or store jobs chosen by mode. Modes 1 and 2 are matched exactly, and any
 * other value falls to the call-screen branch. first and second are cast to the types that branch
 * needs, so a mismatched pair throws ClassCastException.
 */
package jobs

import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen
import customize.CategorySelectionJob
import kotlinx.coroutines.launch
import lifecycle.LifecycleScopeProvider
import localstore.KeyReference
import localstore.LocalViewStore
import localstore.TargetRecord
import localstore.ViewChanges
import recents.RecentsState
import util.Checks

class ClickRunnable(val mode: Int, val first: Any, val second: Any) : Runnable {

    override fun run() {
        when (mode) {
            1 -> (first as RecentTabFragment).apply {
                val clicked = second as RecentsState.Clicked
                // Only the Item subtype carries a position. Any other Clicked value throws here,
                // and a null adapter skips the refresh.
                adapter?.notifyItemChanged((clicked as RecentsState.Clicked.Item).position)
            }

            2 -> (first as LocalViewStore).apply {
                for (queryView in second as List<ViewChanges>) {
                    val targetId = queryView.targetId
                    val changes = referenceSet

                    // Each added key gets the same KeyReference in both indexes, so lookups by key
                    // and lookups by target stay in step.
                    for (key in queryView.added) {
                        val reference = KeyReference(targetId, key)
                        changes.byKey = changes.byKey.insert(reference)
                        changes.byTarget = changes.byTarget.insert(reference)
                    }

                    val removed = queryView.removed
                    // The reference tracker hears about every removed key before any of them leave
                    // the indexes.
                    for (key in removed) {
                        persistence.referenceTracker().onReferenceRemoved(key)
                    }

                    for (key in removed) {
                        val reference = KeyReference(targetId, key)
                        changes.byKey = changes.byKey.remove(reference)
                        changes.byTarget = changes.byTarget.remove(reference)
                    }

                    // Only changes that did not come from cache advance the target's version. An
                    // unknown target fails the verify check.
                    if (!queryView.fromCache) {
                        val targets = targetsById
                        val targetState = targets.get(targetId)
                        Checks.verify(
                            targetState != null,
                            "Can't set limbo-free snapshot version for unknown target: %s", targetId
                        )
                        // Copies the record unchanged except for the sixth argument, which takes
                        // snapshotVersion. The limbo-free snapshot version therefore becomes the
                        // current snapshot version.
                        val newData = TargetRecord(
                            targetState.target,
                            targetState.targetId,
                            targetState.sequenceNumber,
                            targetState.purpose,
                            targetState.snapshotVersion,
                            targetState.snapshotVersion,
                            targetState.resumeToken,
                            targetState.expectedCount
                        )
                        // The in-memory map is always updated, but the store is written only when
                        // shouldPersistTargetData allows it.
                        targets.put(targetId, newData)

                        if (LocalViewStore.shouldPersistTargetData(targetState, newData, null)) {
                            targetStore.update(newData)
                        }
                    }
                }
            }

            else -> (first as CustomizeCallScreen).apply {
                val categoryName = second as String

                // The job runs on the fragment's lifecycle scope with the selected category name.
                LifecycleScopeProvider.scopeOf(this).launch(block = CategorySelectionJob(categoryName, this))
            }

        }
    }

}

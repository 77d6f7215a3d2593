// Stand-in for Cloud Firestore's LocalViewChanges (see LocalViewStore).
package localstore;

import java.util.List;

/**
 * The added and removed keys are lists of strings here, not Firestore's sorted sets of document
 * keys.
 */
public final class ViewChanges {
    public final int targetId;
    public final boolean fromCache;
    public final List<String> added;
    public final List<String> removed;

    public ViewChanges(int targetId, boolean fromCache, List<String> added, List<String> removed) {
        this.targetId = targetId;
        this.fromCache = fromCache;
        this.added = added;
        this.removed = removed;
    }
}

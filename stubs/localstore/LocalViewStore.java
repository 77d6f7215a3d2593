// Stand-in for Cloud Firestore's LocalStore internals (Firestore is not served here), as merged
// into jobs/ClickRunnable mode 2 under renamed names: reference sets, target cache and the
// persistence's reference tracker. Shapes only.
package localstore;

import android.util.SparseArray;
import java.util.Collections;
import java.util.TreeSet;

public class LocalViewStore {
    /** An immutable set of references: insert and remove return the changed copy. */
    public static final class RefSet {
        private final TreeSet<KeyReference> items;

        public RefSet() { items = new TreeSet<>(); }

        private RefSet(TreeSet<KeyReference> items) { this.items = items; }

        public RefSet insert(KeyReference ref) {
            TreeSet<KeyReference> copy = new TreeSet<>(items);
            copy.add(ref);
            return new RefSet(copy);
        }

        public RefSet remove(KeyReference ref) {
            TreeSet<KeyReference> copy = new TreeSet<>(items);
            copy.remove(ref);
            return new RefSet(copy);
        }

        public int size() { return items.size(); }
    }

    public static final class ReferenceSet {
        public RefSet byKey = new RefSet();
        public RefSet byTarget = new RefSet();
    }

    public interface ReferenceTracker { void onReferenceRemoved(String key); }

    public interface Persistence { ReferenceTracker referenceTracker(); }

    public interface TargetStore { void update(TargetRecord record); }

    public final ReferenceSet referenceSet = new ReferenceSet();
    public final SparseArray<TargetRecord> targetsById = new SparseArray<>();
    public final Persistence persistence;
    public final TargetStore targetStore;

    public LocalViewStore(Persistence persistence, TargetStore targetStore) {
        this.persistence = persistence;
        this.targetStore = targetStore;
    }

    /** A target is written again when its resume token changed or it had none. */
    public static boolean shouldPersistTargetData(TargetRecord old, TargetRecord updated, Object change) {
        return old.resumeToken == null || !old.resumeToken.equals(updated.resumeToken) || change != null;
    }
}

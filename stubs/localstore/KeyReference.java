// Stand-in for Cloud Firestore's DocumentReference of a target (see LocalViewStore).
package localstore;

public final class KeyReference implements Comparable<KeyReference> {
    public final int targetId;
    public final String key;

    public KeyReference(int targetId, String key) {
        this.targetId = targetId;
        this.key = key;
    }

    @Override
    public int compareTo(KeyReference o) {
        int c = key.compareTo(o.key);
        return c != 0 ? c : Integer.compare(targetId, o.targetId);
    }
}

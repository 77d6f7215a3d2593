// Stand-in for Cloud Firestore's TargetData (see LocalViewStore).
package localstore;

/**
 * Unlike Firestore's TargetData, this stub holds the versions as longs and the resume token as a
 * String, and it has no methods that return a changed copy.
 */
public final class TargetRecord {
    public final Object target;
    public final int targetId;
    public final long sequenceNumber;
    public final Object purpose;
    public final long snapshotVersion;
    public final long lastLimboFreeSnapshotVersion;
    public final String resumeToken;
    public final Integer expectedCount;

    public TargetRecord(Object target, int targetId, long sequenceNumber, Object purpose, long snapshotVersion,
            long lastLimboFreeSnapshotVersion, String resumeToken, Integer expectedCount) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
        this.snapshotVersion = snapshotVersion;
        this.lastLimboFreeSnapshotVersion = lastLimboFreeSnapshotVersion;
        this.resumeToken = resumeToken;
        this.expectedCount = expectedCount;
    }
}

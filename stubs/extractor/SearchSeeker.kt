// Stand-in for media3's BinarySearchSeeker.SeekTimestampConverter (protected in the served media3):
// maps a time to the seek target that a binary-search seeker looks for.
package extractor

class SearchSeeker {
    fun interface TimestampConverter {
        fun toTargetTime(l: Long): Long
    }
}

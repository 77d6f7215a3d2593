/*
 * Two storage forms for a call note: a Room row, and a hand-written Parcelable whose writeToParcel
 * and CREATOR must keep the same field order and types.
 */
package notes

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A call note, a row of jolt_notes_table; id 0 means not stored yet. */
@Entity(tableName = "jolt_notes_table")
data class NoteItem(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var title: String? = null,
    var note: String? = null,
    var notesFrom: String? = null,
    var reminderTimeMillis: Long = 0,
    var reminderType: String? = null,
    var reminderValue: String? = null,
    var calls: List<NotesNumberBean>? = null,
    var callType: Int = 0,
    var callTimeInMillis: Long = 0,
    var createdOn: Long = 0,
    var updatedOn: Long = 0,
    var notified: Boolean = false
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(note)
        dest.writeString(notesFrom)
        dest.writeLong(reminderTimeMillis)
        dest.writeString(reminderType)
        dest.writeString(reminderValue)
        // The list is copied into an ArrayList so that a Serializable object is written; null is
        // written as null and read back as null.
        dest.writeSerializable(calls?.let { ArrayList(it) })
        dest.writeInt(callType)
        dest.writeLong(callTimeInMillis)
        dest.writeLong(createdOn)
        dest.writeLong(updatedOn)
        // The Boolean travels as an Int: 1 or 0 here, and any non-zero value reads back as true.
        dest.writeInt(if (notified) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NoteItem> {
            // The cast is unchecked because the list's element type is erased when it is
            // serialized.
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(source: Parcel): NoteItem = NoteItem(
                source.readLong(), source.readString(), source.readString(), source.readString(),
                source.readLong(), source.readString(), source.readString(),
                source.readSerializable() as List<NotesNumberBean>?, source.readInt(), source.readLong(),
                source.readLong(), source.readLong(), source.readInt() != 0
            )

            override fun newArray(size: Int): Array<NoteItem?> = arrayOfNulls(size)
        }
    }
}

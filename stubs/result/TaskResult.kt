// Stand-in for the Google Play services result type that androidx.room.i_2 passes from a Task to
// its TaskCompletionSource.
package result

class TaskResult

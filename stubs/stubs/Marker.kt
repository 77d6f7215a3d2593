// Stand-in for a Facebook SDK internal placeholder type (the merged runnable only checks that the
// target is one before failing); it has no members.
package stubs

class Marker

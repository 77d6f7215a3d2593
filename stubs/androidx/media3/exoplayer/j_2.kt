// Stand-in for a media3-internal callback type (minified j_2.a_2) that the served media3 does not
// expose; it declares no members of its own.
package androidx.media3.exoplayer

class j_2 {
    interface a_2
}

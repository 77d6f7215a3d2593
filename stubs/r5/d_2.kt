// Stand-in for a minified tap-target tutorial library's sequence (not served here): only its
// listener shape, told when the sequence is cancelled at a target (a) and when it finishes (b).
package r5

class d_2 {
    interface b_2 {
        fun a(lastTarget: c_2)
        fun b()
    }
}

// Stand-ins for media3 player event payloads and the player holder that the merged callbacks
// name (not a served API).
package app.callbacks

class PlayerChange

class PlayerUpdate

class PlayerStatus

interface PlayerReference {
    val player: Any?
}

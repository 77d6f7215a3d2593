// Stand-in for the app's Play Integrity verdict server, which decodes an integrity token (no server
// is reachable here). Like a licence server it always refuses: every install is unrecognised.
package verdict

object IntegrityVerdictServer {
    suspend fun appRecognitionVerdict(token: String): String = "UNRECOGNIZED_VERSION"
}

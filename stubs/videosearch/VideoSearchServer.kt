// Stand-in for the stock-video search service the video categories are filled from (no server is
// reachable here): every search finds nothing.
package videosearch

object VideoSearchServer {
    /** Video URLs matching [query]. */
    @JvmStatic
    fun search(query: String): List<String> = emptyList()
}

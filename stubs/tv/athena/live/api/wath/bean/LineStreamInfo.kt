// Stand-in for the live platform SDK's line stream (the maker's SDK, which cannot be had).
package tv.athena.live.api.wath.bean

/**
 * A stream of uid that can be played, in one definition ("sd", "hd", ...) and size.
 */
data class LineStreamInfo(val uid: String, val streamDefinition: String, val width: Int = 720, val height: Int = 1280)

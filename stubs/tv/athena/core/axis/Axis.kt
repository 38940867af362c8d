// Stand-in for the live platform SDK's service locator (the maker's SDK, which cannot be had).
package tv.athena.core.axis

import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatform

object Axis {
    private val livePlatform = LivePlatform()

    fun <T> getService(type: Class<T>): T? =
        if (type == ILivePlatformService::class.java) type.cast(livePlatform) else null
}

// Stand-in for the live platform SDK's video effect (the maker's SDK and renderer, which cannot be had).
package tv.athena.live.component.videoeffect.render

import java.io.File

class EffectRender private constructor(val sticker: String) {

    class Builder {
        private var sticker = ""

        fun setSticker(path: String) = apply { sticker = path }

        fun build() = EffectRender(sticker)
    }
}

/**
 * The camera's video effect: keeps what was applied last; an effect is a folder that must exist.
 */
object VideoEffect {
    @Volatile
    var render: EffectRender? = null
        private set
    @Volatile
    var effectPath: String? = null
        private set

    fun applyRender(render: EffectRender) {
        this.render = render
    }

    fun applyEffect(path: String): Boolean {
        if (!File(path).isDirectory) return false
        effectPath = path
        return true
    }
}

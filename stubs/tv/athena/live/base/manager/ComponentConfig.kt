// Stand-in for the live platform SDK's component choice (the maker's SDK, which cannot be had).
package tv.athena.live.base.manager

class ComponentConfig private constructor(val components: Set<String>) {

    class Builder {
        private val components = mutableSetOf<String>()

        fun broadcastComponent() = apply { components.add("broadcast") }

        fun watchComonent() = apply { components.add("watch") }

        fun roomInfoV2component() = apply { components.add("roomInfoV2") }

        fun build() = ComponentConfig(components.toSet())
    }
}

/*
 * Holds a fixed key and value as a map entry whose setValue is unsupported.
 */
package app.weakmap

import kotlinx.coroutines.debug.internal.noImpl

class ImmutableEntry(override val key: Any, override val value: Any) : MutableMap.MutableEntry<Any, Any> {
    override fun setValue(newValue: Any): Any = noImpl()
}

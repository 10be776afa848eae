/*
 * Lets SavedStateHandle.Companion.validateValue act as a SaverScope, so a value can be saved only
 * when that check accepts it. The check is also exposed as a function reference, so two adapters
 * wrapping the same reference compare equal and hash alike.
 */
package saveable

import androidx.compose.runtime.saveable.SaverScope
import androidx.lifecycle.SavedStateHandle
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SavedStateValidatorAdapter(
    private val companion: SavedStateHandle.Companion,
) : SaverScope,
    FunctionAdapter {

    override fun canBeSaved(value: Any): Boolean = companion.validateValue(value)

    override val functionDelegate: Function<*>
        get() = FunctionReferenceImpl(
            1,
            companion,
            SavedStateHandle.Companion::class.java,
            "validateValue",
            "validateValue(Ljava/lang/Object;)Z",
            0,
        )

    override fun equals(other: Any?): Boolean = other is SaverScope &&
            other is FunctionAdapter &&
            functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}

/*
 * Runs the wrapped action; kinds 0 to 3 return its Unit result, and every other kind returns true.
 */
package app.consent.ui

@Suppress("FunctionName")
class ActionLambda(
    val kind: Int,
    val action: () -> Unit,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0, 1, 2, 3 -> action()
        4, 5, 6, 7 -> {
            action()
            true
        }
        else -> {
            action()
            true
        }
    }
}

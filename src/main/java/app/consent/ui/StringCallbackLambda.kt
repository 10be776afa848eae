/*
 * Calls the callback with the stored string; both kind branches do the same.
 */
package app.consent.ui

@Suppress("FunctionName")
class StringCallbackLambda(
    val kind: Int,
    val value: String,
    val callback: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(value)
            else -> callback(value)
        }
    }
}

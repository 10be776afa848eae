/*
 * Passes the second element of the first pair to the callback for any kind; an empty list makes
 * first() throw NoSuchElementException.
 */
package app.consent.ui

@Suppress("FunctionName")
class PairCallbackLambda(
    val callback: (Any?) -> Unit,
    val pairs: ArrayList<Pair<*, *>>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(pairs.first().second)
            else -> callback(pairs.first().second)
        }
    }
}

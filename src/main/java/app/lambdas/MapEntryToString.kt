/*
 * Formats a map entry as key=value text, so key a with value 1 gives a=1.
 */
package app.lambdas

object MapEntryToString : (Map.Entry<String, String>) -> String {
    override fun invoke(it: Map.Entry<String, String>) = "${it.key}=${it.value}"
}

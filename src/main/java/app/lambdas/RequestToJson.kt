/*
 * Turns a RequestCommand into its JSON form by calling toJson on it.
 */
package app.lambdas

import com.elrifen.impl.connection.RequestCommand

object RequestToJson : (RequestCommand) -> Any {
    override fun invoke(it: RequestCommand) = it.toJson()
}

package consent.ui.lambda

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import com.mapbox.maps.extension.style.expressions.dsl.generated.literal
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.CircleLayerDsl
import com.mapbox.maps.plugin.annotation.AnnotationSourceOptions
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.consent_variant.getString

/**
 * Stores the vertical position of an IAB list item in the view model, keyed by the item's translated name.
 * [kind] selects the IAB group: purposes, special purposes, features, special features or data categories.
 */
internal class ItemPositionRecorder(
    private val viewModel: RootConsentViewModel,
    private val resourceBundle: TranslatedResourceBundle,
    private val index: Int,
    private val kind: Int
) : (LayoutCoordinates) -> Unit {
    /**
     * Builds a bundle key from [kind] and [index]; any kind outside 0..3 falls through to data
     * categories.
     */
    override fun invoke(p1: LayoutCoordinates) {
        val key = when (kind) {
            0 -> "iab.purposes.$index.name"
            1 -> "iab.specialPurposes.$index.name"
            2 -> "iab.features.$index.name"
            3 -> "iab.specialFeatures.$index.name"
            else -> "iab.dataCategories.$index.name"
        }
        // Keyed by the translated name rather than the index, so two items whose names translate
        // alike overwrite each other's position; an empty string is stored when the key has no
        // translation.
        viewModel.itemPositionOnColumnForStorage.put(
            getString(resourceBundle, key, ""),
            p1.positionInParent().y.toInt()
        )
    }
}

/**
 * Styles one cluster circle layer per step. [data] holds (threshold, color) pairs and [index]
 * selects this layer's step.
 */
internal class ClusterLayerStyle(
    private val data: List<Pair<Int, Int>>,
    private val index: Int,
    private val source: AnnotationSourceOptions
) : (CircleLayerDsl) -> Unit {
    override fun invoke(p1: CircleLayerDsl) {
        // Throws if [index] is outside [data]; callers must create one instance per existing step.
        p1.circleColor(data[index].second)
        // A radius expression takes precedence over a fixed radius; if neither is set, the layer
        // keeps its default radius.
        source.clusterOptions?.circleRadiusExpression?.also {
            // Cast to the Mapbox Expression type so the expression overload of circleRadius is
            // chosen.
            p1.circleRadius(it as Expression)
        } ?: source.clusterOptions?.circleRadius?.also {
            p1.circleRadius(it)
        }
        // Reads the cluster's point_count and converts it to a number so the numeric comparisons
        // below can be used on it.
        val pointCount = Expression.toNumber(Expression.get("point_count"))
        p1.filter(
            // the first step has no upper bound; every other step is bounded by the previous one
            if (index == 0) {
                // Matches clusters with at least the first step's threshold, with no upper limit.
                Expression.all(
                    Expression.has("point_count"),
                    Expression.gte(pointCount, literal(data[index].first))
                )
            } else {
                // Matches clusters from this step's threshold up to, but not including, the previous one.
                // For thresholds 100 and 50, index 1 covers counts 50 to 99.
                Expression.all(
                    Expression.has("point_count"),
                    Expression.gte(pointCount, literal(data[index].first)), // from current step
                    Expression.lt(pointCount, literal(data[index - 1].first))  // to previous step
                )
            }
        )
    }
}

/*
 * Bundles many single-method stream interfaces plus ApiDelegate and PopupLayoutHelper into one
 * class. The constructor's kind picks the behaviour of the binary operators, while the unary ones
 * mostly cast their input. The window methods pass straight through to the platform view and
 * WindowManager. The companion holds path helpers for resource listings.
 */
package popup

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.window.PopupLayoutHelper
import com.annimon.stream.IntPair
import com.annimon.stream.function.BinaryOperator
import com.annimon.stream.function.DoubleBinaryOperator
import com.annimon.stream.function.IndexedFunction
import com.annimon.stream.function.IntBinaryOperator
import com.annimon.stream.function.IntFunction
import com.annimon.stream.function.LongBinaryOperator
import com.annimon.stream.function.ToDoubleFunction
import com.annimon.stream.function.ToIntFunction
import com.annimon.stream.function.ToLongFunction
import kotlin.math.max
import kotlin.math.min
import okio.Path
import okio.internal.ResourceFileSystem
import tilecache.ApiDelegate

internal class PopupLayoutAdapter(
    private val kind: Int,
) : ApiDelegate,
    ToLongFunction<Any?>,
    DoubleBinaryOperator,
    ToDoubleFunction<Any?>,
    IntBinaryOperator,
    ToIntFunction<Any?>,
    LongBinaryOperator,
    IntFunction<Any?>,
    BinaryOperator<Any?>,
    IndexedFunction<Any?, Any?>,
    PopupLayoutHelper {

    /**
     * Pairs each element with its position, so index 2 and "a" give IntPair(2, "a").
     */
    override fun apply(index: Int, element: Any?): Any = IntPair(index, element)

    override fun applyAsInt(value: Any?): Int = value as Int

    override fun apply(size: Int): Array<Any?> = arrayOfNulls<Any>(size)

    /**
     * Keeps the later value, so a reduction with this ends holding the last element.
     */
    override fun apply(first: Any?, second: Any?): Any? = second

    override fun applyAsDouble(value: Any?): Double {
        return value as Double
    }

    /**
     * Kind 8 keeps the smaller double and kind 9 the larger; any other kind returns right.
     */
    override fun applyAsDouble(left: Double, right: Double): Double {
        return when (kind) {
            8 -> min(left, right)
            9 -> max(left, right)
            else -> right
        }
    }

    override fun applyAsLong(value: Any?): Long {
        return when (kind) {
            // Kind 7 maps every element to 1, so summing these results gives the element count;
            // other kinds cast the element to Long.
            7 -> 1L
            else -> value as Long
        }
    }

    override fun applyAsLong(left: Long, right: Long): Long {
        return when (kind) {
            16 -> min(left, right)
            17 -> max(left, right)
            else -> right
        }
    }

    /**
     * With 3 and 5, kind 12 gives 3, kind 13 gives 5 and any other kind gives 5. On a tie, both
     * compare false and return right.
     */
    override fun applyAsInt(left: Int, right: Int): Int {
        return when (kind) {
            12 -> if (left < right) left else right
            13 -> if (left > right) left else right
            else -> right
        }
    }

    override fun getWindowVisibleDisplayFrame(view: View, rect: Rect) {
        view.getWindowVisibleDisplayFrame(rect)
    }

    override fun setGestureExclusionRects(view: View, i: Int, i2: Int) {
    }

    override fun updateViewLayout(
        windowManager: WindowManager,
        popupView: View,
        layoutParams: ViewGroup.LayoutParams,
    ) {
        windowManager.updateViewLayout(popupView, layoutParams)
    }

    internal companion object {
        /**
         * The suffix test ignores case, so a name ending in .CLASS is also rejected.
         */
        @JvmStatic
        fun isNotClassFile(path: Path): Boolean = !path.name.endsWith(
            suffix = ".class",
            ignoreCase = true,
        )

        /**
         * Strips base's text from the front of path, turns backslashes into slashes and resolves
         * the rest under ResourceFileSystem.d. For example, base /r and path /r\a\b.txt give d /
         * "/a/b.txt". A path that does not start with base keeps its full text.
         */
        @JvmStatic
        fun relativize(path: Path, base: Path): Path = ResourceFileSystem.d / path.toString()
            .removePrefix(
                prefix = base.toString(),
            )
            .replace(
                oldChar = '\\',
                newChar = '/',
            )
    }
}

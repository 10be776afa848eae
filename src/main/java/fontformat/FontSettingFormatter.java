/*
 * A two-mode function object whose int kind picks what invoke returns. Mode 0 turns a font
 * variation setting into a quoted axis name plus a value; every other mode ignores its argument
 * and returns 56dp in pixels as a boxed Float, using the stored density.
 */
package fontformat;

import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function1;

public final class FontSettingFormatter implements Function1 {
    // 0 formats a font variation setting, any other value converts a fixed 56dp size to pixels
    public final int kind;
    public final Density density;

    public FontSettingFormatter(int kind, Density density) {
        this.kind = kind;
        this.density = density;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                FontVariation.Setting setting = (FontVariation.Setting) obj;
                // The value is resolved against the captured density, so an axis "wght" with value
                // 700 yields the string "'wght' 700.0".
                return "'" + setting.getAxisName() + "' " + setting.toVariationValue(density);
            }
            default: {
                // The size is fixed here rather than passed in, so every non-zero kind returns the
                // same pixel value for a given density.
                float sizeDp = Dp.constructor_impl(56);
                return Float.valueOf(density.toPx_0680j_4(sizeDp));
            }
        }
    }
}

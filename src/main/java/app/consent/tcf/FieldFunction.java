/*
 * A function from a BitReader to a field value, with a flag saying whether that value depends on
 * the bits read.
 */
package app.consent.tcf;

import java.util.function.Function;

public interface FieldFunction extends Function {
    boolean isDynamic2();
}

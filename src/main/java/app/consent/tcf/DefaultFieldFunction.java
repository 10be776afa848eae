/*
 * Field function type with a shared DEFAULT that throws on apply and reports itself not dynamic.
 */
package app.consent.tcf;

import java.util.function.Function;

public interface DefaultFieldFunction extends Function {
    public static final UnsupportedFieldFunction DEFAULT = new UnsupportedFieldFunction(0);

    boolean isDynamic2();
}

/*
 * The value types of Util's bundle serializer, numbered 1 to 6 (boolean, int, long, float, string, bundle):
 * b gives a type's ordinal and c the list of all types.
 */
package androidx.constraintlayout.core.parser;

public final class b {
    private b() {
    }

    public static int b(int valueType) {
        return valueType - 1;
    }

    public static int[] c(int count) {
        int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            types[i] = i + 1;
        }
        return types;
    }
}

/*
 * Joins a fixed number of strings in order. concat3 and concat5 return the joined String, concat
 * returns a StringBuilder so the caller can keep appending, and appendAll appends to a builder the
 * caller already has. A null part is written as "null", as StringBuilder.append does.
 */
package strings;

public final class StringConcat {

    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat5(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static void appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
    }
}

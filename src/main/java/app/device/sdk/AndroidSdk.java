/*
 * Reads Build.VERSION.SDK_INT by reflection once, when the class is initialized, and swallows any
 * Throwable. sdkVersion is null when the field is missing, is not an Integer, or is not positive.
 */
package app.device.sdk;

public abstract class AndroidSdk {
    public static final Integer sdkVersion;

    static {
        Integer version = null;
        try {
            Class<?> buildClass = Class.forName("android.os.Build$VERSION");
            Object property = buildClass.getField("SDK_INT").get(null);
            if (property instanceof Integer) {
                version = (Integer)property;
            }
        } catch (Throwable ignore) { }

        sdkVersion = version != null && version > 0 ? version : null;
    }
}

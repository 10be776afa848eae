/*
 * Exposes a singleton and a shared WeakHashMap whose keys are weakly held.
 */
package app.work;

import java.util.WeakHashMap;

public final class WorkTagRegistry {

    public static final WorkTagRegistry INSTANCE = new WorkTagRegistry();
    public static final WeakHashMap cache = new WeakHashMap<>();
}

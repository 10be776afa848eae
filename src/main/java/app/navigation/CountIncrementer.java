/*
 * Counts occurrences as a remapping function: null becomes 1 and an existing count n becomes n +
 * 1, for example 4 becomes 5; the key is ignored.
 */
package app.navigation;

import java.util.function.BiFunction;

public final class CountIncrementer implements BiFunction<String, Integer, Integer> {

	@Override
	public Integer apply(String t, Integer u) {
		return u == null ? 1 : 1 + u;
	}
}

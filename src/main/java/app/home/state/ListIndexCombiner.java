package app.home.state;

import android.util.Pair;

import com.bradanor.mobilemet.modules.home.utils.LiveDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a list with a selected index for combined LiveData, clamping the index so consumers can
 * index the list without their own range checks.
 */
public final class ListIndexCombiner implements LiveDataUtils.Combine {
    @Override
    public final Object combine(Object obj0, Object obj1) {
        List list = (List)obj0;
        Integer idx = (Integer)obj1;
        // A null list becomes empty, so the pair never carries null.
        if(list == null) {
            list = new ArrayList<>();
        }

        // Fall back to the first entry when the index is missing or out of range
        if(idx == null || idx.intValue() >= list.size() || idx.intValue() < 0) {
            // Example: idx 5 on a 3-item list, or idx -1, becomes 0. An empty list still gets
            // index 0, so callers must check size before reading.
            idx = 0;
        }

        Pair<List, Integer> pair = new Pair<>(list, idx);
        return pair;
    }
}

/*
 * Wraps one ClusterItem so it can be stored in a PointQuadTree and also serve as a Cluster of size
 * one. The constructor computes the position, the projected point and the singleton item set once,
 * and the getters return them as they are. Equality and hashing delegate to the wrapped item, so
 * wrappers of equal items match in sets and maps.
 */
package maps.clustering;

import com.bradanor.velocityweather.Utilities.clustering.Cluster;
import com.bradanor.velocityweather.Utilities.clustering.ClusterItem;
import com.bradanor.velocityweather.Utilities.clustering.Point;
import com.bradanor.velocityweather.Utilities.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.bradanor.velocityweather.Utilities.clustering.quadtree.PointQuadTree;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public final class SingleClusterItem implements PointQuadTree.Item, Cluster {

	public final ClusterItem item;
	public final LatLng position;
	public final Point point;
	public final Set<ClusterItem> items;

	public SingleClusterItem(ClusterItem item) {
		this.item = item;
		// item must be non-null. Its position is read only here, so a position the item reports
		// later is not reflected.
		position = item.getPosition();
		point = NonHierarchicalDistanceBasedAlgorithm.d.toPoint(position);
		// Collections.singleton returns an immutable one-element set, so callers of getItems
		// cannot add or remove items.
		items = Collections.singleton(item);
	}

	@Override
	public boolean equals(Object other) {
		return !(other instanceof SingleClusterItem) ? false : ((SingleClusterItem)other).item.equals(item);
	}

	@Override
	public Collection<ClusterItem> getItems() {
		return items;
	}

	@Override
	public Point getPoint() {
		return point;
	}

	@Override
	public LatLng getPosition() {
		return position;
	}

	@Override
	public int getSize() {
		// Always 1, matching the single element in items.
		return 1;
	}

	@Override
	public int hashCode() {
		return item.hashCode();
	}
}

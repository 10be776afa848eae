/*
 * Abstract base that implements ClusterItem and adds no members of its own.
 */
package cluster;

import com.bradanor.velocityweather.Utilities.clustering.ClusterItem;

public abstract class ClusterItemBase implements ClusterItem {}

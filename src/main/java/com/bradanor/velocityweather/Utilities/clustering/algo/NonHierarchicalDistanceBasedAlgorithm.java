/*
 * Groups cluster items by distance on screen: going through the items, each one not yet taken
 * gathers the items within MAX_DISTANCE_AT_ZOOM dp of it at the current zoom into a cluster, and
 * an item within reach of several clusters stays with the nearest. An item with nothing near it
 * stays a cluster of its own (a SingleClusterItem). The items are kept in a quad tree over the
 * projection d.
 */
package com.bradanor.velocityweather.Utilities.clustering.algo;

import com.bradanor.velocityweather.Utilities.clustering.Bounds;
import com.bradanor.velocityweather.Utilities.clustering.Cluster;
import com.bradanor.velocityweather.Utilities.clustering.ClusterItem;
import com.bradanor.velocityweather.Utilities.clustering.Point;
import com.bradanor.velocityweather.Utilities.clustering.SphericalMercatorProjection;
import com.bradanor.velocityweather.Utilities.clustering.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import maps.clustering.SingleClusterItem;

/**
 * A simple clustering algorithm with O(n log n) performance.
 */
@SuppressWarnings("unchecked")
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> {
    /**
     * Largest distance between a cluster's position and its items, in dp.
     */
    public static final int MAX_DISTANCE_AT_ZOOM = 100;

    /**
     * The projection of the quad tree: the whole world is the unit square.
     */
    public static final SphericalMercatorProjection d = new SphericalMercatorProjection(1);

    /**
     * The items in insertion order, each wrapped with its projected point.
     */
    public final Collection<SingleClusterItem> items = new LinkedHashSet<>();

    public final PointQuadTree<SingleClusterItem> quadTree = new PointQuadTree<>(0, 1, 0, 1);

    public void addItem(T item) {
        final SingleClusterItem quadItem = new SingleClusterItem(item);
        synchronized (quadTree) {
            if (items.add(quadItem)) {
                quadTree.add(quadItem);
            }
        }
    }

    public void addItems(Collection<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    public void clearItems() {
        synchronized (quadTree) {
            items.clear();
            quadTree.clear();
        }
    }

    public Collection<T> getItems() {
        final Collection<T> result = new ArrayList<>();
        synchronized (quadTree) {
            for (SingleClusterItem quadItem : items) {
                result.add((T) quadItem.item);
            }
        }
        return result;
    }

    /**
     * The clusters at the given zoom.
     */
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        final int discreteZoom = (int) zoom;

        // The reach in world units: 100 dp of a 256 dp tile at this zoom.
        final double zoomSpecificSpan = MAX_DISTANCE_AT_ZOOM / Math.pow(2, discreteZoom) / 256;

        final Set<SingleClusterItem> visitedCandidates = new HashSet<>();
        final Set<Cluster<T>> results = new HashSet<>();
        final Map<SingleClusterItem, Double> distanceToCluster = new HashMap<>();
        final Map<SingleClusterItem, StaticCluster<T>> itemToCluster = new HashMap<>();

        synchronized (quadTree) {
            for (SingleClusterItem candidate : items) {
                if (visitedCandidates.contains(candidate)) {
                    // Candidate is already part of another cluster.
                    continue;
                }

                final Bounds searchBounds = createBoundsFromSpan(candidate.getPoint(), zoomSpecificSpan);
                final Collection<SingleClusterItem> clusterItems = quadTree.search(searchBounds);
                if (clusterItems.size() == 1) {
                    // Only the current marker is in range. Just add the single item to the results.
                    results.add((Cluster<T>) candidate);
                    visitedCandidates.add(candidate);
                    distanceToCluster.put(candidate, 0d);
                    continue;
                }
                final StaticCluster<T> cluster = new StaticCluster<>(candidate.item.getPosition());
                results.add(cluster);

                for (SingleClusterItem clusterItem : clusterItems) {
                    final Double existingDistance = distanceToCluster.get(clusterItem);
                    final double distance = distanceSquared(clusterItem.getPoint(), candidate.getPoint());
                    if (existingDistance != null) {
                        // Item already belongs to another cluster. Check if it's closer to this
                        // cluster.
                        if (existingDistance < distance) {
                            continue;
                        }
                        // Move item to the closer cluster.
                        final StaticCluster<T> oldCluster = itemToCluster.get(clusterItem);
                        if (oldCluster != null) {
                            oldCluster.remove((T) clusterItem.item);
                        } else {
                            // It was a cluster of its own.
                            results.remove(clusterItem);
                        }
                    }
                    distanceToCluster.put(clusterItem, distance);
                    cluster.add((T) clusterItem.item);
                    itemToCluster.put(clusterItem, cluster);
                }
                visitedCandidates.addAll(clusterItems);
            }
        }
        return results;
    }

    private static double distanceSquared(Point a, Point b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    private static Bounds createBoundsFromSpan(Point p, double span) {
        final double halfSpan = span / 2;
        return new Bounds(p.x - halfSpan, p.x + halfSpan, p.y - halfSpan, p.y + halfSpan);
    }
}

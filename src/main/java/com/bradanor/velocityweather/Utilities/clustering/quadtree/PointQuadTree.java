/*
 * A quad tree of points in the x, y plane of SphericalMercatorProjection: each node holds up to
 * MAX_ELEMENTS items and then splits into four children, down to MAX_DEPTH levels, so that the
 * items inside a rectangle are found without looking at all of them.
 */
package com.bradanor.velocityweather.Utilities.clustering.quadtree;

import com.bradanor.velocityweather.Utilities.clustering.Bounds;
import com.bradanor.velocityweather.Utilities.clustering.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A quad tree which tracks items with a Point geometry.
 */
public class PointQuadTree<T extends PointQuadTree.Item> {
    /**
     * An item stored in the tree.
     */
    public interface Item {
        Point getPoint();
    }

    /**
     * Items a node holds before it splits.
     */
    public static final int MAX_ELEMENTS = 50;

    /**
     * Depth below which nodes no longer split.
     */
    public static final int MAX_DEPTH = 40;

    public final Bounds bounds;
    public final int depth;

    /**
     * Items of this node; null once it has split.
     */
    public List<T> items;

    /**
     * The four children, or null while the node has not split.
     */
    public List<PointQuadTree<T>> children = null;

    public PointQuadTree(double minX, double maxX, double minY, double maxY) {
        this(new Bounds(minX, maxX, minY, maxY), 0);
    }

    public PointQuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    /**
     * Adds the item; an item outside the tree's bounds is not added.
     */
    public void add(T item) {
        Point point = item.getPoint();
        if (bounds.contains(point.x, point.y)) {
            insert(point.x, point.y, item);
        }
    }

    private void insert(double x, double y, T item) {
        if (children != null) {
            children.get(childIndex(x, y)).insert(x, y, item);
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        if (items.size() > MAX_ELEMENTS && depth < MAX_DEPTH) {
            split();
        }
    }

    private int childIndex(double x, double y) {
        if (y < bounds.midY) {
            return x < bounds.midX ? 0 : 1;
        } else {
            return x < bounds.midX ? 2 : 3;
        }
    }

    private void split() {
        children = new ArrayList<>(4);
        children.add(new PointQuadTree<>(new Bounds(bounds.minX, bounds.midX, bounds.minY, bounds.midY), depth + 1));
        children.add(new PointQuadTree<>(new Bounds(bounds.midX, bounds.maxX, bounds.minY, bounds.midY), depth + 1));
        children.add(new PointQuadTree<>(new Bounds(bounds.minX, bounds.midX, bounds.midY, bounds.maxY), depth + 1));
        children.add(new PointQuadTree<>(new Bounds(bounds.midX, bounds.maxX, bounds.midY, bounds.maxY), depth + 1));

        List<T> oldItems = items;
        items = null;
        for (T item : oldItems) {
            Point point = item.getPoint();
            insert(point.x, point.y, item);
        }
    }

    /**
     * Removes the item; returns whether it was in the tree.
     */
    public boolean remove(T item) {
        Point point = item.getPoint();
        return bounds.contains(point.x, point.y) && remove(point.x, point.y, item);
    }

    private boolean remove(double x, double y, T item) {
        if (children != null) {
            return children.get(childIndex(x, y)).remove(x, y, item);
        }
        return items != null && items.remove(item);
    }

    public void clear() {
        children = null;
        if (items != null) {
            items.clear();
        }
    }

    /**
     * The items inside the search bounds.
     */
    public Collection<T> search(Bounds searchBounds) {
        final List<T> results = new ArrayList<>();
        search(searchBounds, results);
        return results;
    }

    private void search(Bounds searchBounds, Collection<T> results) {
        if (!bounds.intersects(searchBounds)) {
            return;
        }
        if (children != null) {
            for (PointQuadTree<T> child : children) {
                child.search(searchBounds, results);
            }
        } else if (items != null) {
            if (searchBounds.contains(bounds)) {
                results.addAll(items);
            } else {
                for (T item : items) {
                    if (searchBounds.contains(item.getPoint())) {
                        results.add(item);
                    }
                }
            }
        }
    }
}

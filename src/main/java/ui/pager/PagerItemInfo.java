package ui.pager;

/**
 * Plain mutable record of one pager item: its object, position, offset, width factor and decor
 * flag.
 */
public final class PagerItemInfo {
    public float offset;
    public boolean isDecor;
    public Object item;
    public float widthFactor;
    public int position;
}

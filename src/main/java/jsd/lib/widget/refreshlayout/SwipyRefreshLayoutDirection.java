package jsd.lib.widget.refreshlayout;

/**
 * Which pulls a {@link SwipyRefreshLayout} accepts: TOP is a pull down at the start of the content
 * (refresh), BOTTOM a pull up at its end (load more), BOTH accepts either.
 */
public enum SwipyRefreshLayoutDirection {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    TOP,
    BOTTOM,
    BOTH
}

/*
 * Stand-in for the SwipeListView library's BaseSwipeListViewListener
 * (com.fortysevendeg.swipelistview), which no registry serves: own code written from this
 * project's callers. Every call does nothing until overridden.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    /** A row was swiped open past the threshold, towards the right or the left. */
    public void onOpened(int position, boolean toRight) {
    }

    /** A row slid back closed. */
    public void onClosed(int position, boolean fromRight) {
    }

    /** The adapter's data changed. */
    public void onListChanged() {
    }

    /** A row's front moved to x (pixels from its rest place). */
    public void onMove(int position, float x) {
    }

    /** Rows were dismissed; positions come highest first. */
    public void onDismiss(int[] reverseSortedPositions) {
    }

    /** A swipe began on a row; action is SwipeListView.SWIPE_ACTION_REVEAL. */
    public void onStartOpen(int position, int action, boolean right) {
    }

    /** A row starts sliding closed. */
    public void onStartClose(int position, boolean right) {
    }

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }
}

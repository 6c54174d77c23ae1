/*
 * Stand-in for the SwipeListView library (com.fortysevendeg.swipelistview), which no registry
 * serves: own working code written from this project's callers. A ListView whose rows slide
 * sideways: the row's view with id "front" (else the row itself) follows the finger, the view
 * with id "back_left" or "back_right" is shown on the side it uncovers, and the listener hears of
 * start, move, open, close, dismiss and clicks.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {

    public static final int SWIPE_ACTION_REVEAL = 0;
    private static final long ANIMATION_TIME = 200;

    private BaseSwipeListViewListener oSwipeListener = new BaseSwipeListViewListener();
    private final int nTouchSlop;
    private final int nFrontId, nBackLeftId, nBackRightId;
    private float fDownX, fDownY;
    private int nDownPosition = INVALID_POSITION;
    private int nOpenedPosition = INVALID_POSITION;
    private boolean isSwiping = false;
    private View oSwipedRow, oSwipedFront;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Front and back views are found by the id names front, back_left and back_right in the
        // app's package, 0 when missing; the library instead takes them from the swipeFrontView
        // and swipeBackView layout attributes, with a single back view.
        nFrontId = fnGetIdByName("front");
        nBackLeftId = fnGetIdByName("back_left");
        nBackRightId = fnGetIdByName("back_right");
    }

    private int fnGetIdByName(String strName) {
        return getResources().getIdentifier(strName, "id", getContext().getPackageName());
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener oListener) {
        oSwipeListener = oListener == null ? new BaseSwipeListViewListener() : oListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        nOpenedPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    oSwipeListener.onListChanged();
                }
            });
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) fnOnDown(ev);
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && fnCheckSwipeStart(ev)) return true;
        return super.onInterceptTouchEvent(ev) || isSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fnOnDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwiping || fnCheckSwipeStart(ev)) {
                    fnMoveFront(ev.getX() - fDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSwiping) {
                    fnFinishSwipe(ev.getX() - fDownX);
                    return true;
                }
                if (nDownPosition != INVALID_POSITION && nDownPosition == pointToPosition((int) ev.getX(), (int) ev.getY())) {
                    if (nDownPosition == nOpenedPosition) oSwipeListener.onClickBackView(nDownPosition);
                    else oSwipeListener.onClickFrontView(nDownPosition);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping) {
                    fnFinishSwipe(0f);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void fnOnDown(MotionEvent ev) {
        fDownX = ev.getX();
        fDownY = ev.getY();
        nDownPosition = pointToPosition((int) fDownX, (int) fDownY);
        isSwiping = false;
    }

    /** A mainly sideways move past the touch slop on a row starts a swipe. */
    private boolean fnCheckSwipeStart(MotionEvent ev) {
        if (isSwiping) return true;
        float fDx = ev.getX() - fDownX, fDy = ev.getY() - fDownY;
        if (nDownPosition == INVALID_POSITION || Math.abs(fDx) <= nTouchSlop || Math.abs(fDx) <= Math.abs(fDy))
            return false;
        View oRow = getChildAt(nDownPosition - getFirstVisiblePosition());
        if (oRow == null) return false;
        isSwiping = true;
        oSwipedRow = oRow;
        oSwipedFront = fnGetFront(oRow);
        getParent().requestDisallowInterceptTouchEvent(true);
        // The action passed is always SWIPE_ACTION_REVEAL, while the library passes the action set
        // for the swiped side, which may also be dismiss, choice or none.
        oSwipeListener.onStartOpen(nDownPosition, SWIPE_ACTION_REVEAL, fDx > 0);
        return true;
    }

    private void fnMoveFront(float fDx) {
        oSwipedFront.setTranslationX(fDx);
        fnShowBack(oSwipedRow, fDx);
        oSwipeListener.onMove(nDownPosition, fDx);
    }

    /** Past a third of the width the row opens to that side, else it slides back. */
    private void fnFinishSwipe(float fDx) {
        isSwiping = false;
        final int nPosition = nDownPosition;
        final boolean isToRight = fDx > 0;
        // Only the distance counts here: there is no fling speed check and the front goes a full
        // width off. The library also opens on a fast fling and stops the front at the configured
        // swipe offsets.
        if (Math.abs(fDx) > getWidth() / 3f) {
            oSwipedFront.animate().translationX(isToRight ? getWidth() : -getWidth()).setDuration(ANIMATION_TIME)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            nOpenedPosition = nPosition;
                            oSwipeListener.onOpened(nPosition, isToRight);
                        }
                    });
        } else {
            fnAnimateClosed(oSwipedFront, nPosition);
        }
    }

    // ---- rows ----

    private View fnGetFront(View oRow) {
        View oFront = nFrontId != 0 ? oRow.findViewById(nFrontId) : null;
        return oFront != null ? oFront : oRow;
    }

    private View fnGetRowFront(int nPosition) {
        View oRow = getChildAt(nPosition - getFirstVisiblePosition());
        return oRow == null ? null : fnGetFront(oRow);
    }

    /** Shows the back part that a front moved by dx uncovers. */
    private void fnShowBack(View oRow, float fDx) {
        View oLeft = nBackLeftId != 0 ? oRow.findViewById(nBackLeftId) : null;
        View oRight = nBackRightId != 0 ? oRow.findViewById(nBackRightId) : null;
        if (oLeft != null) oLeft.setVisibility(fDx > 0 ? VISIBLE : INVISIBLE);
        if (oRight != null) oRight.setVisibility(fDx < 0 ? VISIBLE : INVISIBLE);
    }

    private void fnAnimateClosed(View oFront, final int nPosition) {
        final boolean isFromRight = oFront.getTranslationX() > 0;
        oSwipeListener.onStartClose(nPosition, isFromRight);
        if (nOpenedPosition == nPosition) nOpenedPosition = INVALID_POSITION;
        oFront.animate().translationX(0).setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                oSwipeListener.onClosed(nPosition, isFromRight);
            }
        });
    }

    /** Slides the row at position back closed. */
    public void closeAnimate(int position) {
        View oFront = fnGetRowFront(position);
        if (oFront != null) fnAnimateClosed(oFront, position);
    }

    /**
     * Dismisses the row at position: its front slides off to the given side (at once when not
     * animated), then the listener's onDismiss removes it.
     */
    public void fnDismissManually(final int position, boolean isAnimate, boolean isToRight) {
        final View oFront = fnGetRowFront(position);
        Runnable oDismiss = new Runnable() {
            @Override
            public void run() {
                // The row view is reused for other data, so it goes back to rest first
                if (oFront != null) oFront.setTranslationX(0);
                nOpenedPosition = INVALID_POSITION;
                oSwipeListener.onDismiss(new int[]{position});
            }
        };
        if (oFront == null || !isAnimate) {
            oDismiss.run();
            return;
        }
        oFront.animate().translationX(isToRight ? getWidth() : -getWidth()).setDuration(ANIMATION_TIME).withEndAction(oDismiss);
    }
}

package com.talrodex.litmus.core.utils;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrodex.litmus.core.R;

/**
 * A TextView that cuts long text to a few lines ending in "Show more", and shows it whole with
 * "Show less" when expanded. A tap on that label toggles; other taps go to the parent as usual.
 * Rows of a list keep their state outside and hand it back through updateForRecyclerView.
 */
public class ExpandableTextView extends AppCompatTextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "\u2026 ";

    private CharSequence strOrigText = "";
    private int nCurrState = STATE_SHRINK;
    private int nFutureTextViewWidth = 0;
    /** Character range of the toggle label in the shown text, or -1 when there is none. */
    private int nToggleStart = -1;
    private int nToggleEnd = -1;
    private OnExpandListener oExpandListener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpandListener(OnExpandListener listener) {
        oExpandListener = listener;
    }

    public int getExpandState() {
        return nCurrState;
    }

    /**
     * Shows text in the given state. futureTextViewWidth is the view's width when known; with 0
     * the view's own width is used once it has been laid out.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        strOrigText = text == null ? "" : text;
        nFutureTextViewWidth = futureTextViewWidth;
        nCurrState = expandState;
        fnApplyText();
    }

    private void fnApplyText() {
        int nWidth = (nFutureTextViewWidth > 0 ? nFutureTextViewWidth : getWidth()) - getPaddingLeft() - getPaddingRight();
        if (nWidth <= 0) {
            nToggleStart = nToggleEnd = -1;
            setText(strOrigText);
            // Not laid out yet: cut the text once the width is known.
            if (getWidth() == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (getWidth() > 0)
                            fnApplyText();
                    }
                });
            }
            return;
        }

        if (fnLineCount(strOrigText, nWidth) <= MAX_LINES_ON_SHRINK) {
            nToggleStart = nToggleEnd = -1;
            setText(strOrigText);
            return;
        }

        SpannableStringBuilder oBuilder = new SpannableStringBuilder();
        if (nCurrState == STATE_EXPAND) {
            oBuilder.append(strOrigText).append(" ");
            fnAppendToggle(oBuilder, getResources().getString(R.string.show_less));
        } else {
            String strToggle = getResources().getString(R.string.show_more);
            Layout oLayout = fnMakeLayout(strOrigText, nWidth);
            int nEnd = oLayout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            // Drop characters from the cut until the text, the ellipsis and the label fit.
            while (nEnd > 0 && fnLineCount(strOrigText.subSequence(0, nEnd) + ELLIPSIS + strToggle, nWidth) > MAX_LINES_ON_SHRINK) {
                nEnd--;
            }
            oBuilder.append(strOrigText.subSequence(0, nEnd).toString().trim()).append(ELLIPSIS);
            fnAppendToggle(oBuilder, strToggle);
        }
        setText(oBuilder);
    }

    private void fnAppendToggle(SpannableStringBuilder oBuilder, String strToggle) {
        nToggleStart = oBuilder.length();
        oBuilder.append(strToggle);
        nToggleEnd = oBuilder.length();
        int nColor = getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : getCurrentTextColor();
        oBuilder.setSpan(new ForegroundColorSpan(nColor), nToggleStart, nToggleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private Layout fnMakeLayout(CharSequence text, int nWidth) {
        return new StaticLayout(text, getPaint(), nWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private int fnLineCount(CharSequence text, int nWidth) {
        return fnMakeLayout(text, nWidth).getLineCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (nToggleStart >= 0 && fnIsOnToggle(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                nCurrState = nCurrState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
                fnApplyText();
                if (oExpandListener != null) {
                    if (nCurrState == STATE_EXPAND)
                        oExpandListener.onExpand(this);
                    else
                        oExpandListener.onShrink(this);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean fnIsOnToggle(MotionEvent event) {
        Layout oLayout = getLayout();
        if (oLayout == null)
            return false;
        int nY = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        float fX = event.getX() - getTotalPaddingLeft() + getScrollX();
        int nLine = oLayout.getLineForVertical(nY);
        if (fX < oLayout.getLineLeft(nLine) || fX > oLayout.getLineRight(nLine))
            return false;
        int nOffset = oLayout.getOffsetForHorizontal(nLine, fX);
        return nOffset >= nToggleStart && nOffset <= nToggleEnd;
    }
}

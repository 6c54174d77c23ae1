/*
 * Builds a speech-bubble tooltip in code and shows it in its own floating window above another
 * window. The constructor stacks a white rounded bubble, holding a 32dp icon and black text, over
 * a small white triangle. fnInitializeDragView moves the triangle under the bubble's left or right
 * end. The caller sets the icon and text, then calls show with the parent window's token and
 * screen coordinates. During a drag it calls move, and it calls remove at the end. show must run
 * before move or remove, because move reuses the window params that show creates.
 */
package com.talrodex.litmus.core.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrodex.litmus.core.utils.LitmusUtilities;

/**
 * Floating tooltip shown above the rating seek bar while it is dragged: an icon and a message in
 * a bubble, with a pointer underneath. It lives in its own window over the seek bar's window, so
 * show, move and remove take screen positions. The pointer sits 25dp in from the left or right
 * edge, which is where the caller puts the thumb centre.
 */
public class LitmusToolTipDragView extends LinearLayout {

    /**
     * Distance from the bubble's edge to the pointer's centre. Each dp value goes through
     * LitmusUtilities.dpToPx before use.
     */
    private static final int POINTER_INSET_DP = 25;
    private static final int POINTER_SIZE_DP = 10;

    private ImageView m_image_icon;
    private TextView m_text_message;
    private PointerView m_view_pointer;
    private WindowManager oWindowManager;
    private WindowManager.LayoutParams oWindowParams;

    public LitmusToolTipDragView(Context context) {
        super(context);
        oWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOrientation(VERTICAL);

        // The 8dp value serves both as the bubble's padding and as its corner radius.
        int nPadding = LitmusUtilities.dpToPx(8, context);
        LinearLayout ll_bubble = new LinearLayout(context);
        ll_bubble.setOrientation(HORIZONTAL);
        ll_bubble.setGravity(Gravity.CENTER_VERTICAL);
        ll_bubble.setPadding(nPadding, nPadding, nPadding, nPadding);
        GradientDrawable oBackground = new GradientDrawable();
        oBackground.setColor(Color.WHITE);
        oBackground.setCornerRadius(nPadding);
        ll_bubble.setBackground(oBackground);

        int nIconSize = LitmusUtilities.dpToPx(32, context);
        m_image_icon = new ImageView(context);
        ll_bubble.addView(m_image_icon, new LayoutParams(nIconSize, nIconSize));

        m_text_message = new TextView(context);
        m_text_message.setTextColor(Color.BLACK);
        m_text_message.setPadding(nPadding, 0, 0, 0);
        ll_bubble.addView(m_text_message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(ll_bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        m_view_pointer = new PointerView(context);
        int nPointerSize = LitmusUtilities.dpToPx(POINTER_SIZE_DP, context);
        // The pointer is twice as wide as it is tall, so its triangle is 20dp wide and 10dp high.
        addView(m_view_pointer, new LayoutParams(nPointerSize * 2, nPointerSize));

        // The pointer starts under the left end until the caller chooses a side.
        fnInitializeDragView(true);
    }

    /** Places the pointer under the left or the right end of the bubble. */
    public void fnInitializeDragView(boolean isPointingLeft) {
        // The margin is the inset minus the pointer size, because the pointer is twice the size
        // wide and its centre lies one size in from its edge. At density 2 the margin is 50 − 20 =
        // 30px, the triangle is 40px wide, and its tip sits at 30 + 20 = 50px, which is the 25dp
        // inset.
        int nInset = LitmusUtilities.dpToPx(POINTER_INSET_DP, getContext()) - LitmusUtilities.dpToPx(POINTER_SIZE_DP, getContext());
        LayoutParams oParams = (LayoutParams) m_view_pointer.getLayoutParams();
        // The other side's margin is reset to 0, so switching sides leaves no margin behind from
        // the previous call.
        oParams.gravity = isPointingLeft ? Gravity.LEFT : Gravity.RIGHT;
        oParams.leftMargin = isPointingLeft ? nInset : 0;
        oParams.rightMargin = isPointingLeft ? 0 : nInset;
        m_view_pointer.setLayoutParams(oParams);
    }

    public void fnSetImageResource(int nResId) {
        m_image_icon.setImageResource(nResId);
    }

    public void fnSetText(String strText) {
        m_text_message.setText(strText);
    }

    /** Adds the tooltip window at screen position x, y, attached to the given window. */
    public void show(IBinder windowToken, int x, int y) {
        // The window is neither focusable nor touchable, so touches and focus stay with the window
        // underneath. FLAG_LAYOUT_NO_LIMITS lets the tooltip extend past the screen edges. A
        // sub-panel needs its parent window's token, which is set below.
        oWindowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                x, y, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // Left-top gravity makes x and y absolute offsets from the top-left corner.
        oWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        oWindowParams.token = windowToken;
        oWindowManager.addView(this, oWindowParams);
    }

    public void move(int x, int y) {
        // Calls before show, or while the view is not attached to a window, are ignored.
        if (oWindowParams == null || getParent() == null)
            return;
        oWindowParams.x = x;
        oWindowParams.y = y;
        oWindowManager.updateViewLayout(this, oWindowParams);
    }

    public void remove() {
        // Removes the window that show added; a later show builds new layout params.
        oWindowManager.removeView(this);
    }

    /** A downward white triangle. */
    private static class PointerView extends View {
        private final Paint oPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path oPath = new Path();

        PointerView(Context context) {
            super(context);
            oPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt from the current size on every draw: top-left, top-right, then
            // down to the bottom centre.
            oPath.reset();
            oPath.moveTo(0, 0);
            oPath.lineTo(getWidth(), 0);
            oPath.lineTo(getWidth() / 2f, getHeight());
            oPath.close();
            canvas.drawPath(oPath, oPaint);
        }
    }
}

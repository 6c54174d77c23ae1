/*
 * Shows a focusable popup menu of feed filters: a choice between all items and items assigned to
 * the user, a date-range row showing the saved date filter, and a status row. The constructor
 * inflates the layout and restores the radio choice from the passed flag. It then wires each row
 * to the matching LitmusFilterMenuListener callback and only after that sets the content view.
 * Whether the assigned-to-me choice is shown depends on the tab passed in, and it can be toggled
 * later with the show and hide methods.
 */
package com.talrodex.litmus.core.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.interfaces.LitmusFilterMenuListener;
import com.talrodex.litmus.core.utils.LitmusConstants;

public class FilterMenuPopup extends PopupWindow implements LitmusConstants {

    private static final String TAG = "FilterMenuPopup";

    Context context;
    private int currentTabSelection = 0;
    private int nWidth;
    private View view;
    LitmusFilterMenuListener oLitmusFilterMenuListner;
    /**
     * Tracks the current radio choice, so a repeated tap on the option already chosen does not
     * fire the listener again.
     */
    private boolean mIsAssignedToMe = false;
    private RadioButton rbAll, rbAssignedToMe;
    private TextView tvCurrentDate;
    private final LinearLayout llStatus;
    private View rlDateRange;
    private View llFeedFilterAssigned;

    public FilterMenuPopup(Context context, int nWidth, int currentTabSelected, boolean isSelected, LitmusFilterMenuListener oListener) {
        super(context);
        this.context = context;
        this.nWidth = nWidth;
        this.currentTabSelection = currentTabSelected;
        this.mIsAssignedToMe = isSelected;
        this.oLitmusFilterMenuListner = oListener;
        view = LayoutInflater.from(context).inflate(R.layout.popup_filter_menu, null);
        llFeedFilterAssigned = view.findViewById(R.id.lv_filter_feed_assigned);
        rbAll = (RadioButton) view.findViewById(R.id.rb_all);
        rbAssignedToMe = (RadioButton) view.findViewById(R.id.rb_assigned_to_me);
        rlDateRange = view.findViewById(R.id.rl_date_range);
        tvCurrentDate = (TextView) view.findViewById(R.id.tv_current_date);
        llStatus=view.findViewById(R.id.select_status);
        // The date label comes from the saved preference, not from any argument, so it reflects
        // the last stored filter when the popup is built.
        tvCurrentDate.setText(LitmusApplicationSharedPreferences.getInstance(context).fnGetDateFilter());
        setFocusable(true);
        setWidth(nWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mIsAssignedToMe) {
            rbAssignedToMe.setChecked(true);
        } else {
            rbAll.setChecked(true);
        }
        rlDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oLitmusFilterMenuListner != null) {
                    oLitmusFilterMenuListner.SelectDateRangeListener();
                }
                dismiss();
            }
        });
        rbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fires only when the choice really changes from assigned-to-me to
                // all; tapping All while All is already chosen just closes the popup. The flag is
                // reset even when no listener is set.
                if (mIsAssignedToMe && oLitmusFilterMenuListner != null) {
                    rbAll.setChecked(true);
                    oLitmusFilterMenuListner.onAllFilterListener();
                }
                mIsAssignedToMe = false;
                dismiss();
            }
        });
        // Unlike the other rows, a status tap leaves the popup open, so the listener has to
        // dismiss it if needed.
        llStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oLitmusFilterMenuListner != null) {
                    oLitmusFilterMenuListner.onStatusClickListener();
                }

            }
        });
        rbAssignedToMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the All handler: the callback fires only on a change from all to
                // assigned-to-me, and the popup always closes.
                if (!mIsAssignedToMe && oLitmusFilterMenuListner != null) {
                    rbAssignedToMe.setChecked(true);
                    oLitmusFilterMenuListner.onAssignedToMeListener();
                }
                mIsAssignedToMe = true;
                dismiss();
            }
        });
        // An alpha of 200 out of 255 makes the gray backing about 78% opaque.
        ColorDrawable cd = new ColorDrawable(Color.GRAY);
        cd.setAlpha(200);
        setBackgroundDrawable(cd);

        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(200);
        }
        // Only the feeds tab value (4) shows the assigned-to-me choice; any other tab value hides
        // it.
        if (currentTabSelected == TAB_FEEDS) {
            showAssignFeedFilter();
        } else {
            hideAssignFeedFilter();
        }
        setContentView(view);

    }

    private static final int DEFAULT_POPUP_WIDTH = 250;
    private static final int TAB_SUMMARY = 1;
    private static final int TAB_GROUPS = 2;
    private static final int TAB_TOUCHPOINTS = 3;
    private static final int TAB_FEEDS = 4;
    private String strDateFilter;

    /**
     * Uses DEFAULT_POPUP_WIDTH (250dp, converted to pixels) as nWidth.
     */
    public FilterMenuPopup(Context context, int currentTabSelected, boolean isSelected, LitmusFilterMenuListener oListener) {
        // For example, at density 2.0 this passes 500 pixels; the cast drops fractions, so at
        // density 1.33 it passes 332 rather than 332.5.
        this(context, (int) (DEFAULT_POPUP_WIDTH * context.getResources().getDisplayMetrics().density), currentTabSelected, isSelected, oListener);

    }

    /**
     * GONE also drops the row from layout, so the wrap-content height of the popup shrinks.
     */
    public void hideAssignFeedFilter() {
        llFeedFilterAssigned.setVisibility(View.GONE);
    }

    public void showAssignFeedFilter() {
        llFeedFilterAssigned.setVisibility(View.VISIBLE);
    }

}

/*
 * Builds a popup that either shows Facebook and Twitter share checkboxes with an OK button, or a
 * two-choice radio group whose labels depend on the screen type. The constructor inflates the
 * layout, wires one shared click listener to the rows, radio buttons and OK button, then hides and
 * presets views according to nScreenType. Every click goes through that listener, which branches
 * on the view id and nScreenType. A radio tap reports a true or false choice, and OK reports both
 * checkbox states to the LitmusReviewOptionsSeletedListener. Each of these three clicks then
 * dismisses the popup.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.interfaces.LitmusReviewOptionsSeletedListener;
import com.talrodex.litmus.core.utils.LitmusConstants;

public class LitmusRadioCheckboxPopupWindow extends PopupWindow implements LitmusConstants {

    /**
     * Screen types that the constructor and the click listener switch on; any other value leaves
     * every view visible and makes clicks dismiss without a callback.
     */
    public static final int SCREEN_TYPE_SHARE = 1;
    public static final int SCREEN_TYPE_TELL_BOSS = 2;
    public static final int SCREEN_TYPE_NOTIFY_ME = 3;


    private Context context;
    private LinearLayout m_ll_facebook, m_ll_twitter;
    private CheckBox m_checkbox_facebook, m_checkbox_twitter;
    private RadioButton m_radio_button_positive, m_radio_button_negative;
    private RadioGroup m_radio_group;
    private Button m_button_ok;
    private View m_view_share_white_line;
    private boolean isDefaultSelected = false;
    /**
     * Kept after construction because the click listener checks it again to decide which callback,
     * if any, to fire.
     */
    private int nScreenType = -1;
    private boolean isTwitterCheckedIfApplicable = false;

    private LitmusReviewOptionsSeletedListener oReviewOptionsSeletedListener;
    /**
     * Popup width in pixels or a LayoutParams constant, passed straight to setWidth.
     */
    private int nWidth = 0;

    /**
     * Convenience overload that lets the popup size its width to its content.
     */
    public LitmusRadioCheckboxPopupWindow(int screenType, boolean isDefaultSelected, boolean isTwitterCheckedIfApplicable,
                                          Context context, LitmusReviewOptionsSeletedListener oReviewOptionsSeletedListener) {
        this(screenType, isDefaultSelected, isTwitterCheckedIfApplicable, context, oReviewOptionsSeletedListener, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public LitmusRadioCheckboxPopupWindow(int screenType, boolean isDefaultSelected, boolean isTwitterCheckedIfApplicable,
                                          Context context, LitmusReviewOptionsSeletedListener oReviewOptionsSeletedListener, int nWidth) {
        super(context);

        this.context = context;
        this.nScreenType = screenType;
        this.isDefaultSelected = isDefaultSelected;
        this.isTwitterCheckedIfApplicable = isTwitterCheckedIfApplicable;
        this.oReviewOptionsSeletedListener = oReviewOptionsSeletedListener;
        this.nWidth = nWidth;

        // Layout Inflater Code
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the popup's own setWidth and setHeight decide the final size
        // instead of layout params from a container.
        View view = inflater.inflate(R.layout.litmus_popup_radio_checkbox, null);
        m_checkbox_facebook = view.findViewById(R.id.checkbox_facebook_share);
        m_checkbox_twitter = view.findViewById(R.id.checkbox_twitter_share);
        m_ll_facebook = view.findViewById(R.id.ll_checkbox_facebook);
        m_ll_twitter = view.findViewById(R.id.ll_checkbox_twitter);
        m_radio_group = view.findViewById(R.id.radio_group);
        m_radio_button_positive = view.findViewById(R.id.radio_button_positive);
        m_radio_button_negative = view.findViewById(R.id.radio_button_negative);
        m_button_ok = view.findViewById(R.id.button_ok);
        m_view_share_white_line = view.findViewById(R.id.view_share_white_line);

        m_checkbox_facebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        m_checkbox_twitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // The listener field is set by its initializer before this constructor body runs, so it is
        // non-null here.
        m_ll_facebook.setOnClickListener(listener);
        m_ll_twitter.setOnClickListener(listener);
        m_radio_button_positive.setOnClickListener(listener);
        m_radio_button_negative.setOnClickListener(listener);
        m_button_ok.setOnClickListener(listener);


        // Presetting with setChecked fires no OnClickListener, so no callback reaches the listener
        // while the popup is being built.
        switch (nScreenType) {
            // Share mode: the radio group is hidden, so only the two checkboxes and OK remain;
            // each checkbox starts checked only if its flag is true.
            case SCREEN_TYPE_SHARE:
                if (isDefaultSelected) {
                    m_checkbox_facebook.setChecked(true);
                }

                if (isTwitterCheckedIfApplicable) {
                    m_checkbox_twitter.setChecked(true);
                }

                m_radio_group.setVisibility(View.GONE);
                break;
            // Exactly one radio button is prechecked: positive when isDefaultSelected is true,
            // otherwise negative.
            case SCREEN_TYPE_TELL_BOSS:
                // Hiding checkbox and adding only two radio buttons
                m_ll_facebook.setVisibility(View.GONE);
                m_view_share_white_line.setVisibility(View.GONE);
                m_ll_twitter.setVisibility(View.GONE);
                m_radio_button_positive.setText(context.getResources().getString(R.string.tell_boss_positive));
                m_radio_button_negative.setText(context.getResources().getString(R.string.tell_boss_negative));

                if (isDefaultSelected) {
                    m_radio_button_positive.setChecked(true);
                } else {
                    m_radio_button_negative.setChecked(true);
                }

                // Hiding OK button as the option can be selected by tapping radio button in this case
                m_button_ok.setVisibility(View.GONE);
                break;
            case SCREEN_TYPE_NOTIFY_ME:
                // Hiding checkbox and adding only two radio buttons
                m_ll_facebook.setVisibility(View.GONE);
                m_view_share_white_line.setVisibility(View.GONE);
                m_ll_twitter.setVisibility(View.GONE);
                m_radio_button_positive.setText(context.getResources().getString(R.string.notify_me_positive));
                m_radio_button_negative.setText(context.getResources().getString(R.string.notify_me_negative));

                if (isDefaultSelected) {
                    m_radio_button_positive.setChecked(true);
                } else {
                    m_radio_button_negative.setChecked(true);
                }

                // Hiding OK button as the option can be selected by tapping radio button in this case
                m_button_ok.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Set some properties of pop-up view
        setFocusable(true);
        setWidth(nWidth);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A no-argument ColorDrawable has color 0, which gives the popup a transparent background.
        setBackgroundDrawable(new ColorDrawable());
        // Focusable so the popup takes input focus while it is shown.
        setContentView(view);

    }



    /**
     * Separate if blocks rather than else-if, but each view has one id, so only one branch runs
     * per click.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Positive button of either tell_boss/notify_me
            if (v.getId() == R.id.radio_button_positive) {
                // A radio tap reports its choice and dismisses at once, which is why these modes
                // have no OK button.
                if (nScreenType == SCREEN_TYPE_TELL_BOSS) {
                    oReviewOptionsSeletedListener.tellBoss(true);
                } else if (nScreenType == SCREEN_TYPE_NOTIFY_ME) {
                    oReviewOptionsSeletedListener.notifyMe(true);
                }

                dismiss();
            }

            // Negative button of either tell_boss/notify_me
            if (v.getId() == R.id.radio_button_negative) {
                if (nScreenType == SCREEN_TYPE_TELL_BOSS) {
                    oReviewOptionsSeletedListener.tellBoss(false);
                } else if (nScreenType == SCREEN_TYPE_NOTIFY_ME) {
                    oReviewOptionsSeletedListener.notifyMe(false);
                }

                dismiss();
            }

            // Facebook Share Option
            if (v.getId() == R.id.ll_checkbox_facebook) {
                // Tapping the whole row toggles the checkbox; nothing is reported until OK is
                // pressed.
                m_checkbox_facebook.setChecked(!m_checkbox_facebook.isChecked());
            }

            // Twitter Share Option
            if (v.getId() == R.id.ll_checkbox_twitter) {
                m_checkbox_twitter.setChecked(!m_checkbox_twitter.isChecked());
            }

            // OK button of share
            if (v.getId() == R.id.button_ok) {
                // Reads the checkbox states only at OK time, so toggling back and forth before OK
                // has no effect beyond the final state; outside share mode OK just dismisses.
                if (nScreenType == SCREEN_TYPE_SHARE) {
                    oReviewOptionsSeletedListener.shareOptionSelected(m_checkbox_facebook.isChecked(), m_checkbox_twitter.isChecked());
                }

                dismiss();
            }
        }
    };
}

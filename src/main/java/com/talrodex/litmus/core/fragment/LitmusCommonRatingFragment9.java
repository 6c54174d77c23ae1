/*
 * Drives a circular seek-arc rating control whose views are supplied by the host through
 * fnInitializeView, which must run before fnInitializeValues, fnShowAnimation or fnHideAllControls
 * because they all use the fields it sets. Moving the arc calls fnProgressChange, which maps
 * progress and arc direction to a signed level, a message and a subtext, and shows or hides the
 * select/cancel row. Tapping select shows a thank-you text and reports the one-based level and
 * type through onRatingDone. Tapping cancel reports either a review cancel or a rating cancel,
 * depending on whether a rating was already submitted.
 */
package com.talrodex.litmus.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.talrodex.litmus.core.LitmusRatingActivity;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.component.seekarclib.SeekArc;
import com.talrodex.litmus.core.components.LitmusCustomCircularSeekArc;
import com.talrodex.litmus.core.interfaces.LitmusOnRatingChangeListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.nineoldandroids.animation.Animator;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LitmusCommonRatingFragment9 extends Fragment implements LitmusConstants{

    /**
     * Its progress, direction and max drive every text update in fnProgressChange.
     */
    private LitmusCustomCircularSeekArc mCircularSeekBar;
    private TextView m_text_slider_rating_value;
    private TextView m_text_slider_message;
    private TextView m_text_slider_message_subtext;
    private ImageView m_image_select_rating;
    private ImageView m_image_cancel_rating;
    private TextView m_text_title;

    private String mRatingTitle;
    private String mRatingId;
    private int mRatingType;
    /**
     * The two type constants are chosen from the arc direction in fnProgressChange and passed to
     * the listener as the second argument of onRatingDone.
     */
    public static final int TYPE_LOVE_POSITIVE = 1; // Positive
    public static final int TYPE_HATE_NEGATIVE = 2; // Negative

    /**
     * Set only in the in-range branch of fnProgressChange, so it stays 0 (neither constant) until
     * the arc first leaves the dead zones.
     */
    private int nCurrentTypeSelected;

    private LinearLayout mSelectCancelRatingLinearLayout;
    private LitmusOnRatingChangeListener ratingListener;
    /**
     * Zero-based message index of the last in-range progress; reported as mCount + 1.
     */
    private int mCount = 0;
    /**
     * Set true when select submits a rating and reset by cancel; it blocks repeat submissions in
     * openDialog and decides which cancel callback fires.
     */
    private boolean isRatingInProgress = false;
    private FrameLayout mSliderFrameLayout;

    /**
     * One listener serves both buttons and branches on the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.image_select_rating) {
                openDialog();
            }

            // After a submission cancel means onReviewCancel, before it onRatingCancel; the flag
            // is cleared either way so the next select submits again.
            if (v.getId() == R.id.image_cancel_rating) {
                if (isRatingInProgress) {
                    if (ratingListener != null) {
                        ratingListener.onReviewCancel();
                    }
                } else {
                    if (ratingListener != null) {
                        ratingListener.onRatingCancel();
                    }
                }
                isRatingInProgress = false;
            }
        }
    };

    /**
     * Only progress changes matter; false is passed so fnProgressChange updates the texts without
     * pushing the progress back into the arc.
     */
    private SeekArc.OnSeekArcChangeListener seekbarListener = new SeekArc.OnSeekArcChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekArc seekarc) {
        }

        @Override
        public void onStartTrackingTouch(SeekArc seekarc) {
        }

        @Override
        public void onProgressChanged(SeekArc seekarc, int progress, boolean fromUser) {
            fnProgressChange(progress, false);
        }
    };

    /**
     * Attached to the title slide-in in fnShowAnimation, so the slider appears only after the
     * title animation ends.
     */
    private Animator.AnimatorListener animateCompleteListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator arg0) {
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {
        }

        @Override
        public void onAnimationEnd(Animator arg0) {

            // fnShowAnimation set the slider GONE; it must be visible before the fade-in can show
            // anything.
            mSliderFrameLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(700).playOn(mSliderFrameLayout);
        }

        @Override
        public void onAnimationCancel(Animator arg0) {
        }
    };

    @Override
    public void onAttach(final Activity activity) {
        // A host activity implementing the listener becomes the default receiver;
        // setOnRatingChangeListener can replace it later.
        if (activity instanceof LitmusOnRatingChangeListener) {
            ratingListener = (LitmusOnRatingChangeListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.litmus_rating_component, container, false);
    }

    @Override
    public void onDetach() {
        // Cleared whether it came from the activity or the setter, so no callbacks reach a
        // detached host.
        ratingListener = null;
        super.onDetach();
    }

    /** The method sets the event listener to receive rating change. */
    public void setOnRatingChangeListener(final LitmusOnRatingChangeListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    /** The method sets the rating data . */
    public void fnInitializeValues(final String ratingTitle, final String ratingId, final int ratingType) {
        mRatingTitle = ratingTitle;
        mRatingId = ratingId;
        mRatingType = ratingType;

        // Font tier by title length, e.g. 20 chars gives large, 40 normal, 80 small; a null title
        // leaves the title text and size untouched.
        if (ratingTitle != null) {
            int nTitleLength = ratingTitle.length();
            final float nCustomFontSize;
            if (nTitleLength < 25) {
                nCustomFontSize = getResources().getDimension(R.dimen.large_text_size);
            } else if (nTitleLength < 65) {
                nCustomFontSize = getResources().getDimension(R.dimen.normal_text_size);
            } else {
                nCustomFontSize = getResources().getDimension(R.dimen.small_text_size);
            }
            m_text_title.setText(ratingTitle);
            m_text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, nCustomFontSize);
        }
    }

    /** The method sets the view controls . */
    public void fnInitializeView(final View view) {
        // This overload looks up the title and button row inside the same view it uses as the
        // slider container.
        final TextView text_rating_title = (TextView) view.findViewById(R.id.text_rating_title);
        final LinearLayout ll_select_rating = (LinearLayout) view.findViewById(R.id.ll_select_rating);
        fnInitializeView(view, text_rating_title, ll_select_rating);
    }

    /** The method sets the view controls and other controls . */
    public void fnInitializeView(final View rating_container_layout, final TextView text_rating_title,
                                 final LinearLayout ll_select_cancel_rating) {
        m_text_title = text_rating_title;
        mSelectCancelRatingLinearLayout = ll_select_cancel_rating;

        // Falls back to the container itself when it has no fl_slider child but is a FrameLayout;
        // otherwise it stays null, while fnShowAnimation and fnHideAllControls need it.
        mSliderFrameLayout = (FrameLayout) rating_container_layout.findViewById(R.id.fl_slider);
        if (mSliderFrameLayout == null && rating_container_layout instanceof FrameLayout) {
            mSliderFrameLayout = (FrameLayout) rating_container_layout;
        }

        mCircularSeekBar = (LitmusCustomCircularSeekArc) rating_container_layout.findViewById(R.id.circular_seekbar);
        m_text_slider_rating_value = (TextView) rating_container_layout.findViewById(R.id.text_rating_value);
        m_text_slider_message = (TextView) rating_container_layout.findViewById(R.id.text_rating);
        m_text_slider_message_subtext = (TextView) rating_container_layout.findViewById(R.id.text_rating_subtext);
        // The buttons are found inside the button row, not inside the container.
        m_image_select_rating = (ImageView) mSelectCancelRatingLinearLayout.findViewById(R.id.image_select_rating);
        m_image_cancel_rating = (ImageView) mSelectCancelRatingLinearLayout.findViewById(R.id.image_cancel_rating);
        LinearLayout ll_center_text = (LinearLayout) rating_container_layout.findViewById(R.id.ll_center_text);

        m_image_select_rating.setOnClickListener(listener);
        m_image_cancel_rating.setOnClickListener(listener);
        mCircularSeekBar.setOnSeekArcChangeListener(seekbarListener);

        // Reset the values
        fnResetSeekBar();
        m_text_slider_message_subtext.setTextColor(getActivity().getResources().getColor(R.color.color_white));
        m_text_slider_message.setTextColor(getActivity().getResources().getColor(R.color.color_white));
        m_text_slider_rating_value.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));

        // These casts require the arc and ll_center_text to sit in FrameLayouts and the title and
        // button row in RelativeLayouts.
        FrameLayout.LayoutParams relativeParams3 = (FrameLayout.LayoutParams) mCircularSeekBar.getLayoutParams();
        final DisplayMetrics displaymetrics = LitmusUtilities.fnGetScreenSize(getActivity());
        // Square side is 85% of the shorter screen edge, e.g. 1080x1920 gives 918 px.
        final int width = (int) (Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels) * .85);
        relativeParams3.width = width;
        relativeParams3.height = width;

        /** General Layout changes based on screen size. */
        final int topMargin = (int) (displaymetrics.heightPixels * .06);
        RelativeLayout.LayoutParams rl_text_title_params = (RelativeLayout.LayoutParams) m_text_title.getLayoutParams();
        rl_text_title_params.topMargin = topMargin;

        RelativeLayout.LayoutParams sl_select_rating = (RelativeLayout.LayoutParams) mSelectCancelRatingLinearLayout.getLayoutParams();
        sl_select_rating.bottomMargin = topMargin;

        final int nSelectCanceImageWidth = LitmusUtilities.dpToPx(30, getActivity());
        final int nMessageIconWidth = LitmusUtilities.dpToPx(65, getActivity());
        FrameLayout.LayoutParams rl_ll_center_params = (FrameLayout.LayoutParams) ll_center_text.getLayoutParams();
        // Only the icon term is divided by 4; if dpToPx gives 90 and 195, then 918 - 270 - 585/4 =
        // 918 - 270 - 146 = 502 px for both sides.
        rl_ll_center_params.height = rl_ll_center_params.width = width - (nSelectCanceImageWidth * 3) - (nMessageIconWidth * 3) / 4;
        // The cancel button starts hidden.
        m_image_cancel_rating.setVisibility(View.GONE);
    }

    /** Reset the seekbar values. */
    public void fnResetSeekBar() {
        // Restores positive colour, clockwise direction, zero progress and the default thumb, so
        // the next in-range progress maps to the positive type.
        int nSeekBarColor = getResources().getColor(R.color.color_turquoise_rating_positive);
        mCircularSeekBar.fnSetProgressColor(nSeekBarColor);
        mCircularSeekBar.setClockwise(true);
        mCircularSeekBar.setProgress(0);
        mCircularSeekBar.fnSetThumbDrawable(R.drawable.litmus_custom_seek_arc_default_selector);
    }

    /** Show the thank-you message and report the rating on click of Select rating button. */
    private void openDialog() {
        // Prevents a second report until cancel clears the flag.
        if (!isRatingInProgress) {

            if (m_text_slider_rating_value.getVisibility() == View.VISIBLE) {
                m_text_slider_rating_value.setVisibility(View.GONE);
            }
            m_text_slider_message_subtext.setTextColor(getActivity().getResources().getColor(R.color.color_turquoise_thank_you));
            m_text_slider_message.setTextColor(getActivity().getResources().getColor(R.color.color_turquoise_thank_you));
            m_text_slider_message.setText(getResources().getString(R.string.rating_success_short_title));
            m_text_slider_message_subtext.setText(getResources().getString(R.string.rating_success_short_sub_title));

            // Set before notifying so a listener calling back into the fragment already sees the
            // submitted state.
            isRatingInProgress = true;
            onRatingDone();
        }
    }

    private void openReviewDialog() {
    }

    /** Calculate seekbar progress while tracking . */
    protected void fnProgressChange(final int progress, final boolean isForwardUpdate) {
        // Dead zones within 2 of either end, e.g. 0, 1, 99 and 100 when max is 100, count as no
        // rating: the prompt texts return and the button row fades out.
        if (progress < 2 || progress > (mCircularSeekBar.fnGetMax() - 2)) {
            if (m_text_slider_rating_value.getVisibility() == View.VISIBLE) {
                m_text_slider_rating_value.setVisibility(View.GONE);
            }
            m_text_slider_message.setText(getResources().getString(R.string.circular_seekbar_title_text));
            m_text_slider_message_subtext.setText(getResources().getString(R.string.circular_seekbar_sub_text));
            m_text_slider_message.invalidate();
            m_text_slider_message_subtext.invalidate();

            // The visibility check makes the fade-out run once on entering the zone, not on every
            // progress event.
            if (mSelectCancelRatingLinearLayout.getVisibility() != View.INVISIBLE) {
                mSelectCancelRatingLinearLayout.setVisibility(View.INVISIBLE);
                YoYo.with(Techniques.FadeOut).duration(700).playOn(mSelectCancelRatingLinearLayout);
            }
        } else {
            String mStrSymbol = "";
            String[] mStrMessageArr = null;
            String[] mStrMessageSubtexts = null;

            // Arc direction alone decides the sign: clockwise is positive, otherwise negative.
            nCurrentTypeSelected = mCircularSeekBar.fnIsClockwise() ? TYPE_LOVE_POSITIVE : TYPE_HATE_NEGATIVE;
            switch (nCurrentTypeSelected) {
                case TYPE_HATE_NEGATIVE: // Negative
                    mStrMessageArr = LitmusRatingActivity.NEGATIVE_MESSAGES;
                    mStrMessageSubtexts = LitmusRatingActivity.NEGATIVE_MESSAGES_SUBTEXT;
                    mStrSymbol = "-";
                    break;

                case TYPE_LOVE_POSITIVE: // Positive
                    mStrMessageArr = LitmusRatingActivity.POSITIVE_MESSAGES;
                    mStrMessageSubtexts = LitmusRatingActivity.POSITIVE_MESSAGES_SUBTEXT;
                    mStrSymbol = "+";
                    break;
            }

            if (mStrMessageArr != null) {
                // Bucket size is 100 / length in integer division; with 5 messages each bucket is
                // 20, so progress 47 gives index 2 and label "+3".
                int nProgress = progress / (100 / mStrMessageArr.length);

                // An index equal to length, e.g. progress 100 with 5 messages, is clamped to the
                // last entry; a larger index leaves the display unchanged.
                if (nProgress <= mStrMessageArr.length) {
                    if (nProgress == mStrMessageArr.length) {
                        nProgress = nProgress - 1;
                    }
                    // Label is the sign plus the one-based level.
                    final String strFinalMsg = mStrSymbol + (nProgress + 1);
                    // Kept so onRatingDone reports the level last shown.
                    mCount = nProgress;
                    if (m_text_slider_rating_value.getVisibility() != View.VISIBLE) {
                        m_text_slider_rating_value.setVisibility(View.VISIBLE);
                    }
                    m_text_slider_rating_value.setText(strFinalMsg);
                    m_text_slider_message.setText(mStrMessageArr[nProgress]);
                    // The subtext array is read with the same index, so it needs at least as many
                    // entries as the message array.
                    m_text_slider_message_subtext.setText(mStrMessageSubtexts[nProgress]);
                    m_text_slider_message.invalidate();
                    m_text_slider_message_subtext.invalidate();

                    // Programmatic callers pass true so the arc moves to match the text; the seek
                    // listener passes false.
                    if (isForwardUpdate) {
                        mCircularSeekBar.setProgress(progress);
                        mCircularSeekBar.invalidate();
                    }
                    // Fades the row in once when progress leaves a dead zone.
                    if (mSelectCancelRatingLinearLayout.getVisibility() != View.VISIBLE) {
                        mSelectCancelRatingLinearLayout.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeInUp).duration(700).playOn(mSelectCancelRatingLinearLayout);
                    }
                }
            }
        }
    }

    /** The method notifies about the rating data selected. */
    public void onRatingDone() {
        // Sends the one-based level and the type chosen by the last in-range progress.
        if (ratingListener != null) {
            ratingListener.onRatingDone(mCount + 1, nCurrentTypeSelected);
        }
    }

    /** The method shows the animation. */
    public void fnShowAnimation() {
        // The title slides in while the buttons are invisible and the slider is GONE; the
        // completion listener then fades the slider in.
        YoYo.with(Techniques.SlideInUp).duration(700).withListener(animateCompleteListener).playOn(m_text_title);
        m_text_title.setVisibility(View.VISIBLE);
        mSelectCancelRatingLinearLayout.setVisibility(View.INVISIBLE);
        mSliderFrameLayout.setVisibility(View.GONE);
    }

    /** The method hides all the controls. */
    public void fnHideAllControls() {
        // The slider becomes INVISIBLE rather than GONE, so it keeps its layout space while the
        // title and buttons collapse.
        m_text_title.setVisibility(View.GONE);
        mSelectCancelRatingLinearLayout.setVisibility(View.GONE);
        mSliderFrameLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Always returns false.
     */
    public boolean onBackButtonPressed() {
        return false;
    }
}

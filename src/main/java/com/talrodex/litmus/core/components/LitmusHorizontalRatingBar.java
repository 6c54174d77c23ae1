/*
 * Shows a question title above a seek bar whose midpoint means no answer, and turns the thumb's
 * distance from that midpoint into a signed rating. A small band around the midpoint counts as
 * unanswered: the score image is hidden and the question's rating becomes "0". Outside that band,
 * the thumb's side picks the positive or negative icons and messages, and its distance picks one
 * entry, which goes to the score image, the drag tooltip and the question. While the thumb is
 * dragged, each redraw reported by the custom seek bar places the tooltip above the thumb. On
 * release the tooltip is removed, and the score image is shown only for a rating outside the band.
 */
package com.talrodex.litmus.core.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrodex.litmus.core.LitmusRatingActivity;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.interfaces.LitmusOnDrawCompleteListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

public class LitmusHorizontalRatingBar extends LinearLayout implements LitmusConstants {

    private TextView m_text_title;
    private LitmusCustomSeekBar m_seek_bar;
    private ImageView m_image_rating_score;
    private LitmusQuestionRatingBO oQuestionRatingBO;
    private LitmusToolTipDragView oToolTipDragView;

    public LitmusHorizontalRatingBar(Context context) {
        super(context);
        init();
    }

    public LitmusHorizontalRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The question must be non-null because its text is read at once. Later progress changes write
     * the rating back into this same object; before it is set, they only update the images.
     */
    public void setQuestionRatingBO(LitmusQuestionRatingBO oQuestionRatingBO) {
        this.oQuestionRatingBO = oQuestionRatingBO;
        m_text_title.setText(oQuestionRatingBO.getQuestion());
    }

    private void init() {

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        LayoutInflater oInflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // findViewById calls below search them.
        oInflator.inflate(R.layout.litmus_item_horizontal_rating, this, true);

        m_text_title = findViewById(R.id.text_title);
        m_seek_bar = findViewById(R.id.seek_bar);
        m_image_rating_score = findViewById(R.id.image_rating_score);

        // One tooltip view is reused for the life of this bar: fnSetValues fills its icon and
        // text, and fnShowToolTip adds or moves it.
        oToolTipDragView = new LitmusToolTipDragView(getContext());

        m_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Inside the neutral band the rating is reset, so dragging the thumb back to the
                // middle clears an answer given earlier.
                if (!isValidRatingScore(seekBar)) {
                    if (m_image_rating_score.getVisibility() != View.INVISIBLE) {
                        m_image_rating_score.setVisibility(View.INVISIBLE);
                    }

                    if (oQuestionRatingBO != null) {
                        oQuestionRatingBO.setRatingValue("0");
                    }
                } else {
                    // fnSetValues only swaps image and text; whether the score image is visible is
                    // decided on release.
                    fnSetValues(seekBar);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The draw-complete listener is attached only for the length of a drag, so the
                // tooltip follows the thumb only while it is touched.
                m_seek_bar.fnSetOnDrawCompleteListener(listener);

                if (m_image_rating_score.getVisibility() != View.INVISIBLE) {
                    m_image_rating_score.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Detaching the listener before removing the tooltip keeps a later redraw from
                // showing it again.
                m_seek_bar.fnSetOnDrawCompleteListener(null);
                if (oToolTipDragView.getParent() != null) {
                    oToolTipDragView.remove();
                }
                fnShowRatingScoreIfValidValue(seekBar);
            }
        });
    }

    /**
     * Called by the custom seek bar through onDrawComplete while a drag is active. In the neutral
     * band it returns early, so a tooltip already shown stays where it was.
     */
    private LitmusOnDrawCompleteListener listener = new LitmusOnDrawCompleteListener() {
        @Override
        public void onDrawComplete() {
            if (!isValidRatingScore(m_seek_bar)) {
                return;
            }
            fnShowToolTip(m_seek_bar);
        }
    };

    private void fnShowToolTip(SeekBar seekBar) {
        int location[] = new int[2];

        seekBar.getLocationOnScreen(location);

        oToolTipDragView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        oToolTipDragView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int height = oToolTipDragView.getMeasuredHeight();
        int width = oToolTipDragView.getMeasuredWidth();
        int x = 0;
        boolean isPointingLeft = false;
        // The tooltip's bottom edge sits on the seek bar's top edge on screen.
        int y = location[1] - height;
        int padding_pointer_to_screen_edge = 0;
        if (seekBar instanceof LitmusCustomSeekBar) {

            final LitmusCustomSeekBar customSeekBar = (LitmusCustomSeekBar) seekBar;
            padding_pointer_to_screen_edge = LitmusUtilities.dpToPx(25, getContext());
            customSeekBar.getXThumbCenterPosition();
            customSeekBar.getThumbHalfWidth();
            x = location[0];
            seekBar.getPaddingLeft();

            // The first placement puts the tooltip's left edge 25dp left of the thumb centre, with
            // the pointer on the left. Example: seek bar at screen x 40, thumb centre 300, 25dp as
            // 75px gives x 265.
            x = (location[0] + (int) customSeekBar.getXThumbCenterPosition()) - padding_pointer_to_screen_edge;
            isPointingLeft = true;

            // If that would pass the right screen edge, the tooltip flips so its right edge ends
            // 25dp right of the thumb centre and the pointer faces right. With width 400 on a
            // 600px screen, 265 + 400 > 600, so x becomes 40 + 300 - 400 + 75 = 15.
            if (x + width > LitmusUtilities.fnGetScreenSize(getContext()).widthPixels) {
                x = (location[0] + (int) customSeekBar.getXThumbCenterPosition()) - width + padding_pointer_to_screen_edge;
                isPointingLeft = false;
            }

            oToolTipDragView.fnInitializeDragView(isPointingLeft);
            // The first call adds the tooltip to the window; later calls during the same drag only
            // move it.
            if (oToolTipDragView.getParent() == null) {
                oToolTipDragView.show(getWindowToken(), x, y);
            } else {
                oToolTipDragView.move(x, y);
            }
        }

    }

    /**
     * Example with max 100 and five icons: half is 50, and each icon covers 50 / 5 = 10 steps.
     * Progress 73 gives distance 23, index 2 and rating "3". Progress 20 gives distance 30, index
     * 3 and rating "-4".
     */
    private void fnSetValues(SeekBar seekBar) {
        int[] icon_list = null;
        String message_list[] = null;
        // 1: positive feedback, 2: negative feedback
        int sentiment_flag = 0;

        int progress = seekBar.getProgress();

        if (!isValidRatingScore(seekBar)) return;

        // Progress exactly at half the max would count as negative here, but the check above has
        // already excluded it.
        if (progress > seekBar.getMax() / 2) {
            sentiment_flag = 1;
        } else {
            sentiment_flag = 2;
        }

        switch (sentiment_flag) {

            case 1: {
                icon_list = LitmusRatingActivity.FEED_POSITIVE_IMAGES;
                message_list = LitmusRatingActivity.POSITIVE_TOOLTIP_MESSAGES;
            }
            break;

            case 2: {
                icon_list = LitmusRatingActivity.FEED_NEGATIVE_IMAGES;
                message_list = LitmusRatingActivity.NEGATIVE_TOOLTIP_MESSAGES;
            }
            break;
        }

        if (icon_list != null) {
            int progressToCalc = progress > seekBar.getMax() / 2 ? progress - seekBar.getMax() / 2 : seekBar.getMax() / 2 - progress;
            int index_icon = progressToCalc / (seekBar.getMax() / 2 / icon_list.length);
            if (index_icon <= icon_list.length) {

                // At either end the distance equals half the max, so the index can equal the list
                // length; it is pulled back to the last entry. For example, progress 100 gives 50
                // / 10 = 5, which is used as 4.
                index_icon = index_icon == icon_list.length ? icon_list.length - 1 : index_icon;

                int visibility = m_image_rating_score.getVisibility();
                m_image_rating_score.setImageResource(icon_list[index_icon]);
                oToolTipDragView.fnSetImageResource(icon_list[index_icon]);
                // The message list is indexed with the icon index, so each message array needs at
                // least as many entries as its icon array.
                oToolTipDragView.fnSetText(message_list[index_icon]);

                if (oQuestionRatingBO != null) {
                    // Stored ratings run from 1 up to the icon count above the middle, and from -1
                    // down to minus the icon count below it, as strings.
                    int rating_value = index_icon + 1;
                    oQuestionRatingBO.setRatingValue("" + (sentiment_flag == 1 ? rating_value : -rating_value));
                }
            }
        }
    }

    private void fnShowRatingScoreIfValidValue(SeekBar seekBar) {
        if (isValidRatingScore(seekBar)) {
            if (m_image_rating_score.getVisibility() != View.VISIBLE) {
                m_image_rating_score.setVisibility(View.VISIBLE);
            }
        } else {
            if (m_image_rating_score.getVisibility() != View.INVISIBLE) {
                m_image_rating_score.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With max 100, progress 52 and up or 48 and down is valid; 49, 50 and 51 form the neutral
     * band.
     */
    private boolean isValidRatingScore(SeekBar seekBar) {
        int progress = seekBar.getProgress();

        if (progress >= seekBar.getMax() / 2 + 2 || progress <= seekBar.getMax() / 2 - 2) {
            return true;
        } else {
            return false;
        }
    }
}

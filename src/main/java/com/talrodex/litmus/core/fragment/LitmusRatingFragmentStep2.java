/*
 * Shows one horizontal rating bar for each question passed in through newInstance, below a
 * select/cancel row that fades in. The question list travels in the fragment arguments as a
 * Serializable and is read back in onViewCreated. The host registers a
 * LitmusOnRatingChangeListener with the setter. A tap on select hands the question list to that
 * listener; a tap on cancel calls its cancel callback.
 */
package com.talrodex.litmus.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.components.LitmusHorizontalRatingBar;
import com.talrodex.litmus.core.interfaces.LitmusOnRatingChangeListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

public class LitmusRatingFragmentStep2 extends Fragment {
    private static final String KEY_QUESTIONS = "litmus_questions";
    private static final String KEY_RATING_LISTENER = "litmus_rating_listener";

    private ArrayList<LitmusQuestionRatingBO> arrQuestionRatingBOs;
    private ImageView m_image_detailed_question_select_rating, m_image_detailed_question_cancel_rating;
    private LitmusOnRatingChangeListener ratingListener;

    /**
     * Stores the list in the arguments bundle so that onViewCreated can read it back; the list
     * must be Serializable as a whole.
     */
    public static LitmusRatingFragmentStep2 newInstance(ArrayList<LitmusQuestionRatingBO> arrLitmusQuestionRating) {
        LitmusRatingFragmentStep2 fragment = new LitmusRatingFragmentStep2();
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_QUESTIONS,arrLitmusQuestionRating);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Not kept in the arguments; clicks are only reported while a listener is set, and are ignored
     * when it is null.
     */
    public void setOnRatingChangeListener(LitmusOnRatingChangeListener listener) {
        this.ratingListener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.litmus_fragment_rating_step2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments this stays null, and a later select tap passes null to
            // onDetailedFeedbackDone.
            arrQuestionRatingBOs = (ArrayList<LitmusQuestionRatingBO>) arguments.getSerializable(KEY_QUESTIONS);
            LinearLayout oParentDetailedFeedback = (LinearLayout) view
                    .findViewById(R.id.ll_detailed_feedback);
            //show Questions

            if (arrQuestionRatingBOs != null && arrQuestionRatingBOs.size() > 0) {
                // Each bar gets its own question object from the same list that select later
                // reports; an empty or missing list adds no bars.
                for (int i = 0; i < arrQuestionRatingBOs.size(); i++) {
                    LitmusQuestionRatingBO oQuestionRatingBO = arrQuestionRatingBOs.get(i);
                    LitmusHorizontalRatingBar litmusRatingBar = new LitmusHorizontalRatingBar(getActivity());
                    litmusRatingBar.setQuestionRatingBO(oQuestionRatingBO);
                    oParentDetailedFeedback.addView(litmusRatingBar);
                    // After addView, the bar holds LinearLayout params created by its LinearLayout
                    // parent, so the cast holds. Changing topMargin on that object spaces each bar
                    // 10 dp below the view before it.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) litmusRatingBar
                            .getLayoutParams();
                    layoutParams.topMargin = LitmusUtilities.dpToPx(
                            10, getActivity());
                }
            }
        }

        LinearLayout oParentDetailedFeedbackSelectCancel = (LinearLayout) view
                .findViewById(R.id.ll_detailed_rating_select_cancel);

        m_image_detailed_question_select_rating = (ImageView) oParentDetailedFeedbackSelectCancel
                .findViewById(R.id.image_select_rating);

        m_image_detailed_question_cancel_rating = (ImageView) oParentDetailedFeedbackSelectCancel
                .findViewById(R.id.image_cancel_rating);

        // Only the select image stays visible, so in practice a tap can only confirm the ratings.
        m_image_detailed_question_cancel_rating.setVisibility(View.GONE);
        m_image_detailed_question_select_rating.setOnClickListener(clickListener);
        m_image_detailed_question_cancel_rating.setOnClickListener(clickListener);

        oParentDetailedFeedbackSelectCancel.setVisibility(View.VISIBLE);

        // Fade in the select/cancel buttons.
        YoYo.with(Techniques.FadeInUp)
                .duration(700)
                .playOn(oParentDetailedFeedbackSelectCancel);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // A single listener serves both images; the id decides which callback runs.
           int id = v.getId();
           if (id == R.id.image_select_rating) {
               if (ratingListener != null) {
                   ratingListener.onDetailedFeedbackDone(arrQuestionRatingBOs);
               }
           } else if (id == R.id.image_cancel_rating) {
               if (ratingListener != null) {
                   ratingListener.onDetailedFeedbackCancel();
               }
           }

        }
    };

}

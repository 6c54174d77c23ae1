/*
 * The third screen of a rating flow. It shows a hint line chosen by score and polarity, takes a
 * written message, an optional camera photo with a caption, and toggle choices made in popups. It
 * then hands the message, the notify-me choice and the photo path to a listener. The host builds
 * it through setIntent, whose arguments are read back in onViewCreated, and sets the listener and
 * popup offset through the two setters. A photo goes through a camera request and then a preview
 * activity, both answered in onActivityResult, which updates the path, the capture flag and the
 * caption and redraws through fnPrepareFirstScreen. The paths, captions and toggle flags are
 * written in onSaveInstanceState and restored in onViewCreated, so they survive recreation.
 */
package com.talrodex.litmus.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.LitmusCapturePhotoActivity;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.interfaces.LitmusOnRatingChangeListener;
import com.talrodex.litmus.core.interfaces.LitmusReviewOptionsSeletedListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusImageUtilities;
import com.talrodex.litmus.core.utils.LitmusUtilities;

public class LitmusRatingFragmentStep3 extends Fragment implements LitmusConstants, LitmusReviewOptionsSeletedListener
{

    /**
     * Request codes sent with startActivityForResult and compared in onActivityResult to tell the
     * camera answer apart from the preview answer.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_PREVIEW_IMAGE = 2;

    /**
     * Result codes the preview activity is expected to return: confirm keeps the photo and reads
     * its caption, discard clears the photo.
     */
    public static final int RESULT_PICTURE_PREVIEW_CONFIRM = 10;
    public static final int RESULT_PICTURE_PREVIEW_DISCARD = 11;

    /**
     * Keys for the saved instance state bundle; each one is written in onSaveInstanceState and
     * read under the same key in onViewCreated.
     */
    private static final String PHOTO_PATH = "saved_photo_path";
    private static final String PREVIOUS_PHOTO_PATH = "previous_photo_path";
    private static final String IMAGE_CAPTURED_SUCCESS = "is_image_captured_success";
    private static final String SAVED_CAPTION = "saved_photo_caption";

    private static final String IDEA_PHOTO_PATH = "saved_idea_photo_path";
    private static final String IDEA_IMAGE_CAPTURED_SUCCESS = "is_idea_image_captured_success";
    private static final String IDEA_SAVED_CAPTION = "saved_idea_photo_caption";

    private static final String SAVED_SHARE_FACEBOOK = "saved_share_facebook";
    private static final String SAVED_SHARE_TWITTER = "saved_share_twitter";
    private static final String SAVED_TELL_BOSS = "saved_tell_boss";
    private static final String SAVED_NOTIFY_ME = "saved_notify_me";


    /**
     * Indexed by score minus one, so a positive score of 3 shows "Wow, great experience?".
     */
    public static final String[] POSITIVE_HINT_MESSAGES = new String[]{
            "Think it could improve?", // 1
            "Glad you liked it.",      // 2
            "Wow, great experience?",   // 3
            "Glad you loved it.",     // 4
            "That's fantastic!"       // 5
    };

    /**
     * Same indexing for negative ratings; a score of 5 maps to index 4.
     */
    public static final String[] NEGATIVE_HINT_MESSAGES = new String[]{
            "Weren't impressed?", // 1
            "Not satisfied?",     // 2
            "Sorry to hear that.",  // 3
            "Awfully sorry about your experience.",// 4
            "Gosh, you sound angry!"             // 5
    };

    // UI Elements
    private ScrollView m_scroll_view;
    private TextView m_text_message;
    private EditText m_edit_message;
    private ImageView m_image_picture;
    private TextView m_text_caption;
    private Button m_button_submit;
    private ImageView actionShare;
    private ImageView actionAlert;
    private ImageView actionPhoto;

    private View m_view_dummy_share;

    private View m_view_dummy_tell_boss;

    private LitmusOnRatingChangeListener mListener;
    private int mSelectedScore;
    private int mSelectedType;
    private String mStrTitle;
    /**
     * Path of the photo now shown; mPreviousPhotoPath holds the one before the latest capture
     * attempt, so a cancelled capture can fall back to it.
     */
    private String mCurrentPhotoPath;
    private String mPreviousPhotoPath;
    /**
     * True only after the camera returns RESULT_OK and until the preview is discarded; a path
     * alone does not count as a photo.
     */
    private boolean isImageCaptured = false;

    private String mCurrentIdeaPhotoPath;
    private boolean isIdeaImageCaptured = false;
    private String mStrCaption;
    private String mStrIdeaCaption;
    private String mSelectedId;
    /**
     * These toggles start true, but after recreation they take whatever value was saved, not this
     * default.
     */
    private boolean isTellBoss = true;
    private boolean isNotifyMe = true;
    private boolean isFacebookShare = true;
    private boolean isTwitterShare = true;

    /**
     * Argument keys shared by setIntent, which writes them, and onViewCreated, which reads them.
     */
    public static final String RATING_SELECTED_TYPE = "rating_selected_type";
    public static final String RATING_TITLE = "rating_title";
    public static final String RATING_SCORE = "rating_score";
    public static final String RATING_SELECTED_ID = "rating_selected_id";
    public static final String RATING_TYPE = "rating_type";
    public static final String RATING_SELECTED_FEEDBACK_ID = "rating_selected_feedback_id";
    private int m_nRatingType;
    private String mStrFeedbackId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.litmus_fragment_rating_step3, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            // A missing type gives -1, so no hint array is picked, and a missing score gives 0,
            // which skips the hint entirely.
            mSelectedType = args.getInt(RATING_SELECTED_TYPE, -1);
            mStrTitle     = args.getString(RATING_TITLE);
            mSelectedScore = args.getInt(RATING_SCORE, 0);
            mSelectedId    = args.getString(RATING_SELECTED_ID);
            m_nRatingType = args.getInt(RATING_TYPE, -1);
            mStrFeedbackId = args.getString(RATING_SELECTED_FEEDBACK_ID);
        }

        // Initialize UI elements
        m_scroll_view = view.findViewById(R.id.scroll_view);
        m_text_message = view.findViewById(R.id.text_message);
        m_edit_message = view.findViewById(R.id.edit_mesage);
        m_image_picture = view.findViewById(R.id.image_picture);
        m_text_caption = view.findViewById(R.id.text_caption);
        m_button_submit = view.findViewById(R.id.button_submit);
        m_view_dummy_tell_boss  = view.findViewById(R.id.view_dummy_tell_boss);
        m_view_dummy_share      = view.findViewById(R.id.view_dummy_share);
        actionAlert             = view.findViewById(R.id.image_alert_action_item);
        actionShare             = view.findViewById(R.id.image_share_action_item);
        actionPhoto             = view.findViewById(R.id.image_photo_action_item);

        // Initialize listeners on the views
        m_button_submit.setOnClickListener(clickListener);
        m_image_picture.setOnClickListener(clickListener);

        m_edit_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With no key event, the Done and Next IME actions submit; any other action is
                // left to the system by returning false.
                boolean handled = false;
                if (event == null)
                {
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT) {
                        handled = true;
                    }
                    else {
                        return false;
                    }
                }
                else
                {
                    // A hardware Enter arrives with actionId 0. Only its ACTION_DOWN submits,
                    // while the matching up event is still consumed, so one key press posts once.
                    if (actionId == 0) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN)
                        {
                            return true;
                        }
                        handled = true;
                    }
                    else
                    {
                        return false;
                    }
                }

                if (handled)
                {
                    fnPostRating();
                }
                return true;
            }
        });

        // Set the hint message
        if (mSelectedScore != 0)
        {
            // Type 1 picks the positive messages and type 2 the negative ones; any other type
            // leaves this null and no hint is set.
            String[] strScaleLabels = null;
            switch (mSelectedType)
            {
                case 1: // positive rating
                    strScaleLabels = POSITIVE_HINT_MESSAGES;
                    break;

                case 2: // negative rating
                    strScaleLabels = NEGATIVE_HINT_MESSAGES;
                    break;
            }
            // Check the bounds
            if (strScaleLabels != null && mSelectedScore-1 < strScaleLabels.length)
            {
                String strLabel = strScaleLabels[mSelectedScore-1];
                m_text_message.setText(strLabel);
            }
        }
        // RESTORE CAPTURED IMAGE
        if (savedInstanceState != null)
        {
            mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
            mPreviousPhotoPath = savedInstanceState.getString(PREVIOUS_PHOTO_PATH);
            isImageCaptured = savedInstanceState.getBoolean(IMAGE_CAPTURED_SUCCESS);
            mStrCaption = savedInstanceState.getString(SAVED_CAPTION);

            mCurrentIdeaPhotoPath = savedInstanceState.getString(IDEA_PHOTO_PATH);
            isIdeaImageCaptured = savedInstanceState.getBoolean(IDEA_IMAGE_CAPTURED_SUCCESS);
            mStrIdeaCaption = savedInstanceState.getString(IDEA_SAVED_CAPTION);

            isFacebookShare = savedInstanceState.getBoolean(SAVED_SHARE_FACEBOOK);
            isTwitterShare = savedInstanceState.getBoolean(SAVED_SHARE_TWITTER);
            isTellBoss = savedInstanceState.getBoolean(SAVED_TELL_BOSS);
            isNotifyMe = savedInstanceState.getBoolean(SAVED_NOTIFY_ME);
        }
        fnPrepareFirstScreen();

        actionAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                fnTellBoss(m_view_dummy_tell_boss);
            }
        });

        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                fnShare(m_view_dummy_share);
            }
        });

        actionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                fnTakePicture();
            }
        });
    }

    @Override public void onStart()
    {
        super.onStart();
        // Keeps the keyboard hidden when the screen starts, even though the message field is on
        // it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void fnSetRatingListener(LitmusOnRatingChangeListener listener)
    {
        mListener = listener;
    }

    /**
     * Factory that packs every value into the fragment's arguments. nRatingType is stored under
     * the selected-type key (1 positive, 2 negative) and nTypeOfRating under the rating-type key.
     */
    public static LitmusRatingFragmentStep3 setIntent(int nScore, int nRatingType, String strTitle,
                                                      String strSelectedId, int nTypeOfRating, String strFeedbackId)
    {
        LitmusRatingFragmentStep3 fragment = new LitmusRatingFragmentStep3();
        Bundle args = new Bundle();
        args.putInt(RATING_SCORE,         nScore);
        args.putInt(RATING_SELECTED_TYPE, nRatingType);
        args.putString(RATING_TITLE,      strTitle);
        args.putString(RATING_SELECTED_ID,strSelectedId);
        args.putInt(RATING_TYPE,          nTypeOfRating);
        args.putString(RATING_SELECTED_FEEDBACK_ID, strFeedbackId);
        fragment.setArguments(args);
        return fragment;
    }

    private void fnTakePicture()
    {
        // Keeps the old path first, because the path returned by the dispatch call replaces it
        // before the camera answers; a cancelled capture restores the kept one.
        mPreviousPhotoPath = mCurrentPhotoPath;
        mCurrentPhotoPath = LitmusUtilities.dispatchTakePhotoIntent(getActivity(), REQUEST_IMAGE_CAPTURE, this);
    }

    private void fnShare(View anchorView)
    {
        // 1 = share options popup
        LitmusRadioCheckboxPopupWindow popupWindow = new LitmusRadioCheckboxPopupWindow(1,
                isFacebookShare, isTwitterShare, getActivity(), this);
        fnCalculateLocationAndShowPopup(anchorView, popupWindow);
    }

    protected void fnTellBoss(View view)
    {
        // 2 = tell boss popup
        LitmusRadioCheckboxPopupWindow popupWindow = new LitmusRadioCheckboxPopupWindow(2,
                isTellBoss, false, getActivity(), this);
        fnCalculateLocationAndShowPopup(view, popupWindow);
    }

    private void fnCalculateLocationAndShowPopup(View anchorView, LitmusRadioCheckboxPopupWindow popupWindow)
    {
        // Measuring with 0 for both specs means MeasureSpec.UNSPECIFIED, so the measured width is
        // the content's natural width before it is shown.
        popupWindow.getContentView().measure(0, 0);
        int nPopupWidth = popupWindow.getContentView().getMeasuredWidth();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // A negative x offset equal to the popup width places the popup's right edge at the
        // anchor's left edge. The y offset is the host-set vertical offset minus 5, so an offset
        // of 20 puts it 15 px below the anchor, and the default 0 lifts it 5 px.
        popupWindow.showAsDropDown(anchorView, -nPopupWidth, m_nVerticalOffset-5);

    }

    private void fnNotifyMe(View anchorView)
    {
        // 3 = notify me popup
        LitmusRadioCheckboxPopupWindow popupWindow = new LitmusRadioCheckboxPopupWindow(3,
                isNotifyMe, false, getActivity(), this);

        fnCalculateLocationAndShowPopup(anchorView, popupWindow);
    }

    protected void fnPostRating() {
        LitmusUtilities.hideSoftKeyboard(getActivity());
        String strMessage = m_edit_message.getText().toString();
        // Stays null unless a capture has succeeded and is still kept, so a leftover path from a
        // discarded or cancelled capture is never sent.
        String strCapturedPhotoPath = null;

        // Check if photo is present
        if (mCurrentPhotoPath != null && isImageCaptured)
        {
            strCapturedPhotoPath = mCurrentPhotoPath;
        }
        // Only the message, the notify-me flag and the photo path are passed; with no listener
        // set, submitting just hides the keyboard.
        if (mListener != null)
            mListener.onReviewDone(strMessage, isNotifyMe, strCapturedPhotoPath);
    }

    protected void fnPrepareFirstScreen() {
        // Redraws the photo area from state: the image and, only when the caption is not blank,
        // the caption; with no photo both views collapse.
        if (mCurrentPhotoPath != null && isImageCaptured) {
            fnResizeAndSetImage(mCurrentPhotoPath, m_image_picture);

            if (mStrCaption != null && mStrCaption.trim().length() > 0) {
                m_text_caption.setText(mStrCaption);
                m_text_caption.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            m_image_picture.setVisibility(View.GONE);
            m_text_caption.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves every path, flag and caption under the keys above so onViewCreated can rebuild the
        // screen.
        outState.putString(PHOTO_PATH, mCurrentPhotoPath);
        outState.putString(PREVIOUS_PHOTO_PATH, mPreviousPhotoPath);
        outState.putBoolean(IMAGE_CAPTURED_SUCCESS, isImageCaptured);
        outState.putString(SAVED_CAPTION, mStrCaption);

        outState.putString(IDEA_PHOTO_PATH, mCurrentIdeaPhotoPath);
        outState.putBoolean(IDEA_IMAGE_CAPTURED_SUCCESS, isIdeaImageCaptured);
        outState.putString(IDEA_SAVED_CAPTION, mStrIdeaCaption);

        outState.putBoolean(SAVED_SHARE_FACEBOOK, isFacebookShare);
        outState.putBoolean(SAVED_SHARE_TWITTER, isTwitterShare);

        outState.putBoolean(SAVED_TELL_BOSS, isTellBoss);
        outState.putBoolean(SAVED_NOTIFY_ME, isNotifyMe);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the path chosen in fnTakePicture is marked captured and shown, and the
        // preview opens at once with no caption for the user to confirm or discard.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK)
        {
            String strCapturedImagePath = mCurrentPhotoPath;

            isImageCaptured = true;

            // Resize and set the image to ImageView
            fnResizeAndSetImage(strCapturedImagePath, m_image_picture);

            // Launch the preview activity
            fnLaunchPreviewActivity(strCapturedImagePath, null, REQUEST_PREVIEW_IMAGE);
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE)
        {
            mCurrentPhotoPath = mPreviousPhotoPath;
            fnPrepareFirstScreen();
        }
        else if (requestCode == REQUEST_PREVIEW_IMAGE)
        {
            // Confirm takes the caption from the returned intent. Discard clears the path, the
            // flag and the caption so nothing is posted, and any other result code changes no
            // state before the redraw.
            if (resultCode == RESULT_PICTURE_PREVIEW_CONFIRM)
            {
                mStrCaption = data.getStringExtra("picture_caption");
            }
            else if (resultCode == RESULT_PICTURE_PREVIEW_DISCARD)
            {
                isImageCaptured = false;
                mCurrentPhotoPath = null;
                m_image_picture.setVisibility(View.GONE);
                mStrCaption = null;
                m_text_caption.setVisibility(View.GONE);
            }
            fnPrepareFirstScreen();
        }
    }

    /**
     * Fits the image to the screen width minus a 20 dp margin and caps it at half the screen
     * height. For example, if the margin comes to 60 px on a 1080 by 1920 screen, the bounds are
     * 1020 by 960.
     */
    private void fnResizeAndSetImage(String strCapturedImagePath, ImageView imageView)
    {
        int    nMargin = LitmusUtilities.dpToPx(20, getActivity());
        DisplayMetrics  screenSize = LitmusUtilities.fnGetScreenSize(getActivity());
        LitmusImageUtilities.fnSetImageViewFitWidth(
                imageView, strCapturedImagePath,
                screenSize.widthPixels-nMargin, screenSize.heightPixels/2);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the title, path and caption as extras under keys that the preview activity reads; the
     * result returns with nRequestCode to onActivityResult.
     */
    private void fnLaunchPreviewActivity(String strCapturedImagePath, String strCaption, int nRequestCode)
    {
        Intent previewActivityIntent = new Intent(getActivity(), LitmusCapturePhotoActivity.class);
        previewActivityIntent.putExtra("picture_title", mStrTitle);
        previewActivityIntent.putExtra("picture_path",  strCapturedImagePath);
        previewActivityIntent.putExtra("picture_caption", strCaption);
        startActivityForResult(previewActivityIntent, nRequestCode);
    }

    /**
     * Shared by the submit button and the photo. Tapping the photo reopens the preview with the
     * current caption, so it can be edited or discarded.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.button_submit)
                fnPostRating();

            if (v.getId() == R.id.image_picture)
                fnLaunchPreviewActivity(mCurrentPhotoPath, mStrCaption, REQUEST_PREVIEW_IMAGE);
        }
    };

    /**
     * Stores the choice from popup kind 2 and swaps the alert icon between its pressed and default
     * images to show it.
     */
    @Override public void tellBoss(boolean isSelected)
    {
        isTellBoss = isSelected;
        if (isTellBoss)
            actionAlert.setImageResource(R.drawable.litmus_btn_alert_pressed);
        else
            actionAlert.setImageResource(R.drawable.litmus_btn_alert_default);
    }

    /**
     * Stores the choice from popup kind 3; fnPostRating passes it on with the review.
     */
    @Override public void notifyMe(boolean isSelected)
    {
        isNotifyMe = isSelected;
    }

    /**
     * Stores both share choices from popup kind 1, which are then saved with the instance state.
     */
    @Override public void shareOptionSelected(boolean isFacebook, boolean isTwitter)
    {
        isFacebookShare = isFacebook;
        isTwitterShare = isTwitter;
    }

    public boolean isTellBoss()
    {
        return isTellBoss;
    }
    /**
     * Extra vertical offset for every popup; set by the host, and 0 until then.
     */
    private int m_nVerticalOffset = 0;

    public void fnSetVerticalOffset(int nOffset) {
        m_nVerticalOffset = nOffset;
    }
}

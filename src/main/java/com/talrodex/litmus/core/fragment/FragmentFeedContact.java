/*
 * Shows the same feed header as the chat screen, plus the contact details of the user behind the
 * feed's activity, with buttons to email, text or call them. onCreate reads the feed, user and
 * access token from the bundle that getInstance fills and derives the header values; onCreateView
 * binds the views, sets a font, and then fills the header and the contact rows. A row for name,
 * email or phone is hidden when its value is null, empty or the literal text "null", and click
 * listeners go only on rows that are shown. onClick picks an intent by view id: an email chooser,
 * an SMS compose screen, or the dialer.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FragmentFeedContact extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Context mContext;
    private FeedBO m_oFeedBO;
    private UserBO m_oUserBO;
    private String m_strUserAccessToken;
    /**
     * Overwritten in onCreate from the arguments, where a missing key gives false.
     */
    private boolean m_isUserElseManager = true;

    /*For Participant Header*/
    private int nRatingScore;
    private CharSequence strFeedTitle;
    private CharSequence strUserComment;
    private String strFeedId;
    /*For Participant Header*/

    private OnFragmentInteractionListener mListener;
    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;

    /*Layout Components*/
    private LitmusRatingWheelImageView rwRating;
    private TextView tvFeedTitle;
    private TextView tvFeedTime;
    private ImageView ivFeedStatus;
    private View progressLoader;
    private TextView tvUsername;
    private TextView tvEmail;
    private TextView tvContact;
    private ImageView ivEmail;
    private ImageView ivMsg;
    private ImageView ivCall;
    private LinearLayout llEmail, llContact;
    /*Layout Components*/

    public FragmentFeedContact() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentFeedContact.
     */
    public static FragmentFeedContact getInstance(FeedBO oFeedBO, String strAccessToken,
                                                  boolean isUserElseManager, ArrayList<String> tagsList, UserBO userBO) {
        FragmentFeedContact fragment = new FragmentFeedContact();
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_bo", oFeedBO);
        bundle.putString("user_access_token", strAccessToken);
        bundle.putBoolean("is_user_else_manager",
                isUserElseManager);
        bundle.putStringArrayList("brand_id_list", tagsList);
        bundle.putSerializable("user_bo", userBO);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is taken from the activity in onCreate; onCreateView and setDataToHeader
        // read assets through it.
        mContext = getActivity();
        if (getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString(
                    "user_access_token");
            m_isUserElseManager = getArguments().getBoolean(
                    "is_user_else_manager");
            m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");
            /*Code for Rating*/
            strFeedId = m_oFeedBO.getId();
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, null,
                    getActivity());
            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feed_contact, container, false);
        rwRating = (LitmusRatingWheelImageView) view.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = (TextView) view.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = (ImageView) view.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = (TextView) view.findViewById(R.id.header_feed_tv_time);
        progressLoader = view.findViewById(R.id.progress_loader);
        tvUsername = (TextView) view.findViewById(R.id.fragment_contact_tv_username);
        tvEmail = (TextView) view.findViewById(R.id.fragment_contact_tv_email);
        tvContact = (TextView) view.findViewById(R.id.fragment_contact_tv_contact);
        ivEmail = (ImageView) view.findViewById(R.id.fragment_contact_iv_email_icon);
        ivMsg = (ImageView) view.findViewById(R.id.fragment_contact_iv_msg);
        ivCall = (ImageView) view.findViewById(R.id.fragment_contact_iv_call);
        llEmail = (LinearLayout) view.findViewById(R.id.fragment_contact_ll_email);
        llContact = (LinearLayout) view.findViewById(R.id.fragment_contact_ll_contact);


        // Each label loads the typeface from assets with its own call.
        tvUsername.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        tvEmail.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        tvContact.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));


        setDataToHeader();
        setDataToLayout(m_oFeedBO);

        return view;
    }

    private void setDataToHeader() {

        // -1234 marks a feed without a rating
        if (nRatingScore == -1234) {
            // Visibility changes only when it differs from the wanted state.
            if(rwRating.getVisibility()!=View.INVISIBLE){
                rwRating.setVisibility(View.INVISIBLE);
            }
        } else {
            int nRaterType;
            // Rater type comes from the user's current manager access and falls back to 0 when the
            // user or access is missing.
            if (m_oUserBO != null && m_oUserBO.fnGetCurrentManagerAccessBO() != null)
                nRaterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
            else
                nRaterType = 0;

            if(rwRating.getVisibility()!=View.VISIBLE){
                rwRating.setVisibility(View.VISIBLE);
            }
            rwRating.setValue(nRatingScore);
            rwRating.setRaterType(nRaterType);

        }
        tvFeedTitle.setText(strFeedTitle);
        tvFeedTime.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));

        // A null feed hides the time, but the status image below still reads m_oFeedBO.
        if (m_oFeedBO != null)
            tvFeedTime.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        else
            tvFeedTime.setVisibility(View.GONE);


        ivFeedStatus
                .setImageResource(LitmusUtilities.getStatusImage(m_oFeedBO
                        .getStrStatusName()));
    }

    /**
     * Needs oFeedBO and its getActivityByUserBO() to be non-null; each field is fetched again for
     * every check.
     */
    private void setDataToLayout(FeedBO oFeedBO) {

        // The literal text "null" counts as missing, just like null or empty. A name "null" hides
        // the row.
        if (oFeedBO.getActivityByUserBO().getName() != null &&
                !oFeedBO.getActivityByUserBO().getName().equals("")&&
                !oFeedBO.getActivityByUserBO().getName().equals("null")) {
            tvUsername.setText(oFeedBO.getActivityByUserBO().getName());
        } else {
            tvUsername.setVisibility(View.GONE);
        }

        if (oFeedBO.getActivityByUserBO().getEmailId() != null &&
                !oFeedBO.getActivityByUserBO().getEmailId().equals("") &&
                !oFeedBO.getActivityByUserBO().getEmailId().equals("null")) {
            tvEmail.setText(oFeedBO.getActivityByUserBO().getEmailId());
            // The email icon gets its listener only when an address is shown, so a hidden row can
            // never fire onClick.
            ivEmail.setOnClickListener(this);
        } else {
            llEmail.setVisibility(View.GONE);
        }

        if (oFeedBO.getActivityByUserBO().getPhoneNumber() != null &&
                !oFeedBO.getActivityByUserBO().getPhoneNumber().equals("") &&
                !oFeedBO.getActivityByUserBO().getPhoneNumber().equals("null")) {
            tvContact.setText(oFeedBO.getActivityByUserBO().getPhoneNumber());
            // Message and call both use the one phone number and are enabled together.
            ivMsg.setOnClickListener(this);
            ivCall.setOnClickListener(this);
        } else {
            llContact.setVisibility(View.GONE);
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        int nViewId = v.getId();
        // One listener serves all three icons, and the view id decides which intent is built.
        if (nViewId == R.id.fragment_contact_iv_email_icon) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // message/rfc822 is the email MIME type, so the chooser lists apps that handle mail;
            // the recipient goes in EXTRA_EMAIL as a one-element array.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{m_oFeedBO.getActivityByUserBO().getEmailId()});
            startActivity(Intent.createChooser(emailIntent, "Send mail via."));
        } else if (nViewId == R.id.fragment_contact_iv_msg) {
            // An smsto: URI with ACTION_SENDTO opens an SMS compose screen addressed to the
            // number.
            Uri uri = Uri.parse("smsto:" + m_oFeedBO.getActivityByUserBO().getPhoneNumber());

            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            // Started for a result with request code 1.
            startActivityForResult(sendIntent, 1);
        } else if (nViewId == R.id.fragment_contact_iv_call) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so it needs no call permission.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + m_oFeedBO.getActivityByUserBO().getPhoneNumber()));
            startActivity(callIntent);
        }

    }
}

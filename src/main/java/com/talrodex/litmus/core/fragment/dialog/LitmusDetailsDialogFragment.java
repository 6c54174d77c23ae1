/*
 * Shows one detail section of a feed in a dialog: notes, chat, tags, assignees, followers, or a
 * custom form field chosen by tab position. newInstance packs every input into the arguments
 * bundle, onCreateView unpacks them into fields and binds the header views, and onViewCreated
 * picks the section from field_id, sets the header title, icon and count badge, and places the
 * matching child fragment into the frag_details container. onResume then sizes the window from the
 * same field_id and the feed's list sizes. changeCount lets other code step the badge, building on
 * the value last stored by setCount.
 */
package com.talrodex.litmus.core.fragment.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.FollowersBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.FragmentClosureForm;
import com.talrodex.litmus.core.fragment.FragmentFeedAssignees;
import com.talrodex.litmus.core.fragment.FragmentFeedChat;
import com.talrodex.litmus.core.fragment.FragmentFeedFollowers;
import com.talrodex.litmus.core.fragment.FragmentFeedHome;
import com.talrodex.litmus.core.fragment.FragmentFeedNotes;
import com.talrodex.litmus.core.fragment.FragmentFeedTag;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fields are filled from the arguments in onCreateView, so every method that reads them must run
 * after it.
 */
public class LitmusDetailsDialogFragment extends DialogFragment {
    public static final String TAG = "DetailsDialogFragment";

    /**
     * Bundle keys; some arguments use these constants and others plain string literals, and
     * onCreateView must read each with the same key newInstance wrote.
     */
    private static final String PARAM_BRAND_BO = "params_brand_bo";
    private static final String PARAM_LINKED_FEED_LIST_DETAILS = "params_linked_feeds_list_details";
    private static final String PARAM_FEED_DETAILS_TITLES = "params_feed_details_titles";
    public static final String PARAM_CONTEXT = "param_context";
    private static final String PARAM_SELECTED_TAB = "params_selected_tab";
    private static final String PARAM_ACCORDIAN_COUNT = "accordians_count";
    private static final String PARAM_LIST_ASSIGNEES = "params_list_assignees";
    private static final String PARAM_HM_FOLLOWERS_MANAGERS = "params_hm_followers_managers";
    public static final String PARAM_FRAGMENT = "param_fragment";
    private static final String PARAM_HM_MANAGERS = "params_hm_managers";

    private TextView tvHeader;
    private ImageView ivIcon;
    private ImageView ivDialogClose;
    /**
     * Number of tab positions before custom form tabs begin; an mTab at or above it selects a
     * custom field.
     */
    private int accordianCount;
    /**
     * Built in onCreateView but never shown in this class; it is public so code holding the
     * fragment can show or dismiss it.
     */
    public ProgressDialog progressDialog;
    private View progressloader;
    private View fragDetails;
    private FragmentFeedHome mFragmentFeedHome;
    /**
     * Set in onAttach and cleared in onDetach, so it is only valid while attached; it is used for
     * the progress dialog and the screen size.
     */
    private Context mContext;
    private TextView tvCount;
    /**
     * Stays null unless the tab search in onViewCreated finds a matching custom field.
     */
    private LitmusBrandCustomFieldBO currentCustomBO = null;
    private boolean m_isUserElseManager;
    private FeedBO m_oFeedBO;
    private String m_strUserAccessToken;
    /**
     * Chooses the section; any value not matched, including the empty default, falls through to
     * the custom tab branch in both onViewCreated and setDialogHeight.
     */
    private String field_id = "";
    private UserBO m_oUserBO;
    private ArrayList<String> mBrandIDs;
    private int mTab;
    private LitmusBrandBO oLitmusBrandBO;
    private Fragment mFragment;
    private ArrayList<AssigneeBO> m_lstAssignees;
    private HashMap<String, String> m_hmManagers;
    /**
     * Current badge value, kept so changeCount can step it by one.
     */
    private int mSize;

    /**
     * The Context parameter is not stored, since the fragment takes its context in onAttach.
     * Lists, maps and business objects go in as Serializable, so their contents must be
     * serializable when the bundle is saved.
     */
    public static LitmusDetailsDialogFragment newInstance(Context context, FeedBO oFeedBO, String strUserAccessToken,
                                                          boolean m_IsUserElseManager, ArrayList<String> m_BrandIDs,
                                                          UserBO oUserBO, int selectedTab,
                                                          int accordiansCount, ArrayList<AssigneeBO> lstAssignees, HashMap<String, String> hmManagers,
                                                          LitmusBrandBO litmusBrandBO, String field_id) {
        LitmusDetailsDialogFragment mLitmusDetailsDialogFragment = new LitmusDetailsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("feed_bo", oFeedBO);
        args.putString("user_access_token", strUserAccessToken);
        args.putString("field_id", field_id);
        args.putBoolean("is_user_else_manager", m_IsUserElseManager);
        args.putStringArrayList("brand_id_list", m_BrandIDs);
        args.putSerializable("user_bo", oUserBO);
        args.putInt(PARAM_SELECTED_TAB, selectedTab);
        args.putInt(PARAM_ACCORDIAN_COUNT, accordiansCount);
        args.putSerializable(PARAM_LIST_ASSIGNEES, lstAssignees);
        args.putSerializable(PARAM_HM_MANAGERS, hmManagers);
        args.putSerializable(PARAM_BRAND_BO, litmusBrandBO);

        mLitmusDetailsDialogFragment.setArguments(args);
        return mLitmusDetailsDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onCreateView has filled field_id and m_oFeedBO, which the
        // sizing reads.
        setDialogHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Picks a fraction of the screen height from the section and its item count, then applies it
     * through the overload below.
     */
    private void setDialogHeight() {
        DisplayMetrics mMetrics = LitmusUtilities.fnGetScreenSize(mContext);
        Window window = getDialog().getWindow();
        // Because onResume runs after onCreateView, this pan mode replaces the resize mode set
        // there.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // For notes, 0 notes gives 0.3 of the height, 1 to 4 gives 0.4, 5 or 6 gives 0.6 and 7 or
        // more gives 0.8; a missing feed or notes list also gives 0.3.
        if ("notes".equals(field_id)) {
            if (m_oFeedBO != null && m_oFeedBO.getNotesBO() != null) {
                if (m_oFeedBO.getNotesBO().size() == 0) {
                    setDialogHeight(window, mMetrics.heightPixels, 0.3);
                } else if (m_oFeedBO.getNotesBO().size() < 5) {
                    setDialogHeight(window, mMetrics.heightPixels, 0.4);
                } else if (m_oFeedBO.getNotesBO().size() < 7) {
                    setDialogHeight(window, mMetrics.heightPixels, 0.6);
                } else {
                    setDialogHeight(window, mMetrics.heightPixels, 0.8);
                }
            } else {
                setDialogHeight(window, mMetrics.heightPixels, 0.3);
            }
        } else if ("chat".equals(field_id)) {

            // Chat uses tighter bands than notes: 0 comments gives 0.3, 1 to 3 gives 0.4, 4 to 6
            // gives 0.6 and 7 or more gives 0.8.
            if (m_oFeedBO != null && m_oFeedBO.getFeedActivitiesBO() != null && m_oFeedBO.getFeedActivitiesBO().getCommentsList() != null) {
                if (m_oFeedBO.getFeedActivitiesBO().getCommentsList().size() == 0) {
                    setDialogHeight(window, mMetrics.heightPixels, 0.3);
                } else if (m_oFeedBO.getFeedActivitiesBO().getCommentsList().size() < 4) {
                    setDialogHeight(window, mMetrics.heightPixels, 0.4);
                } else if (m_oFeedBO.getFeedActivitiesBO().getCommentsList().size() < 7) {
                    setDialogHeight(window, mMetrics.heightPixels, 0.6);
                } else {
                    setDialogHeight(window, mMetrics.heightPixels, 0.8);
                }
            } else {
                setDialogHeight(window, mMetrics.heightPixels, 0.3);
            }
        } else if ("assignee".equals(field_id)) {
            // Assignee and follower views take the full screen height whatever their size.
            setDialogHeight(window, mMetrics.heightPixels, 1);

        } else if ("follower".equals(field_id)) {
            setDialogHeight(window, mMetrics.heightPixels, 1);

        } else {
            // Tags and unmatched ids reach here; only a custom tab position gets full height,
            // otherwise this method leaves the window layout unchanged.
            if (mTab >= accordianCount) {
                setDialogHeight(window, mMetrics.heightPixels, 1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewFrag = inflater.inflate(R.layout.details_dialog_fragment, container, false);

        // Arguments are read here rather than in onCreate; a bundle not built by newInstance would
        // leave these fields null, false or zero.
        m_oFeedBO = (FeedBO) this.getArguments().getSerializable("feed_bo");
        m_strUserAccessToken = this.getArguments().getString("user_access_token");
        field_id = this.getArguments().getString("field_id");
        m_isUserElseManager = this.getArguments().getBoolean("is_user_else_manager");
        m_oUserBO = (UserBO) this.getArguments().getSerializable("user_bo");
        mBrandIDs = this.getArguments().getStringArrayList("brand_id_list");
        mTab = this.getArguments().getInt(PARAM_SELECTED_TAB);
        accordianCount = this.getArguments().getInt(PARAM_ACCORDIAN_COUNT);
        m_lstAssignees = (ArrayList<AssigneeBO>) this.getArguments().getSerializable(PARAM_LIST_ASSIGNEES);
        m_hmManagers = (HashMap<String, String>) this.getArguments().getSerializable(PARAM_HM_MANAGERS);
        oLitmusBrandBO = (LitmusBrandBO) this.getArguments().getSerializable(PARAM_BRAND_BO);

        // Uses mContext, so the fragment must already be attached.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        fragDetails = viewFrag.findViewById(R.id.frag_details);
        tvHeader = viewFrag.findViewById(R.id.tv_header_name);
        tvCount = viewFrag.findViewById(R.id.item_feed_tv_count);
        ivIcon = viewFrag.findViewById(R.id.item_feed_iv_menu_icon);
        ivDialogClose = viewFrag.findViewById(R.id.dialog_close);
        // A tap outside closes the dialog; the no-title feature is requested here, before the
        // dialog receives its content view.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The close icon dismisses the dialog directly.
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return viewFrag;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each branch sets the title, icon and badge, then replaces frag_details with one child
        // fragment, so only one section is shown at a time.
        if ("notes".equals(field_id)) {
            tvHeader.setText("Notes");
            // A null notes list and an empty one both show 0.
            if (m_oFeedBO.getNotesBO() != null && m_oFeedBO.getNotesBO().size() > 0) {
                setCount(m_oFeedBO.getNotesBO().size(), false, false, R.drawable.bg_feed_menu_count, true);

            } else {
                setCount(0, false, false, R.drawable.bg_feed_menu_count, true);
            }
            ivIcon.setImageResource(R.drawable.ic_notes_new);
            FragmentFeedNotes oFragmentFeedNotes = FragmentFeedNotes.getInstance(m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandIDs, m_oUserBO);
            getChildFragmentManager().beginTransaction().replace(R.id.frag_details, oFragmentFeedNotes).commit();
        } else if ("chat".equals(field_id)) {
            tvHeader.setText("Chat");
            if (m_oFeedBO.getFeedActivitiesBO().getCommentsList() != null && m_oFeedBO.getFeedActivitiesBO().getCommentsList().size() > 0) {
                setCount(m_oFeedBO.getFeedActivitiesBO().getCommentsList().size(), false, false, R.drawable.bg_feed_menu_count, true);
            } else {
                setCount(0, false, false, R.drawable.bg_feed_menu_count, true);
            }
            ivIcon.setImageResource(R.drawable.ic_chat);
            FragmentFeedChat mChat = FragmentFeedChat.getInstance(m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandIDs, m_oUserBO);
            getChildFragmentManager().beginTransaction().replace(R.id.frag_details, mChat).commit();
        } else if ("tag".equals(field_id)) {
            tvHeader.setText("TAGS");
            ivIcon.setImageResource(R.drawable.ic_tag);
            // If the tag list is null, no count is set, so the badge keeps its layout state and
            // mSize stays 0.
            if (m_oFeedBO.getTagBOS() != null) {
                if (m_oFeedBO.getTagBOS().size() == 0) {
                    setCount(0, false, false, R.drawable.bg_feed_menu_count, true);
                } else {
                    setCount(m_oFeedBO.getTagBOS().size(), false, false, R.drawable.bg_feed_menu_count, true);
                }
            }
            FragmentFeedTag mFragmentFeedTag = FragmentFeedTag.getInstance(m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandIDs, m_oUserBO, m_oFeedBO.getTagBOS());
            getChildFragmentManager().beginTransaction().replace(R.id.frag_details, mFragmentFeedTag).commit();

        } else if ("assignee".equals(field_id)) {
            tvHeader.setText("Assignee");

            // Collects one id per assignee entry; the badge shows how many entries there are, or 0
            // when the list is null.
            List<String> lstUniqueUserId = new ArrayList<String>();
            if (m_oFeedBO.getAssigneeBOS() != null) {
                for (AssigneeBO item : m_oFeedBO.getAssigneeBOS()) {
                    lstUniqueUserId.add(item.getAssaignedUserId());
                }
            }

            if (lstUniqueUserId.size() == 0) {
                setCount(0, false, false, R.drawable.bg_feed_menu_count, true);
            } else {
                setCount(lstUniqueUserId.size(), false, false, R.drawable.bg_feed_menu_count, true);
            }
            ivIcon.setImageResource(R.drawable.ic_followers);
            // The assignee view gets both the feed and the separately passed assignee and manager
            // lists.
            FragmentFeedAssignees mFragmentFeedAssignees = FragmentFeedAssignees.getInstance(mContext,
                    m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandIDs, m_oUserBO, m_lstAssignees, m_hmManagers);
            getChildFragmentManager().beginTransaction().replace(R.id.frag_details, mFragmentFeedAssignees).commit();
        } else if ("follower".equals(field_id)) {
            tvHeader.setText("Followers");

            // Same counting as for assignees, over follower entries.
            List<String> lstUniqueUserId = new ArrayList<String>();
            if (m_oFeedBO.getFollowersBOS() != null) {
                for (FollowersBO item : m_oFeedBO.getFollowersBOS()) {
                    lstUniqueUserId.add(item.getFollowerUserId());
                }
            }

            if (lstUniqueUserId.size() == 0) {
                setCount(0, false, false, R.drawable.bg_feed_menu_count, true);
            } else {
                setCount(lstUniqueUserId.size(), false, false, R.drawable.bg_feed_menu_count, true);
            }
            ivIcon.setImageResource(R.drawable.ic_followers);
            // Followers receive the same assignee and manager lists as the assignee view.
            FragmentFeedFollowers mFragmentFeedFollowers = FragmentFeedFollowers.getInstance(mContext,
                    m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandIDs, m_oUserBO, m_lstAssignees, m_hmManagers);
            getChildFragmentManager().beginTransaction().replace(R.id.frag_details, mFragmentFeedFollowers).commit();
        } else {
            if (mTab >= accordianCount) {
                // tabnum is a 1-based position among qualifying fields: with mTab 5 and
                // accordianCount 3 it starts at 2, the first qualifying field lowers it to 1, and
                // the second is chosen. If it starts at 0 or exceeds the number of qualifying
                // fields, no field is chosen.
                int tabnum = mTab - accordianCount;
                // Only shown, ungrouped custom fields of type 4 count as tabs
                for (int j = 1; j <= oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size(); j++) {

                    // A group id counts as absent when it is empty or the literal text null.
                    if (oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(j - 1).isHideInAccordian() ||
                            oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(j - 1).isVisible() == false ||
                            oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(j - 1).getCustomParameterType() != 4 ||
                            !(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(j - 1).getGroupId().equals("null") ||
                            oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(j - 1).getGroupId().isEmpty())) {
                        continue;
                    }
                    if (tabnum == 1) {
                        currentCustomBO = oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(j - 1);
                        break;
                    }
                    tabnum -= 1;
                }
                ivIcon.setImageResource(R.drawable.ic_closure_form_new);
                // Custom tabs hide the badge and reset mSize to 0.
                setCount(0, false, false, R.drawable.bg_feed_menu_count, false);
                // When no field was chosen, the header keeps its layout text and frag_details
                // stays empty.
                if (currentCustomBO != null && oLitmusBrandBO != null && oLitmusBrandBO.getLitmusBrandCustomFieldBOS() != null && oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size() > 0) {
                    if (currentCustomBO.getName() != null) {
                        tvHeader.setText(currentCustomBO.getName());
                    }
                    FragmentClosureForm mFragmentClosure = FragmentClosureForm.getInstance(m_oFeedBO, "", "", false,
                            m_isUserElseManager, m_oUserBO, oLitmusBrandBO, currentCustomBO);
                    getChildFragmentManager().beginTransaction().replace(R.id.frag_details, mFragmentClosure).commit();
                }
            }
        }
    }

    /**
     * Steps the badge by one from the last stored value and forces it visible: after setCount(3,
     * ...), a call with true shows 4 and a call with false shows 2.
     */
    public void changeCount(boolean increment) {
        setCount(mSize, true, increment, R.drawable.bg_feed_menu_count, true);
    }

    /**
     * size is always stored first. When isNeedtoSet is true, it is then moved one up or down and
     * that result is shown; otherwise it is shown as given. visibile switches the badge between
     * VISIBLE and GONE, and bg is applied on every call. tvCount must already be bound by
     * onCreateView.
     */
    public void setCount(int size, boolean isNeedtoSet, boolean increment, int bg, boolean visibile) {
        mSize = size;
        if (visibile) {
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);

        }
        tvCount.setBackgroundResource(bg);
        if (isNeedtoSet) {
            if (increment) {
                mSize = mSize + 1;
                Log.d("mSize", "setCount: " + mSize);
                tvCount.setText(mSize + "");
            } else {
                mSize = mSize - 1;
                tvCount.setText(mSize + "");
                Log.d("mSize", "setCount: " + mSize);
            }
        } else {
            tvCount.setText(mSize + "");
        }
    }

    /**
     * Width fills the parent, and the height is truncated toward zero: with 2000 px and 0.4 the
     * window is 800 px tall.
     */
    public void setDialogHeight(Window window, double fullHeight, double proportion) {
        int height = (int) (fullHeight * proportion);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}

/*
 * Hosts one workflow action in a full-width dialog, placing either a notes screen or a closure
 * form as a child fragment. newInstance stores the feed, user, brand, access token and status
 * values in the arguments. onCreateView reads them back and binds the header, count badge, icon
 * and close button, and onViewCreated then picks the child by the action UI rule string. For a
 * closure form, the header comes from the brand custom field whose id matches the workflow
 * action's group id. The height is set again in every onResume, and the back key press is
 * consumed.
 */
package com.talrodex.litmus.core.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandUIRulesWorkflowActionBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.FragmentActionAddNotes;
import com.talrodex.litmus.core.fragment.FragmentClosureForm;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;

public class LitmusActionDialogFragment extends DialogFragment {

    public static final String PARAM_CONTEXT = "param_context";
    public static final String PARAM_FRAGMENT = "param_fragment";
    private static final String PARAM_UIRULE_WORKFLOW_ACTION = "params_uirule_workflow_action";
    private static final String PARAM_LITMUS_API_SUCCESS = "params_litmus_api_listener";
    private static final String PARAM_SELECTED_TAB = "params_selected_tab";
    private static final String PARAM_FEED_DETAILS_TITLES = "params_feed_details_titles";
    private static final String PARAM_LIST_ASSIGNEES = "params_list_assignees";
    private static final String PARAM_HM_MANAGERS = "params_hm_managers";
    private static final String PARAM_LINKED_FEED_LIST = "params_linked_feeds_list_action";
    private static final String PARAM_NEXT_STATUS_ID = "next_status_id";
    private static final String PARAM_NEXT_STATUS_NAME = "next_status_name";
    private static final String PARAM_ACTION_UI_RULE = "params_action_ui_rule";
    private static final String PARAM_BRAND_BO = "params_brand_bo";
    private String actionRuleUI;
    /**
     * Stays null until onViewCreated finds a matching custom field; the closure-form branch needs
     * it to be non-null.
     */
    private LitmusBrandCustomFieldBO currentCustomBO = null;
    private TextView tvCount, tvHeader;
    private ImageView ivDialogClose, ivIcon;
    private Context mContext;
    /**
     * Last count shown in the badge. It starts at 0, so a changeCount before any setCount shows 1
     * or -1.
     */
    private int mSize;
    private Fragment mFragment;
    private int mTab;
    private View fragDetails;
    private LitmusBrandBO oLitmusBrandBO;
    private ArrayList<AssigneeBO> m_lstAssignees;
    private HashMap<String, String> m_hmManagers;
    private FragmentClosureForm fragmentClosureForm;
    private FeedBO m_oFeedBO;
    private String m_strUserAccessToken;
    private boolean m_isUserElseManager;
    private UserBO m_oUserBO;
    private ArrayList<String> mBrandIDs;
    private LitmusBrandUIRulesWorkflowActionBO m_litmusBrandUIRulesWorkflowActionBO = null;
    private String statusName;
    private String statusId;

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
        setDialogHeight();
    }

    /**
     * Runs after onViewCreated, so its ratio is the one that stays: 30% of screen height for notes
     * (0.30 of 2000 px is 600 px) and full height otherwise, replacing the 40% set earlier.
     * actionRuleUI must be non-null here.
     */
    private void setDialogHeight() {

        DisplayMetrics oDisplayMetrics = LitmusUtilities.fnGetScreenSize(mContext);
        Window window = getDialog().getWindow();
        // Keeps the keyboard hidden each time the dialog resumes.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (actionRuleUI.equals("openLWNotes")) {
            setDialogHeight(window, oDisplayMetrics.heightPixels, .30);
        } else {
            setDialogHeight(window, oDisplayMetrics.heightPixels, 1);
        }
    }

    public static LitmusActionDialogFragment newInstance(LitmusBrandUIRulesWorkflowActionBO uiRulesWorkflowAction,
                                                         FeedBO oFeedBO,
                                                         String strAccessToken,
                                                         boolean isUserElseManager,
                                                         ArrayList<String> arrayListBrandID,
                                                         UserBO userBO,
                                                         LitmusBrandBO oLitmusBrandBO,
                                                         String actionRuleUI,
                                                         String statusName,
                                                         String statusID) {

        // The keys for tab, assignees and managers are not stored here, so onCreateView reads 0
        // for the tab and null for both collections unless the arguments are filled in some other
        // way.
        LitmusActionDialogFragment mLitmusActivityDialogfragment = new LitmusActionDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("feed_bo", oFeedBO);
        args.putString("user_access_token", strAccessToken);
        args.putBoolean("is_user_else_manager", isUserElseManager);
        args.putStringArrayList("brand_id_list", arrayListBrandID);
        args.putSerializable("user_bo", userBO);
        args.putSerializable(PARAM_UIRULE_WORKFLOW_ACTION, uiRulesWorkflowAction);
        args.putSerializable(PARAM_BRAND_BO, oLitmusBrandBO);
        args.putString(PARAM_ACTION_UI_RULE, actionRuleUI);
        args.putString(PARAM_NEXT_STATUS_NAME, statusName);
        args.putString(PARAM_NEXT_STATUS_ID, statusID);
        mLitmusActivityDialogfragment.setArguments(args);
        return mLitmusActivityDialogfragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_action_dialog_fragment, container, false);

        // getArguments() must be non-null, which holds for instances built through newInstance.
        m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
        m_strUserAccessToken = getArguments().getString("user_access_token");
        m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
        m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");
        m_litmusBrandUIRulesWorkflowActionBO = (LitmusBrandUIRulesWorkflowActionBO) getArguments().getSerializable(PARAM_UIRULE_WORKFLOW_ACTION);
        mBrandIDs = getArguments().getStringArrayList("brand_id_list");
        mTab = getArguments().getInt(PARAM_SELECTED_TAB);
        m_lstAssignees = (ArrayList<AssigneeBO>) getArguments().getSerializable(PARAM_LIST_ASSIGNEES);
        m_hmManagers = (HashMap<String, String>) getArguments().getSerializable(PARAM_HM_MANAGERS);
        oLitmusBrandBO = (LitmusBrandBO) getArguments().getSerializable(PARAM_BRAND_BO);
        actionRuleUI = getArguments().getString(PARAM_ACTION_UI_RULE);
        statusName = getArguments().getString(PARAM_NEXT_STATUS_NAME);
        statusId = getArguments().getString(PARAM_NEXT_STATUS_ID);

        fragDetails = view.findViewById(R.id.frag_details);
        tvHeader = (TextView) view.findViewById(R.id.tv_header_name);
        tvCount = (TextView) view.findViewById(R.id.item_feed_tv_count);
        ivIcon = (ImageView) view.findViewById(R.id.item_feed_iv_menu_icon);
        ivDialogClose = (ImageView) view.findViewById(R.id.action_dialog_close);
        // A touch outside does not cancel the dialog, but it stays cancelable by other means.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        // Requesting no title works at this point because the dialog's content view is not yet set
        // while onCreateView runs.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must follow the lookup of ivDialogClose, which it uses.
        dialogClose();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics oDisplayMetrics = LitmusUtilities.fnGetScreenSize(mContext);
        Window window = getDialog().getWindow();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Picks the first custom field whose id equals the action's group id; any later field with
        // the same id is ignored.
        if (oLitmusBrandBO.getLitmusBrandCustomFieldBOS() != null && oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size() > 0) {
            for (int i = 0; i < oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size(); i++) {
                if (((LitmusBrandCustomFieldBO) oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i)).getFieldId().equals(m_litmusBrandUIRulesWorkflowActionBO.getGroupId())) {
                    currentCustomBO = (LitmusBrandCustomFieldBO) oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i);
                    break;
                }

            }
        }
        // Any other rule value, not just a closure one, takes the closure-form branch.
        if (actionRuleUI.equals("openLWNotes")) {
            tvHeader.setText("Notes");
            ivIcon.setImageResource(R.drawable.ic_notes_new);
            // This 40% height lasts only until onResume resizes the dialog to 30%.
            setDialogHeight(window, oDisplayMetrics.heightPixels, .4);

            FragmentActionAddNotes oAddNotes = FragmentActionAddNotes.getInstance(m_oFeedBO,
                    m_strUserAccessToken,
                    m_isUserElseManager,
                    mBrandIDs,
                    m_oUserBO, oLitmusBrandBO);
            // replace swaps out any child already in the container, so running this again does not
            // stack screens.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_action_dialogfragment, oAddNotes).commit();
        } else {
            // Throws if no custom field matched the group id, since currentCustomBO is then null.
            tvHeader.setText(currentCustomBO.getName());
            ivIcon.setImageResource(R.drawable.ic_closure_form_new);
            fragmentClosureForm = FragmentClosureForm.getInstance(m_oFeedBO, statusName, statusId, true, m_isUserElseManager, m_oUserBO, oLitmusBrandBO, currentCustomBO);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_action_dialogfragment, fragmentClosureForm).commit();
        }

    }

    /**
     * Steps the stored count by one with the default badge background. For example, after
     * setCount(5, false, ...) shows 5, changeCount(true) shows 6 and a following
     * changeCount(false) shows 5 again.
     */
    public void changeCount(boolean isIncrement) {
        setCount(mSize, true, isIncrement, R.drawable.bg_feed_menu_count, true);
    }

    /**
     * Stores size first, then adds or subtracts one only when isAdjustSize is true; isIncrement is
     * ignored otherwise. It needs tvCount, so call it only after onCreateView.
     */
    public void setCount(int size, boolean isAdjustSize, boolean isIncrement, int res, boolean isVisible) {
        mSize = size;
        if (isVisible) {
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
        tvCount.setBackgroundResource(res);
        if (isAdjustSize) {
            if (isIncrement) {
                mSize = mSize + 1;
                tvCount.setText(mSize + "");
            } else {
                mSize = mSize - 1;
                tvCount.setText(mSize + "");
            }
        } else {
            tvCount.setText(mSize + "");
        }
    }

    public void setDialogHeight(Window window, double dHeight, double dRatio) {
        // The height is cut down to a whole pixel: 2001 * 0.4 gives 800.4, so the window gets 800
        // px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (dHeight * dRatio));
    }

    public void dialogClose() {
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog directly rather than going through cancel.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //The code below prevents the dialog from closing when the back button is pressed down.

        getView().setFocusableInTouchMode(true);
        // The root view needs focus to receive key events, so it is made focusable in touch mode
        // and given focus first.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes only the back key's down event; the up event and all
                // other keys pass through.
                return event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

}

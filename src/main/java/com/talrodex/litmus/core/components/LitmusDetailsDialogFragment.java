/*
 * A dialog that hosts FragmentFeedChat. newInstance packs the feed, access token, user-or-manager
 * flag, brand ID list and user into the fragment arguments. onCreateView reads them back, inflates
 * a container layout and puts a FragmentFeedChat built from those values into its frag_details
 * view. Keeping the values in arguments lets Android rebuild the same content when it recreates
 * the fragment.
 */
package com.talrodex.litmus.core.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.FragmentFeedChat;

import java.util.ArrayList;
import java.util.HashMap;

public class LitmusDetailsDialogFragment extends DialogFragment {
    public static final String PARAM_USER_BO = "user_bo";
    public static final String PARAM_USER_ACCESS_TOKEN = "user_access_token";
    public static final String PARAM_IS_USER_ELSE_MANAGER = "is_user_else_manager";
    public static final String PARAM_BRAND_ID_LIST = "brand_id_list";
    private static final String PARAMS_FEED_BO = "params_feed_bo";
    private FeedBO oFeedBo;
    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;
    private String m_strUserAccessToken;
    /**
     * Kept as true when no arguments are set.
     */
    private boolean m_isUserElseManager = true;
    private UserBO m_oUserBO;
    /**
     * Starts as an empty list and is replaced only by a non-null argument, so FragmentFeedChat
     * never receives null for it from here.
     */
    private ArrayList<String> m_brandIdList = new ArrayList<>();


    public static LitmusDetailsDialogFragment newInstance(FeedBO oFeedBo, String strUserAccessToken, boolean isUserElseManager, ArrayList<String> brandList , UserBO oUserBO) {
        Bundle args = new Bundle();
        args.putSerializable(PARAMS_FEED_BO, oFeedBo);
        args.putString(PARAM_USER_ACCESS_TOKEN, strUserAccessToken);
        args.putBoolean(PARAM_IS_USER_ELSE_MANAGER, isUserElseManager);
        args.putStringArrayList(PARAM_BRAND_ID_LIST, brandList);
        args.putSerializable(PARAM_USER_BO, oUserBO);
        LitmusDetailsDialogFragment fragment = new LitmusDetailsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            oFeedBo = (FeedBO) getArguments().getSerializable(PARAMS_FEED_BO);
            m_strUserAccessToken = getArguments().getString(PARAM_USER_ACCESS_TOKEN);
            m_isUserElseManager = getArguments().getBoolean(PARAM_IS_USER_ELSE_MANAGER);
            m_oUserBO = (UserBO) getArguments().getSerializable(PARAM_USER_BO);
            if (getArguments().getStringArrayList(PARAM_BRAND_ID_LIST) != null) {
                m_brandIdList = getArguments().getStringArrayList(PARAM_BRAND_ID_LIST);
            }
        }

        View oRootView = inflater.inflate(R.layout.litmus_detail_fragment, container, false);
        // Each time the view is created, the child fragment in frag_details is replaced rather
        // than added. The commit is not immediate, so the chat appears after this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.frag_details,
                FragmentFeedChat.getInstance(oFeedBo,m_strUserAccessToken, m_isUserElseManager,m_brandIdList,m_oUserBO)).commit();

        return oRootView;
    }
}

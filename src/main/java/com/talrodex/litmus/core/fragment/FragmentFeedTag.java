/*
 * Shows the tags on one feed as chips and lets the user add or remove them. onAttach keeps the
 * context and, if the host implements LitmusFeedDetailChange, a listener; getInstance and onCreate
 * pass the feed, token, user and current tag list through the arguments. onCreateView wires the
 * add button, and onViewCreated builds the chip adapter over mLstTags with a delete callback.
 * Adding and removing both fetch PGP keys first and then call LitmusCore. On success each updates
 * mLstTags, refreshes the adapter and tells the host whether the tag count went up or down; an add
 * also pops this fragment off the back stack.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.TagChipsAdapter;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusTagBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusDeleteTagListener;
import com.talrodex.litmus.core.interfaces.LitmusFeedDetailChange;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import org.json.JSONObject;

/*
    class to show and manage all tags on feed
 */
public class FragmentFeedTag extends Fragment {
    /**
     * Bundle key for the tag list, written in getInstance and read in onCreate.
     */
    private static final String PARAM_LIST_TAGS = "params_list_tags";
    private static final String TAG = "FragmentFeedTag";

    private FeedBO m_oFeedBO;
    private UserBO m_oUserBO;
    private String m_strUserAccessToken;
    private boolean m_isUserElseManager;
    private String m_strTagName;
    private RecyclerView recyclerView;
    private ArrayList<LitmusTagBO> tagBOS;
    private ArrayList<LitmusTagBO> mLstTags;
    private EditText etTagText;
    private ImageView ivAddNote;
    /**
     * Set to true just before an add is reported and to false just before a removal is reported;
     * it is the flag passed to onFeedDetailChange.
     */
    private boolean isIncrement;
    private TagChipsAdapter tagChipsAdapter;
    /**
     * Stays null when the host does not implement LitmusFeedDetailChange, which is why both
     * success callbacks check it before use.
     */
    private LitmusFeedDetailChange litmusFeedDetailChangeListner;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        if (context instanceof LitmusFeedDetailChange) {
            litmusFeedDetailChangeListner = (LitmusFeedDetailChange) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context lets the fnIsContextAvailable checks in late network callbacks see
        // null after detach and skip their toasts.
        mContext = null;
    }

    /**
     * Uses the same bundle keys that onCreate reads back; the feed, user and tag list are stored
     * as Serializable.
     */
    public static FragmentFeedTag getInstance(FeedBO oFeedBO, String strUserAccessToken, boolean isUserElseManager, ArrayList<String> arlBrandIds, UserBO oUserBO, ArrayList<LitmusTagBO> lstTags) {
        FragmentFeedTag fragment = new FragmentFeedTag();
        Bundle args = new Bundle();
        args.putSerializable("feed_bo", oFeedBO);
        args.putString("user_access_token", strUserAccessToken);
        args.putBoolean("is_user_else_manager", isUserElseManager);
        args.putStringArrayList("brand_id_list", arlBrandIds);
        args.putSerializable("user_bo", oUserBO);
        args.putSerializable(PARAM_LIST_TAGS, lstTags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString("user_access_token");
            m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
            m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");
            // This list is given to TagChipsAdapter in onViewCreated, and the add and remove
            // callbacks change it and then call notifyDataSetChanged.
            mLstTags = (ArrayList<LitmusTagBO>) getArguments().getSerializable(PARAM_LIST_TAGS);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tags, container, false);
        recyclerView = view.findViewById(R.id.recycler_list);

        etTagText = view.findViewById(R.id.fragment_notes_et_note);
        etTagText.setHint("Add tags");
        ivAddNote = view.findViewById(R.id.fragment_notes_iv_add);
        ivAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text made only of spaces counts as empty and is ignored.
                m_strTagName = etTagText.getText().toString().trim();
                if (m_strTagName.length() > 0) {
                    LitmusUtilities.hideSoftKeyboard(getActivity());
                    boolean isExists = false;
                    // The duplicate check ignores case: typing "Work" when "work" exists shows the
                    // toast and sends nothing. The field is cleared in either case.
                    for (int i = 0; i < mLstTags.size(); i++) {
                        if (m_strTagName.toLowerCase().equals(mLstTags.get(i).getName().toLowerCase())) {
                            isExists = true;
                            Toast.makeText(mContext, "Tag already exists", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    if (!isExists) {
                        fnAddTag(m_oFeedBO.getId(), m_strTagName);
                    }
                    etTagText.setText("");
                }
            }
        });
        return view;
    }

    /*
       Method to add new tag
     */
    private void fnAddTag(final String strFeedId, final String strTagName) {

        // With no token, an add sends no request and shows no message.
        if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
                @Override
                public void onKeysReceived(String publicKey, String privateKey, String passphrase) {
                    if (publicKey != null && privateKey != null && passphrase != null) {
                        // Keys are trimmed before being passed for the add request.
                        LitmusCore.getInstance(getActivity()).fnAddTag(m_strUserAccessToken, strFeedId,
                                strTagName, publicKey.trim(), privateKey.trim(), passphrase.trim(), new LitmusResponseParserListener() {
                                    @Override
                                    public void onSuccess(Object resultObj, int researchLevelType) {
                                        JSONObject jsonObject;
                                        // tagId stays "" unless the result is a JSONObject whose
                                        // code is 0; for a result {"code":0,"tag_id":"t9"} it
                                        // becomes "t9".
                                        String tagId = "";
                                        if (resultObj != null && resultObj instanceof JSONObject) {
                                            jsonObject = (JSONObject) resultObj;
                                            if (jsonObject.optInt("code") == 0) {
                                                tagId = jsonObject.optString("tag_id");
                                            }
                                        }
                                        // The new tag is added locally on any onSuccess, even when
                                        // no id came back.
                                        isIncrement = true;
                                        LitmusTagBO litmusTagBO = new LitmusTagBO();
                                        litmusTagBO.setName(strTagName);
                                        litmusTagBO.setTagId(tagId);
                                        mLstTags.add(litmusTagBO);
                                        tagChipsAdapter.notifyDataSetChanged();
                                        if (LitmusUtilities.fnIsContextAvailable(mContext)) {
                                            LitmusUtilities.fnShowToast("Tag has been added successfully", getActivity());
                                        }
                                        if (litmusFeedDetailChangeListner != null) {
                                            litmusFeedDetailChangeListner.onFeedDetailChange(m_oFeedBO.getId(), isIncrement);
                                        }
                                        if (getActivity() != null) {
                                            // After a successful add the fragment leaves the
                                            // screen; removal keeps it open.
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String strErrorMessage, int requestCode) {
                                        // On failure or a lost connection the tag list is left
                                        // unchanged and only a toast is shown.
                                        if (LitmusUtilities.fnIsContextAvailable(mContext)) {
                                            LitmusUtilities.fnShowToast("Something is not working", getActivity());
                                        }
                                    }

                                    @Override
                                    public void onConnectionFail(int connectionRequestCode) {
                                        if (LitmusUtilities.fnIsContextAvailable(mContext)) {
                                            LitmusUtilities.fnShowToast("Please check internet connection", getActivity());
                                        }
                                    }
                                });
                    }
                }
            }, mContext).execute();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Bind the adapter with the view
        tagChipsAdapter = new TagChipsAdapter(getActivity(), mLstTags, new LitmusDeleteTagListener() {
            @Override
            public void fnOnDelete(LitmusTagBO tagBO) {

                // Builds the ids of the tags to keep, not the one to delete: with ids a, b and c,
                // deleting b sends [a, c]. The deleted tag's id must be non-null, since equals is
                // called on it.
                ArrayList<LitmusTagBO> oLstTags = mLstTags;
                ArrayList<String> oLstOfTag = new ArrayList<>();
                for (int nIndx = 0; nIndx < oLstTags.size(); nIndx++) {
                    if (!tagBO.getTagId().equals(oLstTags.get(nIndx).getTagId())) {
                        oLstOfTag.add(oLstTags.get(nIndx).getTagId());
                    }
                }

                fnRemoveTag(m_oFeedBO.getId(), oLstOfTag, tagBO);

            }
        });
        //Create StaggeredGridLayoutManager and set to the recyclerview.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(tagChipsAdapter);

    }

    /*
       Method to remove tag from feed
     */
    private void fnRemoveTag(final String strFeedId, final ArrayList<String> arlTagsIds, final LitmusTagBO tagBO) {

        if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
                @Override
                public void onKeysReceived(String publicKey, String privateKey, String passphrase) {
                    if (publicKey != null && privateKey != null && passphrase != null) {
                        // The request carries the remaining tag ids built in the delete callback,
                        // and the keys are passed untrimmed.
                        LitmusCore.getInstance(getActivity()).fnRemoveTag(m_strUserAccessToken, strFeedId,
                                arlTagsIds, publicKey, privateKey, passphrase, new LitmusResponseParserListener() {
                                    @Override
                                    public void onSuccess(Object resultObj, int requestCode) {
                                        isIncrement = false;
                                        // ArrayList.remove(Object) drops the first element equal
                                        // to tagBO, so the chip removed is the object the adapter
                                        // reported.
                                        mLstTags.remove(tagBO);
                                        tagChipsAdapter.notifyDataSetChanged();
                                        if (LitmusUtilities.fnIsContextAvailable(mContext)) {
                                            LitmusUtilities.fnShowToast("Tag has been removed successfully", getActivity());
                                        }
                                        if (litmusFeedDetailChangeListner != null) {
                                            litmusFeedDetailChangeListner.onFeedDetailChange(m_oFeedBO.getId(), isIncrement);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String strErrorMessage, int requestCode) {
                                        if (LitmusUtilities.fnIsContextAvailable(mContext)) {
                                            LitmusUtilities.fnShowToast("Something is not working", getActivity());
                                        }
                                    }

                                    @Override
                                    public void onConnectionFail(int connectionRequestCode) {
                                        if (LitmusUtilities.fnIsContextAvailable(mContext)) {
                                            LitmusUtilities.fnShowToast("Please check internet connection", getActivity());
                                        }
                                    }
                                });
                    }
                }
            }, mContext).execute();
        } else {
            // Unlike an add, a removal with no token tells the user to log in.
            LitmusUtilities.fnShowToast("Please login to perform this operation", getActivity());
        }
    }

}

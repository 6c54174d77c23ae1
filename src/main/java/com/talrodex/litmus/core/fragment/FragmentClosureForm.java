/*
 * Renders a closure form of custom fields for one feed, checks the entered values and sends them
 * to the server along with any picked files. getInstance packs the feed, next status, brand and
 * closure group into arguments, and onCreate reads them back and starts fetching a public key in
 * the background. onCreateView fills tagsData and uploadedAttachments from the feed's tags, then
 * after a short delay builds one row per visible field of the group, followed by a submit button.
 * Each row adds an entry to litmusCustomViewsBOS, the shared list that validation walks and the
 * update request carries. On submit, files picked on the device are uploaded first in parallel,
 * and oConnectionResultListener counts their successes before it sends the form.
 */
package com.talrodex.litmus.core.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.InputType;
import android.text.format.Time;
import android.util.TimeFormatException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.librarysearchablespinner.SearchableListDialog;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.activities.LikeCommentFeedActivity;
import com.talrodex.litmus.core.adapter.AttachmentAdapter;
import com.talrodex.litmus.core.businessobjects.Attachments;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.FileUploadSuccess;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldBO;
import com.talrodex.litmus.core.businessobjects.LitmusCustomFieldDataSetValue;
import com.talrodex.litmus.core.businessobjects.LitmusCustomViewsBO;
import com.talrodex.litmus.core.businessobjects.TagAttachmentsBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.librarysearchablespinner.SearchableSpinner;
import com.talrodex.litmus.core.interfaces.LitmusFeedDetailChange;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusSuccessApiListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.FileUtils;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements SearchableListDialog.SearchableItem so the searchable spinner can report picks
 * through onSearchableItemClicked, which here only raises isSelectedSpinner.
 */
public class FragmentClosureForm extends Fragment implements SearchableListDialog.SearchableItem {
    private final static int FILE_STORAGE_IN_AWS = 1;
    private static final String PARAM_CURRENT_CUSTOM_BO = "current_custom_bo";
    /**
     * Request code shared by startActivityForResult in openFile and the switch in
     * onActivityResult; the two must match for picked files to be handled.
     */
    private static final int FILE_ACCESS = 456;
    private static final String PARAM_LITMUS_SUCCESS_API_LISTENER = "param_litmus_success_api_listener";
    private int count = 0;
    /**
     * Set to true once the picker returns data, even when no file ends up added.
     */
    private boolean isfromlocalstorage = false;
    private long lastDownload = -1L;
    private LitmusSuccessApiListener mLitmusSuccessApiListener;
    private SearchableSpinner spinner;
    private String brand_id = null;
    private LitmusBrandBO oLitmusBrandBO;
    private Context mContext;
    private DatePickerDialog datePickerDialog;
    public LinearLayout mCustomFieldsContainer;
    /**
     * Set in onCreateView to the attachment list of a feed tag that has attachments; the loop
     * there overwrites it, so with several such tags the last one in tag order is kept.
     */
    public List<TagAttachmentsBO> tagAttachmentsBOS;
    /**
     * Shared working list that fnAddListDropdown and fnRenderAllDropdown both reassign, so it
     * always refers to the most recently built option list; each adapter keeps its own reference
     * to the list it was given.
     */
    private ArrayList<LitmusCustomFieldDataSetValue> litmusCustomFieldDataSetValueArrayList;
    /**
     * Holds only the dropdown rows added by fnAddListDropdown.
     */
    ArrayList<View> customViews = new ArrayList<>();
    /**
     * One entry per rendered field, in render order, holding the field's view, id, data type and
     * later its value; fnGetAllValuesAndValidate walks it and fnClosureFormApi sends it.
     * onCreateView clears it so a recreated view does not keep stale rows.
     */
    ArrayList<LitmusCustomViewsBO> litmusCustomViewsBOS = new ArrayList<>();
    boolean isSpinner = false;
    /**
     * Everything the attachment list shows: entries rebuilt from the tag, marked as already
     * uploaded, and files picked on the device, marked local and not uploaded. mAdapter is built
     * on this same list, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<Attachments> attachmentList;
    /**
     * Upload records sent with the attachment field: seeded from the tag's existing attachments in
     * onCreateView, then one record appended per successful upload.
     */
    private List<FileUploadSuccess> uploadedAttachments;
    /**
     * Copies of the local, not yet uploaded attachments, rebuilt on every upload run; indexes into
     * it are what uploadResultIndex refers to.
     */
    private List<Attachments> attachmentListToUploadFilestoServer;
    /**
     * Successful uploads in the current run; it is reset before each run and, once it equals the
     * batch size, the form is sent.
     */
    private int attachmentUploadedCounter = 0;
    /**
     * Index into attachmentListToUploadFilestoServer of the upload whose result is being handled;
     * each upload's wrapper listener sets it just before passing the result on.
     */
    private int uploadResultIndex = 0;
    private ImageButton addAttachment;
    private RecyclerView listView;
    private RecyclerView recyclerView;
    public AttachmentAdapter mAdapter;
    private TextView customLinkName;
    private WebView cl_webView;
    private LitmusFeedDetailChange litmusFeedDetailChangeListner;
    private static final String TAG = "FragmentClosureForm";
    private String m_strUserAccessToken;
    private FeedBO m_oFeedBO;
    private LitmusBrandCustomFieldBO currentCustomBO;
    private String next_linked_feed_statusName;
    private String next_statusId;
    private boolean m_isreadOnly;
    private static final String PARAM_BRAND_BO = "param_brand_bo";
    private static final String PARAM_USER_BO = "param_user_bo";
    public static final String PARAM_FEED_BO = "feed_bo";
    public static final String PARAM_SIBLING_FEEDS = "sibling_list";
    public static final String PARAM_BRAND_ID_LIST = "brand_id_list";
    public static final String PARAM_NEXT_STATUS_NAME_ = "status_name_next";
    public static final String PARAM_NEXT_STATUS_ID_ = "status_name_id";
    public static final String PARAM_STATUS_CHANGED_ON_GROUP_ACTIONS = "status_changed_on_group_actions";
    private boolean m_isStatusChangedOnGroupActions = false;
    /**
     * Tag type passed to fnUpdateFeedDetails when the form is sent.
     */
    private static final String CLOSURE_FORM_TAG_TYPE = "7";
    private String closed_grievence_feedid = "";
    private static final  String PARM_SIBLING_FORM = "ltms_custom_field_group_closure_report";
    private int current_exp_list_groupposition = -1;
    private boolean isHavingLinkedFeed = false;
    private TextView tvDate;
    public boolean refreshcurrentFeed = false;
    private String feedId = "";
    /**
     * Maps tag id to tag name for every feed tag without attachments. Field builders look it up by
     * the custom field's id, so a row is prefilled only when a tag id equals that field id.
     */
    private HashMap<String , String> tagsData = new HashMap<>();
    /**
     * Key read from an upload response to get the stored file id; when it is absent the "url" key
     * is used instead.
     */
    private static String FILE_ID = "file_id";
    /**
     * Becomes true when an update request is sent and is passed on to onFeedDetailChange.
     */
    private boolean isIncrement = false;
    /**
     * Gates the filtering of dependent dropdown values in initialiseSpinner and
     * fnRenderAllDropdown. It becomes true when a prefilled value matches an option, when the user
     * selects an item, or when the searchable dialog reports a click, and the shown code never
     * sets it back to false.
     */
    private boolean isSelectedSpinner = false;
    private int mYear, mMonth, mDay;
    public static final String PARAM_USER_ACCESS_TOKEN = "user_access_token";
    public static final String PARAM_IS_USER_ELSE_MANAGER = "is_user_else_manager";
    private boolean isCustomview = false;
    /**
     * Listener for the most recent permission request; onRequestPermissionsResult reports to it
     * whatever the request code.
     */
    private PermissionListener mPermissionListener;
    /**
     * Empty until the key task delivers all three key parts; it is sent with the update request.
     */
    private String getStrPgpPublicKey = "";

    public View mainview;
    public View siblingview;
    public LayoutInflater inflater_;
    private View btnSubmit;
    public ExpandableListView multiclosure_epl;
    /**
     * Adapter of the most recently added top-level dropdown; each dropdown's own adapter is also
     * kept on its LitmusCustomViewsBO.
     */
    private ArrayAdapter<LitmusCustomFieldDataSetValue> arrayAdapter;


    /**
     * Builds the fragment with all of its inputs in the argument bundle, so they survive
     * re-creation; onCreate reads back the feed, next status name and id, group-action flag, brand
     * and closure group. The objects are stored with putSerializable and must therefore be
     * Serializable.
     */
    public static FragmentClosureForm getInstance(FeedBO oFeedBO, String strNextStatusName
            , String strNextStatusId, boolean isStatusChangedOnGroupActions
            ,boolean isBrandUserPrivileges,UserBO userBO,LitmusBrandBO litmusBrandBOS,LitmusBrandCustomFieldBO currentBO) {
        FragmentClosureForm fragmentclosure = new FragmentClosureForm();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_FEED_BO, oFeedBO);
        bundle.putString(PARAM_NEXT_STATUS_NAME_, strNextStatusName);
        bundle.putString(PARAM_NEXT_STATUS_ID_, strNextStatusId);
        bundle.putBoolean(PARAM_STATUS_CHANGED_ON_GROUP_ACTIONS, isStatusChangedOnGroupActions);
        bundle.putSerializable(PARAM_USER_BO, userBO);
        bundle.putSerializable(PARAM_BRAND_BO,litmusBrandBOS);
        bundle.putSerializable(PARAM_CURRENT_CUSTOM_BO,currentBO);
        fragmentclosure.setArguments(bundle);
        return fragmentclosure;
    }

    public OnStatusChangeListenerForGroupActions mOnStatusChangeListenerForGroupActionsListener;
    /**
     * Host callback used after a successful update when the status was changed through group
     * actions.
     */
    public interface OnStatusChangeListenerForGroupActions {
        void onStatusChangeGroupActions();
    }
    public OnChangeListenerForCustomFileds customFieldChanges;
    /**
     * Host callback used after a successful update outside group actions, together with
     * LitmusFeedDetailChange.
     */
    public interface OnChangeListenerForCustomFileds {
        void onChangeOfCustomFieldsFromClosureForm();
    }
    /**
     * Keeps the context and looks up the host's callbacks. LitmusFeedDetailChange is optional,
     * while both interfaces above are required: a host missing either makes the cast fail, and the
     * error is rethrown as a ClassCastException with a message. onAttach runs before onCreate, so
     * mContext is already set when onCreate builds the adapter and the key task.
     */
    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);

        if(mContext instanceof LitmusFeedDetailChange){
            litmusFeedDetailChangeListner =(LitmusFeedDetailChange) mContext;
        }
        try {
            mOnStatusChangeListenerForGroupActionsListener = (OnStatusChangeListenerForGroupActions) mContext;
            customFieldChanges = (OnChangeListenerForCustomFileds) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnStatusChangeListenerForGroupActions");
        }
    }

    /**
     * Drops the context taken in onAttach.
     */
    @Override
    public void onDetach() {
        mContext = null;

        super.onDetach();


    }
    /**
     * Creates fresh lists on every creation and builds mAdapter on attachmentList, so later
     * in-place changes to that list show in the attachment view once notified.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        customViews = new ArrayList<>();
        attachmentList = new ArrayList<>();
        uploadedAttachments = new ArrayList<>();
        attachmentListToUploadFilestoServer = new ArrayList<>();
        mAdapter = new AttachmentAdapter(mContext, attachmentList,this,brand_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The arguments come from getInstance; without them the feed, brand and group objects stay
        // null.
        if (getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable(PARAM_FEED_BO);
            next_linked_feed_statusName = getArguments().getString(PARAM_NEXT_STATUS_NAME_);
            next_statusId = getArguments().getString(PARAM_NEXT_STATUS_ID_);
            m_isStatusChangedOnGroupActions = getArguments().getBoolean(PARAM_STATUS_CHANGED_ON_GROUP_ACTIONS);
            oLitmusBrandBO = (LitmusBrandBO) getArguments().getSerializable(PARAM_BRAND_BO);
            currentCustomBO = (LitmusBrandCustomFieldBO) getArguments().getSerializable(PARAM_CURRENT_CUSTOM_BO);
        }
        // The public key is fetched in the background and stored only when all three key parts
        // arrive. fnClosureFormApi sends whatever getStrPgpPublicKey holds at submit time.
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPgpPublicKey, String strPgpPrivateKey, String strPgpPassPhrase) {
                if(strPgpPublicKey != null && strPgpPrivateKey != null && strPgpPassPhrase != null){
                    getStrPgpPublicKey = strPgpPublicKey;
                }
            }
        },mContext).execute();
    }



    /**
     * Inflates the form and shows a progress dialog, then posts field building by 100 ms.
     * Everything after the post still runs before the Runnable, because it runs later on the same
     * thread, so tagsData and uploadedAttachments are ready when renderClosureForm prefills rows.
     * The submit button is built in the same Runnable right after the fields, so it ends up last
     * in the container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_closure_form, container, false);

        mCustomFieldsContainer = v.findViewById(R.id.custom_fields_container);
        LikeCommentFeedActivity.fnShowProgressDialog("", "Loading...", getChildFragmentManager());
        // A Handler made without a looper uses the current thread's, here the main thread, so the
        // field views are built on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                renderClosureForm(mContext);
                fnSubmitButton();
                LikeCommentFeedActivity.fnHideProgressDialog(getChildFragmentManager());
            }
        },100);
        tagsData = new HashMap<>();
        litmusCustomViewsBOS.clear();
        hideSoftKeyboard();
        brand_id = oLitmusBrandBO.getId();
        // Sorts the feed's tags: a tag with attachments supplies tagAttachmentsBOS, and any other
        // tag goes into tagsData. For example, tag id "f1" named "Yes" with no attachments, plus a
        // tag holding two attachments, gives tagsData {"f1" -> "Yes"} and tagAttachmentsBOS set to
        // the two attachments.
        if(m_oFeedBO.getTagBOSNew() != null) {
            for (int i = 0; i < m_oFeedBO.getTagBOSNew().size(); i++) {
                if (m_oFeedBO.getTagBOSNew().get(i).getTagAttachmentsBOList() != null
                        && m_oFeedBO.getTagBOSNew().get(i).getTagAttachmentsBOList().size() > 0) {
                    tagAttachmentsBOS = m_oFeedBO.getTagBOSNew().get(i).getTagAttachmentsBOList();
                } else {
                    tagsData.put(m_oFeedBO.getTagBOSNew().get(i).getTagId(), m_oFeedBO.getTagBOSNew().get(i).getName());
                }
            }
        }
        // Seeds the upload records from attachments already on the tag, so they are sent again
        // with the form next to new uploads. The isEmpty check stops a recreated view from adding
        // them a second time.
        if(tagAttachmentsBOS != null && uploadedAttachments.isEmpty()){
            for(int i = 0 ; i < tagAttachmentsBOS.size() ; i ++){
                FileUploadSuccess uploadSuccess = new FileUploadSuccess();
                uploadSuccess.setFileName(tagAttachmentsBOS.get(i).getAttachmentName());
                uploadSuccess.setMongoFileid(tagAttachmentsBOS.get(i).getAttachmentFileId());
                uploadSuccess.setAwsUrl(tagAttachmentsBOS.get(i).getAttachmentUrl());
                uploadedAttachments.add(uploadSuccess);
            }
        }

        return v;
    }

    /**
     * Walks the brand's custom fields in order and builds a row for each visible one whose group
     * id equals the closure group's field id, ignoring case. The data type picks the row builder,
     * and unknown types are skipped. The brand list's order sets both the on-screen order and the
     * order of litmusCustomViewsBOS.
     */
    public void renderClosureForm(Context context) {
        if ((oLitmusBrandBO != null && oLitmusBrandBO.getLitmusBrandCustomFieldBOS() != null)) {
            for ( int i = 0 ; i < oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size(); i++ ) {
                if(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getGroupId() != null &&
                        oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getGroupId().length() > 0
                        && oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getGroupId()
                        .equalsIgnoreCase(currentCustomBO.getFieldId())
                        && oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).isVisible()) {
                        switch (oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getDataType()) {
                            case "string":fnAddEditText(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i));
                            break;
                            case "list":fnAddListDropdown(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i));
                            break;
                            case "date": fnDatePicker(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i)
                                    , oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).isBack_date_enabled());
                            break;
                            case "number": fnAddNumberField(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i));
                            break;
                            case "attachment": fnAddAttachment(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i),context);
                            break;
                            default:
                        }
                }
            }
        }
    }

    /**
     * Refills dependent dropdowns after a selection. For each other dropdown entry, meaning one
     * with an adapter and a different id, it collects the values whose parent value equals the
     * selected name, puts a "Select <name> *" placeholder in front and gives that spinner a new
     * adapter. For example, selecting "Fruit" when another field has Apple (parent Fruit) and
     * Carrot (parent Veg) gives it [Select Item *, Apple]. If nothing matches, that spinner keeps
     * its current adapter.
     */
    public void fnRenderAllDropdown(LitmusCustomViewsBO litmusCustomViewsBO, String name) {
        for (int j = 0 ; j < litmusCustomViewsBOS.size() ; j ++) {
            if(litmusCustomViewsBOS.get(j).getArrayAdapter() != null){
                litmusCustomFieldDataSetValueArrayList = new ArrayList<>();
                // Skips the dropdown whose selection triggered this call, so its own options stay
                // as they were.
                if (!litmusCustomViewsBO.getId().equals(litmusCustomViewsBOS.get(j).getId())) {
                    String key = litmusCustomViewsBOS.get(j).getName();
                    if (litmusCustomViewsBOS.get(j).getLitmusCustomFieldDataSetValues() != null) {
                        // Local counter, separate from the field of the same name, that lets the
                        // placeholder be added only once, ahead of the first match.
                        int count = 0;
                        for (int i = 0; i < litmusCustomViewsBOS.get(j).getLitmusCustomFieldDataSetValues().size(); i++) {
                            String parentValue = litmusCustomViewsBOS.get(j).getLitmusCustomFieldDataSetValues().get(i).getParentValue();
                            if (parentValue != null) {
                                if (parentValue.equals(name) && isSelectedSpinner) {
                                    if (count == 0) {
                                        LitmusCustomFieldDataSetValue oPlaceholder = new LitmusCustomFieldDataSetValue();
                                        oPlaceholder.setName("Select " + key + " *");
                                        litmusCustomFieldDataSetValueArrayList.add(0, oPlaceholder);
                                        count++;
                                    }
                                    litmusCustomFieldDataSetValueArrayList.add(litmusCustomViewsBOS.get(j).getLitmusCustomFieldDataSetValues().get(i));
                                }
                            }
                        }
                    }
                    // The list is rebuilt for every dropdown, and the placeholder only comes with
                    // a match, so a non-empty list means at least one child value matched.
                    if (litmusCustomFieldDataSetValueArrayList.size() > 0) {
                        // Only dropdown entries are given an adapter, and their view is the
                        // spinner set in fnAddListDropdown, which makes this cast hold.
                        SearchableSpinner spinnerNew = (SearchableSpinner) litmusCustomViewsBOS.get(j).getView();

                        ArrayAdapter<LitmusCustomFieldDataSetValue> arrayAdapterNew = new ArrayAdapter<LitmusCustomFieldDataSetValue>(
                                getActivity(), android.R.layout.simple_spinner_item, litmusCustomFieldDataSetValueArrayList) {
                            // Shows the placeholder at index 0 in grey and real options in black.
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View mView = super.getDropDownView(position, convertView, parent);
                                TextView mTextView = (TextView) mView;
                                if (position == 0) {
                                    mTextView.setTextColor(Color.GRAY);
                                } else {
                                    mTextView.setTextColor(Color.BLACK);
                                }
                                return mView;
                            }

                            // Disables index 0 so the placeholder cannot be picked from the
                            // drop-down list.
                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        };
                        arrayAdapterNew.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerNew.setAdapter(arrayAdapterNew);
                    }
                    // Notifies the adapter stored when the dropdown was created, not the new one
                    // set just above.
                    litmusCustomViewsBOS.get(j).getArrayAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds a dropdown row: a label with a red asterisk, options from initialiseSpinner and a
     * placeholder at index 0. It selects the option whose label equals the tagsData value for this
     * field, and otherwise leaves the placeholder selected. The entry in litmusCustomViewsBOS
     * keeps the adapter and the full value set, which fnRenderAllDropdown filters later.
     */
    public void fnAddListDropdown(LitmusBrandCustomFieldBO currentFieldBO) {
        final LitmusCustomViewsBO litmusCustomViewsBO = new LitmusCustomViewsBO();
        LayoutInflater inflater = getLayoutInflater();
        View viewSpinnerOption = inflater.inflate(R.layout.custom_spinner_option, null);
        TextView tv_name = viewSpinnerOption.findViewById(R.id.tv_name);
        // The spinner field is overwritten by each new dropdown, so it refers to the last one
        // built.
        spinner = viewSpinnerOption.findViewById(R.id.spinner);
        tv_name.setText(Html.fromHtml(currentFieldBO.getName() + "<font color=\"#FF0000\"> *</font>"));
        litmusCustomFieldDataSetValueArrayList = new ArrayList<>();
        int selectedIndex = 0;
        // A NullPointerException while building options is printed and leaves the list empty
        // except for the placeholder added next.
        try {
            litmusCustomFieldDataSetValueArrayList.addAll(initialiseSpinner(currentFieldBO));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        LitmusCustomFieldDataSetValue oPlaceholder = new LitmusCustomFieldDataSetValue();
        // Concatenating with an empty string keeps only the plain text of the Spanned, so the
        // stored placeholder name is "Select <name> *" without the font markup.
        oPlaceholder.setName("" + Html.fromHtml("<font color=\"#FF0000\">Select " + currentFieldBO.getName() + " *</font>"));
        litmusCustomFieldDataSetValueArrayList.add(0, oPlaceholder);
        // The spinner's view id is taken from the field's sequence number.
        spinner.setId(currentFieldBO.getSeqNo());
        spinner.setTitle("Select " + currentFieldBO.getName());
        arrayAdapter = new ArrayAdapter<LitmusCustomFieldDataSetValue>(
                mContext, android.R.layout.simple_spinner_dropdown_item, litmusCustomFieldDataSetValueArrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        // Starts at 1 to skip the placeholder. For example, tagsData {"f2" -> "Red"} with options
        // [placeholder, Blue, Red] labelled that way gives selectedIndex 2, and isSelectedSpinner
        // becomes true.
        for (int i = 1; i < litmusCustomFieldDataSetValueArrayList.size(); i++) {
            if (tagsData.get(currentFieldBO.getFieldId()) != null) {
                if (tagsData.get(currentFieldBO.getFieldId()).equals(litmusCustomFieldDataSetValueArrayList.get(i).getLabel())) {
                    isSelectedSpinner = true;
                    selectedIndex = i;
                    break;
                }
            }
        }
        // The prefilled selection is applied before the item-selected listener below is attached.
        spinner.setSelection(selectedIndex,true);
        litmusCustomViewsBO.setView(spinner);
        litmusCustomViewsBO.setId(currentFieldBO.getFieldId());
        litmusCustomViewsBO.setArrayAdapter(arrayAdapter);
        litmusCustomViewsBO.setDataType(currentFieldBO.getDataType());
        litmusCustomViewsBO.setName(currentFieldBO.getName());
        // Keeps the field's unfiltered values so fnRenderAllDropdown can pick the children of a
        // selected parent from them.
        litmusCustomViewsBO.setLitmusCustomFieldDataSetValues(currentFieldBO.getLitmusCustomFieldDataSetValues());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected item's name is the parent value that fnRenderAllDropdown matches
                // against the other dropdowns.
                LitmusCustomFieldDataSetValue selected = (LitmusCustomFieldDataSetValue) adapterView.getSelectedItem();
                isSelectedSpinner = true;
                fnRenderAllDropdown(litmusCustomViewsBO, selected.getName());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        customViews.add(viewSpinnerOption);
        litmusCustomViewsBOS.add(litmusCustomViewsBO);
        mCustomFieldsContainer.addView(viewSpinnerOption);
    }

    /**
     * Builds a field's options. If its first value has no parent value, the field's own value list
     * is returned. If that first value has a parent, each value is kept when isSelectedSpinner is
     * true and another field has a value named like its parent. Without a value set, each
     * reference string becomes an option whose label and name are that string. With neither, the
     * result is empty.
     */
    private ArrayList<LitmusCustomFieldDataSetValue> initialiseSpinner(LitmusBrandCustomFieldBO fieldsBO) {
        ArrayList<LitmusCustomFieldDataSetValue> array = new ArrayList<>();
        if (fieldsBO.getLitmusCustomFieldDataSetValues() != null
                && fieldsBO.getLitmusCustomFieldDataSetValues().size() > 0) {
            // Only the first value's parent decides whether the whole field counts as dependent.
            if (fieldsBO.getLitmusCustomFieldDataSetValues().get(0).getParentValue() == null) {
                array = fieldsBO.getLitmusCustomFieldDataSetValues();
            } else {
                array.clear();
                for (int j = 0; j < fieldsBO.getLitmusCustomFieldDataSetValues().size(); j++) {
                    for (int i = 0; i < oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size(); i++) {
                        if (oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getLitmusCustomFieldDataSetValues() != null
                                && oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getLitmusCustomFieldDataSetValues().size() > 0) {
                            // Comparing against other fields only prevents a field's values from
                            // matching themselves. A value is added once per matching value found,
                            // so several fields sharing a parent name add it more than once.
                            if (!oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getFieldId().equals(fieldsBO.getFieldId())) {
                                for (int k = 0; k < oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getLitmusCustomFieldDataSetValues().size(); k++) {
                                    if (oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getLitmusCustomFieldDataSetValues().get(k).getName().equals(fieldsBO.getLitmusCustomFieldDataSetValues().get(j).getParentValue())) {
                                        // While no selection has raised isSelectedSpinner, a
                                        // dependent field starts with no options beyond the
                                        // placeholder.
                                        if (isSelectedSpinner) {
                                            array.add(fieldsBO.getLitmusCustomFieldDataSetValues().get(j));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (fieldsBO.getReferencevalues() != null && fieldsBO.getReferencevalues().size() > 0) {
            // Reference values carry only a string, so label and name are the same and the brand
            // id is filled from brand_id.
            for (int l = 0; l < fieldsBO.getReferencevalues().size(); l++) {
                LitmusCustomFieldDataSetValue oValue = new LitmusCustomFieldDataSetValue();
                oValue.setBrandId(brand_id);
                oValue.setLabel(fieldsBO.getReferencevalues().get(l));
                oValue.setName(fieldsBO.getReferencevalues().get(l));
                array.add(oValue);
            }
        }
        return array;
    }

    /**
     * Builds a date row whose value lives in a TextView, which validation handles in its TextView
     * branch. A prefill from tagsData must be an RFC 3339 string: fnGetUTCTimeInLong turns it into
     * milliseconds, and it is shown as dd-MM-yyyy. Input that cannot be parsed throws
     * TimeFormatException out of this method.
     */
    public void fnDatePicker(LitmusBrandCustomFieldBO currentFieldBO,final boolean isBackDateEnabled) {
        final LitmusCustomViewsBO litmusCustomPicker = new LitmusCustomViewsBO();
        final LayoutInflater inflater = getLayoutInflater();
        final View test = inflater.inflate(R.layout.custom_datepicker_option, null);
        // tvDate is overwritten by each date row; the click handler passes its own row to
        // selectDate, which looks up in_date inside that row, so each row still writes to its own
        // text.
        tvDate = test.findViewById(R.id.in_date);
        TextView delivery_date = test.findViewById(R.id.tv_delivery_date);
        delivery_date.setText(Html.fromHtml(currentFieldBO.getName() + "<font color=\"#FF0000\"> *</font>"));
        tvDate.setHint(currentFieldBO.getName());
        litmusCustomPicker.setView(tvDate);
        litmusCustomPicker.setId(currentFieldBO.getFieldId());
        litmusCustomPicker.setDataType(currentFieldBO.getDataType());
        String datedd = "";
        if(tagsData.get(currentFieldBO.getFieldId()) != null && !tagsData.get(currentFieldBO.getFieldId()).isEmpty()) {
            Date date = new Date((fnGetUTCTimeInLong(tagsData.get(currentFieldBO.getFieldId()))));
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            datedd = sdf.format(date);
        }
        tvDate.setText(datedd);
        litmusCustomViewsBOS.add(litmusCustomPicker);
        mCustomFieldsContainer.addView(test);
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate(isBackDateEnabled, test);
            }
        });
    }

    /**
     * Opens a date dialog set to today and writes the chosen date into the row's in_date text as
     * day-month-year. Single-digit days and months are not zero-padded, unlike the dd-MM-yyyy
     * prefill.
     */
    private void selectDate( boolean isBackDateEnabled, final View test) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the + 1.
                        String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        TextView tvDate = test.findViewById(R.id.in_date);
                        tvDate.setText(date);
                        FragmentClosureForm.this.tvDate = tvDate;
                    }
                }, mYear, mMonth, mDay);
        if(isBackDateEnabled) {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        datePickerDialog.show();
    }


    /**
     * Builds a text row prefilled from tagsData. The value stored here is replaced by the current
     * text when the form is validated.
     */
    public void fnAddEditText(LitmusBrandCustomFieldBO currentFieldBO) {
        final LitmusCustomViewsBO litmusCustomEditText = new LitmusCustomViewsBO();
        LayoutInflater inflater = getLayoutInflater();
        View test = inflater.inflate(R.layout.custom_edittext, null);
        final EditText sampleTextview = test.findViewById(R.id.et_custom);
        final TextView tv_name = test.findViewById(R.id.tv_name1);

        tv_name.setText(Html.fromHtml(currentFieldBO.getName() + "<font color=\"#FF0000\"> *</font>"));
        sampleTextview.setHint(currentFieldBO.getName());
        litmusCustomEditText.setView(sampleTextview);
        litmusCustomEditText.setId(currentFieldBO.getFieldId());
        litmusCustomEditText.setDataType(currentFieldBO.getDataType());
        litmusCustomEditText.setValue(tagsData.get(currentFieldBO.getFieldId()));
        sampleTextview.setText(tagsData.get(currentFieldBO.getFieldId()));
        litmusCustomViewsBOS.add(litmusCustomEditText);
        mCustomFieldsContainer.addView(test);
    }

    /**
     * Builds a numeric row in the same layout as text rows; the input type lets users enter
     * decimals and a sign. Without a prefill, setText(null) leaves the field empty, so the stored
     * value starts as an empty string.
     */
    public void fnAddNumberField(LitmusBrandCustomFieldBO currentFieldBO) {
        final LitmusCustomViewsBO litmusCustomNumber = new LitmusCustomViewsBO();
        LayoutInflater inflater = getLayoutInflater();
        View test = inflater.inflate(R.layout.custom_edittext, null);
        final EditText sampleTextview = test.findViewById(R.id.et_custom);
        final TextView tv_name = test.findViewById(R.id.tv_name1);

        tv_name.setText(Html.fromHtml(currentFieldBO.getName() + "<font color=\"#FF0000\"> *</font>"));
        sampleTextview.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        sampleTextview.setHint(currentFieldBO.getName());
        litmusCustomNumber.setView(sampleTextview);
        litmusCustomNumber.setId(currentFieldBO.getFieldId());
        litmusCustomNumber.setDataType(currentFieldBO.getDataType());
        sampleTextview.setText(tagsData.get(currentFieldBO.getFieldId()));
        litmusCustomNumber.setValue(sampleTextview.getText().toString());
        litmusCustomViewsBOS.add(litmusCustomNumber);
        mCustomFieldsContainer.addView(test);
    }

    /**
     * Builds the attachment row: a button that starts the permission check and then the picker,
     * and a list bound to the shared mAdapter. Attachments already on the tag replace any earlier
     * entries in attachmentList and are marked uploaded and not local, so they are never uploaded
     * again. The entry's view is the ImageButton, which sends it to the last branch of validation.
     */
    public void fnAddAttachment(LitmusBrandCustomFieldBO currentBO, final Context context) {
        final LitmusCustomViewsBO litmusCustomAttachment = new LitmusCustomViewsBO();
        LayoutInflater inflater = getLayoutInflater();
        View test = inflater.inflate(R.layout.attachment_layout, null);
        addAttachment = test.findViewById(R.id.attachment_button);
        recyclerView = test.findViewById(R.id.recyclerview_attachment);
        //...Now set nested scrolling false for the following recyclerview....//
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        //...Adding attachments already on the tag...//
        if (tagAttachmentsBOS != null && tagAttachmentsBOS.size() > 0) {
            attachmentList.clear();
            for (int i = 0; i < tagAttachmentsBOS.size(); i++) {
                Attachments mAttachments = new Attachments();
                mAttachments.setAttachmentname(tagAttachmentsBOS.get(i).getAttachmentName());
                mAttachments.setUrl(tagAttachmentsBOS.get(i).getAttachmentUrl());
                mAttachments.setFileid(tagAttachmentsBOS.get(i).getAttachmentFileId());
                mAttachments.setIsfilefromlocalstorage(false);
                mAttachments.setIsfileuploadedtoserver(true);
                attachmentList.add(mAttachments);
            }
            mAdapter.notifyDataSetChanged();
        }
        addAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissions();
            }
        });
        litmusCustomAttachment.setView(addAttachment);
        litmusCustomAttachment.setId(currentBO.getFieldId());
        litmusCustomAttachment.setDataType(currentBO.getDataType());
        litmusCustomViewsBOS.add(litmusCustomAttachment);
        mCustomFieldsContainer.addView(test);
    }
    /**
     * On API 23 and later, asks for read access to external storage at run time with request code
     * 100 and opens the picker once access is granted; a denial does nothing. Earlier versions
     * grant this at install time, so the picker opens straight away.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 100,
                    new PermissionListener() {
                        @Override
                        public void onDenied(List<String> deniedPermission) {
                        }
                        @Override
                        public void onGranted(int requestCode) {
                            openFile();
                        }
                    });
        }else {
            openFile();
        }
    }
    public void openFile() {
        File fileReceived = Environment.getExternalStorageDirectory();
        // The picker reads only the type. A file:// URI as data would throw on Android 7 and later
        // as the intent leaves the app, and a content URI cannot name the storage root itself.
        Uri uri = null;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        if(fileReceived.toString().contains(".doc") || fileReceived.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else if(fileReceived.toString().contains(".doc") || fileReceived.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        } else if(fileReceived.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        } else if(fileReceived.toString().contains(".xls") || fileReceived.toString().contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if(fileReceived.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if(fileReceived.toString().contains(".jpg") || fileReceived.toString().contains(".jpeg")) {
            // JPG file
            intent.setDataAndType(uri, "image/jpeg");
        } else if(fileReceived.toString().contains(".png")) {
            // PNG file
            intent.setDataAndType(uri, "image/png");
        } else if (fileReceived.toString().contains(".csv")) {
            intent.setDataAndType(uri, "application/octet-stream");
        } else {
            intent.setDataAndType(uri, "*/*");}
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, FILE_ACCESS);
    }
    /**
     * Result code 0 is Activity.RESULT_CANCELED, so a cancelled picker changes nothing. Several
     * files come back as ClipData: up to five are all added, while six or more are all rejected
     * with a toast. A single file comes back as the intent's data. Each added file is marked local
     * and not uploaded, so the next submit uploads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case FILE_ACCESS:
                if (resultIntent != null) {
                    if (resultIntent.getClipData() != null) {
                        if (resultIntent.getClipData().getItemCount() < 6) {
                            for (int j = 0; j < resultIntent.getClipData().getItemCount(); j++) {
                                Uri uri;
                                uri = resultIntent.getClipData().getItemAt(j).getUri();
                                File file_ = FileUtils.getFile(getActivity(), uri.toString());
                                Attachments mAttachments = new Attachments();
                                mAttachments.setAttachmentname(FileUtils.getFileName(uri, getActivity()));
                                mAttachments.setFile(file_);
                                mAttachments.setUri(uri);
                                mAttachments.setIsfilefromlocalstorage(true);
                                mAttachments.setIsfileuploadedtoserver(false);
                                attachmentList.add(mAttachments);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if(mContext != null){
                                Toast.makeText(mContext, "Please select a Maximum of 5 files only", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Uri uri;
                        uri = resultIntent.getData();
                        if (uri != null) {
                            File file_ = FileUtils.getFile(getActivity(), uri.toString());
                            Attachments mAttachments = new Attachments();
                            mAttachments.setAttachmentname(FileUtils.getFileName(uri, getActivity()));
                            mAttachments.setFile(file_);
                            mAttachments.setUri(uri);
                            mAttachments.setIsfilefromlocalstorage(true);
                            mAttachments.setIsfileuploadedtoserver(false);
                            attachmentList.add(mAttachments);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    isfromlocalstorage = true;
                }
                break;

        }
    }

    /**
     * Appends the submit button after the field rows, which puts it at the bottom of the
     * container; a click hides the keyboard and then validates.
     */
    public void fnSubmitButton(){
        LayoutInflater inflater = getLayoutInflater();
        View test = inflater.inflate(R.layout.custom_button, null);
        btnSubmit = test.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            hideSoftKeyboard();
            fnGetAllValuesAndValidate();
        }
    });
    mCustomFieldsContainer.addView(test);
}

    /**
     * Walks the fields in order. EditText is checked before TextView because it extends it, so
     * only date rows reach the TextView branch, and the attachment ImageButton falls through to
     * the last branch. An empty text or date field ends the walk at once, so later fields are not
     * checked. For example, [text "abc", empty date, dropdown] stops at the date and shows "All
     * fields are not filled".
     */
    private void fnGetAllValuesAndValidate() {
        boolean isValidate = true;
        for(int i = 0 ; i< litmusCustomViewsBOS.size(); i++){
            View currentView = litmusCustomViewsBOS.get(i).getView();
            if(currentView instanceof EditText){
                EditText et = (EditText) currentView;
                String value = et.getText().toString();
                if(value == null || value.length() <= 0 || value.isEmpty()){
                    et.setError("This field Cannot be empty");
                    isValidate = false;
                    break;
                }else{
                    litmusCustomViewsBOS.get(i).setValue(value);
                }
            }else if(currentView instanceof TextView){
                TextView tvDateValue = (TextView) currentView;
                String value = tvDateValue.getText().toString();
                if(value != null && value.length() > 0 && !value.isEmpty()){
                    litmusCustomViewsBOS.get(i).setValue(value);
                }else {
                    isValidate = false;
                    break;
                }

            }else if(currentView instanceof Spinner){
                Spinner sp = (Spinner) currentView;
                // A spinner left on its placeholder at index 0 sends no value and does not block
                // the form; otherwise its selected text is stored when it is non-empty.
                if(sp.getSelectedItemPosition() <= 0){
                    litmusCustomViewsBOS.get(i).setValue(null);
                    continue;
                }
                String value = sp.getSelectedItem().toString();
                if(value != null && value.length() > 0 && !value.isEmpty()){
                    litmusCustomViewsBOS.get(i).setValue(value);
                }
            }else{
                if(attachmentList == null || attachmentList.size() == 0){
                    isValidate = false;
                    Toast.makeText(mContext, "Attachment is required", Toast.LENGTH_SHORT).show();
                    continue;
                }else {
                    continue;
                }
            }
        }
        // When every attachment is already uploaded, which includes having none, the upload
        // records go on the first attachment field and the form is sent at once if a network is
        // available; otherwise, pending local files are uploaded first and the form is sent once
        // they succeed.
        if(isValidate){
            if(attachmentList != null){
                boolean isAllAttachmentUploadedAlready = true;
                // Resets the success count before a possible upload run, so it is compared against
                // that run's batch only.
                attachmentUploadedCounter = 0;
                for(int i = 0; i < attachmentList.size() ; i++){
                    if(!attachmentList.get(i).isIsfileuploadedtoserver()){
                        isAllAttachmentUploadedAlready = false;
                        break;
                    }
                }
                if(isAllAttachmentUploadedAlready){
                    for(int i = 0 ; i < litmusCustomViewsBOS.size() ; i++){
                        if(litmusCustomViewsBOS.get(i).getDataType().equals("attachment")){
                            litmusCustomViewsBOS.get(i).setAttachment(uploadedAttachments);
                            break;
                        }
                    }
                    if(LitmusUtilities.isNetworkAvailable(mContext)) {
                        fnClosureFormApi(litmusCustomViewsBOS);
                    }else {
                        Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    fnMultimediaFileUploadtoAWSorMongoDB(litmusCustomViewsBOS);
                }
            }else{
                fnMultimediaFileUploadtoAWSorMongoDB(litmusCustomViewsBOS);
            }
        }else{
            Toast.makeText(mContext, "All fields are not filled", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the closure form as an update with the closure tag type, the field list with its
     * values and upload records, and the current public key. A null or empty feed id sends nothing
     * and shows no dialog. The result is handled by oConnectionResultListener.
     */
    private void fnClosureFormApi(ArrayList<LitmusCustomViewsBO> litmusCustomViewsBOS) {
        count = 0;
        feedId = m_oFeedBO.getId();
        if (feedId != null && !feedId.isEmpty()) {
            LikeCommentFeedActivity.fnShowProgressDialog("", "Loading...", getChildFragmentManager());
            isIncrement = true;
            ConnectionAsyncTask mConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            mConnectionAsyncTask.fnUpdateFeedDetails(feedId, CLOSURE_FORM_TAG_TYPE, null, null, null, null, null, null,false, litmusCustomViewsBOS,getStrPgpPublicKey);
            mConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        }
    }


    /**
     * Shows a progress dialog, rebuilds the batch from local files not yet uploaded and starts one
     * upload task per file on the thread pool, so they run in parallel. With an empty batch no
     * task starts.
     */
    private void fnMultimediaFileUploadtoAWSorMongoDB(final ArrayList<LitmusCustomViewsBO> litmusCustomViewsBOS) {
        LikeCommentFeedActivity.fnShowProgressDialog("", "Loading...", getChildFragmentManager());
        attachmentListToUploadFilestoServer.clear();
        if (attachmentList != null) {
            for (int i = 0; i < attachmentList.size(); i++) {
                // Only files picked on the device and not yet uploaded are sent; entries taken from
                // the tag are already on the server.
                if (attachmentList.get(i).isIsfilefromlocalstorage() && !attachmentList.get(i).isIsfileuploadedtoserver()) {
                    Attachments mAttachments = new Attachments();
                    mAttachments.setAttachmentname(attachmentList.get(i).getAttachmentname());
                    mAttachments.setFile(attachmentList.get(i).getFile());
                    mAttachments.setUri(attachmentList.get(i).getUri());
                    attachmentListToUploadFilestoServer.add(mAttachments);
                }
            }
        }
        if (attachmentListToUploadFilestoServer != null && attachmentListToUploadFilestoServer.size() > 0) {
            for (int j = 0; j < attachmentListToUploadFilestoServer.size(); j++) {
                String mimeType = FileUtils.getMimeType(attachmentListToUploadFilestoServer.get(j).getUri(), mContext);
                String fileType = FileUtils.getFileType(attachmentListToUploadFilestoServer.get(j).getFile());
                File file = attachmentListToUploadFilestoServer.get(j).getFile();
                // The final copy of the index is captured by the wrapper listener, which stores it
                // in uploadResultIndex just before delegating, so the shared handler reads the
                // batch entry that belongs to this result.
                final int uploadIndex = j;
                ConnectionAsyncTask mConnectionAsynchTask = new ConnectionAsyncTask(new LitmusOnConnectionResultListener() {
                    @Override
                    public void onResultReceived(String strResult, int nResultType, boolean bError) {
                        uploadResultIndex = uploadIndex;
                        oConnectionResultListener.onResultReceived(strResult, nResultType, bError);
                    }
                }, getActivity());
                // Each upload carries the file, its type and MIME type, the field list and the
                // brand id.
                mConnectionAsynchTask.fnUploadMultimediaFile(file, fileType, mimeType, litmusCustomViewsBOS, oLitmusBrandBO.getId());
                mConnectionAsynchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            }
        }
    }


    /**
     * Shared handler for update and upload results. A successful update with code 0 notifies the
     * group-action host or the feed-detail host. An upload with code 0 adds a record, marks the
     * matching attachment uploaded and sends the form once every file in the batch has succeeded.
     * For example, in a batch of 3 where one fails, the count stops at 2 and nothing is sent; the
     * next submit uploads only the failed file, reaches 1 of 1 and sends all records.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {

        @Override
        public void onResultReceived(String strResult, int nResultType, boolean bError) {
            // Failed requests (no result) hide the dialog and show a message. Results arriving after
            // the activity is gone or finishing are ignored, so nothing touches a dead UI.
            if (!bError && strResult != null) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                switch (nResultType) {
                    case ConnectionAsyncTask.REQUEST_TYPE_CHANGE_STATUS:
                        LitmusParseUtility mLitmusParseUtility = new LitmusParseUtility(getActivity());
                        Object apiMsgObj = mLitmusParseUtility.fnGetKeyValueAll(strResult, "data");
                        // The dialog is hidden whichever way the update ended.
                        LikeCommentFeedActivity.fnHideProgressDialog(getChildFragmentManager());
                        if (apiMsgObj != null && apiMsgObj instanceof JSONObject) {
                            JSONObject apiStatusJson = (JSONObject) apiMsgObj;
                            int statusCode = apiStatusJson.optInt("code");
                            if (statusCode == 0) {
                                LikeCommentFeedActivity.fnHideProgressDialog(getChildFragmentManager());
                                if (m_isStatusChangedOnGroupActions) {
                                    mOnStatusChangeListenerForGroupActionsListener.onStatusChangeGroupActions();
                                } else if (litmusFeedDetailChangeListner != null) {
                                    customFieldChanges.onChangeOfCustomFieldsFromClosureForm();
                                    litmusFeedDetailChangeListner.onFeedDetailChange(m_oFeedBO.getId(),isIncrement);
                                    Toast.makeText(getActivity(),"Updated Successfully",Toast.LENGTH_SHORT).show();
                                }
                            }
                            LikeCommentFeedActivity.fnHideProgressDialog(getChildFragmentManager());
                        } else {
                            LikeCommentFeedActivity.fnHideProgressDialog(getChildFragmentManager());
                        }
                        break;
                    case ConnectionAsyncTask.REQUEST_TYPE_UPLOAD_MULTIMEDIA_FILE:
                        // Hides the dialog on every upload response, including while other uploads
                        // of the batch are still running; fnClosureFormApi shows it again when the
                        // form goes out.
                        LikeCommentFeedActivity.fnHideProgressDialog(getChildFragmentManager());
                        LitmusParseUtility mLitmusParseUtility_ = new LitmusParseUtility(getActivity());
                        Object apiMsgObj_ = mLitmusParseUtility_.fnGetKeyValueAll(strResult, "data");
                        if (apiMsgObj_ != null) {
                            if (apiMsgObj_ instanceof JSONObject) {
                                JSONObject apiStatusJson = (JSONObject) apiMsgObj_;
                                int statusCode = apiStatusJson.optInt("code");
                                if (statusCode == 0) {
                                    attachmentUploadedCounter++;
                                    FileUploadSuccess fileUploadSuccess = new FileUploadSuccess();
                                    // JSONObject.optString returns an empty string for a missing
                                    // key, so the isEmpty checks cover absence; a stored file id
                                    // is preferred to a URL, and a response with neither leaves
                                    // only the file name in the record.
                                    if (!apiStatusJson.optString(FILE_ID).isEmpty()) {
                                        fileUploadSuccess.setMongoFileid(apiStatusJson.optString(FILE_ID));
                                    } else if (!apiStatusJson.optString("url").isEmpty()) {
                                        fileUploadSuccess.setAwsUrl(apiStatusJson.optString("url"));
                                    }
                                    Attachments uploaded = attachmentListToUploadFilestoServer.get(uploadResultIndex);
                                    fileUploadSuccess.setFileName(uploaded.getAttachmentname());
                                    uploadedAttachments.add(fileUploadSuccess);
                                    for (int k = 0; k < attachmentList.size(); k++) {
                                        // Matches by content URI; entries rebuilt from the tag
                                        // have no URI and are never matched here.
                                        if (attachmentList.get(k).getUri() != null && attachmentList.get(k).getUri().equals(uploaded.getUri())) {
                                            attachmentList.get(k).setIsfileuploadedtoserver(true);
                                        }
                                    }
                                    // Counts successes only, so a failed upload keeps the count
                                    // below the batch size and the form is not sent for that run.
                                    if (attachmentUploadedCounter == attachmentListToUploadFilestoServer.size()) {
                                        for (int i = 0; i < litmusCustomViewsBOS.size(); i++) {
                                            if (litmusCustomViewsBOS.get(i).getDataType().equals("attachment")) {
                                                litmusCustomViewsBOS.get(i).setAttachment(uploadedAttachments);
                                                break;
                                            }
                                        }
                                        fnClosureFormApi(litmusCustomViewsBOS);
                                    }
                                } else {
                                    LikeCommentFeedActivity.fnHideProgressDialog(getChildFragmentManager());

                                }
                            }
                        }
                        break;

                }

            } else if (getActivity() != null && !getActivity().isFinishing()) {
                LikeCommentFeedActivity.fnHideProgressDialog(getChildFragmentManager());
                Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Hides the keyboard using the focused view's window token, or the decor view's when nothing
     * has focus. Any exception, such as having no activity, is printed and ignored.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View focused = getActivity().getCurrentFocus();
                imm.hideSoftInputFromWindow(focused != null ? focused.getWindowToken()
                        : getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the permission helper below: onGranted when every requested permission is held,
     * onDenied with the names that were refused.
     */
    public interface PermissionListener {
        void onGranted(int requestCode);
        void onDenied(List<String> deniedPermission);
    }

    /**
     * Overloads Fragment.requestPermissions with a callback. Only permissions not yet granted are
     * requested; if none are missing, onGranted runs at once on the calling thread. Otherwise the
     * system dialog's answer arrives in onRequestPermissionsResult. A null activity returns
     * without calling either method.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionListener listener) {
        if (activity == null) {
            return;
        }
        mPermissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            requestPermissions(permissionList.toArray(
                    new String[permissionList.size()]), requestCode);
        } else {
            mPermissionListener.onGranted(requestCode);
        }
    }
    /**
     * An empty result array, which happens when the request is interrupted, reports nothing.
     * Otherwise any refused permission sends onDenied with the refused names, and a full grant
     * sends onGranted. The request code is passed on without being checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    String permission = permissions[i];
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (mPermissionListener != null) {
                    mPermissionListener.onGranted(requestCode);
                }
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.onDenied(deniedPermissions);
                }
            }
        }
    }

    /**
     * Registers the adapter's download-complete receiver while the fragment is visible; onPause
     * unregisters it, so the two calls must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mAdapter != null) {
            getActivity().registerReceiver(mAdapter.onComplete, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and printed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if(mAdapter != null) {
                getActivity().unregisterReceiver(mAdapter.onComplete);
            }
        } catch (IllegalArgumentException ignore) {
            ignore.printStackTrace();
            // Receiver not registered
        }
    }

    /**
     * TYPE_NULL stops the soft keyboard from editing the field, and the key listener returns true
     * to consume every hardware key.
     */
    private void disableEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setTextIsSelectable(false);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return true;
            }
        });
    }

    /**
     * Only records that a choice was made; the item, position and name are not used.
     */
    @Override
    public void onSearchableItemClicked(Object item, int position, String name) {
        isSelectedSpinner = true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //...converting UTC time to long...//
    public static long fnGetUTCTimeInLong(String strUTCTime) throws TimeFormatException {
        long nTimeInMS = 0;
        Time mTime = new Time();
        mTime.parse3339(strUTCTime);
        nTimeInMS = mTime.toMillis(false);
        return nTimeInMS;
    }
    /**
     * Empties the bundle after the superclass call, so it holds no saved entries once this method
     * returns.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

}

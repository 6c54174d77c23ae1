/*
 * Runs a three-step rating flow: a score in step 1, answers to detailed questions in step 2, and a
 * review with an optional photo in step 3. The steps sit on pages of a ViewFlipper, and a row of
 * dots marks the current page. onViewCreated reads the arguments and the launching intent to
 * decide how the shop is identified. It can fetch shop details from a request token, generate a
 * token from customer details, or use a given id and title directly. Every server result goes
 * through the single oConnectionResultListener, which chains the token, shop-details and question
 * requests. The step fragments call back into onRatingDone, onDetailedFeedbackDone and
 * onReviewDone in that order, and strFeedbackId, set by the save-rating result, gates the
 * detailed, photo and comment requests.
 */
package com.talrodex.litmus.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusOnRatingChangeListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Litmus3StepRatingFragment extends Fragment implements LitmusConstants ,LitmusOnRatingChangeListener{

    /**
     * Keys for the arguments Bundle; the newInstance overloads write them and onViewCreated reads
     * them back.
     */
    public static final String RATING_TITLE = "rating_title";
    public static final String RATING_SELECTED_ID = "rating_selected_id";
    public static final String RATING_TYPE = "rating_type";
    public static final String RATING_SOURCE_SCREEN = "source_screen";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ISLATLNGENABLE = "is_lat_lng_enable";
    public static final String RATING_CUSTOMER_NAME = "rating_customer_name";
    public static final String RATING_CUSTOMER_EMAIL = "rating_customer_email";
    public static final String RATING_CUSTOMER_PHONE_NUMBER = "rating_phone_number";
    public static final String RATING_PLACE_REFERENCE_ID = "rating_place_reference_id";
    public static final String RATING_ORDER_REFERENCE_ID = "rating_order_reference_id";
    public static final String RATING_SHOULD_NOT_NOTIFY = "rating_should_not_notify";
    public static final String RATING_REQUEST_TOKEN = "rating_request_token";
    /**
     * Intent extras read only when the launching intent's action equals CUSTOM_RATE_ACTION.
     */
    public static final String CUSTOM_FEEDBACK_REQUEST_TOKEN = "feedback_request_token";
    public static final String CUSTOM_SHOP_ID = "shop_id";


    public static final String ACCURACY = "accuracy";
    /**
     * Extra name checked on the launching intent; when present, its value replaces any request
     * token found earlier.
     */
    public static final String REQUEST_TOKEN_FROM_GCM_PUSH = "request_token_from_gcm";


    /**
     * Compared against the launching intent's action in onViewCreated to pick up a token and shop
     * id from extras.
     */
    public static final String CUSTOM_RATE_ACTION = "com.talrodex.core.actions.RATE";

    /**
     * Title and shop id start from the arguments or intent, and the shop-details result overwrites
     * them with the shop's name and _id; mSelectedId is sent with every save request.
     */
    private String mStrTitle;
    private String mSelectedId;

    /**
     * Taken from the arguments with -1 when absent, and forced to 1 on every token or
     * customer-details path; it is passed on to steps 1 and 3.
     */
    private int m_nRatingType;
    private boolean m_isRatingDone;

    /**
     * Step 1 is a child fragment declared in the layout; step 2 is created only when the score is
     * given.
     */
    private LitmusRatingFragmentStep1 m_fragment_rating_step1;
    private LitmusRatingFragmentStep2 m_fragment_rating_step2;
    private LitmusRatingFragmentStep3 m_fragment_rating_step3;

    private TextView m_text_title;

    /**
     * Holds the step pages; each step advance calls showNext once, so the page order in the layout
     * must match the step order.
     */
    private ViewFlipper m_view_flipper;
    private FrameLayout m_frame_layout_step_2, m_frame_layout_step_3;

    private View view_title_divider;
    private String strSourceScreen;
    /**
     * Sent with the score only when isLatLngEnable is true; otherwise zeros are used.
     */
    private double latitude,longitude;

    /**
     * Score and type from onRatingDone, kept so step 3 can be built with them later.
     */
    private int mSelectedScore;

    private int mSelectedType;

    /**
     * Null until the save-rating result with code 0 arrives. optString gives "" when the key is
     * missing, which the length checks treat as no id.
     */
    private String strFeedbackId;

    /**
     * Detailed answers finished before strFeedbackId arrived; the save-rating handler sends them
     * and resets this to null.
     */
    private ArrayList<LitmusQuestionRatingBO> arrPendingDetailedQuestions;

    private boolean isLatLngEnable;

    /**
     * Comes from the arguments, the launching intent, a push extra or the generated-token result,
     * and is sent with the saved score.
     */
    private String strRequestTokenId;

    private int nCurrentStep = 0;

    /**@var m_progress_bar specifies the progress bar used to display the loading status*/
    private ProgressBar m_progress_bar;

    /**
     * Container that fnCreateNumberOfDots fills and onPageSelected updates; child index equals
     * step index.
     */
    private LinearLayout m_ll_dots;
    private String strPgpPrivateKey;
    private String strPgpPassPhrase;
    private float accuracy;
    /**
     * Null until the detailed-question result with code 0, or until onRatingDone stores the
     * default list; a later question result replaces whatever list is here.
     */
    private ArrayList<LitmusQuestionRatingBO> arrQuestionBOs;
    /**
     * Customer and reference fields come only from the seven-argument newInstance and are used
     * only by fnGenerateRequestToken.
     */
    private String orderReferenceId;
    private String placeReferenceId;
    private String strCustomerName;
    private String strCustomerEmail;
    private String strCustomerPhoneNumber;
    /**
     * The true default survives only when there are no arguments: getBoolean returns false for a
     * missing key, so the other factory methods leave this false.
     */
    private boolean isShouldNotNotify = true;

    /**
     * One callback shared by every ConnectionAsyncTask this fragment starts; nResID tells which
     * request finished. Each case parses the "data" object, acts on code 0, shows error_message on
     * code 1 when it is non-empty, ignores other codes, and treats a null message as a connection
     * failure.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {
        @Override
        public void onResultReceived(String strMessage, int nResID, boolean isError) {
            // Results flagged as errors are dropped silently. So are results that arrive after the
            // fragment is detached, which keeps the getResources and getActivity calls below from
            // running without a host.
            if (isError || !isAdded()) {
                return;
            }
            // The ids follow the requests started below. The feedback request generates the
            // request token, which then fetches shop details. Shop details then fetch the detailed
            // questions. The saved rating carries its feedback_id.
            switch (nResID) {
                // Result of the request started by fnGenerateRequestToken.
                case ConnectionAsyncTask.REQUEST_TYPE_GET_FEEDBACK_FOR_SHOP_ID: // request token generated

                    // The spinner is hidden here; a following shop-details request shows it again
                    // and the shop-details case hides it.
                    m_progress_bar.setVisibility(View.GONE);

                    if (strMessage != null) {
                        LitmusParseUtility oParseUtility = new LitmusParseUtility(getActivity());
                        Object oData = oParseUtility.fnGetKeyValueAll(strMessage,"data");
                        if (oData != null && oData instanceof JSONObject) {

                            JSONObject  oJSONObject = (JSONObject) oData;

                            int nCode = oJSONObject.optInt("code");

                            if (nCode == 0) {
                                // Stored so that onRatingDone later sends this token with the
                                // score.
                                strRequestTokenId = oJSONObject.optString("feedback_request_token");

                                // Chains the next request, whose result comes back to the
                                // GET_SHOP_DETAILS case below.
                                fnGetShopDetailsFromRequestToken(strRequestTokenId);

                            } else if (nCode == 1) {
                                String strError = oJSONObject.optString("error_message");

                                if (strError.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error),strError, getActivity());
                                }
                            }
                        }
                    } else {
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }
                    break;
                // Replaces the id and title with the shop's _id and name, refreshes step 1 and
                // reveals it, then asks for the detailed questions. When "shop" is missing nothing
                // further happens and step 1 stays hidden.
                case ConnectionAsyncTask.REQUEST_TYPE_GET_SHOP_DETAILS: // shop details from request token
                    m_progress_bar.setVisibility(View.GONE);

                    if (strMessage != null) {
                        LitmusParseUtility oParseUtility = new LitmusParseUtility(getActivity());
                        Object oData = oParseUtility.fnGetKeyValueAll(strMessage,"data");
                        if (oData != null && oData instanceof JSONObject) {
                            JSONObject oJSONObject = (JSONObject) oData;
                            int nCode = oJSONObject.optInt("code");
                            if (nCode == 0) {
                                JSONObject oShopJsonObject = oJSONObject.optJSONObject("shop");
                                if (oShopJsonObject!=null) {
                                    String strAppId = oShopJsonObject.optString("_id");
                                    oShopJsonObject.optString("app_id");
                                    String strShopName = oShopJsonObject.optString("name");

                                    mSelectedId = strAppId;
                                    mStrTitle = strShopName;

                                    // Step 1 is re-initialised with rating type 1 here, not with
                                    // m_nRatingType.
                                    m_fragment_rating_step1.fnInitializeValues(mStrTitle, mSelectedId , 1);
                                    m_fragment_rating_step1.fnShowAnimation();
                                    //Get detailed questionaire
                                    fnGetDetailedQuestion();
                                }
                            } else if (nCode == 1) {
                                String strError = oJSONObject.optString("error_message");
                                if (strError.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strError, getActivity());
                                }
                            }
                        }
                    } else {
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }

                    break;

                // For the comment and rating saves, a success body is not used; only code 1 errors
                // and connection failures reach the user.
                case ConnectionAsyncTask.REQUEST_TYPE_SAVE_FEEDBACK_COMMENT:

                    if (strMessage != null) {
                        LitmusParseUtility oParseUtility = new LitmusParseUtility(getActivity());
                        Object oData = oParseUtility.fnGetKeyValueAll(strMessage,"data");
                        if (oData != null && oData instanceof JSONObject) {
                            JSONObject  oJSONObject = (JSONObject) oData;
                            int nCode = oJSONObject.optInt("code");
                            if (nCode == 1) {
                                String strError = oJSONObject.optString("error_message");
                                if (strError.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strError, getActivity());
                                }
                            }
                        }
                    } else {
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }

                    break;
                case ConnectionAsyncTask.REQUEST_TYPE_SAVE_DETAILED_RATING:

                    if (strMessage != null) {
                        LitmusParseUtility oParseUtility = new LitmusParseUtility(getActivity());
                        Object oData = oParseUtility.fnGetKeyValueAll(strMessage,"data");
                        if (oData != null && oData instanceof JSONObject) {
                            JSONObject oJSONObject = (JSONObject) oData;
                            int nCode = oJSONObject.optInt("code");
                            if (nCode == 1) {
                                String strError = oJSONObject.optString("error_message");
                                if (strError.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strError, getActivity());
                                }
                            }
                        }
                    } else {
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }
                    break;
                // Builds arrQuestionBOs from rating_parameters, using field_id and question.
                // Entries that are not objects are skipped, so a three-entry array holding one
                // string yields two questions. A missing array leaves an empty list.
                case ConnectionAsyncTask.REQUEST_TYPE_GET_DETAILED_FEEDBACK_FROM_SHOP_ID: // detailed questions

                    if (strMessage != null) {
                        LitmusParseUtility oParseUtility = new LitmusParseUtility(getActivity());
                        Object oData = oParseUtility.fnGetKeyValueAll(strMessage,"data");
                        if (oData != null && oData instanceof JSONObject) {
                            JSONObject oJSONObject = (JSONObject) oData;
                            int nCode = oJSONObject.optInt("code");
                            if (nCode == 0) {

                                arrQuestionBOs = new ArrayList<>();
                                JSONArray jsonArrayParameters = oJSONObject.optJSONArray("rating_parameters");
                                if (jsonArrayParameters!=null) {
                                    for (int nCount = 0; nCount < jsonArrayParameters.length(); nCount++) {
                                        JSONObject jsonObjectParam = jsonArrayParameters.optJSONObject(nCount);
                                        if (jsonObjectParam!=null) {
                                            LitmusQuestionRatingBO oBO = new LitmusQuestionRatingBO();
                                            oBO.setId(jsonObjectParam.optString("field_id"));
                                            oBO.setQuestion(jsonObjectParam.optString("question"));
                                            arrQuestionBOs.add(oBO);
                                        }
                                    }
                                }
                            } else if (nCode == 1) {
                                String strError = oJSONObject.optString("error_message");
                                if (strError.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strError, getActivity());
                                }
                            }
                        }
                    } else {
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }
                    break;

                // Photo upload result; as with the other saves, only errors are shown.
                case ConnectionAsyncTask.REQUEST_TYPE_UPLOAD_FEEDBACK_PHOTO :

                    if (strMessage != null) {
                        LitmusParseUtility oParseUtility = new LitmusParseUtility(getActivity());
                        Object oData = oParseUtility.fnGetKeyValueAll(strMessage,"data");
                        if (oData != null && oData instanceof JSONObject) {

                            JSONObject  oJSONObject = (JSONObject) oData;

                            int nCode = oJSONObject.optInt("code");

                            if (nCode == 1) {
                                String strError = oJSONObject.optString("error_message");

                                if (strError.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strError, getActivity());
                                }
                            }
                        }
                    } else {
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }
                    break;

                // Save-rating result; its feedback_id unlocks the detailed, photo and comment
                // requests.
                case ConnectionAsyncTask.REQUEST_TYPE_SAVE_RATING :

                    if (strMessage != null) {
                        LitmusParseUtility oParseUtility = new LitmusParseUtility(getActivity());
                        Object oData = oParseUtility.fnGetKeyValueAll(strMessage,"data");
                        if (oData != null && oData instanceof JSONObject) {

                            JSONObject  oJSONObject = (JSONObject) oData;

                            int nCode = oJSONObject.optInt("code");

                            if (nCode == 0) {
                                // onDetailedFeedbackDone defers and fnPostReviewToServer skips
                                // its requests until this id has arrived.
                                strFeedbackId = oJSONObject.optString("feedback_id");
                                // Pending answers are sent once and the field is then nulled, so a
                                // second call cannot resend them.
                                if (arrPendingDetailedQuestions != null && strFeedbackId.length() > 0) {
                                    ConnectionAsyncTask oDetailedTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
                                    oDetailedTask.fnSaveDetailedRatingNew(mSelectedId, arrPendingDetailedQuestions, strFeedbackId);
                                    oDetailedTask.execute();
                                    arrPendingDetailedQuestions = null;
                                }

                            } else if (nCode == 1) {
                                String strError = oJSONObject.optString("error_message");

                                if (strError.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strError, getActivity());
                                }
                            }
                        }
                    } else {
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }
                    break;
            }
        }
    };

    /**
     * The framework recreates fragments through this no-argument constructor, so all inputs travel
     * in the arguments Bundle.
     */
    public Litmus3StepRatingFragment() {
        // Required empty public constructor
    }

    /**
     * Used when the shop's title and id are already known. If both are non-null, onViewCreated
     * shows step 1 at once and fetches the questions.
     */
    public static Litmus3StepRatingFragment newInstance(String strTitle, String strSelectedId, int nSelectedType,String source, double lat, double lng, boolean isEnable,float accuracy) {
        Litmus3StepRatingFragment oFragment = new Litmus3StepRatingFragment();
        Bundle oBundle = new Bundle();
        oBundle.putString(RATING_TITLE,strTitle);
        oBundle.putString(RATING_SELECTED_ID,strSelectedId);
        oBundle.putInt(RATING_TYPE,nSelectedType);
        oBundle.putString(RATING_SOURCE_SCREEN, source);
        oBundle.putDouble(LATITUDE, lat);
        oBundle.putDouble(LONGITUDE, lng);
        oBundle.putBoolean(ISLATLNGENABLE, isEnable);
        oBundle.putFloat(ACCURACY, accuracy);
        oFragment.setArguments(oBundle);
        return oFragment;
    }

    /**
     * Only location is given; the shop must come from the launching intent through ACTION_VIEW,
     * CUSTOM_RATE_ACTION or the push extra.
     */
    public static Litmus3StepRatingFragment newInstance(double lat, double lng, boolean isEnable, float accuracy) {
        Litmus3StepRatingFragment oFragment = new Litmus3StepRatingFragment();
        Bundle oBundle = new Bundle();
        oBundle.putDouble(LATITUDE, lat);
        oBundle.putDouble(LONGITUDE, lng);
        oBundle.putBoolean(ISLATLNGENABLE, isEnable);
        oBundle.putFloat(ACCURACY, accuracy);
        oFragment.setArguments(oBundle);
        return oFragment;
    }

    /**
     * With a token argument, onViewCreated fetches shop details from it before step 1 is shown.
     */
    public static Litmus3StepRatingFragment newInstance(String strRequestToken, double lat, double lng, boolean isEnable, float accuracy) {
        Litmus3StepRatingFragment oFragment = new Litmus3StepRatingFragment();
        Bundle oBundle = new Bundle();
        oBundle.putString(RATING_REQUEST_TOKEN,strRequestToken);
        oBundle.putDouble(LATITUDE, lat);
        oBundle.putDouble(LONGITUDE, lng);
        oBundle.putBoolean(ISLATLNGENABLE, isEnable);
        oBundle.putFloat(ACCURACY, accuracy);
        oFragment.setArguments(oBundle);
        return oFragment;
    }

    /**
     * Carries no location, so isLatLngEnable reads false and no coordinates are sent.
     * onViewCreated generates a request token when the id and at least one of name, email or phone
     * are non-null.
     */
    public static Litmus3StepRatingFragment newInstance(String selectedId, String strCustomerName, String strCustomerEmail, String strCustomerPhoneNumber, String strPlaceReferenceId, String strOrderReferenceId, boolean shouldNotNotify) {
        Litmus3StepRatingFragment fragment = new Litmus3StepRatingFragment();
        Bundle args = new Bundle();
        args.putString(RATING_CUSTOMER_NAME, strCustomerName);
        args.putString(RATING_SELECTED_ID, selectedId);
        args.putString(RATING_CUSTOMER_EMAIL, strCustomerEmail);
        args.putString(RATING_CUSTOMER_PHONE_NUMBER, strCustomerPhoneNumber);

        args.putString(RATING_PLACE_REFERENCE_ID, strPlaceReferenceId);
        args.putString(RATING_ORDER_REFERENCE_ID, strOrderReferenceId);
        args.putBoolean(RATING_SHOULD_NOT_NOTIFY, shouldNotNotify);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only inflates the layout; all lookups and requests happen in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater oInflater, ViewGroup oContainer, Bundle oSavedInstance) {
        View oLayout = oInflater.inflate(R.layout.litmus_fragment_rating_main, oContainer, false);
        return oLayout;
    }

    @Override
    public void onViewCreated(View oLayout, Bundle oSavedInstance) {
        super.onViewCreated(oLayout, oSavedInstance);

        // Looked up before the request branches below, because starting a request makes this bar
        // visible.
        m_progress_bar = (ProgressBar) oLayout.findViewById(R.id.progress_bar);

        Bundle oBundle = getArguments();
        if (oBundle != null) {
            mStrTitle = oBundle.getString(RATING_TITLE);
            mSelectedId = oBundle.getString(RATING_SELECTED_ID);
            // -1 marks an absent type; every token path below overrides it with 1.
            m_nRatingType = oBundle.getInt(RATING_TYPE, -1);
            strSourceScreen = oBundle.getString(RATING_SOURCE_SCREEN);
            latitude = oBundle.getDouble(LATITUDE);
            longitude = oBundle.getDouble(LONGITUDE);
            isLatLngEnable = oBundle.getBoolean(ISLATLNGENABLE);
            accuracy = oBundle.getFloat(ACCURACY);

            strRequestTokenId = oBundle.getString(RATING_REQUEST_TOKEN);

            strCustomerName = oBundle.getString(RATING_CUSTOMER_NAME);
            strCustomerEmail = oBundle.getString(RATING_CUSTOMER_EMAIL);
            strCustomerPhoneNumber = oBundle.getString(RATING_CUSTOMER_PHONE_NUMBER);

            placeReferenceId = oBundle.getString(RATING_PLACE_REFERENCE_ID);
            orderReferenceId = oBundle.getString(RATING_ORDER_REFERENCE_ID);
            isShouldNotNotify = oBundle.getBoolean(RATING_SHOULD_NOT_NOTIFY);
        }

        // A token argument takes precedence, so customer details are ignored when both are
        // present.
        if (strRequestTokenId != null) {
            m_nRatingType = 1;
            fnGetShopDetailsFromRequestToken(strRequestTokenId);

        } else if (mSelectedId != null && (strCustomerEmail != null || strCustomerName != null|| strCustomerPhoneNumber != null)) {
            m_nRatingType = 1;
            fnGenerateRequestToken(mSelectedId);

        }

        // The host activity's intent can start further shop-details requests. Each matching branch
        // fires its own request, so an argument token plus a push extra sends two, and the last
        // token stored wins.
        Intent oIntent = getActivity().getIntent();

        if ((oIntent != null) && (Intent.ACTION_VIEW.equals(oIntent.getAction()))) {
            Uri intentUri = oIntent.getData();

            // Without a "rating" query parameter, the last path segment is the token. For the path
            // "/r/abc1", lastIndexOf gives 2 and the token is "abc1". A path ending in "/" gives
            // nPos + 1 equal to the length and is skipped.
            if (intentUri.getQueryParameter("rating") == null) {
                strSourceScreen = "SMS";

                String strMessage = intentUri.getEncodedPath();

                int nPos = (strMessage != null) ? strMessage.lastIndexOf("/") : -1;
                if ((nPos != -1) && (nPos + 1 < strMessage.length())) {
                    String strToken = strMessage.substring(nPos + 1);
                    if (strToken != null) {
                        strRequestTokenId = strToken;
                        m_nRatingType = 1;
                        fnGetShopDetailsFromRequestToken(strToken);
                    }
                }
            }

        } else if (oIntent.getAction()!=null && oIntent.getAction().equals(CUSTOM_RATE_ACTION)) {
            strRequestTokenId = oIntent.getStringExtra(CUSTOM_FEEDBACK_REQUEST_TOKEN);
            m_nRatingType = 1;
            mSelectedId = oIntent.getStringExtra(CUSTOM_SHOP_ID);
            fnGetShopDetailsFromRequestToken(strRequestTokenId);
        }

        if (oIntent != null && oIntent.hasExtra(REQUEST_TOKEN_FROM_GCM_PUSH)) {
            String strRequestToken = oIntent.getStringExtra(REQUEST_TOKEN_FROM_GCM_PUSH);
            strRequestTokenId = strRequestToken;
            m_nRatingType = 1;
            fnGetShopDetailsFromRequestToken(strRequestTokenId);

        }

        // View lookups happen after the requests are queued; the result handlers use
        // m_fragment_rating_step1 and the progress bar found here.
        m_view_flipper = (ViewFlipper) oLayout.findViewById(R.id.view_flipper);

        // The layout must declare the step 1 fragment with this id; the calls below assume it is
        // found.
        m_fragment_rating_step1 = (LitmusRatingFragmentStep1) getChildFragmentManager().findFragmentById(R.id.fragment_rating);

        m_frame_layout_step_2 = (FrameLayout) oLayout.findViewById(R.id.frame_step2);

        m_frame_layout_step_3 = (FrameLayout) oLayout.findViewById(R.id.frame_step3);

        m_text_title = (TextView)oLayout.findViewById(R.id.text_rating_title);

        view_title_divider = oLayout.findViewById(R.id.view_divider);

        m_ll_dots = (LinearLayout)oLayout.findViewById(R.id.ll_dots);

        // Step 1 reports the chosen score and type back through onRatingDone.
        m_fragment_rating_step1.setOnRatingChangeListener(Litmus3StepRatingFragment.this);

        // Each showNext slides the new page in from the right and the old one out to the left.
        m_view_flipper.setInAnimation(getActivity(),R.anim.slide_in_from_right);
        m_view_flipper.setOutAnimation(getActivity(),R.anim.slide_out_to_left);

        // Step 1 is initialised and then hidden. When the title or id is still unknown it stays
        // hidden until the shop-details result calls fnShowAnimation.
        m_fragment_rating_step1.fnInitializeViewAndValues(mStrTitle, mSelectedId, m_nRatingType, m_text_title);

        m_fragment_rating_step1.fnHideAllControls();

        // Direct path: with both values from the arguments, step 1 is shown and questions fetched
        // now; otherwise the shop-details result does both.
        if(mSelectedId!=null&&mStrTitle!=null) {

            m_fragment_rating_step1.fnShowAnimation();

            fnGetDetailedQuestion();
        }

        // Three dots, one per step; selecting index 0 marks the first step.
        fnCreateNumberOfDots(3);

        onPageSelected(0);
    }

    /**
     * The spinner is shown after the request is queued and hidden when its result is handled.
     */
    private void fnGetShopDetailsFromRequestToken(String strToken) {
        // Its result is handled in the GET_SHOP_DETAILS case of oConnectionResultListener.
        ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oAsyncTask.fnGetShopDetailsFromRequestToken(strToken);
        oAsyncTask.execute();
        m_progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * The request body is encrypted to the server's public key, so the keys are fetched first.
     */
    private void fnGenerateRequestToken(final String strShopId) {
        // Keys arrive asynchronously. Only then is the feedback request built from the customer
        // and reference fields and the public key alone; its result goes to the
        // GET_FEEDBACK_FOR_SHOP_ID case.
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPGPPublicKey, String strPgpPrivateKey, String strPgpPassPhrase) {
                ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
                oAsyncTask.fnGetRequestFeedbackForShop(strCustomerName,strCustomerPhoneNumber,strCustomerEmail,strShopId, placeReferenceId, orderReferenceId, isShouldNotNotify, strPGPPublicKey);
                oAsyncTask.execute();
            }
        }, getContext()).execute();
        // Shown at once and hidden when the generated-token result is handled.
        m_progress_bar.setVisibility(View.VISIBLE);
    }



    /**
     * Advances to step 2. It marks dot 1, shows the divider, moves the title to the top left at
     * 18sp with a 10dp top margin, flips the page, and adds a step 2 fragment into frame_step2
     * that reports back through onDetailedFeedbackDone.
     */
    protected void fnPrepareSecondScreen(ArrayList<LitmusQuestionRatingBO> arrQuestions) {

        onPageSelected(1);

        view_title_divider.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams oTitleParams = (RelativeLayout.LayoutParams) m_text_title.getLayoutParams();
        oTitleParams.topMargin = LitmusUtilities.dpToPx(10, getActivity());
        oTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        m_text_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        m_view_flipper.showNext();

        m_fragment_rating_step2 = LitmusRatingFragmentStep2.newInstance(arrQuestions);

        m_fragment_rating_step2.setOnRatingChangeListener(Litmus3StepRatingFragment.this);

        // Added through getFragmentManager, the manager this fragment belongs to, rather than the
        // child manager that holds step 1.
        getFragmentManager().beginTransaction().add(R.id.frame_step2,m_fragment_rating_step2).commit();
    }

    @Override
    public void onRatingDone(int nScore, int nType) {
        //Pass the score to server here

        m_isRatingDone = true;

        mSelectedScore = nScore;
        mSelectedType = nType;

        // For example, score 4 with type 1 is sent as 4; score 4 with type 2 becomes -4.
        int rating = nScore;

        // type 2 is sent as a negative score
        if (nType == 2) {
            rating = -nScore;
        }

        double dLatitude;
        double dLongitude;
        float fAccuracy;

        // With location disabled, zeros are used and the accuracy is sent as 0.
        if(isLatLngEnable) {
            dLatitude = latitude;
            dLongitude = longitude;
            fAccuracy = accuracy;
        } else {
            dLatitude = 0.0;
            dLongitude = 0.0;
            fAccuracy = 0.0f;
        }

        String strLatitude = null;
        String strLongitude = null;

        // A zero coordinate becomes a null string, so the request carries no value for it. For
        // example, latitude 12.5 becomes "12.5", while 0.0, from a disabled location or a true
        // zero, becomes null.
        if (dLatitude != 0.0) {
          strLatitude = ""+dLatitude;
        }

        if (dLongitude != 0.0) {
            strLongitude = ""+dLongitude;
        }

        // The save is fired without waiting. Step 2 opens immediately, and the feedback_id arrives
        // later with the saved-rating result.
        ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oAsyncTask.fnSaveRatingNew(mSelectedId, rating,strRequestTokenId, strLatitude, strLongitude, fAccuracy);
        oAsyncTask.execute();

        // The server's question list is used once the detailed questions have arrived, even when
        // it is empty. Otherwise these five default questions are shown.
        if (arrQuestionBOs != null) {
            fnPrepareSecondScreen(arrQuestionBOs);
        } else {
            //Fall back to default questions
            arrQuestionBOs = new ArrayList<>();

            LitmusQuestionRatingBO oBO1 = new LitmusQuestionRatingBO();
            oBO1.setId("ambience");
            oBO1.setQuestion("Ambience");

            LitmusQuestionRatingBO oBO2 = new LitmusQuestionRatingBO();
            oBO2.setId("service");
            oBO2.setQuestion("Service");

            LitmusQuestionRatingBO oBO3 = new LitmusQuestionRatingBO();
            oBO3.setId("3");
            oBO3.setQuestion("Value");

            LitmusQuestionRatingBO oBO4 = new LitmusQuestionRatingBO();
            oBO4.setId("4");
            oBO4.setQuestion("Quality");

            LitmusQuestionRatingBO oBO5 = new LitmusQuestionRatingBO();
            oBO5.setId("5");
            oBO5.setQuestion("Range");

            arrQuestionBOs.add(oBO1);
            arrQuestionBOs.add(oBO2);
            arrQuestionBOs.add(oBO3);
            arrQuestionBOs.add(oBO4);
            arrQuestionBOs.add(oBO5);

            fnPrepareSecondScreen(arrQuestionBOs);
        }
    }

    @Override
    public void onRatingCancel() {
    }

    @Override
    public void onDetailedFeedbackDone(ArrayList<LitmusQuestionRatingBO> arrQuestions) {


        //Send this rating to server
        if (strFeedbackId != null && strFeedbackId.length() > 0) {
            ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oAsyncTask.fnSaveDetailedRatingNew(mSelectedId, arrQuestions, strFeedbackId);
            oAsyncTask.execute();
        } else {
            arrPendingDetailedQuestions = arrQuestions;
        }

        fnPrepareThirdScreen();
    }

    @Override
    public void onDetailedFeedbackCancel() {
    }



    @Override
    public void onReviewDone(String strReview, boolean isAnonymous, String strPhotoPath) {

        fnPostReviewToServer(strReview,isAnonymous,strPhotoPath);

       getActivity().finish();
    }

    /**
     * Photo and comment are sent independently, and each needs strFeedbackId. Without it nothing
     * is sent and, unlike the detailed answers, nothing is kept for later. A review of only spaces
     * is skipped because it is empty after trim.
     */
    public void fnPostReviewToServer(String strReview, boolean isAnonymous, String strPhotoPath) {

        //Send this rating to server

        if (strPhotoPath!=null && strFeedbackId != null) {
            ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oAsyncTask.fnUploadFeedbackPhoto(strPhotoPath, strFeedbackId);
            oAsyncTask.execute();
        }

        if (strReview != null && strReview.trim().length() > 0 && strFeedbackId != null) {
            ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oAsyncTask.fnSaveFeedbackComment(mSelectedId, strReview, strFeedbackId);
            oAsyncTask.execute();
        }
    }

    @Override
    public void onReviewCancel() {
    }

    /**
     * Advances to step 3. It marks dot 2, adds a step 3 fragment into frame_step3 that reports
     * through onReviewDone, hides the divider and flips the page.
     */
    private void fnPrepareThirdScreen() {

        onPageSelected(2);

        boolean isActivity = getActivity() instanceof Activity;

        // strFeedbackId is passed as it stands now, so it is null when the save-rating reply has
        // not yet arrived.
        LitmusRatingFragmentStep3 oStep3Fragment = LitmusRatingFragmentStep3.setIntent((mSelectedScore), mSelectedType, mStrTitle, this.mSelectedId, m_nRatingType, this.strFeedbackId);
        oStep3Fragment.fnSetVerticalOffset(0);
        oStep3Fragment.fnSetRatingListener(Litmus3StepRatingFragment.this);
        getFragmentManager().beginTransaction().add(R.id.frame_step3,oStep3Fragment).commit();

        view_title_divider.setVisibility(View.GONE);
        m_view_flipper.showNext();
    }

    /**
     * Requested from the direct path in onViewCreated and after shop details arrive; the result
     * fills arrQuestionBOs in the GET_DETAILED_FEEDBACK_FROM_SHOP_ID case.
     */
    private void fnGetDetailedQuestion() {
        ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oAsyncTask.fnGetDetailedFeedbackFromShopId(mSelectedId);
        oAsyncTask.execute();
    }

    /**
     * Each dot is a 10dp square tagged with its index, and every dot after the first gets a 10dp
     * left gap. The layout params are read only after addView, which is what gives the image
     * LinearLayout params to cast and change.
     */
    private void fnCreateNumberOfDots(int nNumberOfDots) {

        int nWidthHeight = LitmusUtilities.dpToPx(10,getActivity());

        for(int nCount = 0;nCount<nNumberOfDots;nCount++) {
            ImageView oImage = new ImageView(getActivity());
            oImage.setBackgroundResource(R.drawable.litmus_4selector_circular_tab);
            oImage.setTag(nCount);
            m_ll_dots.addView(oImage);

            LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) oImage.getLayoutParams();
            oParams.width = oParams.height = nWidthHeight;

            if(nCount!=0) {
                oParams.leftMargin = LitmusUtilities.dpToPx(10,getActivity());
            }
        }

    }


    /**
     * Selects the dot whose index equals nPosition and deselects the rest; onPageSelected(1)
     * highlights the second dot, and an index past the last dot leaves none selected.
     */
    public void onPageSelected(int nPosition) {

        for(int nCount = 0;nCount<m_ll_dots.getChildCount();nCount++) {
            View oView = (View)m_ll_dots.getChildAt(nCount);
            if(nCount==nPosition) {
                oView.setSelected(true);
            } else {
                oView.setSelected(false);
            }
        }

    }

}

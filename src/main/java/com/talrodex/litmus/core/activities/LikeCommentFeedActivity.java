/*
 * Shows the details of one feed in a FragmentFeedHome, after loading the brand that feed belongs
 * to, and lets the user step to the previous or next feed of the merged list it was opened from.
 * onCreate reads the extras written by setIntent, collects the FeedBOs from the merged items,
 * finds the index pos of the opened feed, wires the buttons and calls fnGetBrandDetails. That
 * method fetches the brand through LitmusCore. On success it stores the brand's field definitions
 * in a static map on FragmentFeedHome, replaces the container with a new fragment and briefly
 * shows the navigation bar. Callbacks from the note and closure forms are forwarded to that
 * fragment.
 */
package com.talrodex.litmus.core.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.BrandConfig;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCategoryBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.FragmentActionAddNotes;
import com.talrodex.litmus.core.fragment.FragmentClosureForm;
import com.talrodex.litmus.core.fragment.FragmentFeedHome;
import com.talrodex.litmus.core.fragment.dialog.LitmusProgressDialogFragment;
import com.talrodex.litmus.core.interfaces.LitmusFeedDetailChange;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LikeCommentFeedActivity extends FragmentActivity implements LitmusConstants, LitmusFeedDetailChange,
        FragmentActionAddNotes.OnStatusChangeListener, FragmentClosureForm.OnChangeListenerForCustomFileds, FragmentClosureForm.OnStatusChangeListenerForGroupActions {

    private ImageView ivBack, ivMenu;

    private TextView tvHeaderFeedDetails;

    /**
     * Bar holding the previous and next controls. Several methods set its visibility, and the
     * delayed runnable below hides it.
     */
    private View rlBottomNavigation;
    private View rlRetry;
    private View llPrevious;
    private View llNext;

    private Button btnRetry;

    /**
     * Created when the activity is constructed, so it posts to that thread's looper.
     * showBottomLayout uses it to hide the bar after a delay.
     */
    private Handler mDelayHandler = new Handler();
    private Runnable dialogDelayRunnable = new Runnable() {
        @Override
        public void run() {

            rlBottomNavigation.setVisibility(View.GONE);
        }
    };

    /**
     * Fixed token handed to every FragmentFeedHome this activity creates.
     */
    String strUserAccessToken = "litmus-app-id-1234";

    private Context mContext;
    private FeedBO oFeedBO;
    private boolean isUserAppElseShopManagerApp;
    private ArrayList<String> arrBrandIds;
    private UserBO oUserBO;

    private LitmusBrandBO oLitmusBrandBO;

    /**
     * Set only after a brand loads successfully. The form callbacks at the bottom dereference it,
     * so they need such a load to have happened first.
     */
    private FragmentFeedHome homeFeedFragment;
    private BrandConfig brandConfig;
    private boolean isFromNotification;

    private static final String TAG = LikeCommentFeedActivity.class.getSimpleName();
    private static final String TAG_PROGRESS_DIALOG = "progressDialog";
    private ArrayList<MergeBO> feedsArrays;
    /**
     * The FeedBOs taken from feedsArrays, skipping items without one. It stays null when there is
     * no merged list or no opened feed, and the navigation code checks for that.
     */
    ArrayList<FeedBO> feedBOS;
    /**
     * Index into feedBOS, not into feedsArrays, of the feed now shown. It starts at 0 when the
     * opened feed is not found.
     */
    private int pos;
    private ArrayList<LitmusCategoryBO> litmusCategoryBOS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_comment_feed_new);

        mContext = this;
        ivBack = findViewById(R.id.home_menu_iv_back);
        ivMenu = findViewById(R.id.home_menu_iv_dots);
        tvHeaderFeedDetails = findViewById(R.id.home_menu_tv_header);
        rlBottomNavigation = findViewById(R.id.bottom_navigation_layout);
        llPrevious = findViewById(R.id.ll_previous);
        llNext = findViewById(R.id.ll_next);
        btnRetry = findViewById(R.id.frag_btn_retry);
        rlRetry = findViewById(R.id.frag_rl_retry);

       oFeedBO = (FeedBO) getIntent().getSerializableExtra("feed_bo");
       isUserAppElseShopManagerApp = getIntent().getBooleanExtra("is_user_else_manager", true);
       arrBrandIds = getIntent().getStringArrayListExtra("brand_id_list");
       oUserBO = (UserBO) (getIntent().getSerializableExtra("user_bo"));
        // Unchecked cast: the extra has to hold an ArrayList of LitmusCategoryBO for later readers
        // to work.
        litmusCategoryBOS = (ArrayList<LitmusCategoryBO>) getIntent().getSerializableExtra("param_category_bo");

       getIntent().getStringExtra("feed_details_header");
        Intent oIntent = getIntent();
         isFromNotification = oIntent.getBooleanExtra("is_from_notification", false);
        feedsArrays = (ArrayList<MergeBO>) getIntent().getSerializableExtra("param_merge_bo");
        brandConfig = (BrandConfig) getIntent().getSerializableExtra("param_brand_config");


         ivBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 onBackPressed();
             }
         });

         ivMenu.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


             }
         });

         // Retry hides the retry panel and repeats the brand load for the current feed with the
         // same user and brand ids.
         btnRetry.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 rlRetry.setVisibility(View.GONE);
                 fnGetBrandDetails(oFeedBO,
                         isUserAppElseShopManagerApp,
                         arrBrandIds,
                         oUserBO);
             }
         });

        // Find the position of the opened feed among the merged feeds
        pos = 0;

        // Only FeedBOs are collected, so items without one drop out and indexes shift. For
        // example, merged items [A, none, B] give feedBOS [A, B], and opening B sets pos to 1.
        if(feedsArrays!= null && feedsArrays.size()>0 && oFeedBO != null) {
            feedBOS = new ArrayList<FeedBO>();

            for (int i = 0; i < feedsArrays.size(); i++) {

                if(feedsArrays.get(i).getFeedBO() != null) {

                    feedBOS.add(feedsArrays.get(i).getFeedBO());
                }
            }

            if (feedBOS != null) {
                // The loop does not stop at a match, so if an id appears more than once, the last
                // match decides pos.
                for (int i = 0; i < feedBOS.size(); i++) {

                    if(feedBOS.get(i).getId().equals(oFeedBO.getId())) {

                        pos = i;
                    }
                }
            }
        }

        initialiseBottomLayoutButtons();


        // Advances pos but clamps it at the last index. For example, with 3 feeds and pos 2, pos
        // stays 2 and the same feed is loaded again. Each step reloads through fnGetBrandDetails,
        // which also redraws the arrows.
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(pos<feedBOS.size()-1) {

                    pos += 1;
                } else {

                    pos = feedBOS.size() - 1;
                }

                if (feedBOS != null && pos < feedBOS.size()) {

                    oFeedBO = feedBOS.get(pos);
                    fnGetBrandDetails(oFeedBO,
                            isUserAppElseShopManagerApp,
                            arrBrandIds,
                            oUserBO);
                }
            }
        });

        // Steps pos back but never below 0, then loads that feed the same way as the next button.
        llPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(pos > 0) {

                    pos -= 1;
                } else {

                    pos = 0;
                }

                if (feedBOS != null && pos < feedBOS.size()) {

                    oFeedBO = feedBOS.get(pos);
                    fnGetBrandDetails(oFeedBO,
                            isUserAppElseShopManagerApp,
                            arrBrandIds,
                            oUserBO);
                }
        }
    });

        // When this utility returns true, onCreate stops here, so no brand or feed is loaded and
        // only the empty layout with its listeners remains.
        if (LitmusUtilities.fnProcessRootCheck(this)) {

            return;
        }

        fnGetBrandDetails(oFeedBO,
                isUserAppElseShopManagerApp,
                arrBrandIds,
                oUserBO);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the same check on every resume. Unlike in onCreate, nothing here depends on its
        // result.
        LitmusUtilities.fnProcessRootCheck(this);
    }

    /**
     * Sets the navigation bar from feedBOS and pos. The bar is hidden with fewer than two feeds.
     * At the first feed the previous control is INVISIBLE, and at the last the next control is, so
     * the remaining one keeps its place in the layout.
     */
    private void initialiseBottomLayoutButtons() {

            if (feedBOS != null && feedBOS.size() > 0) {

            if (feedBOS.size() < 2) {
                rlBottomNavigation.setVisibility(View.GONE);
            } else {

                rlBottomNavigation.setVisibility(View.VISIBLE);

                if (pos == 0) {

                    llPrevious.setVisibility(View.INVISIBLE);
                    llNext.setVisibility(View.VISIBLE);
                } else if (pos >= feedBOS.size() - 1) {

                    llPrevious.setVisibility(View.VISIBLE);
                    llNext.setVisibility(View.INVISIBLE);
                } else {

                    llPrevious.setVisibility(View.VISIBLE);
                    llNext.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rlBottomNavigation.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a brand id and loads that brand, then builds the feed fragment in the success
     * callback. The brand of the user's current manager access takes priority over the feed's own
     * brand. With neither, nothing is requested and no progress dialog is shown. oUserBO must not
     * be null.
     */
    private void fnGetBrandDetails(FeedBO oFeedBO,
                                   boolean isUserAppElseShopManagerApp,
                                   ArrayList<String> arrBrandIds,
                                   UserBO oUserBO) {

        if (isFromNotification) {
            rlBottomNavigation.setVisibility(View.GONE);
        } else {
            rlBottomNavigation.setVisibility(View.VISIBLE);
        }

        // Redraws the arrows for the current pos before the request runs, so they match the feed
        // being loaded.
        initialiseBottomLayoutButtons();

        String strBrandId = null;
        LitmusManagerAccessBO oManagerAccessBO = oUserBO.fnGetCurrentManagerAccessBO();

        if (oManagerAccessBO != null) {

            strBrandId = oManagerAccessBO.getBrandId();
        } else {

            if (oFeedBO != null)
                strBrandId = oFeedBO.getStrBrandId();
        }

        if (strBrandId != null) {

            // The dialog is shown only when a request is made. Each listener branch below removes
            // it through fnHideProgressDialog.
            fnShowProgressDialog("", getResources().getString(R.string.loading_status), getSupportFragmentManager());

            LitmusCore.getInstance(this).fnGetBrandDetailsById(strBrandId, new LitmusResponseParserListener() {
                @Override
                public void onSuccess(Object oResponseData, int reason) {

                    // The response can arrive after the activity is gone, so all UI work is
                    // skipped when the context is no longer available.
                    if (LitmusUtilities.fnIsContextAvailable(mContext)) {

                        fnHideProgressDialog(getSupportFragmentManager());

                        if (oResponseData instanceof LitmusBrandBO) {

                            oLitmusBrandBO = (LitmusBrandBO) oResponseData;
                            // Writes the static map that FragmentFeedHome reads. An empty map
                            // replaces null, so readers never see null after a load.
                            if (oLitmusBrandBO.getHmFieldDefinitions() != null)
                                FragmentFeedHome.sHmFieldDefinitions = oLitmusBrandBO.getHmFieldDefinitions();
                            else
                                FragmentFeedHome.sHmFieldDefinitions = new HashMap<>();

                            // Copies the brand's main rater type onto the current manager access
                            // only when that access belongs to the loaded brand.
                            if (oUserBO.fnGetCurrentManagerAccessBO() != null &&
                                    oUserBO.fnGetCurrentManagerAccessBO().getBrandId().equals(oLitmusBrandBO.getId())) {
                                oUserBO.fnGetCurrentManagerAccessBO().setMainRaterType(oLitmusBrandBO.getMainRaterType());
                            }

                            setActivityTitle(oLitmusBrandBO.getName());

                            homeFeedFragment =  FragmentFeedHome.getInstance(oFeedBO,
                                    strUserAccessToken,
                                    isUserAppElseShopManagerApp,
                                    arrBrandIds,
                                    oUserBO,
                                    oLitmusBrandBO,
                                    feedsArrays,
                                    isFromNotification,
                                    litmusCategoryBOS,
                                    brandConfig);

                            // replace swaps out any earlier feed fragment under the same tag.
                            // commitAllowingStateLoss lets the commit run from the asynchronous
                            // callback even after the state has been saved.
                            getSupportFragmentManager().beginTransaction().replace(R.id.feed_details_fl_container
                                    , homeFeedFragment,
                                    "HOME_FRAGMENT").commitAllowingStateLoss();

                            showBottomLayout();
                        }
                    }
                }

                @Override
                public void onFailure(String errorString, int failureReason) {
                    // The retry panel is shown before the context check, so a late failure still
                    // changes this view. The retry button then hides it and requests again.
                    rlRetry.setVisibility(View.VISIBLE);
                    if (LitmusUtilities.fnIsContextAvailable(mContext)) {

                        fnHideProgressDialog(getSupportFragmentManager());
                        Toast.makeText(LikeCommentFeedActivity.this,
                                errorString,
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onConnectionFail( int nReason) {
                    rlRetry.setVisibility(View.VISIBLE);
                    if (LitmusUtilities.fnIsContextAvailable(mContext)) {

                        fnHideProgressDialog(getSupportFragmentManager());
                        Toast.makeText(LikeCommentFeedActivity.this,
                                getResources().getString(R.string.toast_unable_to_connect),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Shared helper. The dialog is found again by the fixed tag, so show and hide must be given
     * the same FragmentManager.
     */
    public static void fnShowProgressDialog(String strProgressTitle, String strProgressMessage, FragmentManager fragmentManager) {

        LitmusProgressDialogFragment oProgressDialogFragment = LitmusProgressDialogFragment.newInstance(strProgressTitle, strProgressMessage);
        oProgressDialogFragment.show(fragmentManager, TAG_PROGRESS_DIALOG);
        // Made non-cancelable right after show, so the user cannot dismiss it while the request is
        // pending.
        oProgressDialogFragment.setCancelable(false);
    }

    /**
     * Does nothing when no dialog with the tag is present, so calling it twice is harmless.
     */
    public static void fnHideProgressDialog(FragmentManager fragmentManager) {

        Fragment prev = fragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (prev != null) {

            fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
        }
    }

    /**
     * Falls back to the feed_details string resource when the brand name is null or empty.
     */
    private void setActivityTitle(String title) {

        if (title != null && !title.equals("")) {

            tvHeaderFeedDetails.setText(title);
        } else {

            tvHeaderFeedDetails.setText(getResources().getString(R.string.feed_details));
        }
    }


    /**
     * Writes the extras onCreate reads, and the keys must match on both sides. context is not used
     * to build the Intent.
     */
    public static void setIntent(Intent oIntent, FeedBO oFeedBO, Context context, boolean isUserAppElseShopManagerApp
            , ArrayList<String> arrBrandIds, UserBO oUserBO, String title, boolean isFromNotification, ArrayList<MergeBO> feedsArrays, ArrayList<LitmusCategoryBO> categoryBOS, BrandConfig oBrandConfig) {

        oIntent.putExtra("feed_bo", oFeedBO);
        oIntent.putExtra("is_user_else_manager", isUserAppElseShopManagerApp);
        oIntent.putExtra("brand_id_list", arrBrandIds);
        oIntent.putExtra("user_bo", oUserBO);
        oIntent.putExtra("feed_details_header", title);
        oIntent.putExtra("is_from_notification", isFromNotification);
        oIntent.putExtra("param_merge_bo", feedsArrays);
        oIntent.putExtra("param_category_bo", categoryBOS);
        oIntent.putExtra("param_brand_config", oBrandConfig);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * With two or more feeds, shows the bar and schedules it to hide after 4000 ms. Removing
     * pending callbacks first restarts the timer on each load instead of stacking hides.
     */
    public void showBottomLayout() {

        if(feedBOS!=null && feedBOS.size()>0) {
            if (feedBOS.size() < 2) {
                rlBottomNavigation.setVisibility(View.GONE);
            } else {
                rlBottomNavigation.setVisibility(View.VISIBLE);
                mDelayHandler.removeCallbacks(dialogDelayRunnable);
                mDelayHandler.postDelayed(dialogDelayRunnable, 4000);
            }
        } else {

            rlBottomNavigation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFeedDetailChange(String feedId, boolean isDialogCountIncreased) {

        // Passes the count change to the fragment and then refetches the feed details there.
        homeFeedFragment.setCountForDialog(isDialogCountIncreased);
        homeFeedFragment.fnGetFeedDetails();
    }

    @Override
    public void onStatuChangeonNotes() {

        // Dismisses the fragment's action dialog before sending the status update from the notes.
        homeFeedFragment.litmusActionDialogFragment.dismiss();
        homeFeedFragment.sendStatusUpdateOnNotes();

    }

    @Override
    public void onStatusChangeGroupActions() {

        homeFeedFragment.litmusActionDialogFragment.dismiss();
        homeFeedFragment.sendStatusUpdatesOnGroupActions();

    }

    @Override
    public void onChangeOfCustomFieldsFromClosureForm() {

        // Only this callback checks the dialog for null, so it tolerates a details dialog that was
        // never opened.
        if(homeFeedFragment.litmusDetailsDialogFragment != null){

            homeFeedFragment.litmusDetailsDialogFragment.dismiss();
        }

    }
}

/*
 * Collects a bug report (subject, description and a severity chosen on a five-segment rating bar)
 * for the UserBO passed through startActivity, then sends it to the backend. Pressing Send runs a
 * root check, validation and a segment check, shows a progress dialog and calls fnSendBugReport.
 * That method fetches PGP keys asynchronously and hands the report plus the trimmed keys to
 * LitmusCore. Every outcome hides the progress dialog through the shared TAG_PROGRESS_DIALOG tag,
 * then shows either the thank-you dialog, which finishes the activity, or a toast.
 */
package com.talrodex.litmusstoremanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.fragment.dialog.LitmusProgressDialogFragment;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.interfaces.LitmusThankyouListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmusstoremanager.customViews.LitmusRatingBarView;
import com.talrodex.litmusstoremanager.fragment.ThankYouDialogFragment;
import com.talrodex.litmusstoremanager.interfaces.LitmusOnRatingChange;

public class SupportActivity extends AppCompatActivity {

    /* param keys */
    private static final String PARAM_USER_BO = "params_user_bo";

    /* Progress dialog Tag */
    private static final String TAG_PROGRESS_DIALOG = "progressDialog";

    /* Controls */
    private View btnSend;
    private EditText etInputTitle;
    private EditText etInputDescription;
    /**
     * getSelectedSegment returns -1 when nothing is chosen, otherwise a zero-based index into
     * MESSAGES and the colour array.
     */
    private LitmusRatingBarView litmusRatingBarView;

    /* Litmus Bug Reporting Segments Messages */
    public String[] MESSAGES = new String[]{
            "Low", "Moderate", "Major", "Extreme", "Catastrophic"
    };

    /* Litmus Bug Reporting Segments Colors */
    public int[] RATING_ONLY_POSITIVE_LITMUS_COLORS = new int[]{
            Color.parseColor("#0b7139"),
            Color.parseColor("#65b446"),
            Color.parseColor("#f2af1c"),
            Color.parseColor("#eb5f26"),
            Color.parseColor("#C02133")
    };

    /* Class Dependencies */
    private UserBO oUserBO;

    /**
     * The user is stored under PARAM_USER_BO and read back in handleIntent as a Serializable
     * extra, so oUserBO is set only when this helper, or an intent with the same key, started the
     * activity.
     */
    public static void startActivity(UserBO oUserBO, Context mContext) {
        Intent iIntent = new Intent(mContext, SupportActivity.class);
        iIntent.putExtra(PARAM_USER_BO, oUserBO);
        mContext.startActivity(iIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede handleIntent and the findViewById calls, since those views exist only after
        // the layout is inflated.
        setContentView(R.layout.activity_support);
        /* Handle passed params */
        if (getIntent() != null)
            handleIntent(getIntent());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Controls mapping,pre-render and set values
        btnSend = findViewById(R.id.support_send);
        // oUserBO must be non-null by the time Send is pressed, because the click handler reads
        // the name, email and phone from it.
        etInputTitle = (EditText) findViewById(R.id.input_subject);
        etInputDescription = (EditText) findViewById(R.id.input_description);
        litmusRatingBarView = (LitmusRatingBarView) findViewById(R.id.litmus_support_rating_bar);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When fnProcessRootCheck returns true, the send is abandoned here with no further
                // message from this activity.
                if (LitmusUtilities.fnProcessRootCheck(SupportActivity.this))
                    return;

                // validate runs both checks before returning, so an empty subject and an empty
                // description are flagged at the same time.
                if (validate(etInputTitle.getText().toString(), etInputDescription.getText().toString())) {
                    final String title = etInputTitle.getText().toString();
                    final String description = etInputDescription.getText().toString();
                    // -1 means no severity was picked, so nothing is sent and only a toast is
                    // shown.
                    if (litmusRatingBarView.getSelectedSegment() != -1) {

                        LitmusCore litmusLite = LitmusCore.getInstance(SupportActivity.this);
                        String Shop_Id = litmusLite.fnGetShopIdFromServer();
                        final String name = oUserBO.getName();
                        final String emailId = oUserBO.getEmailId();
                        final String phoneNo = oUserBO.getPhoneNumber();
                        final String shopId = Shop_Id;

                        // The dialog is shown before the asynchronous request starts, and every
                        // callback path in fnSendBugReport removes it again.
                        fnShowProgressDialog("Please wait", "Loading...", getSupportFragmentManager());
                        fnSendBugReport(title, description, name, emailId, phoneNo, shopId);

                    } else {
                        Toast.makeText(SupportActivity.this, "Not selected any segment", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        createSegments();
    }

    /**
     * Runs in two asynchronous stages: LitmusPGPKeysAsyncTask delivers the keys, then
     * fnSendBugReportToBackend reports through the listener. Only one of the listener's three
     * methods ends each attempt.
     */
    private void fnSendBugReport(final String title, final String description, final String name, final String emailId, final String phoneNo, final String shopId) {

        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPgpPublicKey, String strPgpPrivateKey, String strPgpPassPhrase) {
                // A missing value in any of the three key parts is treated like a lost connection:
                // the dialog is closed, a toast is shown and nothing is sent.
                if (strPgpPublicKey == null || strPgpPrivateKey == null || strPgpPassPhrase == null) {
                    // Callbacks may arrive after the activity is gone, so the UI is touched only
                    // while fnIsContextAvailable still reports it usable.
                    if (LitmusUtilities.fnIsContextAvailable(SupportActivity.this)) {
                        fnHideProgressDialog(getSupportFragmentManager());
                        Toast.makeText(SupportActivity.this, "No Internet Connection,Please try again later", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The severity is the zero-based segment plus one, so "Low" to "Catastrophic"
                // become 1 to 5; "Major" at index 2 is sent as 3. The segment is read when the
                // keys arrive, not when Send was pressed, and the keys are trimmed of surrounding
                // whitespace.
                LitmusCore.getInstance(SupportActivity.this).fnSendBugReportToBackend(
                        title,
                        description,
                        litmusRatingBarView.getSelectedSegment() + 1,
                        name,
                        emailId,
                        phoneNo,
                        shopId,
                        strPgpPublicKey.trim(),
                        strPgpPrivateKey.trim(),
                        strPgpPassPhrase.trim(),
                        new LitmusResponseParserListener() {
                            @Override
                            public void onSuccess(Object o, int reqID) {
                                if (LitmusUtilities.fnIsContextAvailable(SupportActivity.this)) {
                                    fnHideProgressDialog(getSupportFragmentManager());
                                    // The progress dialog is removed first, so the thank-you
                                    // dialog is the only one on screen.
                                    showThankYouAlert();
                                }
                            }

                            @Override
                            public void onFailure(String message, int reqID) {
                                if (LitmusUtilities.fnIsContextAvailable(SupportActivity.this)) {
                                    fnHideProgressDialog(getSupportFragmentManager());
                                    // Concatenating with an empty string turns a null message into
                                    // the text "null", so makeText always gets a String.
                                    Toast.makeText(SupportActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onConnectionFail(int reqID) {
                                if (LitmusUtilities.fnIsContextAvailable(SupportActivity.this)) {
                                    fnHideProgressDialog(getSupportFragmentManager());
                                    Toast.makeText(SupportActivity.this, "No Internet Connection,Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }, this).execute();

    }

    @Override
    protected void onResume() {
        // The root check runs again whenever the screen returns to the foreground; its result is
        // not used here.
        super.onResume();
        /* Functional checks */
        LitmusUtilities.fnProcessRootCheck(SupportActivity.this);
    }

    private void handleIntent(Intent iIntent) {
        oUserBO = (UserBO) iIntent.getSerializableExtra(PARAM_USER_BO);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void createSegments() {
        // Five segments match the five entries of MESSAGES and of the colour array, index for
        // index, from "Low" to "Catastrophic".
        litmusRatingBarView.setSegmentsCount(5);
        litmusRatingBarView.setSegmentDescription(MESSAGES);
        litmusRatingBarView.setSegmentColors(RATING_ONLY_POSITIVE_LITMUS_COLORS);
        litmusRatingBarView.setShowDescriptionText(true);
        // Only top padding is set, so the bar keeps the layout's horizontal edges.
        litmusRatingBarView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.vertical_padding), 0, 0);

        // The change callback does nothing; the selection is read on demand through
        // getSelectedSegment when Send is pressed.
        litmusRatingBarView.setLitmusOnRatingChanged(new LitmusOnRatingChange() {
            @Override
            public void onRatingChange(int position) {

            }
        });

    }


    private void showThankYouAlert() {
        ThankYouDialogFragment thankYouDialogFragment = ThankYouDialogFragment.getInstance(SupportActivity.this, 1, null, new LitmusThankyouListener() {
            @Override
            public void onClose() {
                // Closing the thank-you dialog also finishes the activity, so a report that went
                // through leaves this screen.
                SupportActivity.this.finish();
            }
        });
        thankYouDialogFragment.show(getSupportFragmentManager(), thankYouDialogFragment.getTag());
    }


    /**
     * Returns true only when both fields are non-empty. Only the length is checked, so a subject
     * made of spaces passes, while an empty description alone sets one error and returns false.
     */
    private boolean validate(String title, String description) {
        boolean isError = false;
        if (title.length() == 0) {
            etInputTitle.setError("Subject can't be blank");
            isError = true;
        }
        if (description.length() == 0) {
            etInputDescription.setError("Description Can't be blank");
            isError = true;
        }
        return !isError;
    }


    /**
     * Show dialog while doing the tasks
     *
     * @param title   - Title of the Progress Dialog
     * @param message - Message to be shown in Progress Dialog
     */
    public static void fnShowProgressDialog(String title, String message, FragmentManager fragmentManager) {
        // Static, so it relies only on the given FragmentManager; the fixed tag is what lets
        // fnHideProgressDialog find this dialog later.
        LitmusProgressDialogFragment progressDialogFrag = LitmusProgressDialogFragment.newInstance(title, message);
        progressDialogFrag.show(fragmentManager, TAG_PROGRESS_DIALOG);

        // should not be cancelled on pressing back button.
        progressDialogFrag.setCancelable(false);
    }

    /**
     * Hide Progress Dialog
     */
    public static void fnHideProgressDialog(FragmentManager fragmentManager) {
        // findFragmentByTag returns null once the dialog is gone, so a repeated hide call does
        // nothing. commitAllowingStateLoss lets the removal go through even after the activity's
        // state has been saved.
        Fragment frag = fragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG);

        if (frag != null)
            fragmentManager.beginTransaction().remove(frag).commitAllowingStateLoss();
    }


}

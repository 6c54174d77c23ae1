package com.talrodex.litmus.core.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallProjectSelectionBO;
import com.talrodex.litmus.core.fragment.LitmusWallProjectSelectionSettingsFragment;
import com.talrodex.litmus.core.utils.LitmusConstants;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The wall settings, in one of two forms:
 * - started with an account id and its projects, it hosts LitmusWallProjectSelectionSettingsFragment
 *   (order, remove, reset), which saves the list and broadcasts it;
 * - started with one project (the "more" button of a row), it edits that project's display type
 *   and feed rating values and hands them back to the list with ACTION_UPDATED_ITEM_MORE_SETTINGS.
 */
public class LitmusWallMoreSettingsActivity extends FragmentActivity implements LitmusConstants {

    private static final int PROJECT_SELECTION_FRAGMENT_ID = 1234;
    private static final String PARAM_ACCOUNT_ID = "param_account_id";
    private static final String PARAM_ARR_PROJECTS = "param_arr_projects";
    private static final String PARAM_PROJECT_SELECTION_BO = "param_project_selection_bo";

    private LitmusWallProjectSelectionBO m_oProjectSelectionBO;
    private LinearLayout m_ll_rating_values;
    private RadioGroup m_rg_display_type;

    /**
     * Opens the project list of an account. arrProjects is the full list that Reset goes back to.
     */
    public static void fnStartActivity(Context oContext, String strAccountId, ArrayList arrProjects) {
        Intent oIntent = new Intent(oContext, LitmusWallMoreSettingsActivity.class);
        oIntent.putExtra(PARAM_ACCOUNT_ID, strAccountId);
        oIntent.putExtra(PARAM_ARR_PROJECTS, arrProjects);
        oContext.startActivity(oIntent);
    }

    /**
     * Opens the settings of one project of the list.
     */
    public static void fnStartActivity(Context oContext, LitmusWallProjectSelectionBO oProjectSelectionBO) {
        Intent oIntent = new Intent(oContext, LitmusWallMoreSettingsActivity.class);
        oIntent.putExtra(PARAM_PROJECT_SELECTION_BO, oProjectSelectionBO);
        oContext.startActivity(oIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_oProjectSelectionBO = (LitmusWallProjectSelectionBO) getIntent().getSerializableExtra(PARAM_PROJECT_SELECTION_BO);
        if (m_oProjectSelectionBO != null) {
            fnInitProjectSettings();
            return;
        }

        setTitle(R.string.lw_screen_project_selection_title);
        FrameLayout flContainer = new FrameLayout(this);
        flContainer.setId(PROJECT_SELECTION_FRAGMENT_ID);
        setContentView(flContainer);

        // The list fragment is a framework fragment, so it goes through the framework manager; a
        // recreated activity gets it back from there.
        if (savedInstanceState == null) {
            String strAccountId = getIntent().getStringExtra(PARAM_ACCOUNT_ID);
            ArrayList arrProjects = (ArrayList) getIntent().getSerializableExtra(PARAM_ARR_PROJECTS);
            getFragmentManager().beginTransaction()
                    .add(PROJECT_SELECTION_FRAGMENT_ID, LitmusWallProjectSelectionSettingsFragment.newInstance(strAccountId, arrProjects))
                    .commit();
        }
    }

    private void fnInitProjectSettings() {
        setContentView(R.layout.litmus_wall_activity_more_settings);

        TextView textProjectName = (TextView) findViewById(R.id.text_lw_project_name);
        m_rg_display_type = (RadioGroup) findViewById(R.id.rg_lw_display_type);
        m_ll_rating_values = (LinearLayout) findViewById(R.id.ll_lw_rating_values);

        LitmusRatingStatsBO oRatingStatsBO = m_oProjectSelectionBO.getLitmusRatingStatsBO();
        int nMainRaterType = -1;
        if (oRatingStatsBO != null) {
            textProjectName.setText(oRatingStatsBO.getName());
            nMainRaterType = oRatingStatsBO.getMainRaterType();
        }

        m_rg_display_type.check(m_oProjectSelectionBO.getDisplayType() == LitmusWallProjectSelectionBO.DISPLAY_TYPE_SHOW_CURRENT_LEVEL_CHILDREN_FOR_BRAND_IN_CENTER_SECTION
                ? R.id.rb_lw_display_current_level : R.id.rb_lw_display_next_level);

        // One box per rating value of the project's scale; the saved values start ticked.
        ArrayList<String> arrSelectedValues = m_oProjectSelectionBO.getRatingFilterValues();
        int[] arrRange = fnGetRatingRange(nMainRaterType);
        for (int nValue = arrRange[0]; nValue <= arrRange[1]; nValue++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(String.valueOf(nValue));
            checkBox.setTag(String.valueOf(nValue));
            checkBox.setChecked(arrSelectedValues != null && arrSelectedValues.contains(String.valueOf(nValue)));
            m_ll_rating_values.addView(checkBox);
        }

        findViewById(R.id.btn_lw_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fnSaveProjectSettings();
            }
        });
    }

    /**
     * Writes the choices into the project and sends it to the list, which keeps its position (the
     * display index) and saves it.
     */
    private void fnSaveProjectSettings() {
        m_oProjectSelectionBO.setDisplayType(m_rg_display_type.getCheckedRadioButtonId() == R.id.rb_lw_display_current_level
                ? LitmusWallProjectSelectionBO.DISPLAY_TYPE_SHOW_CURRENT_LEVEL_CHILDREN_FOR_BRAND_IN_CENTER_SECTION
                : LitmusWallProjectSelectionBO.DISPLAY_TYPE_SHOW_NEXT_LEVEL_CHILDREN_FOR_BRAND_IN_CENTER_SECTION);

        // No value ticked leaves the list empty, and the wall then uses the default range.
        ArrayList<String> arrValues = new ArrayList<>();
        for (int i = 0; i < m_ll_rating_values.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) m_ll_rating_values.getChildAt(i);
            if (checkBox.isChecked()) {
                arrValues.add((String) checkBox.getTag());
            }
        }
        m_oProjectSelectionBO.setRatingFilterValues(arrValues);

        Intent oIntent = new Intent(LitmusWallProjectSelectionSettingsFragment.ACTION_UPDATED_ITEM_MORE_SETTINGS);
        oIntent.putExtra(PARAM_PROJECT_SELECTION_BO, m_oProjectSelectionBO);
        LocalBroadcastManager.getInstance(this).sendBroadcast(oIntent);
        finish();
    }

    /**
     * The rating values of a rater type, the same ranges LitmusWallAsyncTask accepts: type 0 gives
     * -5..5, 4 gives 0..5, 5 gives 1..3, and 3, 10 or any other type 0..10.
     */
    private static int[] fnGetRatingRange(int nMainRaterType) {
        switch (nMainRaterType) {
            case 0:
                return new int[]{-5, 5};
            case 4:
                return new int[]{0, 5};
            case 5:
                return new int[]{1, 3};
            default:
                return new int[]{0, 10};
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}

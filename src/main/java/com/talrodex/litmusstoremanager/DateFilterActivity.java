package com.talrodex.litmusstoremanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.fragment.dialog.LitmusDatePickerFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Custom date range screen around LitmusDatePickerFragment. The chosen range is handed back
 * through preferences: the picker stores the label, and this screen stores the start (000000) and
 * end (235959) dates that the calling screens compare in onResume.
 */
public class DateFilterActivity extends AppCompatActivity implements LitmusDatePickerFragment.OnDateRangeAppliedListener {

    private static final String PARAM_FILTER_BO = "params_filter_bo";

    /**
     * The filter's range and label preselect the picker.
     */
    public static void startActivity(Context context, LitmusFilterBO oLitmusFilterBO) {
        Intent mIntent = new Intent(context, DateFilterActivity.class);
        mIntent.putExtra(PARAM_FILTER_BO, oLitmusFilterBO);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_filter);
        Toolbar toolbar = findViewById(R.id.date_filter_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.date_filter_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            LitmusFilterBO oLitmusFilterBO = (LitmusFilterBO) getIntent().getSerializableExtra(PARAM_FILTER_BO);
            String strStartDate = "", strEndDate = "", strDateFilter = "";
            // The picker trims six characters off both dates, so only full yyyyMMddHHmmss values
            // are passed on.
            if (oLitmusFilterBO != null && oLitmusFilterBO.getStartDate() != null && oLitmusFilterBO.getStartDate().length() > 6
                    && oLitmusFilterBO.getEndDate() != null && oLitmusFilterBO.getEndDate().length() > 6) {
                strStartDate = oLitmusFilterBO.getStartDate();
                strEndDate = oLitmusFilterBO.getEndDate();
                strDateFilter = oLitmusFilterBO.getStrSelectedDateFilter();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.date_filter_fl_container, LitmusDatePickerFragment.newInstance(strStartDate, strEndDate, strDateFilter))
                    .commit();
        }
    }

    @Override
    public void onDateFilterApplied(Date start, Date end) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        LitmusApplicationSharedPreferences.getInstance(this).fnSaveStartDate(dateFormat.format(start) + "000000");
        LitmusApplicationSharedPreferences.getInstance(this).fnSaveEndDate(dateFormat.format(end) + "235959");
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

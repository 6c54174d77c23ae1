/*
 * Loads the walls once in onCreate, shows the first one and, while the screen is resumed and there
 * are at least two walls, moves to the next one every minute through a self-reposting Handler
 * runnable. State shared across callbacks is the wall list, the index of the wall on screen and a
 * reload flag. A broadcast while the settings screen is on top only sets that flag, and onResume
 * then either reloads or restarts the rotation. Every reload, refresh or failure replaces the wall
 * list as a whole, so the index and rotation always refer to the current result.
 */
package com.talrodex.litmus.core.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallProjectSelectionBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.LitmusWallAsyncTask;
import com.talrodex.litmus.core.databases.LitmusDbHelper;
import com.talrodex.litmus.core.fragment.LitmusWallMainFragment;
import com.talrodex.litmus.core.interfaces.LitmusWallResponseListener;
import com.talrodex.litmus.core.utils.LitmusConstants;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The Litmus Wall: one LitmusWallMainFragment showing the wall of each project of the account in
 * turn. The projects are the account's saved wall selection (LitmusDbHelper), else all projects
 * passed in; LitmusWallAsyncTask builds the walls for the passed dates and filter. "Projects"
 * opens the selection; a changed list reloads the walls on return.
 */
public class LitmusWallActivity extends FragmentActivity implements LitmusConstants, LitmusWallResponseListener {

    /**
     * Intent extra keys written by fnStartActivity and read back in onCreate; both sides must use
     * the same key.
     */
    private static final String PARAM_START_DATE = "start_date";
    private static final String PARAM_END_DATE = "end_date";
    private static final String PARAM_DATE_FILTER = "date_filter";
    private static final String PARAM_ARR_PROJECTS = "arr_projects";
    private static final String PARAM_ACCOUNT_ID = "account_id";
    /**
     * Sent by LitmusWallProjectSelectionSettingsFragment when its host takes no list itself.
     */
    private static final String ACTION_UPDATED_LIST = "action_updated_list";
    /**
     * 60 * 1000 = 60000 ms, so each wall stays on screen for one minute.
     */
    private static final long WALL_ROTATION_DELAY_IN_MILLIS = 60 * 1000;

    private String m_strStartDate;
    private String m_strEndDate;
    private String m_strDateFilter;
    private String m_strAccountId;
    private ArrayList m_arrProjects;

    /**
     * Starts empty and is replaced by each result, or by a new empty list on failure; m_nWallIndex
     * indexes into it.
     */
    private ArrayList<LitmusWallBO> m_arrWallBOs = new ArrayList<>();
    private int m_nWallIndex = 0;
    /**
     * Set by the broadcast receiver and consumed, then cleared, in onResume.
     */
    private boolean m_isReloadPending = false;

    private Toolbar m_toolbar;
    private ProgressBar m_progress_wall;
    private TextView m_text_message;
    private LitmusWallAsyncTask m_oLitmusWallAsyncTask;

    /**
     * Created without a Looper argument, so it posts to the thread that builds the activity, the
     * main thread.
     */
    private final Handler m_oRotationHandler = new Handler();
    private final Runnable m_oRotationRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves to the next wall, back to the first after the last.
            if (m_arrWallBOs.size() > 1) {
                // Wraps around, e.g. with 3 walls index 2 gives (2 + 1) % 3 = 0; the runnable
                // reposts itself and stops once fewer than two walls remain.
                fnShowWall((m_nWallIndex + 1) % m_arrWallBOs.size());
                m_oRotationHandler.postDelayed(m_oRotationRunnable, WALL_ROTATION_DELAY_IN_MILLIS);
            }
        }
    };

    /**
     * Registered for the whole life of the activity, not only while resumed, so it still hears the
     * broadcast while the settings screen covers this one.
     */
    private final BroadcastReceiver m_oUpdatedListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is saved by the settings screen as well; it is shown when this screen
            // comes back.
            m_isReloadPending = true;
        }
    };

    /**
     * arrProjects holds the account's projects (LitmusRatingStatsBO) and may be null. The wall itself
     * needs no user, so oUserBO is not passed on.
     */
    public static void fnStartActivity(Context oContext, UserBO oUserBO, String strStartDate, String strEndDate,
                                       String strDateFilter, ArrayList arrProjects, String strAccountId) {
        Intent oIntent = new Intent(oContext, LitmusWallActivity.class);
        oIntent.putExtra(PARAM_START_DATE, strStartDate);
        oIntent.putExtra(PARAM_END_DATE, strEndDate);
        oIntent.putExtra(PARAM_DATE_FILTER, strDateFilter);
        // A raw ArrayList goes through the Serializable overload of putExtra, so its items must be
        // Serializable; null is allowed.
        oIntent.putExtra(PARAM_ARR_PROJECTS, arrProjects);
        oIntent.putExtra(PARAM_ACCOUNT_ID, strAccountId);
        oContext.startActivity(oIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.litmus_wall_activity_main);

        m_strStartDate = getIntent().getStringExtra(PARAM_START_DATE);
        m_strEndDate = getIntent().getStringExtra(PARAM_END_DATE);
        m_strDateFilter = getIntent().getStringExtra(PARAM_DATE_FILTER);
        // Read back as Serializable to match how it was put; null when no list was passed.
        m_arrProjects = (ArrayList) getIntent().getSerializableExtra(PARAM_ARR_PROJECTS);
        m_strAccountId = getIntent().getStringExtra(PARAM_ACCOUNT_ID);
        if (m_strAccountId == null) {
            // An empty id keeps the saved-selection lookup and the built selection objects free of
            // a null account id.
            m_strAccountId = "";
        }

        m_progress_wall = (ProgressBar) findViewById(R.id.progress_lw_wall);
        m_text_message = (TextView) findViewById(R.id.text_lw_wall_message);
        m_toolbar = (Toolbar) findViewById(R.id.toolbar_lw_wall);
        m_toolbar.inflateMenu(R.menu.litmus_wall_activity);
        m_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_lw_refresh) {
                    fnLoadWalls();
                } else if (item.getItemId() == R.id.action_lw_projects) {
                    // The settings screen gets every passed project, not the saved selection,
                    // since Reset goes back to this full list.
                    LitmusWallMoreSettingsActivity.fnStartActivity(LitmusWallActivity.this, m_strAccountId, fnGetAllProjects());
                }
                return true;
            }
        });

        // Unregistered in onDestroy, which pairs with this registration in onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(m_oUpdatedListReceiver, new IntentFilter(ACTION_UPDATED_LIST));

        fnLoadWalls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (m_isReloadPending) {
            // Cleared before loading so a later resume without a new broadcast only restarts
            // rotation.
            m_isReloadPending = false;
            fnLoadWalls();
        } else {
            // Restarts the full one-minute delay rather than the time left before the pause.
            fnStartRotation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rotation only runs while resumed; onResume or onWallInfoReceived starts it again.
        m_oRotationHandler.removeCallbacks(m_oRotationRunnable);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_oUpdatedListReceiver);
        m_oRotationHandler.removeCallbacks(m_oRotationRunnable);
        if (m_oLitmusWallAsyncTask != null) {
            // Cancels with interruption so a running load does not keep working for a destroyed
            // activity.
            m_oLitmusWallAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * All projects passed in, as wall projects of this account in their given order; the selection
     * screen resets to this list.
     */
    private ArrayList<LitmusWallProjectSelectionBO> fnGetAllProjects() {
        // Display indexes count only the LitmusRatingStatsBO entries, e.g. a list [A, other, B]
        // gives A index 0 and B index 1.
        ArrayList<LitmusWallProjectSelectionBO> arrAllProjects = new ArrayList<>();
        if (m_arrProjects != null) {
            for (Object objProject : m_arrProjects) {
                if (objProject instanceof LitmusRatingStatsBO) {
                    LitmusWallProjectSelectionBO oProjectSelectionBO = new LitmusWallProjectSelectionBO();
                    oProjectSelectionBO.setLitmusRatingStatsBO((LitmusRatingStatsBO) objProject);
                    oProjectSelectionBO.setAccountId(m_strAccountId);
                    oProjectSelectionBO.setDisplayIndex(arrAllProjects.size());
                    arrAllProjects.add(oProjectSelectionBO);
                }
            }
        }
        return arrAllProjects;
    }

    /**
     * The saved selection of the account wins; without one, every project is shown.
     */
    private ArrayList<Object> fnGetWallProjects() {
        LitmusDbHelper oLitmusDbHelper = new LitmusDbHelper(this);
        ArrayList<LitmusWallProjectSelectionBO> arrSaved = oLitmusDbHelper.fnGetLWProjectInfo(m_strAccountId);
        // The helper is closed right after the single read.
        oLitmusDbHelper.close();

        ArrayList<Object> arrWallProjects = new ArrayList<>();
        // A null or empty saved selection falls back to every passed project; either way the
        // result is copied into the Object list the task takes.
        arrWallProjects.addAll(arrSaved != null && arrSaved.size() > 0 ? arrSaved : fnGetAllProjects());
        return arrWallProjects;
    }

    private void fnLoadWalls() {
        // Rotation is stopped and any running load cancelled before a new load starts, so the old
        // list is not rotated while the new one is fetched.
        m_oRotationHandler.removeCallbacks(m_oRotationRunnable);
        if (m_oLitmusWallAsyncTask != null) {
            m_oLitmusWallAsyncTask.cancel(true);
        }
        m_text_message.setVisibility(View.GONE);
        m_progress_wall.setVisibility(View.VISIBLE);

        m_oLitmusWallAsyncTask = new LitmusWallAsyncTask(this, this, fnGetWallProjects(), m_strStartDate, m_strEndDate, m_strDateFilter);
        // The thread pool executor runs the load in parallel instead of queuing it behind other
        // tasks on the default serial executor.
        m_oLitmusWallAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onWallInfoReceived(ArrayList<LitmusWallBO> arrLitmusWallBOs) {
        m_progress_wall.setVisibility(View.GONE);
        m_arrWallBOs = arrLitmusWallBOs;

        // No walls means no fragment and no rotation; only the message is shown.
        if (m_arrWallBOs.size() == 0) {
            fnShowMessage(R.string.lw_screen_no_data);
            return;
        }

        fnShowWall(0);
        // A result that arrives while paused shows the first wall but leaves rotation to onResume.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            fnStartRotation();
        }
    }

    @Override
    public void onWallInfoRequestFailed() {
        m_progress_wall.setVisibility(View.GONE);
        // The empty list keeps the rotation runnable and fnStartRotation from doing anything after
        // a failure.
        m_arrWallBOs = new ArrayList<>();
        fnShowMessage(R.string.lw_screen_request_failed);
    }

    private void fnShowMessage(int nMessageId) {
        // The subtitle and the last wall fragment are removed so only the message is visible.
        m_toolbar.setSubtitle(null);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_lw_wall_container);
        if (fragment != null) {
            // State loss is allowed because the failure or empty result can arrive after the state
            // was saved.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        m_text_message.setText(nMessageId);
        m_text_message.setVisibility(View.VISIBLE);
    }

    /**
     * Each wall gets a new fragment: an updated one would keep the pages of the first wall, since
     * its pager finds them again in its fragment manager.
     */
    private void fnShowWall(int nIndex) {
        // nIndex must be within the current list; with 3 walls index 0 gives a subtitle built from
        // 1 and 3.
        m_nWallIndex = nIndex;
        LitmusWallBO oLitmusWallBO = m_arrWallBOs.get(nIndex);
        m_toolbar.setSubtitle(getString(R.string.lw_screen_position, nIndex + 1, m_arrWallBOs.size()));

        // The result may arrive after the state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_lw_wall_container, LitmusWallMainFragment.newInstance(oLitmusWallBO))
                .commitAllowingStateLoss();
    }

    private void fnStartRotation() {
        // Removing first keeps at most one pending rotation, however often this is called.
        m_oRotationHandler.removeCallbacks(m_oRotationRunnable);
        if (m_arrWallBOs.size() > 1) {
            m_oRotationHandler.postDelayed(m_oRotationRunnable, WALL_ROTATION_DELAY_IN_MILLIS);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated by this
        // activity.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}

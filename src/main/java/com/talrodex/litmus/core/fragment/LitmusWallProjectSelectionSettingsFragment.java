/*
 * Shows one account's project selections as a list that can be reordered by drag and removed by
 * swipe, and keeps that list saved and shared. On view creation it loads the saved rows from the
 * database, filling any missing value-property map from the matching entry of the reset list
 * passed in the arguments; if nothing is saved, it uses the reset list itself. An adapter data
 * observer reacts to every change by renumbering display indexes, then passing the list to the
 * host activity or a local broadcast and saving it to the database. A local broadcast receiver
 * copies display type and rating filter edits made elsewhere onto the matching item, and a reset
 * dialog rebuilds the adapter from the reset list. The observer is tracked by one flag, so
 * registration happens in fnInit and onResume, and removal happens in onPause and before a reset.
 */
package com.talrodex.litmus.core.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.LitmusWallProjectSelectionRecyclerListAdapter;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallProjectSelectionBO;
import com.talrodex.litmus.core.databases.LitmusDbHelper;
import com.talrodex.litmus.core.interfaces.LitmusOnProjectDismissListener;
import com.talrodex.litmus.core.interfaces.OnProjectSortSelectionChange;
import com.talrodex.litmus.core.interfaces.OnStartDragListener;
import com.talrodex.litmus.core.utils.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

public class LitmusWallProjectSelectionSettingsFragment extends PreferenceFragment implements OnStartDragListener {

    /**
     * Created in onCreate and closed in onDestroy; fnNotify writes through it on every list
     * change, so it must exist before the first adapter event.
     */
    private LitmusDbHelper mLitmusDbHelper;
    /**
     * Set only when the host activity implements the interface; while it is null, fnNotify falls
     * back to a local broadcast.
     */
    private OnProjectSortSelectionChange listener;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives edits even while no
     * view exists.
     */
    private MyReceiver mReceiver;
    private static final String PARAM_ACCOUNT_ID = "param_account_id";
    /**
     * Argument key for the default list, used both to seed the first load and to restore the list
     * on reset.
     */
    private static final String PARAM_ARR_RESET_LIST_BOS = "param_arr_reset_list_stats_bos";
    public static final String ACTION_UPDATED_ITEM_MORE_SETTINGS = "action_updated_item_more_settings";
    private ItemTouchHelper mItemTouchHelper;

    private static final String IS_OBSERVER_REGISTERED = "is_observer_registered";

    /**
     * Guards against registering the observer twice on one adapter and against unregistering it
     * when it was never registered; it is saved in onSaveInstanceState and restored in onCreate.
     */
    private boolean isAdapterObserverRegistered = false;

    /**
     * Called by the adapter after a swipe removes an item, so the user can undo the removal from a
     * snackbar.
     */
    private LitmusOnProjectDismissListener adapterListener = new LitmusOnProjectDismissListener() {
        @Override
        public void onDeleted(int position, Object item) {
            fnShowSnackBar(position, item);
        }
    };

    /**
     * Every kind of adapter change (drag move, swipe removal, undo restore, bulk change) leads to
     * the same renumber-notify-save path in fnUpdate.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            fnUpdate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            fnUpdate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            fnUpdate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            fnUpdate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            fnUpdate();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            fnUpdate();
        }
    };

    /**
     * Applies an edited project's display type and rating filter values to the list item at that
     * project's display index.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                switch (intent.getAction()){
                    case ACTION_UPDATED_ITEM_MORE_SETTINGS : {
                        Object serializableObj = intent.getSerializableExtra("param_project_selection_bo");
                        LitmusWallProjectSelectionBO litmusWallProjectSelectionBO = (LitmusWallProjectSelectionBO) serializableObj;
                        // The display index is used as a list position, which holds because
                        // fnUpdate keeps each index equal to its position; e.g. index 2 in a
                        // 5-item list updates the third item.
                        int displayIndex = litmusWallProjectSelectionBO.getDisplayIndex();
                        List arrCurrentItems = fnGetCurrentItems();
                        // An index that is out of range, or a null list when no view exists, skips
                        // the copy.
                        if(arrCurrentItems != null && arrCurrentItems.size() > displayIndex){
                            Object currentItemObj = arrCurrentItems.get(displayIndex);
                            if(currentItemObj instanceof LitmusWallProjectSelectionBO){
                                LitmusWallProjectSelectionBO currentItem = (LitmusWallProjectSelectionBO) currentItemObj;
                                currentItem.setDisplayType(litmusWallProjectSelectionBO.getDisplayType());
                                currentItem.setRatingFilterValues(litmusWallProjectSelectionBO.getRatingFilterValues());
                            }
                        }
                        // Notifies and saves even when no item was changed.
                        fnNotify(arrCurrentItems);
                        break;
                    }
                }
            }
        }
    }

    public LitmusWallProjectSelectionSettingsFragment() {
    }

    /**
     * The reset list is stored in the arguments, so it is available again after the fragment is
     * recreated.
     */
    public static LitmusWallProjectSelectionSettingsFragment newInstance(String accountId, ArrayList arrReset) {
        LitmusWallProjectSelectionSettingsFragment fragment = new LitmusWallProjectSelectionSettingsFragment();
        Bundle args = fnGetBundle(accountId, arrReset);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle fnGetBundle(String accountId, ArrayList arrReset) {
        Bundle args = new Bundle();
        args.putString(PARAM_ACCOUNT_ID, accountId);
        args.putSerializable(PARAM_ARR_RESET_LIST_BOS, arrReset);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the flag so the observer bookkeeping matches the adapter state across
        // recreation.
        if(savedInstanceState != null){
            isAdapterObserverRegistered = savedInstanceState.getBoolean(IS_OBSERVER_REGISTERED);
        }

        mReceiver = new MyReceiver();
        // Registered with the activity's local broadcast manager; the receiver only finds items
        // once the view and adapter exist.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter(ACTION_UPDATED_ITEM_MORE_SETTINGS));

        mLitmusDbHelper = new LitmusDbHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_litmus_wall_project_selection_settings, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View btnReset = view.findViewById(R.id.reset_all);
        // Asks for confirmation before replacing the current list with the reset list from the
        // arguments.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog =  new AlertDialog.Builder(getActivity())
                        .setTitle("Reset")
                        .setMessage("Are you sure you want to reset Project Selection?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(getArguments() != null){
                                    ArrayList arrLWSettingsBO = (ArrayList) getArguments().getSerializable(PARAM_ARR_RESET_LIST_BOS);
                                    // Unregistering first clears the flag; otherwise
                                    // fnRegisterObserver in fnInit would skip the new adapter and
                                    // later changes would go unsaved.
                                    fnUnregisterObserver();
                                    fnInit(arrLWSettingsBO);
                                    // Called directly because installing a new adapter does not go
                                    // through the observer, so the reset order must be numbered,
                                    // broadcast and saved here.
                                    fnUpdate();
                                }
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("NO", null);
                AlertDialog alert = dialog.create();
                alert.show();
            }
        });

        if(getArguments() != null){
            String accountId = getArguments().getString(PARAM_ACCOUNT_ID);
            ArrayList arrReset = (ArrayList) getArguments().getSerializable(PARAM_ARR_RESET_LIST_BOS);
            ArrayList<LitmusWallProjectSelectionBO> arrProjectSettings =  mLitmusDbHelper.fnGetLWProjectInfo(accountId);
            // Saved rows take precedence; a null or empty database result falls back to the reset
            // list unchanged.
            if(arrProjectSettings != null && arrProjectSettings.size() > 0){
                fnMergeValuePropertyHashmap(arrProjectSettings, arrReset);
                arrReset = arrProjectSettings;
            }
            fnInit(arrReset);
        }
    }

    /**
     * Gives each saved project that has no value-property map the map from the first reset entry
     * it isEqual to; projects that already have a map, and non-project entries, are left
     * untouched. For example, if saved A has no map and the reset list is [B, A'] with A equal to
     * A', then A takes A''s map.
     */
    private void fnMergeValuePropertyHashmap(List arrProject, List arrReset) {
        if(arrProject == null || arrReset == null){
            return;
        }
        for(int i = 0; i < arrProject.size(); i++){
            Object projectObj = arrProject.get(i);
            if(projectObj instanceof LitmusWallProjectSelectionBO){
                LitmusWallProjectSelectionBO project = (LitmusWallProjectSelectionBO) projectObj;
                if(project.getValuePropertyHashMap() == null){
                    for(int j = 0; j < arrReset.size(); j++){
                        Object resetObj = arrReset.get(j);
                        if(resetObj instanceof LitmusWallProjectSelectionBO){
                            LitmusWallProjectSelectionBO reset = (LitmusWallProjectSelectionBO) resetObj;
                            if(project.isEqual(reset, getActivity())){
                                project.setValuePropertyHashMap(reset.getValuePropertyHashMap());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnProjectSortSelectionChange) {
            listener = (OnProjectSortSelectionChange) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if(mLitmusDbHelper != null){
            mLitmusDbHelper.close();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is only set by fnInit, so drags can start only after a list has been
        // installed.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Builds a new adapter on every call, with this fragment as the drag starter and
     * adapterListener for removals, then attaches a touch helper driven by that adapter.
     */
    private void fnInit(List arrList) {
        LitmusWallProjectSelectionRecyclerListAdapter adapter = new LitmusWallProjectSelectionRecyclerListAdapter(getActivity(), LitmusWallProjectSelectionSettingsFragment.this, arrList, adapterListener);
        RecyclerView recyclerView = fnGetRecyclerView();
        if(recyclerView != null){
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            SimpleItemTouchHelperCallback callback =
                    new SimpleItemTouchHelperCallback(adapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
            // Registers the observer on the new adapter; this only succeeds if the flag was
            // cleared beforehand.
            fnRegisterObserver();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(IS_OBSERVER_REGISTERED, isAdapterObserverRegistered);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the observer is usually already registered by fnInit, and the flag
        // prevents a second registration.
        fnRegisterObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops reacting to adapter changes while paused.
        fnUnregisterObserver();
    }

    private void fnUnregisterObserver() {
        RecyclerView recyclerView = fnGetRecyclerView();
        // The adapter is read back from the view, so this only reaches the adapter the observer
        // was registered on if it has not been replaced since.
        if(recyclerView != null && isAdapterObserverRegistered){
            recyclerView.getAdapter().unregisterAdapterDataObserver(adapterObserver);
            isAdapterObserverRegistered = false;
        }
    }

    private void fnRegisterObserver() {
        RecyclerView recyclerView = fnGetRecyclerView();
        if(recyclerView != null){
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if(adapter != null && !isAdapterObserverRegistered){
                adapter.registerAdapterDataObserver(adapterObserver);
                isAdapterObserverRegistered = true;
            }
        }
    }

    /**
     * Shows the removed project's name with an UNDO action that puts the same item back at its old
     * position through the current adapter.
     */
    private void fnShowSnackBar(final int position, final Object item) {
        if(getView() != null) {
            // Stays empty when the item is neither type, so the message reads just " removed!".
            String projectName = "";
            if (item instanceof LitmusRatingStatsBO) {
                projectName = ((LitmusRatingStatsBO)item).getName();
            } else if (item instanceof LitmusWallProjectSelectionBO) {
                projectName = ((LitmusWallProjectSelectionBO)item).getLitmusRatingStatsBO().getName();
            }
            Snackbar snackbar = Snackbar
                    .make(getView(), projectName + " removed!", Snackbar.LENGTH_LONG);
            snackbar.setAction("UNDO", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecyclerView recyclerView = fnGetRecyclerView();
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter instanceof LitmusWallProjectSelectionRecyclerListAdapter) {
                            ((LitmusWallProjectSelectionRecyclerListAdapter) adapter).fnRestoreItem(item, position);
                        }
                    }
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Renumbers every project so its display index equals its position, then notifies. For
     * example, dragging A from position 0 to position 2 in [A, B, C] gives [B, C, A] with indexes
     * B=0, C=1, A=2.
     */
    private void fnUpdate() {
        List arrCurrentItems = fnGetCurrentItems();
        if(arrCurrentItems != null && arrCurrentItems.size() > 0) {
            for (int index = 0; index < arrCurrentItems.size(); index++) {
                Object obj = arrCurrentItems.get(index);
                if (obj instanceof LitmusWallProjectSelectionBO) {
                    ((LitmusWallProjectSelectionBO)obj).setDisplayIndex(index);
                }
            }
        }

        fnNotify(arrCurrentItems);
    }

    /**
     * Sends the list to the listener if there is one; otherwise it broadcasts the list, but only
     * when it is an ArrayList. In both cases it then saves the list to the database for the
     * argument account.
     */
    private void fnNotify(List items) {
        if(this.listener != null){
            listener.onListUpdated(items);
        } else if(items instanceof ArrayList){
            Intent intent = new Intent("action_updated_list");
            intent.putExtra("param_updated_list", (ArrayList) items);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }

        // Assumes the arguments are present, as they are whenever the fragment was made through
        // newInstance.
        String accountId = getArguments().getString(PARAM_ACCOUNT_ID);
        mLitmusDbHelper.fnUpdateAllLWProjectInfo(items, accountId, true);
    }

    /**
     * Returns null before the view is created or after it is destroyed, and every caller checks
     * for that.
     */
    private RecyclerView fnGetRecyclerView() {
        RecyclerView recyclerView = null;
        View view = getView();
        if(view != null){
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_project_list);
        }
        return recyclerView;
    }

    /**
     * Returns null when there is no view or the adapter is a different type, and returns the
     * adapter's own item list, so changes to it affect the adapter's data.
     */
    private List fnGetCurrentItems() {
        List items = null;
        RecyclerView recyclerView = fnGetRecyclerView();
        if(recyclerView != null){
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if(adapter instanceof LitmusWallProjectSelectionRecyclerListAdapter){
                items = ((LitmusWallProjectSelectionRecyclerListAdapter) adapter).fnGetItems();
            }
        }

        return items;
    }
}

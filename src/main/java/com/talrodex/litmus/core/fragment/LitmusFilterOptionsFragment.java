/*
 * Lets the user narrow results by a chain of hierarchy dropdowns, a date range and a
 * sort-by-response-date checkbox, and hands the edited LitmusFilterBO back to the host activity.
 * The static fnAddLitmusFilterOptionsFragment takes or builds a filter, puts it in the fragment
 * arguments, and onViewCreated reads it back. fnInitialize then either rebuilds the dropdowns
 * saved in the filter or starts a brand or group hierarchy request through ConnectionAsyncTask.
 * The result listener turns each response into a list headed by an "All ..." entry, and
 * fnLoadTopHierarchy appends it as a new spinner. onSearchableItemClicked records selections,
 * fetches child groups and trims deeper levels, and the apply button copies that per-level state
 * into the filter.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrodex.librarysearchablespinner.SearchableSpinner;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.fragment.dialog.LitmusDatePickerFragment;
import com.talrodex.litmus.core.interfaces.LitmusFilterAppliedListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class LitmusFilterOptionsFragment extends Fragment implements LitmusConstants,
        LitmusDatePickerFragment.OnDateRangeAppliedListener {

    /**
     * Bundle key under which getInstance stores the serialized filter and onViewCreated reads it
     * back.
     */
    public static final String PARAM_FILTER_BO = "param_filter_bo";
    /**
     * The filter being edited; it is changed in place by the apply button and onDateFilterApplied,
     * then passed to the listener.
     */
    private LitmusFilterBO m_oLitmusFilterBO;
    /**
     * Host activity callback, set in onAttach and cleared in onDetach; the apply handler skips the
     * call while it is null.
     */
    private LitmusFilterAppliedListener listener;
    private int nCurrentFilterViewType;
    /**
     * Holds one SearchableSpinner per hierarchy level, top to bottom; a spinner's identifier is
     * its 1-based position here.
     */
    private LinearLayout m_ll_spinner;
    private CheckBox m_check_box_sort_by_response_date;
    private Button m_button_pick_date;

    /**
     * The same tag is used when adding the fragment and when looking it up in fnFindFragmentAdded.
     */
    private static final String FILTER_FRAGMENT_TAG = "filter_fragment";
    /**
     * Made visible when a hierarchy request starts; it is hidden again only when a non-error
     * result arrives while the fragment is still added.
     */
    private View m_progress_bar;

    /**
     * The filter travels in the arguments Bundle, so LitmusFilterBO must be Serializable;
     * onViewCreated depends on these arguments being present.
     */
    public static LitmusFilterOptionsFragment getInstance(LitmusFilterBO oLitmusFilterBO) {

        Bundle args = new Bundle();
        args.putSerializable(PARAM_FILTER_BO, oLitmusFilterBO);

        LitmusFilterOptionsFragment fragment = new LitmusFilterOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast at attach time if the host does not implement LitmusFilterAppliedListener,
     * instead of failing later when Apply is pressed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LitmusFilterAppliedListener) {
            listener = (LitmusFilterAppliedListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement LitmusFilterAppliedListener interface");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.litmus_filter_options, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() returns null for a fragment that was not built through getInstance, which
        // would make this line throw.
        m_oLitmusFilterBO = (LitmusFilterBO) getArguments().getSerializable(PARAM_FILTER_BO);
        m_ll_spinner = (LinearLayout) view.findViewById(R.id.ll_spinner);
        m_progress_bar = view.findViewById(R.id.progress_bar);
        m_check_box_sort_by_response_date = (CheckBox) view.findViewById(R.id.check_box_sort_by_response_date);
        m_button_pick_date = (Button) view.findViewById(R.id.button_pick_date);

        final Button button_apply = (Button) view.findViewById(R.id.button_apply);
        // The button label is replaced only when a start date is set; otherwise it keeps the text
        // from the layout.
        if (m_oLitmusFilterBO.getStartDate() != null) {

            String strStartDate = m_oLitmusFilterBO.getStartDate();
            String strEndDate = m_oLitmusFilterBO.getEndDate();
            String strDate = DateTimeUtils.fnFormatFilterDate(strStartDate) + " - " + DateTimeUtils.fnFormatFilterDate(strEndDate);
            m_button_pick_date.setText(strDate);
        }

        button_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These are the live per-level lists, not copies, so the filter now shares them
                // with this fragment.
                m_oLitmusFilterBO.setSelectedGroupBOs(arrCurrentDropdownLists);
                m_oLitmusFilterBO.setSelectedItemsIndex(arrCurrentSelectedItemsIndex);

                // 1: sort by response collection date, 2: sort by response date
                int nSelectedDateFilteringTypeId = 1;
                // Unchecked maps to date filter type 1, checked to 2; fnInitialize uses the same
                // mapping in reverse to restore the checkbox.
                if (m_check_box_sort_by_response_date.isChecked()) {

                    nSelectedDateFilteringTypeId = 2;
                }
                m_oLitmusFilterBO.setDateFilterType(nSelectedDateFilteringTypeId);

                if (listener != null) {

                    listener.onFilterApplied(m_oLitmusFilterBO);
                }

                // After notifying the host, the fragment removes itself through the activity's
                // fragment manager, which closes the options panel.
                Fragment currentFragment = LitmusFilterOptionsFragment.this;
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(currentFragment)
                        .commit();
            }
        });

        m_button_pick_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Runs after every view field is bound, because fnInitialize touches the spinner
        // container, progress bar and checkbox.
        fnInitialize(m_oLitmusFilterBO);
    }

    /**
     * Chooses one source for the dropdowns. Saved selections take precedence over a shop id, which
     * takes precedence over a group id; only when none of these is set is the whole brand
     * hierarchy requested. An id counts as absent when it is null, empty or the text "null" in any
     * case. The two state lists are reset first so later results append to empty lists.
     */
    private void fnInitialize(LitmusFilterBO oLitmusFilterBO) {

        arrCurrentDropdownLists = new ArrayList<>();
        arrCurrentSelectedItemsIndex = new ArrayList<>();

        if (oLitmusFilterBO != null) {

            String strBrandId = oLitmusFilterBO.getBrandId();
            String strGroupId = oLitmusFilterBO.getGroupId();
            String strShopId = oLitmusFilterBO.getShopId();

            // previously selected items in the hierarchy, if any
            ArrayList<Integer> arrPreviouslySelectedItems = oLitmusFilterBO.getSelectedItemsIndex();

            // Saved indices win even when the filter also carries a shop or group id, so reopening
            // the panel restores the earlier dropdowns without network calls.
            if (arrPreviouslySelectedItems != null) {

                ArrayList<ArrayList<LitmusHierarchyBO>> arrAlreadyDownloadedLists = oLitmusFilterBO.getSelectedGroupBOs();
                fnPrefillHierarchy(arrAlreadyDownloadedLists, arrPreviouslySelectedItems);
            } else if (strShopId != null && strShopId.length() > 0 && !strShopId.equalsIgnoreCase("null")) {

                // no hierarchy is loaded for a shop
            } else if (strGroupId != null && strGroupId.length() > 0 && !strGroupId.equalsIgnoreCase("null")) {

                fnGetHierarchyForGroup(strBrandId, strGroupId);
            } else {

                // The listener's REQUEST_TYPE_GET_BRAND_HIERARCHY branch receives this result and
                // adds the first spinner.
                ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(onConnectionResultListener, getActivity());
                oConnectionAsyncTask.fnGetBrandHierarchy(strBrandId);
                oConnectionAsyncTask.execute();
                m_progress_bar.setVisibility(View.VISIBLE);
            }

            // Filter type 1 hides the sort checkbox and 2 shows it; any other value leaves the
            // visibility from the layout.
            int nSelectedDateFilteringTypeId = oLitmusFilterBO.getFilterType();

            switch (nSelectedDateFilteringTypeId) {

                case 1:

                    m_check_box_sort_by_response_date.setVisibility(View.GONE);
                    break;

                case 2:
                    m_check_box_sort_by_response_date.setVisibility(View.VISIBLE);
                    break;
            }

            // Date filter type 1 unchecks and 2 checks the box; other values leave it untouched.
            int nSelectedDateRangeFilterId = oLitmusFilterBO.getDateFilterType();

            switch (nSelectedDateRangeFilterId) {

                case 1:

                    m_check_box_sort_by_response_date.setChecked(false);
                    break;

                case 2:

                    m_check_box_sort_by_response_date.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Requests the children of one group; the REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY branch of
     * the listener appends the result as a new spinner below the existing ones. It serves both the
     * initial group-scoped load and the selection of an item whose children type is "groups".
     */
    private void fnGetHierarchyForGroup(String strBrandId, String strGroupId) {

        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(onConnectionResultListener, getActivity());
        ArrayList<String> arrGroupIds = new ArrayList<>();
        arrGroupIds.add(strGroupId);
        oConnectionAsyncTask.fnGetGroupsChildrenHierarchy(strBrandId, arrGroupIds);
        oConnectionAsyncTask.execute();
        m_progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds spinners from lists already stored in the filter, without a request. The filter's
     * lists become the current state, so later selections change them directly. Null lists are
     * skipped. Identifiers come from the child count, so they stay consecutive, while saved
     * indices are looked up by list position. For example, with three lists and saved indices [2,
     * 0], the third spinner keeps its default selection.
     */
    private void fnPrefillHierarchy(ArrayList<ArrayList<LitmusHierarchyBO>> arrAlreadyDownloadedLists, ArrayList<Integer> arrPreviouslySelectedItems) {

        m_ll_spinner.removeAllViews();

        if (arrAlreadyDownloadedLists != null && arrPreviouslySelectedItems != null) {

            arrCurrentDropdownLists = arrAlreadyDownloadedLists;
            arrCurrentSelectedItemsIndex = arrPreviouslySelectedItems;

            for (int nIndex=0; nIndex<arrAlreadyDownloadedLists.size(); nIndex++) {

                ArrayList<LitmusHierarchyBO> current = arrAlreadyDownloadedLists.get(nIndex);

                if (current != null) {

                    int nCurrentCount = m_ll_spinner.getChildCount();
                    SearchableSpinner oSearchableSpinner = new SearchableSpinner(getActivity());
                    oSearchableSpinner.setTitle("Select hierarchy");
                    oSearchableSpinner.fnSetSpinnerIdentifier("" + (nCurrentCount + 1));
                    oSearchableSpinner.fnSetList(current);
                    m_ll_spinner.addView(oSearchableSpinner);

                    if (nIndex < arrPreviouslySelectedItems.size()) {

                        int nSelectedIndex = arrPreviouslySelectedItems.get(nIndex);
                        oSearchableSpinner.setSelection(nSelectedIndex);
                    }
                }
            }
        }
    }

    /**
     * Parallel per-level state: entry i of the first list holds the options of level i, and entry
     * i of the second holds the chosen position in them. fnInitialize resets them,
     * fnPrefillHierarchy replaces them, fnLoadTopHierarchy appends to them and
     * onSearchableItemClicked truncates them.
     */
    private ArrayList<ArrayList<LitmusHierarchyBO>> arrCurrentDropdownLists;
    private ArrayList<Integer> arrCurrentSelectedItemsIndex;

    /**
     * Handles both hierarchy request types. Results with a server error, or arriving after the
     * fragment has left its activity, are dropped, because getActivity() and the views are only
     * usable while isAdded() is true.
     */
    private LitmusOnConnectionResultListener onConnectionResultListener = new LitmusOnConnectionResultListener() {
        @Override
        public void onResultReceived(String response, int responseSubType, boolean serverError) {

            if (!serverError && isAdded()) {

                if (responseSubType == ConnectionAsyncTask.REQUEST_TYPE_GET_BRAND_HIERARCHY) {

                    m_progress_bar.setVisibility(View.GONE);

                    LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(getActivity());
                    // The parser returns a plain Object; only an ArrayList is accepted, and its
                    // elements are cast as LitmusHierarchyBO.
                    Object objReceived = oLitmusParseUtility.fnParseGetBrandHierarchy(response);

                    if (objReceived != null && objReceived instanceof ArrayList) {

                        ArrayList<LitmusHierarchyBO> arrList = (ArrayList<LitmusHierarchyBO>) objReceived;

                        // The label uses the first item's level name: a level named "Region" gives
                        // "All Region", and an empty list keeps "All Hierarchies".
                        String strAllHierarchies = "All Hierarchies";
                        if (arrList.size() > 0) {

                            LitmusHierarchyBO oLitmusHierarchyBO = arrList.get(0);
                            strAllHierarchies = "All " + oLitmusHierarchyBO.getLevelName();
                        }

                        // The sentinel with id "-1" goes to index 0, so the default selection of 0
                        // recorded by fnLoadTopHierarchy means the whole level.
                        LitmusHierarchyBO oAllHierarchies = new LitmusHierarchyBO();
                        oAllHierarchies.setId("-1");
                        oAllHierarchies.setName(strAllHierarchies);
                        arrList.add(0, oAllHierarchies);

                        fnLoadTopHierarchy(arrList);
                    }
                } else if (responseSubType == ConnectionAsyncTask.REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY) {

                    m_progress_bar.setVisibility(View.GONE);

                    if (response != null) {

                        LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(getActivity());
                        // The response's "data" object carries a numeric "code": 0 means success,
                        // with a "children" array and a shared "children_type".
                        Object objParsed = oLitmusParseUtility.fnGetKeyValueAll(response, "data");

                        if (objParsed != null && objParsed instanceof JSONObject) {

                            JSONObject objData = (JSONObject) objParsed;
                            int nResultCode = objData.optInt("code");

                            if (nResultCode == 0) {

                                JSONArray arrChildren = objData.optJSONArray("children");
                                String strChildrenType = objData.optString("children_type");

                                ArrayList<LitmusHierarchyBO> arrList = new ArrayList<>();

                                if (arrChildren != null) {

                                    for (int nIndex=0; nIndex<arrChildren.length(); nIndex++) {

                                        // optJSONObject returns null for entries that are not
                                        // objects, so such entries are skipped rather than failing
                                        // the whole list.
                                        JSONObject object = arrChildren.optJSONObject(nIndex);

                                        if (object != null) {

                                            LitmusHierarchyBO oLitmusHierarchyBO = new LitmusHierarchyBO();
                                            // With org.json, optString yields an empty string for
                                            // a missing key, so every field is non-null.
                                            String strId = object.optString("_id");
                                            String strName = object.optString("name");
                                            String strBrandId = object.optString("brand_id");
                                            String strAppId = object.optString("app_id");
                                            String strLevel = object.optString("level");

                                            oLitmusHierarchyBO.setId(strId);
                                            oLitmusHierarchyBO.setName(strName);
                                            oLitmusHierarchyBO.setBrandId(strBrandId);
                                            oLitmusHierarchyBO.setAppId(strAppId);
                                            oLitmusHierarchyBO.setLevelName(strLevel);
                                            // Each child gets the parent response's children_type,
                                            // so choosing a child of type "groups" triggers the
                                            // next level's fetch.
                                            oLitmusHierarchyBO.setChildrenType(strChildrenType);
                                            arrList.add(oLitmusHierarchyBO);
                                        }
                                    }

                                }

                                // Same sentinel scheme as the brand branch; an empty children list
                                // still produces a spinner with just "All Groups".
                                String strAllHierarchies = "All Groups";
                                if (arrList.size() > 0) {

                                    LitmusHierarchyBO litmusHierarchyBO = arrList.get(0);
                                    strAllHierarchies = "All " + litmusHierarchyBO.getLevelName();
                                }

                                LitmusHierarchyBO oAllHierarchies = new LitmusHierarchyBO();
                                oAllHierarchies.setId("-1");
                                oAllHierarchies.setName(strAllHierarchies);
                                arrList.add(0, oAllHierarchies);

                                fnLoadTopHierarchy(arrList);
                            } else if (nResultCode == 1 || nResultCode == 2) {

                                objData.optString("error_message").length();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Appends a spinner at the bottom. Its identifier is the new 1-based position, so with two
     * spinners present it becomes "3". The list and a selection of 0 are recorded together, which
     * keeps both state lists the same length as the spinners added here. A null list adds nothing.
     */
    private void fnLoadTopHierarchy(ArrayList<LitmusHierarchyBO> arrList) {

        if (arrList != null) {

            int nCurrentCount = m_ll_spinner.getChildCount();
            SearchableSpinner oSearchableSpinner = new SearchableSpinner(getActivity());
            oSearchableSpinner.setTitle("Select hierarchy");
            oSearchableSpinner.fnSetSpinnerIdentifier("" + (nCurrentCount + 1));
            oSearchableSpinner.fnSetHintText("");
            oSearchableSpinner.fnSetList(arrList);
            m_ll_spinner.addView(oSearchableSpinner);

            arrCurrentDropdownLists.add(arrList);
            arrCurrentSelectedItemsIndex.add(0);
        }
    }

    /**
     * The identifier must be a numeric string, otherwise parseInt throws. "2" maps to child index
     * 1. The click is forwarded to that spinner so it updates itself, and its resulting position
     * is stored at that level, or appended if the level has no entry yet.
     */
    public void onSearchableItemClicked(Object selectedItem, int position, String spinnerIdentifier) {

        int nSpinnerIdentifier = Integer.parseInt(spinnerIdentifier) - 1;
        View view = m_ll_spinner.getChildAt(nSpinnerIdentifier);

        if (view instanceof SearchableSpinner) {

            SearchableSpinner oSearchableSpinner = (SearchableSpinner) view;
            oSearchableSpinner.onSearchableItemClicked(selectedItem, position, spinnerIdentifier);
            int nSelectedIndex = oSearchableSpinner.getSelectedItemPosition();

            if (nSpinnerIdentifier < arrCurrentSelectedItemsIndex.size()) {

                arrCurrentSelectedItemsIndex.set(nSpinnerIdentifier, nSelectedIndex);
            } else {

                arrCurrentSelectedItemsIndex.add(nSelectedIndex);
            }
        }

        // Level trimming and the child fetch happen only for hierarchy items, not for other
        // selected objects.
        if (selectedItem instanceof LitmusHierarchyBO) {

            LitmusHierarchyBO oLitmusHierarchyBO = (LitmusHierarchyBO) selectedItem;
            String strChildrenType = oLitmusHierarchyBO.getChildrenType();

            if (strChildrenType != null && strChildrenType.equalsIgnoreCase("groups")) {

                // Only the request is started here; the trimming below uses the spinner count as
                // it stands at this point.
                fnGetHierarchyForGroup(oLitmusHierarchyBO.getBrandId(), oLitmusHierarchyBO.getId());
            }

            // drop the spinners and selections below the one that changed
            int nSpinnerCount = m_ll_spinner.getChildCount();
            // With 4 spinners and a click on index 1, nExtras is 4 - 1 - 1 = 2, so children 2 and
            // 3 are removed.
            int nExtras = nSpinnerCount - nSpinnerIdentifier - 1;

            if (nExtras > 0) {

                m_ll_spinner.removeViews(nSpinnerIdentifier + 1, nExtras);
            }

            // Removing and then stepping back re-checks the same position, which truncates the
            // list to nSpinnerIdentifier + 1 entries; size 4 with index 1 ends at size 2.
            for (int nIndex=nSpinnerIdentifier + 1; nIndex<arrCurrentDropdownLists.size(); nIndex++) {

                arrCurrentDropdownLists.remove(nIndex);
                nIndex--;
            }

            for (int nIndex=nSpinnerIdentifier + 1; nIndex<arrCurrentSelectedItemsIndex.size(); nIndex++) {

                arrCurrentSelectedItemsIndex.remove(nIndex);
                nIndex--;
            }
        }
    }

    /**
     * The button shows dd.MM.yyyy, while the filter stores yyyyMMdd followed by 000000 for the
     * start and 235959 for the end. That is the 14-digit yyyyMMddHHmmss form fnGetTrendSubType
     * parses, covering both days in full. Formatting uses the device's default time zone and
     * locale.
     */
    @Override
    public void onDateFilterApplied(Date startDate, Date endDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        String strDate = dateFormat.format(startDate) + " - " + dateFormat.format(endDate);
        m_button_pick_date.setText(strDate);
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        String strStartDate = dateFormat.format(startDate) + "000000";
        String strEndDate = dateFormat.format(endDate) + "235959";
        m_oLitmusFilterBO.setStartDate(strStartDate);
        m_oLitmusFilterBO.setEndDate(strEndDate);
    }


    /**
     * Copies the brand, shop and group ids from the user's current manager access, skipping null
     * and the text "null"; unlike fnInitialize, empty strings are copied.
     * fnGetCurrentManagerAccessBO must not return null here. The range runs from the first of the
     * current month to the end of today, with date filter type 2, which checks the sort box.
     */
    public static LitmusFilterBO fnGetDefaultFilterBO(UserBO oCurrentUserBO) {

        LitmusFilterBO oLitmusFilterBO = new LitmusFilterBO();

        if (oCurrentUserBO != null) {

            LitmusManagerAccessBO oAccessBO = oCurrentUserBO.fnGetCurrentManagerAccessBO();
            String strBrand = oAccessBO.getBrandId();
            String strShop = oAccessBO.getShopId();
            String strGroup = oAccessBO.getGroupId();

            if (strBrand != null && !strBrand.equalsIgnoreCase("null")) {

                oLitmusFilterBO.setBrandId(strBrand);
            }

            if (strShop != null && !strShop.equalsIgnoreCase("null")) {

                oLitmusFilterBO.setShopId(strShop);
            }

            if (strGroup != null && !strGroup.equalsIgnoreCase("null")) {

                oLitmusFilterBO.setGroupId(strGroup);
            }
        }

        String strStartDate = fnGetFormattedDefaultStartDate();
        String strEndDate = fnGetFormattedDefaultEndDate();

        oLitmusFilterBO.setStartDate(strStartDate);
        oLitmusFilterBO.setEndDate(strEndDate);
        oLitmusFilterBO.setDateFilterType(2);
        oLitmusFilterBO.setStrSelectedDateFilter("This Month");
        return oLitmusFilterBO;
    }

    /**
     * A missing filter is replaced by the user's default. The filter type is set before
     * getInstance, so it is part of the serialized arguments that drive the checkbox visibility.
     */
    public static void fnAddLitmusFilterOptionsFragment(LitmusFilterBO oLitmusFilterBO, int nFilterType, UserBO oCurrentUserBO, FragmentManager oFragmentManager, int nFragmentContainerId) {

        if (oLitmusFilterBO == null) {

            oLitmusFilterBO = fnGetDefaultFilterBO(oCurrentUserBO);
        }

        oLitmusFilterBO.setFilterType(nFilterType);
        LitmusFilterOptionsFragment oLitmusFilterOptionsFragment = LitmusFilterOptionsFragment.getInstance(oLitmusFilterBO);
        FragmentTransaction oFragmentTransaction = oFragmentManager.beginTransaction();
        oFragmentTransaction.add(nFragmentContainerId, oLitmusFilterOptionsFragment, FILTER_FRAGMENT_TAG);
        oFragmentTransaction.commit();
    }

    /**
     * Returns null when no fragment has the tag, or when the tagged fragment is of another class.
     */
    public static LitmusFilterOptionsFragment fnFindFragmentAdded(FragmentManager oFragmentManager) {

        Fragment mFilterFragment = oFragmentManager.findFragmentByTag(FILTER_FRAGMENT_TAG);

        if (mFilterFragment != null && mFilterFragment instanceof LitmusFilterOptionsFragment) {

            return (LitmusFilterOptionsFragment) mFilterFragment;
        } else {

            return null;
        }
    }

    /**
     * Stepping back by day-of-month minus one lands on the 1st: on day 17 it subtracts 16. The
     * 000000 suffix marks the start of that day.
     */
    public static String fnGetFormattedDefaultStartDate() {

        Calendar calendar = Calendar.getInstance();
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);
        nDay--;
        calendar.add(Calendar.DATE, -nDay);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String strDate = dateFormat.format(calendar.getTime());
        strDate = strDate + "000000";
        return strDate;
    }

    /**
     * Today's date with 235959, the last second of the day, to match the inclusive end used by
     * onDateFilterApplied.
     */
    public static String fnGetFormattedDefaultEndDate() {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String strDate = dateFormat.format(calendar.getTime());
        strDate = strDate + "235959";
        return strDate;
    }

    /**
     * Buckets the span between two yyyyMMddHHmmss strings: under 48 hours gives 0, under 14 days
     * gives 1, under 61 days gives 2, 730 days or more gives 4, and anything else gives 3. A parse
     * failure also gives 3. For example, day 1 000000 to day 20 235959 is 479 hours or 19 whole
     * days, which gives 2. An end before the start yields a negative hour count and therefore 0.
     */
    public static int fnGetTrendSubType(String strFrom, String strTo) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        int nTrendSubType = 3;

        try {

            Date fromDate = dateFormat.parse(strFrom);
            Date toDate = dateFormat.parse(strTo);
            long duration = toDate.getTime() - fromDate.getTime();
            // toDays and toHours truncate, so 47 hours 59 minutes counts as 47 hours and falls in
            // bucket 0.
            long days = TimeUnit.MILLISECONDS.toDays(duration);
            long hours = TimeUnit.MILLISECONDS.toHours(duration);

            if (hours < 48) {

                nTrendSubType = 0;
            } else if (days < 14) {

                nTrendSubType = 1;
            } else if (days < 61) {

                nTrendSubType = 2;
            } else if (days >= 730) {

                nTrendSubType = 4;
            }
        } catch (ParseException e) {
        }

        return nTrendSubType;
    }

}

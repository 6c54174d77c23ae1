/*
 * Lets the user build a feed filter and returns it to the calling screen. The caller supplies a
 * FeedFilterBO, a LitmusFilterBO, a brand and a user through the extras that fnGetIntent packs.
 * onCreate reads them and initialise fills the status, show, rating, assignee, tag and category
 * controls from them. Hierarchy levels appear as a row of SearchableSpinners, each fetched through
 * LitmusCore from the item chosen one level up. Three things must stay in step:
 * litmusHierarchyBOSList, selectedHierarchyList and the children of m_ll_spinner. In the same way
 * selectedCategories, categoriesBoList and the extra children of llCategoryLayout must match. Date
 * changes go through shared preferences and are restored from the incoming filter when the user
 * resets or leaves without applying.
 */
package com.talrodex.litmusstoremanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.librarysearchablespinner.SearchableListDialog;
import com.talrodex.librarysearchablespinner.SearchableSpinner;
import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.adapter.MultiSelectRatingAdapter;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.CustomRatingGroupBO;
import com.talrodex.litmus.core.businessobjects.CustomShowFilterBO;
import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCategoryBO;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyListBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.businessobjects.LitmusTagBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmusstoremanager.adapters.MultipleSelectFilterAdapter;
import com.talrodex.litmusstoremanager.adapters.RatingsGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The two SearchableListDialog callbacks receive clicks and typed text from the hierarchy
 * spinners. Each spinner is identified by a 1-based numeric string, which is turned back into a
 * child index of m_ll_spinner.
 */
public class FeedFilterActivity extends AppCompatActivity implements SearchableListDialog.SearchableItem, SearchableListDialog.OnSearchTextChanged {

    private static final String TAG = "FeedFilterActivity";
    ExpandableHeightListView listShow;
    ExpandableHeightListView listStatus;
    /**
     * A raw list holding LitmusStatusBO items; resetFilter casts each entry to that type.
     */
    private ArrayList statusArrayList = new ArrayList();
    /**
     * A raw list holding CustomShowFilterBO items; resetFilter casts each entry and reads its key.
     */
    private ArrayList showArrayList = new ArrayList();
    private ArrayList<AssigneeBO> assigneeBOS = new ArrayList<>();
    private ArrayList<LitmusTagBO> tagBOS = new ArrayList<>();
    private ArrayList<LitmusCategoryBO> categoryBOS = new ArrayList<>();
    private ArrayList<LitmusHierarchyBO> litmusHierarchyBOS;
    /**
     * Holds one item list per hierarchy spinner, and index i belongs to child i of m_ll_spinner.
     * Code that adds or removes a spinner must add or remove the matching entry here.
     */
    private ArrayList<ArrayList<LitmusHierarchyBO>> litmusHierarchyBOSList;
    /**
     * Holds the chosen position in each hierarchy spinner and runs parallel to
     * litmusHierarchyBOSList. fnNewHierarchy appends 0 for a newly added level.
     */
    private ArrayList<Integer> selectedHierarchyList;
    /**
     * Element 0 is the position in the top category spinner, and element n is the position in the
     * level-n child dropdown. Every position counts the leading "All" entry, so position 3 means
     * the third real category.
     */
    private ArrayList<Integer> selectedCategories;
    private ArrayList<LitmusHierarchyBO> tempArrayLists = new ArrayList<>();
    /**
     * Holds the category objects for the positions in selectedCategories, index for index.
     */
    private ArrayList<LitmusCategoryBO> categoriesBoList;
    private Spinner spAssignee;
    private View assigneeLayout;
    private FeedFilterBO oFeedFilterBO;
    private MultipleSelectFilterAdapter statusFilterListAdapter;
    private MultipleSelectFilterAdapter showFilterListAdapter;
    private LitmusBrandBO oLitmusBrandBO;
    private MultiSelectRatingAdapter multiSelectRatingAdapter;
    private FeedFilterBO mDefaultFeedFilterBO;
    private View rlTagLayout, rlShowLayout, rlStatusLayout;
    private View rlRatingLayout, rlResetAll, btnApply, rlDateRange;
    private Spinner spTagList, spCategoryList;
    private View m_progress_bar;
    private LinearLayout m_ll_hierarchy, m_ll_spinner, llCategoryLayout;
    private TextView tvCurrentDate;
    private ScrollView svLayout;
    private ArrayAdapter arrayAdapter;
    private LitmusHierarchyBO oLitmusHierarchyBO;
    private RelativeLayout rl_dynamic_hierarchy_date, rl_static_hierarchy_date;
    private TextView tv_dynamic_hierarchy_date;
    private RelativeLayout rl_dynamic_hierarchy_date_range;
    private boolean isFromSearch = false;
    /**
     * 0 means the All radio, 1 means assigned to me and 2 means assigned to the sub manager chosen
     * in spAssignee, as the three radio click handlers set it.
     */
    private int mIntAssignedTo = 0;
    private String strSearchedText = "";
    private boolean isSearchedClicked = false;
    private LitmusFilterBO oLitmusFilterBO;
    private String strDateFilter;
    private String[] tagsArray;
    private String[] assigneeArray;
    private String[] categoriesArray;
    HashMap<String, LitmusQuestionPropertyBO> oValuePropertyHashMap = null;
    private RatingsGroupAdapter ratingsGroupAdapter;
    ArrayList<LitmusQuestionPropertyBO> litmusQuestionPropertyBOS;
    private boolean isSpinnerSelected = false;
    private boolean isTagSpinnerSelected = false;
    /**
     * Set when the dynamic date range row is clicked. From then on onResume, item clicks and
     * searches use the shared preference dates in strStartDate/strEndDate instead of the incoming
     * filter's dates.
     */
    private boolean isDateRangeSelected = false;
    private String strStartDate, strEndDate;
    private UserBO oUserBO;
    /**
     * Holds a tag spinner position, where 0 is "All" and the tag itself is at tagBOS index
     * position - 1.
     */
    private int selectedTag = 0;
    private boolean isDefault = true;
    private ArrayList<CustomRatingGroupBO> customRatingGroupBOS = new ArrayList<>();
    private RadioButton rbAll, rbAssignedToMe, rbAssignedToUser;
    private GridLayoutManager layManager;
    private LitmusTagBO tagBO;
    /**
     * A value of 1 hides the show, status, rating, assignee and tag sections in onCreate.
     */
    private int nCurrentTabType;

    /**
     * The extra keys here must match the ones onCreate reads, and every object must be
     * Serializable because onCreate reads them back with getSerializable.
     */
    public static Intent fnGetIntent(Context activity, FeedFilterBO feedFilterList, LitmusFilterBO oLitmusFilterBO,
                                     LitmusBrandBO pOLitmusBrandBO, UserBO oUserBO, int nCurrentTabType) {
        Intent intent = new Intent(activity, FeedFilterActivity.class);
        intent.putExtra("feed_filter_list", feedFilterList);
        intent.putExtra("filter_bo", oLitmusFilterBO);
        intent.putExtra("brand_bo", pOLitmusBrandBO);
        intent.putExtra("user_bo", oUserBO);
        intent.putExtra("tab", nCurrentTabType);
        return intent;
    }

    /**
     * Reads the extras, binds the views, builds the hierarchy row and wires the controls. The
     * extras bundle must be present, because getExtras() is dereferenced with no null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_filter);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Filter By");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
        if (getIntent() != null) {
            oFeedFilterBO = (FeedFilterBO) getIntent().getExtras().getSerializable("feed_filter_list");
            oLitmusFilterBO = (LitmusFilterBO) getIntent().getExtras().getSerializable("filter_bo");
            oLitmusBrandBO = (LitmusBrandBO) getIntent().getExtras().getSerializable("brand_bo");
            oUserBO = (UserBO) getIntent().getExtras().getSerializable("user_bo");
            nCurrentTabType = getIntent().getExtras().getInt("tab");
            // These lists are taken from oFeedFilterBO by reference. The adapters, resetFilter and
            // the Apply handler all work on the same instances.
            statusArrayList = oFeedFilterBO.getStatusBOS();
            showArrayList = oFeedFilterBO.getShowFilterBOS();
            mIntAssignedTo = oFeedFilterBO.getIsAssignedTo();
            assigneeBOS = oFeedFilterBO.getAssigneeBOS();
            tagBOS = oFeedFilterBO.getTagBOS();
            categoryBOS = oFeedFilterBO.getCategoryBOS();
            litmusHierarchyBOSList = oFeedFilterBO.getLitmusHierarchyBOS();
            selectedHierarchyList = oFeedFilterBO.getLitmusSelectedHierarchy();
            selectedCategories = oFeedFilterBO.getSelectedCategories();
            categoriesBoList = oFeedFilterBO.getCategoryBOSList();
            oValuePropertyHashMap = oFeedFilterBO.getLitmusQuestionPropertyBOHashMap();
            litmusQuestionPropertyBOS = oFeedFilterBO.getLitmusQuestionPropertyBOS();
            customRatingGroupBOS = oFeedFilterBO.getCustomRatingGroupBOS();
        }
        listStatus = (ExpandableHeightListView) findViewById(R.id.list_status);
        listShow = (ExpandableHeightListView) findViewById(R.id.list_show);
        btnApply = findViewById(R.id.rl_apply);
        spAssignee = (Spinner) findViewById(R.id.sp_assignee_list);
        assigneeLayout = findViewById(R.id.lv_filter_feed_assigned);
        rbAll = (RadioButton) findViewById(R.id.rb_all);
        rbAssignedToMe = (RadioButton) findViewById(R.id.rb_assigned_to_me);
        rbAssignedToUser = (RadioButton) findViewById(R.id.rb_assigned_to);
        rvRatingList = (RecyclerView) findViewById(R.id.rv_rating_list);
        rlResetAll = findViewById(R.id.reset_all);
        rlRatingLayout = findViewById(R.id.rating_layout);
        rlStatusLayout = findViewById(R.id.status_layout);
        rlShowLayout = findViewById(R.id.show_layout);
        rlTagLayout = findViewById(R.id.tag_layout);
        spTagList = (Spinner) findViewById(R.id.sp_tag_list);
        spCategoryList = (Spinner) findViewById(R.id.sp_category_list);
        m_ll_hierarchy = (LinearLayout) findViewById(R.id.lv_filter_hierarchy);
        m_ll_spinner = (LinearLayout) findViewById(R.id.ll_spinner);
        m_progress_bar = findViewById(R.id.progress_bar);
        llCategoryLayout = (LinearLayout) findViewById(R.id.ll_category_layout);
        svLayout = (ScrollView) findViewById(R.id.scroll_view);
        rl_dynamic_hierarchy_date = (RelativeLayout) findViewById(R.id.rl_heirarchy_date);
        rl_static_hierarchy_date = (RelativeLayout) findViewById(R.id.rl_static_hierarchy_date);
        tv_dynamic_hierarchy_date = (TextView) findViewById(R.id.tv_heirarchy_current_date);

        /* ------------ Dynamic Hierarchy date filter --------------- */
        rl_dynamic_hierarchy_date_range = (RelativeLayout) findViewById(R.id.rl_heirarchy_date_range);
        rlDateRange = findViewById(R.id.rl_date_range);
        tvCurrentDate = (TextView) findViewById(R.id.tv_current_date);
        // Shows the incoming filter's date label. onResume then replaces it with the label stored
        // in shared preferences.
        tvCurrentDate.setText(oLitmusFilterBO.getStrSelectedDateFilter());

        // Reset first writes the incoming dates back to shared preferences, then clears every
        // selection and rebuilds the controls.
        rlResetAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetDateFilter();
                resetFilter();
            }
        });

        // Rebuilds the hierarchy spinners from the saved level lists and positions, and queries
        // any missing next level with the incoming filter's date range.
        fnPrefillHierarchy(oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());
        initialise();

        // On this tab only the category, hierarchy and date sections stay visible. The other
        // sections keep their values, and Apply still copies them into the result.
        if (nCurrentTabType == 1) {
            rlShowLayout.setVisibility(View.GONE);
            rlStatusLayout.setVisibility(View.GONE);
            rlRatingLayout.setVisibility(View.GONE);
            assigneeLayout.setVisibility(View.GONE);
            rlTagLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the adapters, restores the saved selections and attaches the listeners. It runs from
     * onCreate and again from resetFilter through updateView, so each call replaces the adapters
     * and listeners set by the previous call.
     */
    private void initialise() {
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply builds a new FeedFilterBO from the adapters' current selections and the
                // shared lists, instead of editing the one that came in.
                FeedFilterBO oFeedBoV1 = new FeedFilterBO();
                oFeedBoV1.setStatusBOS(statusFilterListAdapter.getSelectedStatusFilters());
                oFeedBoV1.setShowFilterBOS(showFilterListAdapter.getSelectedShowFilters());
                oFeedBoV1.setAssigneeBOS(assigneeBOS);
                oFeedBoV1.setTagBOS(tagBOS);
                oFeedBoV1.setLitmusHierarchyBOS(litmusHierarchyBOSList);
                oFeedBoV1.setLitmusSelectedHierarchy(selectedHierarchyList);
                oFeedBoV1.setSelectedCategories(selectedCategories);
                oFeedBoV1.setCategoryBOSList(categoriesBoList);
                oFeedBoV1.setCategoryBOS(categoryBOS);
                // The tag is recorded only when the listener has seen a position above 0. For
                // example, position 3 stores selectedTag 3 and tagBOS.get(2).
                selectedTag = spTagList.getSelectedItemPosition();
                if (isTagSpinnerSelected) {
                    if (tagBOS != null && selectedTag != 0) {
                        oFeedBoV1.setSelectedTag(selectedTag);
                        oFeedBoV1.setTagBO(tagBOS.get(selectedTag - 1));
                    }
                }
                // Values 0 and 1 are copied as they are. Value 2 also needs the spinner position,
                // which indexes assigneeBOS directly because the assignee spinner has no "All"
                // entry.
                if (mIntAssignedTo != 2) {
                    oFeedBoV1.setIsAssignedTo(mIntAssignedTo);
                }
                if (mIntAssignedTo == 2) {
                    if (assigneeBOS != null) {
                        oFeedBoV1.setIsAssignedTo(mIntAssignedTo);
                        oFeedBoV1.setAssignedToUserId(assigneeBOS.get(spAssignee.getSelectedItemPosition()).getManagerId());
                        oFeedBoV1.setAssigneeBO(assigneeBOS.get(spAssignee.getSelectedItemPosition()));
                    }
                }
                // Brands whose extended rater type is 4 use the grouped rating adapter and also
                // return its groups. All other brands return the multi-select adapter's choices.
                if (oLitmusBrandBO.getExtendedRaterType() == 4) {
                    oFeedBoV1.setLitmusQuestionPropertyBOS(ratingsGroupAdapter.fnGetSelectedRatings());
                    oFeedBoV1.setCustomRatingGroupBOS(ratingsGroupAdapter.getCustomRatingGroupBOS());
                } else {
                    oFeedBoV1.setLitmusQuestionPropertyBOS(multiSelectRatingAdapter.fnGetSelectedRatings());
                }

                // Compare the selected filter with the default filter
                isDefault = fnCompareDefault(oFeedBoV1);

                // The result carries the new filter plus is_reset, which is true when
                // fnCompareDefault found nothing different from the defaults. The value -1 equals
                // Activity.RESULT_OK.
                Intent in = new Intent();
                in.putExtra("result", oFeedBoV1);
                in.putExtra("is_reset", isDefault);
                setResult(-1, in);
                finish();
            }
        });
        /**
         * Listener for Date Range selection in FeedFilter
         */
        rlDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user comes back from DateFilterActivity, onResume reads the date label
                // again from shared preferences.
                DateFilterActivity.startActivity(FeedFilterActivity.this, oLitmusFilterBO);
            }
        });

        // Both adapters wrap the shared lists, so the in-place changes made by resetFilter show up
        // once initialise builds new adapters.
        statusFilterListAdapter = new MultipleSelectFilterAdapter(this, statusArrayList);
        showFilterListAdapter = new MultipleSelectFilterAdapter(this, showArrayList);

        listStatus.setExpanded(true);
        listShow.setExpanded(true);

        listStatus.setAdapter(statusFilterListAdapter);
        listShow.setAdapter(showFilterListAdapter);
        // The computed column count is used only by the non-grouped rating grid. The grouped
        // branch below replaces the layout manager with a fixed 3-column one.
        int noofColumns = LitmusUtilities.calculateNoOfColumns(FeedFilterActivity.this);
        layManager = new GridLayoutManager(this, noofColumns, GridLayoutManager.VERTICAL, false);
        // When the brand has no rating properties the section is hidden. The list itself must not
        // be null here.
        if (litmusQuestionPropertyBOS.size() < 1)
            rlRatingLayout.setVisibility(View.GONE);

         /* Rating layout initialization */
        if (oLitmusBrandBO.getExtendedRaterType() == 4) {
            layManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            rvRatingList.setLayoutManager(layManager);

            // When no groups were saved, three groups are created with titles
            // GROUPS_RATING_TITLES[0..2]. Their colours come from rating properties at index 1 for
            // group 0, index 8 (1 + 7) for group 1 and index 10 (2 + 8) for group 2, so at least
            // 11 properties are needed.
            if (customRatingGroupBOS == null || customRatingGroupBOS.size() < 1) {
                customRatingGroupBOS = new ArrayList<CustomRatingGroupBO>();
                for (int i = 0; i < 3; i++) {
                    CustomRatingGroupBO oCustomRatingGroupBO = new CustomRatingGroupBO();
                    oCustomRatingGroupBO.setName(LitmusConstants.GROUPS_RATING_TITLES[i]);
                    if (i == 0)
                        oCustomRatingGroupBO.setColor(litmusQuestionPropertyBOS.get(i + 1).getActiveColor());
                    else if (i == 1)
                        oCustomRatingGroupBO.setColor(litmusQuestionPropertyBOS.get(i + 7).getActiveColor());
                    else
                        oCustomRatingGroupBO.setColor(litmusQuestionPropertyBOS.get(i + 8).getActiveColor());

                    oCustomRatingGroupBO.setSelected(false);
                    customRatingGroupBOS.add(oCustomRatingGroupBO);
                }
            }
            ratingsGroupAdapter = new RatingsGroupAdapter(this, litmusQuestionPropertyBOS, customRatingGroupBOS);
            rvRatingList.setAdapter(ratingsGroupAdapter);
        } else {
            rvRatingList.setLayoutManager(layManager);

            multiSelectRatingAdapter = new MultiSelectRatingAdapter(this, litmusQuestionPropertyBOS, false);
            rvRatingList.setAdapter(multiSelectRatingAdapter);
        }

        // Restores the radio choice. Choice 2 is kept only when assignees exist; otherwise the
        // screen falls back to All and resets mIntAssignedTo to 0.
        if (mIntAssignedTo == 0) {
            rbAll.setChecked(true);
            spAssignee.setVisibility(View.GONE);
        } else if (mIntAssignedTo == 1) {
            rbAssignedToMe.setChecked(true);
            spAssignee.setVisibility(View.GONE);
        } else {
            if (this.assigneeBOS != null) {
                rbAssignedToUser.setChecked(true);
                spAssignee.setVisibility(View.VISIBLE);
            } else {
                rbAll.setChecked(true);
                spAssignee.setVisibility(View.GONE);
                mIntAssignedTo = 0;
            }
        }

        // Spinner entries are manager names in assigneeBOS order. The saved assignee is found with
        // indexOf, which compares by equals against the objects in assigneeBOS.
        if (assigneeBOS != null) {
            assigneeArray = new String[assigneeBOS.size()];
            for (int i = 0; i < assigneeBOS.size(); i++) {
                assigneeArray[i] = assigneeBOS.get(i).getManagerName();
            }
            ArrayAdapter<String> assignee_adapter = new ArrayAdapter<String>(this, R.layout.assignee_spinner_child_item, assigneeArray);
            assignee_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spAssignee.setAdapter(assignee_adapter);
            spAssignee.setPrompt("Select Sub Manager");

            if (mIntAssignedTo == 2)
                spAssignee.setSelection(assigneeBOS.indexOf(oFeedFilterBO.getAssigneeBO()));
        } else {
            // With no assignees, both the sub manager spinner and its radio button are hidden, so
            // choice 2 cannot be made.
            spAssignee.setVisibility(View.GONE);
            rbAssignedToUser.setVisibility(View.GONE);
        }

        // Nothing happens on selection. Apply reads the spinner position directly.
        spAssignee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Each radio handler updates mIntAssignedTo, and only choice 2 shows the sub manager
        // spinner. The check only skips re-checking and re-hiding when that choice is already
        // active.
        rbAssignedToMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIntAssignedTo != 1) {
                    rbAssignedToMe.setChecked(true);
                    spAssignee.setVisibility(View.GONE);
                }
                mIntAssignedTo = 1;
            }
        });
        rbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIntAssignedTo != 0) {
                    rbAll.setChecked(true);
                    spAssignee.setVisibility(View.GONE);
                }
                mIntAssignedTo = 0;
            }
        });
        rbAssignedToUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIntAssignedTo != 2) {
                    rbAssignedToUser.setChecked(true);
                    spAssignee.setVisibility(View.VISIBLE);
                }
                mIntAssignedTo = 2;
            }
        });

        /* Tag Spinner Initialization */
        if (tagBOS != null) {
            // The array is one longer than tagBOS because of the "All" entry at 0; for example, 4
            // tags give 5 entries.
            tagsArray = new String[tagBOS.size() + 1];
            tagsArray[0] = "All";
            for (int i = 0; i < tagBOS.size(); i++) {
                tagsArray[i + 1] = tagBOS.get(i).getName();
            }
            ArrayAdapter<String> assignee_adapter = new ArrayAdapter<String>(this, R.layout.assignee_spinner_child_item, tagsArray);
            assignee_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spTagList.setAdapter(assignee_adapter);
            spTagList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        isTagSpinnerSelected = true;
                    } else {
                        isTagSpinnerSelected = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            /* If any tag is selected then set selection */
            if (oFeedFilterBO.getTagBO() != null && oFeedFilterBO.getSelectedTag() != 0) {
                spTagList.setSelection(oFeedFilterBO.getSelectedTag());
            } else {
                spTagList.setSelection(0);
            }
        }

        /* Category List Initialization for customer */
        if (categoryBOS != null && categoryBOS.size() > 0) {
            categoriesArray = new String[categoryBOS.size() + 1];
            categoriesArray[0] = "All";
            for (int i = 0; i < categoryBOS.size(); i++) {
                categoriesArray[i + 1] = categoryBOS.get(i).getName();
            }
            ArrayAdapter<String> categoriesListAdapter = new ArrayAdapter<String>(this, R.layout.assignee_spinner_child_item, categoriesArray);
            categoriesListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCategoryList.setAdapter(categoriesListAdapter);
            //set the first categories Selections
            if (selectedCategories != null && selectedCategories.size() > 0) {
                spCategoryList.setSelection(selectedCategories.get(0));
            }
            spCategoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Remove all child category dropdowns after the first two views
                    while (llCategoryLayout.getChildCount() > 2)
                        llCategoryLayout.removeViewAt(2);
                    // Choosing "All" empties the whole category path. The deeper dropdowns were
                    // already removed above.
                    if (position == 0) {
                        selectedCategories = new ArrayList<>();
                        categoriesBoList = new ArrayList<>();
                        return;
                    } else {
                        // When the restored position is reported again, the deeper saved positions
                        // are kept so the child dropdowns can restore them. A different position
                        // starts a new path of one element.
                        if (selectedCategories != null && selectedCategories.size() > 0
                                && (selectedCategories.get(0) == position)) {

                        } else {
                            selectedCategories = new ArrayList<>();
                            selectedCategories.add(0, position);
                            categoriesBoList = new ArrayList<>();
                            categoriesBoList.add(0, categoryBOS.get(position - 1));
                        }
                        // The chosen category's children, when there are any, create the level-1
                        // dropdown. That dropdown then adds deeper levels on its own.
                        ArrayList<LitmusCategoryBO> tempList = categoryBOS.get(position - 1).getChildCategories();
                        if (tempList != null && tempList.size() > 0) {
                            setChildDropdown(tempList);
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            llCategoryLayout.setVisibility(View.GONE);
        }

        if (this.oLitmusBrandBO != null && this.oLitmusBrandBO.isSingleTouchpoint()) {
            m_ll_hierarchy.setVisibility(View.VISIBLE);
            rl_dynamic_hierarchy_date.setVisibility(View.VISIBLE);
            rl_static_hierarchy_date.setVisibility(View.GONE);
            tv_dynamic_hierarchy_date.setText(oLitmusFilterBO.getStrSelectedDateFilter());
            rl_dynamic_hierarchy_date_range.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateFilterActivity.startActivity(FeedFilterActivity.this, oLitmusFilterBO);
                    isDateRangeSelected = true;
                }
            });
        } else {
            tvCurrentDate.setText(oLitmusFilterBO.getStrSelectedDateFilter());
            rl_static_hierarchy_date.setVisibility(View.VISIBLE);
            m_ll_hierarchy.setVisibility(View.GONE);
            rl_dynamic_hierarchy_date.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one child category dropdown from tempList, appends it to llCategoryLayout, restores
     * that level's saved position and, when a child with its own children is chosen, calls itself
     * for the next level. The level read from tempList.get(0) indexes selectedCategories. When
     * levels run 1, 2, 3 under the top spinner, the level-L dropdown is child L + 1 of
     * llCategoryLayout.
     */
    private void setChildDropdown(final ArrayList<LitmusCategoryBO> tempList) {
        String[] childCategoriesArray = new String[tempList.size() + 1];
        childCategoriesArray[0] = "All";
        for (int i = 0; i < tempList.size(); i++) {
            childCategoriesArray[i + 1] = tempList.get(i).getName();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.child_category_layout, null);
        Spinner spChildCategoryList = (Spinner) view.findViewById(R.id.sp_child_category_list);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.assignee_spinner_child_item, childCategoriesArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChildCategoryList.setAdapter(arrayAdapter);
        //add to the layout
        llCategoryLayout.addView(view);
        /* Restore the saved selection for this category level */
        if (selectedCategories != null && selectedCategories.size() > 1
                && selectedCategories.size() > tempList.get(0).getLevel()) {
            spChildCategoryList.setSelection(selectedCategories.get(tempList.get(0).getLevel()));
        }

        spChildCategoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    /* On zero position need to clean the layout begin from the this position */
                    int firstIndex = tempList.get(0).getLevel() + 2;
                    while (llCategoryLayout.getChildCount() > firstIndex)
                        llCategoryLayout.removeViewAt(firstIndex);
                    // "All" drops this level's and the deeper choices.
                    fnDropCategoryChoicesFrom(tempList.get(0).getLevel());
                    return;
                } else {
                    int nLevel = tempList.get(0).getLevel();
                    // The saved choice reported again while the dropdowns are rebuilt keeps the
                    // deeper saved choices. A new choice replaces this level and drops the deeper
                    // choices and their dropdowns, whose positions belonged to the old parent.
                    if (!(nLevel < selectedCategories.size() && selectedCategories.get(nLevel) == position)) {
                        while (llCategoryLayout.getChildCount() > nLevel + 2)
                            llCategoryLayout.removeViewAt(nLevel + 2);
                        fnDropCategoryChoicesFrom(nLevel);
                        // The append lands at index nLevel because fnDropCategoryChoicesFrom has
                        // just trimmed the list to that size. For example, at level 2 with [3, 2,
                        // 5], choosing 4 gives [3, 2] and then [3, 2, 4].
                        selectedCategories.add(position);
                        categoriesBoList.add(tempList.get(position - 1));
                    }
                    // The chosen child's own children (if any) produce the next dropdown.
                    ArrayList<LitmusCategoryBO> arrayList = tempList.get(position - 1).getChildCategories();
                    if (arrayList != null && arrayList.size() > 0) {
                        setChildDropdown(arrayList);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Drops the chosen categories from that level on, the position and its category object alike. */
    private void fnDropCategoryChoicesFrom(int nLevel) {
        // Removes from the end until the size equals nLevel. When a list is already that short, it
        // is left unchanged.
        while (selectedCategories.size() > nLevel)
            selectedCategories.remove(selectedCategories.size() - 1);
        while (categoriesBoList.size() > nLevel)
            categoriesBoList.remove(categoriesBoList.size() - 1);
    }

    /**
     * Returns false as soon as any section differs from its default, and true only when every
     * check passes. The assigned-to check reads the field, not the built object.
     */
    private boolean fnCompareDefault(FeedFilterBO oFeedBoV1) {

        //Assigned To
        if (mIntAssignedTo != 0)
            return false;

        //Sub Manager
        if (oFeedBoV1.getAssigneeBOS() != null && oFeedBoV1.getAssigneeBOS().size() > 0) {
            for (int i = 0; i < oFeedBoV1.getAssigneeBOS().size(); i++) {
                if (oFeedBoV1.getAssigneeBOS().get(i).isSelected()) {
                    return false;
                }
            }
        }

        //Show
        if (oFeedBoV1.getShowFilterBOS() != null && oFeedBoV1.getShowFilterBOS().size() > 0) {
            for (int i = 0; i < oFeedBoV1.getShowFilterBOS().size(); i++) {
                // A selected show filter at index 2 does not count as a change, while a selection
                // at any other index does. This matches resetFilter, which leaves one show filter
                // selected.
                if (oFeedBoV1.getShowFilterBOS().get(i).isSelected() && i != 2) {
                    return false;
                }
            }
        }

        //Hierarchy List
        if (oFeedBoV1.getLitmusHierarchyBOS() != null && oLitmusBrandBO.isSingleTouchpoint()) {
            if (oFeedBoV1.getLitmusSelectedHierarchy().size() > 2) {
                return false;
            } else if (oFeedBoV1.getLitmusSelectedHierarchy().size() == 2) {
                if (oFeedBoV1.getLitmusSelectedHierarchy().get(0) != 0) {
                    return false;
                } else if (oFeedBoV1.getLitmusSelectedHierarchy().get(1) != 0) {
                    return false;
                }
            } else if (oFeedBoV1.getLitmusSelectedHierarchy().size() == 1) {
                if (oFeedBoV1.getLitmusSelectedHierarchy().get(0) != 0) {
                    return false;
                }
            }
        }

        //Status
        if (oFeedBoV1.getStatusBOS() != null && oFeedBoV1.getStatusBOS().size() > 0) {
            for (int i = 0; i < oFeedBoV1.getStatusBOS().size(); i++) {
                if (oFeedBoV1.getStatusBOS().get(i).isChecked()) {
                    return false;
                }
            }
        }

        //Litmus Question Property Bo's(Ratings)
        if (oFeedBoV1.getLitmusQuestionPropertyBOS() != null && oFeedBoV1.getLitmusQuestionPropertyBOS().size() > 0) {
            for (int i = 0; i < oFeedBoV1.getLitmusQuestionPropertyBOS().size(); i++) {
                if (oFeedBoV1.getLitmusQuestionPropertyBOS().get(i).isSelected())
                    return false;
            }
        }

        //Tag
        if (oFeedBoV1.getSelectedTag() != 0)
            return false;

        //Category
        if (oFeedBoV1.getSelectedCategories() != null && oFeedBoV1.getSelectedCategories().size() > 0)
            return false;

        return true;
    }


    /**
     * Prefilling the Hierarchy
     */
    private void fnPrefillHierarchy(String startDate, String endDate) {
        m_ll_spinner.removeAllViews();
        if (litmusHierarchyBOSList != null && selectedHierarchyList != null) {
            for (int i = 0; i < litmusHierarchyBOSList.size(); i++) {
                ArrayList<LitmusHierarchyBO> tempList = litmusHierarchyBOSList.get(i);
                if (tempList != null) {
                    int nCount = m_ll_spinner.getChildCount();
                    SearchableSpinner searchableSpinner = new SearchableSpinner(FeedFilterActivity.this);
                    searchableSpinner.setTitle("Select hierarchy");
                    searchableSpinner.fnSetSpinnerIdentifier("" + (nCount + 1));
                    searchableSpinner.fnSetList(tempList);
                    m_ll_spinner.addView(searchableSpinner);
                    if (i < selectedHierarchyList.size())
                        searchableSpinner.setSelection(selectedHierarchyList.get(i));
                }
            }
            Log.d(TAG, "fnGetNewHierarchy: called 4 ");
            // When only the first level exists and it has a selection, the next level is fetched
            // from the selected item. The fetch happens only while there are fewer spinners than
            // the first alias entry's child id count minus one; for example, 4 ids allow fetching
            // while fewer than 3 spinners exist.
            if (litmusHierarchyBOSList.size() == 1 && selectedHierarchyList.size() == 1) {
                LitmusHierarchyListBO oLitmusHierarchyList = (LitmusHierarchyListBO) oLitmusBrandBO.getHierarchyListAliasesHashmap().values().toArray()[0];
                if (m_ll_spinner.getChildCount() < oLitmusHierarchyList.getArrChildrenValueIds().size() - 1) {
                    fnGetNewHierarchy(litmusHierarchyBOSList.get(0).get(selectedHierarchyList.get(0)), startDate, endDate, "", null, null, null, null, null);
                }
            }

        }
    }

    /**
     * Builds a first-level spinner from the user's manager access entries for this brand. Every
     * value under every key becomes one name, plus a LitmusHierarchyBO whose parent is the key and
     * whose child is the value. The loop stops at the first entry whose brand matches.
     */
    private void fnSetUpHierarchy() {
        //1st hierarchy creation
        if (!oLitmusBrandBO.isSingleTouchpoint())
            return;
        if (oLitmusBrandBO.getHierarchyListAliasesKeys() != null && oLitmusBrandBO.getHierarchyListAliasesKeys().size() > 0) {
            int nCount = m_ll_spinner.getChildCount();
            SearchableSpinner searchableSpinner = new SearchableSpinner(FeedFilterActivity.this);
            searchableSpinner.setTitle("Select hierarchy");
            searchableSpinner.fnSetSpinnerIdentifier("" + (nCount));
            searchableSpinner.fnSetHintText("");
            litmusHierarchyBOS = new ArrayList<>();
            for (int i = 0; i < oUserBO.getManagerAccessBOs().size(); i++) {
                if (oUserBO.getManagerAccessBOs().get(i).getBrandId().equals(oLitmusBrandBO.getId())) {
                    ArrayList<String> arrListNames = new ArrayList<>();
                    HashMap<String, ArrayList<String>> hashMap = oUserBO.getManagerAccessBOs().get(i).getHashMapAccessKeys();
                    for (String key : hashMap.keySet()) {
                        arrListNames.addAll(hashMap.get(key));
                        for (int j = 0; j < hashMap.get(key).size(); j++) {
                            LitmusHierarchyBO litmusHierarchyBO = new LitmusHierarchyBO();
                            litmusHierarchyBO.setParentName(key);
                            litmusHierarchyBO.setBrandId(oLitmusBrandBO.getId());
                            litmusHierarchyBO.setChildName(hashMap.get(key).get(j));
                            litmusHierarchyBOS.add(litmusHierarchyBO);
                        }
                    }
                    searchableSpinner.fnSetList(arrListNames);
                    break;
                }
            }
            m_ll_spinner.addView(searchableSpinner);
        }
    }

    /**
     * Applies a fetched level list in one of two ways, and only for single-touchpoint brands. When
     * a ListView is given (a search refresh from the dialog), the identified spinner's adapter and
     * its entry in litmusHierarchyBOSList are replaced in place. Otherwise a new level is appended
     * with selected position 0 and a spinner whose identifier is the child count plus one.
     */
    private void fnNewHierarchy(ArrayList<LitmusHierarchyBO> litmusHierarchyBOS, ListView listViewItems, ArrayAdapter pOrArrayAdapter, TextView textView, View progressBar, String spinnerIdentifier) {
        if (this.oLitmusBrandBO.isSingleTouchpoint()) {
            if (litmusHierarchyBOS != null) {
                //second time updating
                if (listViewItems != null) {
                    int nCount = Integer.parseInt(spinnerIdentifier);
                    this.arrayAdapter = pOrArrayAdapter;
                    pOrArrayAdapter.clear();
                    pOrArrayAdapter.addAll(litmusHierarchyBOS);
                    pOrArrayAdapter.notifyDataSetChanged();
                    // The remove followed by an add at the same index keeps litmusHierarchyBOSList
                    // aligned with the spinner row while the level's list is swapped out.
                    litmusHierarchyBOSList.remove(nCount - 1);
                    litmusHierarchyBOSList.add((nCount - 1), litmusHierarchyBOS);
                    View view = m_ll_spinner.getChildAt(nCount - 1);
                    // An empty refreshed list makes the spinner show its no-results state through
                    // the given text view and progress bar.
                    boolean noResultMatch = pOrArrayAdapter.getCount() == 0 ? true : false;
                    if (view instanceof SearchableSpinner) {
                        SearchableSpinner searchableSpinner = (SearchableSpinner) view;
                        searchableSpinner.setAdapter(pOrArrayAdapter);
                        searchableSpinner.fnSetList(litmusHierarchyBOS);
                        if (textView != null)
                            searchableSpinner.setNoResultsMatch(noResultMatch, textView, progressBar);
                    }
                }

                //first time updating
                else {
                    int nCount = m_ll_spinner.getChildCount();
                    litmusHierarchyBOSList.add(litmusHierarchyBOS);
                    selectedHierarchyList.add(0);
                    SearchableSpinner searchableSpinner = new SearchableSpinner(this);
                    searchableSpinner.setTitle("Select hierarchy");
                    searchableSpinner.fnSetSpinnerIdentifier("" + (nCount + 1));
                    searchableSpinner.fnSetHintText("");
                    searchableSpinner.fnSetList(litmusHierarchyBOS);
                    m_ll_spinner.addView(searchableSpinner);
                    // Scrolls the form back to the top after a new level spinner has been added.
                    svLayout.fullScroll(View.FOCUS_UP);
                }
            }
        } else return;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Clears selections in place on the shared lists; the show filter whose key is
     * date_filter_type is the only one left selected. It cuts the hierarchy back to its first
     * level and rebuilds the spinners, clears the category path, the saved tag and the assignee
     * choice, and then rebuilds every control.
     */
    private void resetFilter() {
        if (statusArrayList != null)
            for (int i = 0; i < statusArrayList.size(); i++)
                ((LitmusStatusBO) statusArrayList.get(i)).setChecked(false);

        if (showArrayList != null)
            for (int i = 0; i < showArrayList.size(); i++) {
                if (((CustomShowFilterBO) showArrayList.get(i)).getKey().equals("date_filter_type"))
                    ((CustomShowFilterBO) showArrayList.get(i)).setSelected(true);
                else
                    ((CustomShowFilterBO) showArrayList.get(i)).setSelected(false);
            }

        if (assigneeBOS != null)
            for (int i = 0; i < assigneeBOS.size(); i++)
                assigneeBOS.get(i).setSelected(false);

        if (litmusQuestionPropertyBOS != null)
            for (int i = 0; i < litmusQuestionPropertyBOS.size(); i++)
                litmusQuestionPropertyBOS.get(i).setSelected(false);

        if (customRatingGroupBOS != null) {
            for (int i = 0; i < customRatingGroupBOS.size(); i++) {
                customRatingGroupBOS.get(i).setSelected(false);
            }
        }

        if (litmusHierarchyBOSList != null && selectedHierarchyList != null) {
            // subList(1, size) keeps only the first level, and both lists need at least one entry
            // for this call.
            litmusHierarchyBOSList.subList(1, litmusHierarchyBOSList.size()).clear();
            selectedHierarchyList.subList(1, selectedHierarchyList.size()).clear();

            fnPrefillHierarchy(oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());
        }

        if (categoryBOS != null) {
            selectedCategories = new ArrayList<>();
            categoriesBoList = new ArrayList<>();
        }

        // Only the saved tag position is reset, so the rebuilt tag spinner restores to "All".
        if (tagBOS != null)
            oFeedFilterBO.setSelectedTag(0);

        mIntAssignedTo = 0;
        isDefault = true;
        updateView();
    }

    /**
     * Re-running initialise builds new adapters over the lists resetFilter has just cleared.
     */
    private void updateView() {
        initialise();
    }

    /**
     * Reads the date label from shared preferences on every resume, including the return from
     * DateFilterActivity. After a dynamic date range was picked, the stored start and end dates
     * are loaded and the hierarchy is cut back to its first level and rebuilt, because the deeper
     * levels were fetched with the old dates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.oLitmusBrandBO != null && this.oLitmusBrandBO.isSingleTouchpoint()) {
            tv_dynamic_hierarchy_date.setText(LitmusApplicationSharedPreferences.getInstance(this).fnGetDateFilter());

            if (isDateRangeSelected) {
                strStartDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetStartDate();
                strEndDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetEndDate();
                if (this.litmusHierarchyBOSList != null && this.selectedHierarchyList != null) {
                    this.litmusHierarchyBOSList.subList(1, litmusHierarchyBOSList.size()).clear();
                    this.selectedHierarchyList.subList(1, selectedHierarchyList.size()).clear();
                    fnPrefillHierarchy(strStartDate, strEndDate);
                }
            }
        } else {
            tvCurrentDate.setText(LitmusApplicationSharedPreferences.getInstance(this).fnGetDateFilter());
        }
    }

    /**
     * The home (clear) icon restores the incoming dates and closes without setting a result, so
     * the caller receives the default cancelled result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            resetDateFilter();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the incoming filter's start date, end date and label back to shared preferences,
     * which undoes any date picked in DateFilterActivity during this visit.
     */
    private void resetDateFilter() {
        LitmusApplicationSharedPreferences.getInstance(this).fnSaveStartDate(oLitmusFilterBO.getStartDate());
        LitmusApplicationSharedPreferences.getInstance(this).fnSaveEndDate(oLitmusFilterBO.getEndDate());
        LitmusApplicationSharedPreferences.getInstance(this).fnSaveDateFilter(oLitmusFilterBO.getStrSelectedDateFilter());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetDateFilter();
        finish();
    }

    /**
     * The identifier minus one gives the child index, so identifier 1 is child 0. The clicked
     * position is stored at that index, replacing the old value or appending a new one.
     */
    @Override
    public void onSearchableItemClicked(Object item, int position, String spinnerIdentifier) {
        int nCount = Integer.parseInt(spinnerIdentifier) - 1;
        View view = m_ll_spinner.getChildAt(nCount);
        if (view instanceof SearchableSpinner) {
            SearchableSpinner searchableSpinner = (SearchableSpinner) view;
            searchableSpinner.onSearchableItemClicked(item, position, spinnerIdentifier);
            int pSelectPostion = searchableSpinner.getSelectedItemPosition();
            if (nCount < selectedHierarchyList.size())
                selectedHierarchyList.set(nCount, pSelectPostion);
            else
                selectedHierarchyList.add(pSelectPostion);
        }

        if (item instanceof LitmusHierarchyBO) {
            oLitmusHierarchyBO = (LitmusHierarchyBO) item;
            // The synthetic "All" entry has level name "-1" and fetches nothing. Any other item
            // asks for its children, using the dynamic dates when a range was picked.
            if (oLitmusHierarchyBO.getLevelName() != null && !oLitmusHierarchyBO.getLevelName().equalsIgnoreCase("-1")) {
                if (isDateRangeSelected) {
                    fnGetNewHierarchy(oLitmusHierarchyBO, strStartDate, strEndDate, "", null, null, null, null, null);
                } else {
                    fnGetNewHierarchy(oLitmusHierarchyBO, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), "", null, null, null, null, null);
                }
            }
            // Removes every spinner after the clicked one. When the fetch above answers after this
            // method returns, its new level is appended right after the clicked spinner.
            int nLeftViews = m_ll_spinner.getChildCount() - nCount - 1;
            if (nLeftViews > 0)
                m_ll_spinner.removeViews(nCount + 1, nLeftViews);

            // Drop every hierarchy level after the clicked one
            for (int i = nCount + 1; i < litmusHierarchyBOSList.size(); i++) {
                litmusHierarchyBOSList.remove(i);
                i--;
            }

            for (int i = nCount + 1; i < selectedHierarchyList.size(); i++) {
                selectedHierarchyList.remove(i);
                i--;
            }
        }
    }

    /**
     * Asks the brand for the name of the level after the given item, and reads the last character
     * of that name as the level number. Only one digit is read, so a name ending in 12 gives 2.
     * Nothing is fetched unless that number is below the first alias entry's child id count minus
     * one. While the request runs, the shared progress bar is shown.
     */
    private void fnGetNewHierarchy(LitmusHierarchyBO litmusHierarchyBO, final String pStrStartDate, final String pStrEndDate, String pStrSearchedString, final ListView pOlistViewItems, final ArrayAdapter poArrayAdapter, final TextView ptextView, final View progressBar, final String spinnerIdentifier) {
        final String strLevel = oLitmusBrandBO.fnGetNextLevel(litmusHierarchyBO.getLevelName());
        LitmusHierarchyListBO oLitmusHierarchyList = (LitmusHierarchyListBO) oLitmusBrandBO.getHierarchyListAliasesHashmap().values().toArray()[0];
        int nMaxLevel = Integer.parseInt(String.valueOf(strLevel.charAt(strLevel.length() - 1)));
        if (nMaxLevel < oLitmusHierarchyList.getArrChildrenValueIds().size() - 1) {
            m_progress_bar.setVisibility(View.VISIBLE);
            LitmusCore.getInstance(this).fnGetHierarchyNew(this.oLitmusBrandBO.getId(), strLevel, litmusHierarchyBO.getLevelName(), litmusHierarchyBO.getChildName(), pStrStartDate, pStrEndDate, pStrSearchedString, new LitmusResponseParserListener() {
                @Override
                public void onConnectionFail(int connectionFailState) {
                    m_progress_bar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(Object response, int connectionFailState) {
                    m_progress_bar.setVisibility(View.GONE);
                    if (response instanceof ArrayList) {
                        ArrayList<LitmusHierarchyBO> litmusHierarchyBOS = (ArrayList<LitmusHierarchyBO>) response;
                        LitmusHierarchyBO litmusHierarchyBO1 = new LitmusHierarchyBO();
                        litmusHierarchyBO1.setLevelName("-1");
                        litmusHierarchyBO1.setChildName("All");
                        litmusHierarchyBO1.setParentKey(litmusHierarchyBO.getLevelName());
                        litmusHierarchyBO1.setParentName(litmusHierarchyBO.getChildName());
                        // The prepended "All" entry moves every real item up by one position. It
                        // also records the parent's level and name.
                        litmusHierarchyBOS.add(0, litmusHierarchyBO1);

                        if (oLitmusBrandBO != null && oLitmusBrandBO.getHierarchyListAliasesHashmap() != null) {
                            LitmusHierarchyListBO oLitmusHierarchyList = (LitmusHierarchyListBO) oLitmusBrandBO.getHierarchyListAliasesHashmap().values().toArray()[0];
                            // A search refresh is always applied. A new level is added only while
                            // the spinner count is below depth - 1, so repeated callbacks cannot
                            // grow the row past the hierarchy depth.
                            if (litmusHierarchyBOS.size() > 0 && (pOlistViewItems != null || m_ll_spinner.getChildCount() < oLitmusHierarchyList.getArrChildrenValueIds().size() - 1))
                                fnNewHierarchy(litmusHierarchyBOS, pOlistViewItems, poArrayAdapter, ptextView, progressBar, spinnerIdentifier);
                        }
                    }
                }
                @Override
                public void onFailure(String failureMessage, int connectionFailState) {
                    m_progress_bar.setVisibility(View.GONE);
                    // The server message is shown as a toast; a null message appears as "null"
                    // because of the string concatenation.
                    Toast.makeText(FeedFilterActivity.this, "" + failureMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Marks the item at the given position in the identified level's list as selected. It then
     * fetches that item's children with the incoming filter's dates and the last search text, and
     * appends them as a new level when the result is not empty.
     */
    private void fnGetHierarchyList(int position, final String spinnerIdentifier) {
        ArrayList<LitmusHierarchyBO> litmusHierarchyBOs = new ArrayList<>();
        if (litmusHierarchyBOSList != null && litmusHierarchyBOSList.size() > 0) {
            litmusHierarchyBOs = new ArrayList<>();
            if (litmusHierarchyBOs != null) {
                litmusHierarchyBOSList.get(Integer.parseInt(spinnerIdentifier) - 1).get(position).setSelected(true);
            }
        } else return;
        LitmusHierarchyBO litmusHierarchyBO = litmusHierarchyBOSList.get(Integer.parseInt(spinnerIdentifier) - 1).get(position);
        String strLevel = oLitmusBrandBO.fnGetNextLevel(litmusHierarchyBO.getLevelName());
        // A null next level name means nothing is requested.
        if (strLevel != null) {
            LitmusCore.getInstance(this).fnGetHierarchyNew(this.oLitmusBrandBO.getId(), strLevel, litmusHierarchyBO.getLevelName(), litmusHierarchyBO.getChildName(), this.oLitmusFilterBO.getStartDate(), this.oLitmusFilterBO.getEndDate(), this.strSearchedText, new LitmusResponseParserListener() {
                @Override
                public void onConnectionFail(int connectionFailState) {
                }

                @Override
                public void onSuccess(Object response, int connectionFailState) {
                    if (response instanceof ArrayList) {
                        ArrayList<LitmusHierarchyBO> litmusHierarchyBOS = (ArrayList<LitmusHierarchyBO>) response;
                        if (litmusHierarchyBOS.size() > 0) {
                            fnNewHierarchy(litmusHierarchyBOS, null, null, null, null, null);
                        }
                    }
                }

                @Override
                public void onFailure(String failureMessage, int connectionFailState) {
                }
            });
        }
    }

    /**
     * Stores the typed text, where an empty string clears the search. Identifier p belongs to
     * child p - 1, and its parent's list and selection are at index p - 2; for example, typing in
     * spinner 3 queries the children of the item chosen in spinner 2. Passing the dialog's
     * ListView makes the result refresh this spinner instead of adding a level.
     */
    @Override
    public void onSearchTextChanged(String strText, ListView pListViewItems, ArrayAdapter pArrayAdapter, TextView pTextView, View progressBar, String spinnerIdentifier) {
        LitmusHierarchyBO litmusHierarchyBO = null;
        if (!strText.isEmpty() && strText.length() > 0) {
            strSearchedText = strText;
        } else {
            strSearchedText = "";
        }
        int position = Integer.parseInt(spinnerIdentifier);
        // The first spinner has no parent level to query; its list is local, so the typed text
        // filters it in place.
        if (position < 2) {
            pArrayAdapter.getFilter().filter(strText);
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            return;
        }
        // The searched level's parent is the item the user chose one level up, so
        // selectedHierarchyList must already hold a position for that level.
        litmusHierarchyBO = litmusHierarchyBOSList.get(position - 2).get(selectedHierarchyList.get(position - 2));
        if (isDateRangeSelected) {
            fnGetNewHierarchy(litmusHierarchyBO, strStartDate, strEndDate, strSearchedText, pListViewItems, pArrayAdapter, pTextView, progressBar, spinnerIdentifier);
        } else {
            fnGetNewHierarchy(litmusHierarchyBO, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), strSearchedText, pListViewItems, pArrayAdapter, pTextView, progressBar, spinnerIdentifier);
        }
    }

    /**
     * Holds either the grouped or the multi-select rating adapter, depending on the brand's rater
     * type.
     */
    RecyclerView rvRatingList;

    /* ------------------ Manage instance state --------------- */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clearing after super discards everything saved, including view state. A recreated
        // activity therefore rebuilds only from its intent extras.
        super.onSaveInstanceState(outState);
        outState.clear();
    }/* ------------------ Manage instance state END--------------- */
}

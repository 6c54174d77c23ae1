/*
 * Backs the home screen's ViewPager with a caller-supplied list of fragments, where the list index
 * is also the pager position. Titles and filter updates both turn a position into a tab type
 * through HomeActivity.fnGetCurrentTabType, using the summary, groups and shops visibility flags,
 * so the list order has to match that mapping. updateFilterData pushes a new LitmusFilterBO to
 * each fragment and tells it whether it is currently visible. instantiateItem keeps a
 * position-to-tag map of the fragments the FragmentManager created or restored.
 */
package com.talrodex.litmusstoremanager.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.FeedsFragment;
import com.talrodex.litmus.core.fragment.LitmusAccountSelectFragment;
import com.talrodex.litmus.core.fragment.LitmusSummaryFragment;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmusstoremanager.HomeActivity;
import com.talrodex.litmusstoremanager.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabsAdapter extends FragmentPagerAdapter implements LitmusConstants {

    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * Filled by instantiateItem with the FragmentManager tag of each page, keyed by position.
     */
    private Map<Integer, String> mFragmentTags;
    private ViewPager mVpMain;
    /**
     * Rating stats handed to the groups and touchpoints fragments on every filter update; it is
     * set only in the constructor.
     */
    private LitmusRatingStatsBO oCurrentLitmusRatingStatsBO;
    private TextView mTvHeader;
    private String mHomeActivityTitle;
    private boolean isSummaryTabVisible, isGroupsTabVisible, isShopsTabVisible;
    /**
     * Held by reference from the caller, and getItem and getCount read it directly, so the pages
     * follow the list as it currently is.
     */
    private List<Fragment> fragmentList;

    public HomeTabsAdapter(FragmentManager mFragmentManager, UserBO userBO,
                           LitmusFilterBO oLitmusFilterBO, TextView tvHeader,
                           String strHomeActivityTitle, LitmusRatingStatsBO oLitmusRatingStatsBO,
                           boolean isGroupsTabVisible,
                           boolean isShopsTabVisible, boolean isSummaryTabVisible, ViewPager vpMain,
                           Context context, List<Fragment> fragmentList) {
        super(mFragmentManager);
        this.mFragmentManager = mFragmentManager;
        this.mFragmentTags = new HashMap<Integer, String>();
        this.mTvHeader = tvHeader;
        this.mHomeActivityTitle = strHomeActivityTitle;
        this.oCurrentLitmusRatingStatsBO = oLitmusRatingStatsBO;
        this.isGroupsTabVisible = isGroupsTabVisible;
        this.isShopsTabVisible = isShopsTabVisible;
        this.isSummaryTabVisible = isSummaryTabVisible;
        this.mVpMain = vpMain;
        this.mContext = context;
        this.fragmentList = fragmentList;
    }


    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter only calls this when no fragment for the position exists in the
        // FragmentManager yet; the index must be within fragmentList.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {

        return fragmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The superclass may return a fragment restored by the FragmentManager rather than one
        // from getItem, so the tag is taken from the returned object. A later call for the same
        // position overwrites the entry.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int nCurrentTabType = HomeActivity.fnGetCurrentTabType(position,
                isSummaryTabVisible,
                isGroupsTabVisible, isShopsTabVisible);
        // Types 1 to 4 map to summary, groups, touchpoints and feeds; any other value also gets
        // the feeds title.
        switch (nCurrentTabType) {
            case 1:
                return mContext.getResources().getString(R.string.Summary);

            case 2:
                return mContext.getResources().getString(R.string.groups);

            case 3:
                return mContext.getResources().getString(R.string.touchpoints);

            case 4:
                return mContext.getResources().getString(R.string.feeds);

            default:
                return mContext.getResources().getString(R.string.feeds);

        }
    }

    public void updateFilterData(LitmusFilterBO oFilterObj) {
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment=fragmentList.get(i);
                // Uses the same position-to-type mapping as getPageTitle; a fragment whose class
                // does not fit its tab type is skipped without notice.
                int nCurrentTabType = HomeActivity.fnGetCurrentTabType(i,
                        isSummaryTabVisible,
                        isGroupsTabVisible, isShopsTabVisible);

                switch (nCurrentTabType) {
                    case 1:
                        if (fragment instanceof LitmusSummaryFragment) {
                            // The filter reaches the fragment either way; only the last argument
                            // differs, carrying whether the fragment is on screen.
                            if(fragment!=null && fragment.isVisible()) {
                                ((LitmusSummaryFragment) fragment).updateFragment(
                                        true, oFilterObj, true);
                            }else {
                                ((LitmusSummaryFragment) fragment).updateFragment(
                                        true, oFilterObj, false);
                            }
                        }
                        break;

                    case 2:
                        if (fragment instanceof LitmusAccountSelectFragment) {
                            // Groups tab: the first argument is true, visibility goes in the
                            // fourth argument and the fifth stays false.
                            if(fragment!=null && fragment.isVisible()) {
                                ((LitmusAccountSelectFragment) fragment).fnUpdateGroupsAndShopList(true,
                                        oFilterObj, oCurrentLitmusRatingStatsBO, true, false);
                            }else{
                                ((LitmusAccountSelectFragment) fragment).fnUpdateGroupsAndShopList(true,
                                        oFilterObj, oCurrentLitmusRatingStatsBO, false, false);
                            }
                        }
                        break;

                    case 3:
                        if (fragment instanceof LitmusAccountSelectFragment) {
                            // The touchpoints tab uses the same fragment class as groups but
                            // passes false first, keeps the fourth argument false and carries
                            // visibility in the fifth.
                            if(fragment!=null && fragment.isVisible()) {
                                ((LitmusAccountSelectFragment) fragment).fnUpdateGroupsAndShopList(false,
                                        oFilterObj, oCurrentLitmusRatingStatsBO, false, true);
                            }else{
                                ((LitmusAccountSelectFragment) fragment).fnUpdateGroupsAndShopList(false,
                                        oFilterObj, oCurrentLitmusRatingStatsBO, false, false);
                            }
                        }
                        break;

                    case 4:
                        if (fragment instanceof FeedsFragment) {
                            // Feeds follows the summary pattern: true first, visibility last.
                            if(fragment!=null && fragment.isVisible()) {
                                ((FeedsFragment) fragment).updateFragment
                                        (true, oFilterObj, true);
                            }else{
                                ((FeedsFragment) fragment).updateFragment
                                        (true, oFilterObj, false);
                            }
                        }
                        break;

                }
            }
        }
    }


}

/*
 * Shows the first rating step. It inflates its layout and, once the view exists, caches the root
 * view and the select/cancel row. fnInitializeViewAndValues passes these cached views to the
 * inherited setup methods.
 */
package com.talrodex.litmus.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.utils.LitmusConstants;

public class LitmusRatingFragmentStep1 extends LitmusCommonRatingFragment9 implements
        LitmusConstants {

    private View oParentLayout;
    private LinearLayout oSelectCancelLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.litmus_fragment_rating_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached for fnInitializeViewAndValues, which can only work after this callback has run;
        // called earlier, it would pass null views.
        oParentLayout = view;
        oSelectCancelLayout = (LinearLayout) oParentLayout
                .findViewById(R.id.ll_select_rating);
    }

    public void fnInitializeViewAndValues(String str_not_visited_layout_title, String str_not_visited_layout_title_subtitle, int typeof_call, TextView txt_overall_rating) {
        // The views are bound before the values, so fnInitializeValues runs against an already
        // initialized view.
        fnInitializeView(oParentLayout, txt_overall_rating, oSelectCancelLayout);
        fnInitializeValues(str_not_visited_layout_title, str_not_visited_layout_title_subtitle, typeof_call);
    }


}

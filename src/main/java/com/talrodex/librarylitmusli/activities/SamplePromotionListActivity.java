/*
 * Shows the dummy promotion list in the list view of the activity_litmus_sample_list layout, using
 * white_box as the default image resource and a listener whose callbacks do nothing.
 */
package com.talrodex.librarylitmusli.activities;

import android.app.Activity;
import android.os.Bundle;

import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.businessobjects.DummyContent;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.components.LitmusPromotionListView;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

public class SamplePromotionListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litmus_sample_list);
        LitmusPromotionListView promotionListView = (LitmusPromotionListView) findViewById(R.id.list_view);
        promotionListView.fnSetValues(DummyContent.fnGetDummyPromotions(),R.drawable.white_box,listener);
    }

    /**
     * Assigned when the activity is constructed, before onCreate passes it to fnSetValues; neither
     * callback reacts to clicks.
     */
    private LitmusPromotionItemActionListener listener = new LitmusPromotionItemActionListener() {
        @Override
        public void onItemClickAction(OffersBO myObject) {
        }

        @Override
        public void onCallToActionClickAction(OffersBO myObject) {
        }
    };
}

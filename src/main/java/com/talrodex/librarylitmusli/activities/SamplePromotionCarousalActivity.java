/*
 * Shows the dummy promotion list in the carousel view of the activity_litmus_sample_carousal
 * layout, with white_box as the default image resource and a listener whose callbacks do nothing.
 */
package com.talrodex.librarylitmusli.activities;

import android.app.Activity;
import android.os.Bundle;

import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.businessobjects.DummyContent;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.components.LitmusPromotionCarousalView;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

public class SamplePromotionCarousalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litmus_sample_carousal);
        LitmusPromotionCarousalView litmusPromotionCarousalView = (LitmusPromotionCarousalView) findViewById(R.id.carousal_view);
        litmusPromotionCarousalView.fnSetValues(DummyContent.fnGetDummyPromotions(),R.drawable.white_box,listener);
    }

    /**
     * Initialized as a field, so it is already set when onCreate hands it to fnSetValues; both
     * callbacks are empty.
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

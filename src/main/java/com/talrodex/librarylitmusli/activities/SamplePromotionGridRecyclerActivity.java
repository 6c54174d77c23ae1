/*
 * Shows the dummy promotion list in the grid view of the activity_litmus_sample_grid_recycler
 * layout, using white_box as the default image resource and passing the listener field to the
 * view.
 */
package com.talrodex.librarylitmusli.activities;

import android.app.Activity;
import android.os.Bundle;

import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.businessobjects.DummyContent;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.components.LitmusPromotionGridView;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

public class SamplePromotionGridRecyclerActivity extends Activity implements LitmusPromotionItemActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litmus_sample_grid_recycler);
        LitmusPromotionGridView litmusPromotionGridView = (LitmusPromotionGridView) findViewById(R.id.grid_view);
        litmusPromotionGridView.fnSetValues(DummyContent.fnGetDummyPromotions(),R.drawable.white_box,listener);
    }

    @Override
    public void onItemClickAction(OffersBO myObject) {

    }

    @Override
    public void onCallToActionClickAction(OffersBO myObject) {

    }

    /**
     * Field initializers run before onCreate, so this listener is set by the time fnSetValues
     * receives it. Its callbacks do nothing, as do the activity's own listener methods.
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

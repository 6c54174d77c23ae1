/*
 * Base for the single-offer promotion tiles, holding the binding code they share. The constructor
 * reads an optional max image height from XML; a subclass then inflates its own layout and calls
 * fnInitializeLayout, which finds the child views and applies that height. The static fnSetValues
 * fills the title, subtitle, call-to-action text and image from an offer and wires the click
 * handlers. The instance method and both nested view holders delegate to it, so a tile, a plain
 * holder and a RecyclerView holder all render an offer the same way.
 */
package com.talrodex.librarylitmusli.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.activities.SamplePromotionDetailsActivity;
import com.talrodex.librarylitmusli.businessobjects.CallToActionBO;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.fragments.dialog.LitmusPromotionDetailDialogFragment;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;
import com.squareup.picasso.Picasso;

public class LitmusPromotionCommonControl extends LinearLayout {
    /**
     * Child views found by fnInitializeLayout; they stay null until a subclass has inflated its
     * layout and called it.
     */
    protected ImageView m_litmus_image_view_promotion;
    protected LinearLayout m_litmus_ll_item_main;
    protected TextView m_litmus_text_call_to_action, m_litmus_text_distance, m_litmus_text_subtitle, m_litmus_text_title;
    /**
     * Pixel height for the promotion image: -1 when the XML attribute is absent, and 0 when the
     * tile is built through the one-argument constructor, which skips init.
     */
    private int nMaxImageHeight;
    public LitmusPromotionCommonControl(Context context) {
        super(context);
    }

    public LitmusPromotionCommonControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs inside the two-argument constructor, before any subclass inflates its layout, so the
     * height is already known when fnInitializeLayout runs.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LitmusPromotionControl, 0, 0);
        int nDefaultMargin = context.getResources().getDimensionPixelSize(R.dimen.custom_control_margin);
        a.getDimensionPixelOffset(R.styleable.LitmusPromotionControl_margin_spacing, nDefaultMargin);
        nMaxImageHeight = a.getDimensionPixelOffset(R.styleable.LitmusPromotionControl_max_image_height, -1);

        // The TypedArray is released once the reads are done, so nothing can be read from it
        // afterwards.
        a.recycle();
    }

    /**
     * Must run after the subclass has inflated its layout into this view, because the lookups
     * search its children; it also applies a positive height read from XML.
     */
    public void fnInitializeLayout() {
        m_litmus_ll_item_main = findViewById(R.id.litmus_ll_item_main);
        m_litmus_image_view_promotion = findViewById(R.id.litmus_image_view_promotion);
        m_litmus_text_title = findViewById(R.id.litmus_text_title);
        m_litmus_text_subtitle = findViewById(R.id.litmus_text_subtitle);
        m_litmus_text_call_to_action = findViewById(R.id.litmus_text_call_to_action);
        m_litmus_text_distance = findViewById(R.id.litmus_text_distance);
        if(nMaxImageHeight > 0) {
            fnSetMaxImageHeight(nMaxImageHeight);
        }

    }


    /**
     * Stores the height and sets it both as the image's layout height and as its max height; the
     * image view must already be found, so call this only after fnInitializeLayout.
     */
    public void fnSetMaxImageHeight(int nMaxImageHeightPixel) {
        nMaxImageHeight = nMaxImageHeightPixel;
        m_litmus_image_view_promotion.getLayoutParams().height = nMaxImageHeightPixel;
        m_litmus_image_view_promotion.setMaxHeight(nMaxImageHeightPixel);
    }


    /**
     * Binds an offer to this tile's own child views through the shared static binder.
     */
    public void fnSetValues(final OffersBO oOffersBO, int nDefaultOfferImageResourceId, LitmusPromotionItemActionListener oLitmusPromotionItemActionListener)
    {
        fnSetValues(oOffersBO, m_litmus_ll_item_main, m_litmus_image_view_promotion, m_litmus_text_title, m_litmus_text_subtitle, m_litmus_text_call_to_action, m_litmus_text_distance, nDefaultOfferImageResourceId, oLitmusPromotionItemActionListener);
    }

    /**
     * Shared binder for tiles and view holders. A null offer changes nothing, so the views keep
     * whatever they showed before; otherwise the text, the image and both click handlers are set.
     */
    private static void fnSetValues(final OffersBO oOffersBO, LinearLayout m_litmus_ll_item_main1, ImageView m_litmus_image_view_promotion1, TextView m_litmus_text_title1, TextView m_litmus_text_subtitle1, TextView m_litmus_text_call_to_action1, TextView m_litmus_text_distance1, int nDefaultOfferImageResourceId, final LitmusPromotionItemActionListener oLitmusPromotionItemActionListener)
    {
        final LinearLayout m_litmus_ll_item_main;
        final ImageView m_litmus_image_view_promotion;
        final TextView m_litmus_text_call_to_action, m_litmus_text_distance, m_litmus_text_subtitle, m_litmus_text_title;

        m_litmus_ll_item_main = m_litmus_ll_item_main1;
        m_litmus_image_view_promotion = m_litmus_image_view_promotion1;
        m_litmus_text_title = m_litmus_text_title1;
        m_litmus_text_subtitle = m_litmus_text_subtitle1;
        m_litmus_text_call_to_action = m_litmus_text_call_to_action1;
        m_litmus_text_distance = m_litmus_text_distance1;

        if(oOffersBO != null) {
            m_litmus_text_title.setText(oOffersBO.getOfferHeading());
            m_litmus_text_subtitle.setText(oOffersBO.getOfferHeadingDescription());
            CallToActionBO oCallToActionBO = oOffersBO.getCallToActionBO();
            // Without a call-to-action object the label keeps its previous text, but the click
            // handler below is still set.
            if(oCallToActionBO != null) {
                m_litmus_text_call_to_action.setText(oCallToActionBO.getCallToActionText());
            }
            String imageUrl = oOffersBO.getOfferUrl();
            int nImageResources =  oOffersBO.getImageResource();
            // The image source is picked in order: a non-zero local resource, then a non-empty URL
            // with the default image shown while it loads, else the default resource; for example,
            // resource 0 with a null URL shows the default image.
            if(nImageResources != 0)
            {
                Picasso
                        .get()
                        .load(nImageResources)
                        .into(m_litmus_image_view_promotion);
            } else if(imageUrl != null && imageUrl.length() > 0) {
                Picasso
                        .get()
                        .load(imageUrl)
                        .placeholder(nDefaultOfferImageResourceId)
                        .into(m_litmus_image_view_promotion);
            } else {
                Picasso
                        .get()
                        .load(nDefaultOfferImageResourceId)
                        .into(m_litmus_image_view_promotion);
            }
            // A tile click first reports the offer to the listener, if there is one, and then
            // opens the details, so the listener runs before the dialog or activity appears.
            m_litmus_ll_item_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oLitmusPromotionItemActionListener != null) {
                        oLitmusPromotionItemActionListener.onItemClickAction(oOffersBO);
                    }
                    // Inside a FragmentActivity the details open as a dialog fragment over the
                    // current screen; any other context gets them through
                    // SamplePromotionDetailsActivity.fnStartActivity.
                    if (v.getContext() instanceof FragmentActivity) {

                        FragmentActivity activity = (FragmentActivity)v.getContext();
                        androidx.fragment.app.DialogFragment dialogFragment = LitmusPromotionDetailDialogFragment.newInstance(oOffersBO, nDefaultOfferImageResourceId);
                        dialogFragment.show(activity.getSupportFragmentManager(), "dialog_fragment_tag");
                    } else {
                        SamplePromotionDetailsActivity.fnStartActivity(v.getContext(), oOffersBO, nDefaultOfferImageResourceId);
                    }
                }
            });

            // The call-to-action label only reports to the listener and opens no screen; with a
            // null listener a tap does nothing.
            m_litmus_text_call_to_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oLitmusPromotionItemActionListener != null) {
                        oLitmusPromotionItemActionListener.onCallToActionClickAction(oOffersBO);
                    }
                }
            });
        }
    }




    /**
     * Plain holder that copies a tile's child view references so that offers can be bound to them
     * later without the tile itself.
     */
    public static class LitmusCommonPromotionViewHolder
    {
        ImageView litmus_image_view_promotion;
        LinearLayout litmus_ll_item_main;
        TextView litmus_text_call_to_action, litmus_text_distance, litmus_text_subtitle, litmus_text_title;

        /**
         * Copies references only, so the tile must have run fnInitializeLayout first or the holder
         * gets nulls.
         */
        public static LitmusCommonPromotionViewHolder getViewHolder(LitmusPromotionCommonControl oLitmusPromotionCommonControl) {
            LitmusCommonPromotionViewHolder oLitmusCommonPromotionViewHolder = new LitmusCommonPromotionViewHolder();

            oLitmusCommonPromotionViewHolder.litmus_ll_item_main = oLitmusPromotionCommonControl.m_litmus_ll_item_main;
            oLitmusCommonPromotionViewHolder.litmus_image_view_promotion = oLitmusPromotionCommonControl.m_litmus_image_view_promotion;
            oLitmusCommonPromotionViewHolder.litmus_text_title = oLitmusPromotionCommonControl.m_litmus_text_title;
            oLitmusCommonPromotionViewHolder.litmus_text_subtitle = oLitmusPromotionCommonControl.m_litmus_text_subtitle;
            oLitmusCommonPromotionViewHolder.litmus_text_call_to_action = oLitmusPromotionCommonControl.m_litmus_text_call_to_action;
            oLitmusCommonPromotionViewHolder.litmus_text_distance = oLitmusPromotionCommonControl.m_litmus_text_distance;

            return oLitmusCommonPromotionViewHolder;
        }

        public void fnSetValues(final OffersBO oOffersBO, int nDefaultOfferImageResourceId, final LitmusPromotionItemActionListener oLitmusPromotionItemActionListener)
        {
            LitmusPromotionCommonControl.fnSetValues(oOffersBO, litmus_ll_item_main, litmus_image_view_promotion, litmus_text_title, litmus_text_subtitle, litmus_text_call_to_action, litmus_text_distance, nDefaultOfferImageResourceId, oLitmusPromotionItemActionListener);
        }

    }

    /**
     * RecyclerView version of the holder, whose item view is the tile itself.
     */
    public static class LitmusCommonPromotionRecyclerViewHolder
            extends RecyclerView.ViewHolder
    {
        ImageView litmus_image_view_promotion;
        LinearLayout litmus_ll_item_main;
        TextView litmus_text_call_to_action, litmus_text_distance, litmus_text_subtitle, litmus_text_title;

        public LitmusCommonPromotionRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public static LitmusCommonPromotionRecyclerViewHolder getViewHolder(LitmusPromotionCommonControl oLitmusPromotionCommonControl) {
            // The tile becomes the holder's itemView and its child views, already found, are
            // copied in, so binding an item needs no further lookups.
            LitmusCommonPromotionRecyclerViewHolder oLitmusCommonPromotionRecyclerViewHolder = new LitmusCommonPromotionRecyclerViewHolder(oLitmusPromotionCommonControl);

            oLitmusCommonPromotionRecyclerViewHolder.litmus_ll_item_main = oLitmusPromotionCommonControl.m_litmus_ll_item_main;
            oLitmusCommonPromotionRecyclerViewHolder.litmus_image_view_promotion = oLitmusPromotionCommonControl.m_litmus_image_view_promotion;
            oLitmusCommonPromotionRecyclerViewHolder.litmus_text_title = oLitmusPromotionCommonControl.m_litmus_text_title;
            oLitmusCommonPromotionRecyclerViewHolder.litmus_text_subtitle = oLitmusPromotionCommonControl.m_litmus_text_subtitle;
            oLitmusCommonPromotionRecyclerViewHolder.litmus_text_call_to_action = oLitmusPromotionCommonControl.m_litmus_text_call_to_action;
            oLitmusCommonPromotionRecyclerViewHolder.litmus_text_distance = oLitmusPromotionCommonControl.m_litmus_text_distance;

            return oLitmusCommonPromotionRecyclerViewHolder;
        }

        /**
         * Called on each bind; for a non-null offer the click handlers are replaced each time, so
         * a recycled holder reports the offer it currently shows.
         */
        public void fnSetValues(final OffersBO oOffersBO, int nDefaultOfferImageResourceId, final LitmusPromotionItemActionListener oLitmusPromotionItemActionListener)
        {
            LitmusPromotionCommonControl.fnSetValues(oOffersBO, litmus_ll_item_main, litmus_image_view_promotion, litmus_text_title, litmus_text_subtitle, litmus_text_call_to_action, litmus_text_distance, nDefaultOfferImageResourceId, oLitmusPromotionItemActionListener);
        }
    }
}

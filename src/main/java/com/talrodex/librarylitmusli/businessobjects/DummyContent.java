/*
 * Builds six sample offers for showing the promotion cards without a backend. Each offer gets a
 * new CallToActionBO, an image URL, coordinates close together, terms text and a bundled drawable.
 * The heading, description, terms and button text are each set twice per offer, and the second
 * value replaces the first. The "Title N", "SubTitle N", "TnC N" and "View N" values are therefore
 * never what the returned offers hold.
 */
package com.talrodex.librarylitmusli.businessobjects;

import com.talrodex.librarylitmusli.R;

import java.util.ArrayList;

public class DummyContent {

    /**
     * Builds and returns a new list on every call, so a caller can change it without affecting
     * later calls.
     */
    public static ArrayList<OffersBO> fnGetDummyPromotions()
    {
        ArrayList<OffersBO> arrOffersBOList = new ArrayList<OffersBO>();
        // The two variables are reassigned at the start of each block; each block needs new
        // objects, because otherwise every list entry would be the same instance with the last
        // block's values.
        OffersBO oOffersBO;
        CallToActionBO oCallToActionBO;

        oOffersBO = new OffersBO();
        oCallToActionBO = new CallToActionBO();
        oOffersBO.setOfferHeading("Title 1");
        oOffersBO.setOfferHeadingDescription("SubTitle 1");
        oCallToActionBO.setCallToActionText("View 1");
        // OffersBO keeps the call-to-action object by reference, so setting the button text on it
        // after this line still changes what the offer holds.
        oOffersBO.setCallToActionBO(oCallToActionBO);
        oOffersBO.setOfferUrl("https://homepages.cae.wisc.edu/~ece533/images/mountain.png");
        oOffersBO.setLatitude(19.0717);
        oOffersBO.setLongitude(72.8761);
        oOffersBO.setTermsAndCondition("TnC 1");
        // The drawable is the bundled image; the offer URL set above is a separate field, and
        // which of the two a card shows is decided by the card controls.
        oOffersBO.setImageResource(R.drawable.offer_airtel);
        // Overwrites the placeholder heading, description and terms set above, and the button text
        // is overwritten the same way, so the offer ends with these values.
        oOffersBO.setOfferHeading("Offer from Northwind Telecom");
        oOffersBO.setOfferHeadingDescription("Free 1GB 4G data");
        oOffersBO.setTermsAndCondition("Offer valid only for select users.");
        oCallToActionBO.setCallToActionText("Recharge");
        arrOffersBOList.add(oOffersBO);


        // Second offer, built the same way: the placeholders are replaced by the later heading,
        // description, terms and button text.
        oOffersBO = new OffersBO();
        oCallToActionBO = new CallToActionBO();
        oOffersBO.setOfferHeading("Title 2");
        oOffersBO.setOfferHeadingDescription("SubTitle 2");
        oCallToActionBO.setCallToActionText("View 2");
        oOffersBO.setCallToActionBO(oCallToActionBO);
        oOffersBO.setOfferUrl("https://homepages.cae.wisc.edu/~ece533/images/airplane.png");
        oOffersBO.setLatitude(19.0730);
        oOffersBO.setLongitude(72.8861);
        oOffersBO.setTermsAndCondition("TnC 2");
        oOffersBO.setImageResource(R.drawable.offer_brooksbrothers);
        oOffersBO.setOfferHeading("Offer from Contoso Apparel");
        oOffersBO.setOfferHeadingDescription("Upto 50% Off");
        oOffersBO.setTermsAndCondition("Offer valid only for select users.");
        oCallToActionBO.setCallToActionText("Shop");
        arrOffersBOList.add(oOffersBO);

        // Third offer; it uses the same image URL as the fifth and sixth offers.
        oOffersBO = new OffersBO();
        oCallToActionBO = new CallToActionBO();
        oOffersBO.setOfferHeading("Title 3");
        oOffersBO.setOfferHeadingDescription("SubTitle 3");
        oCallToActionBO.setCallToActionText("View 3");
        oOffersBO.setCallToActionBO(oCallToActionBO);
        oOffersBO.setOfferUrl("https://homepages.cae.wisc.edu/~ece533/images/serrano.png");
        oOffersBO.setLatitude(19.0727);
        oOffersBO.setLongitude(72.8751);
        oOffersBO.setTermsAndCondition("TnC 3");
        oOffersBO.setImageResource(R.drawable.offer_honda_referafriend);
        oOffersBO.setOfferHeading("Offer from Fabrikam Motors");
        oOffersBO.setOfferHeadingDescription("Refer a friend and get benefit upto INR 31,000");
        oOffersBO.setTermsAndCondition("Offer valid only for select users.");
        oCallToActionBO.setCallToActionText("Refer");
        arrOffersBOList.add(oOffersBO);

        // Fourth offer; its latitude of 19.0710 is the smallest of the six sample values.
        oOffersBO = new OffersBO();
        oCallToActionBO = new CallToActionBO();
        oOffersBO.setOfferHeading("Title 4");
        oOffersBO.setOfferHeadingDescription("SubTitle 4");
        oCallToActionBO.setCallToActionText("View 4");
        oOffersBO.setCallToActionBO(oCallToActionBO);
        oOffersBO.setOfferUrl("https://homepages.cae.wisc.edu/~ece533/images/zelda.png");
        oOffersBO.setLatitude(19.0710);
        oOffersBO.setLongitude(72.8751);
        oOffersBO.setTermsAndCondition("TnC 4");
        oOffersBO.setImageResource(R.drawable.offer_mahindra_scorpio);
        oOffersBO.setOfferHeading("Offer from Tailspin Vehicles");
        oOffersBO.setOfferHeadingDescription("Exchange your old SUV for a brand new SUV");
        oOffersBO.setTermsAndCondition("Offer valid only for select users.");
        oCallToActionBO.setCallToActionText("Exchange");
        arrOffersBOList.add(oOffersBO);


        // Fifth offer; its heading is the same as the sixth offer's, and only the description,
        // drawable and button text tell them apart.
        oOffersBO = new OffersBO();
        oCallToActionBO = new CallToActionBO();
        oOffersBO.setOfferHeading("Title 5");
        oOffersBO.setOfferHeadingDescription("SubTitle 5");
        oCallToActionBO.setCallToActionText("View 5");
        oOffersBO.setCallToActionBO(oCallToActionBO);
        oOffersBO.setOfferUrl("https://homepages.cae.wisc.edu/~ece533/images/serrano.png");
        oOffersBO.setLatitude(19.0717);
        oOffersBO.setLongitude(72.8610);
        oOffersBO.setTermsAndCondition("TnC 5");
        oOffersBO.setImageResource(R.drawable.offer_metro_accessories);
        oOffersBO.setOfferHeading("Offer from Adventure Footwear");
        oOffersBO.setOfferHeadingDescription("Exclusive Cedar wood shoes only for you");
        oOffersBO.setTermsAndCondition("Offer valid only for select users.");
        oCallToActionBO.setCallToActionText("Buy");
        arrOffersBOList.add(oOffersBO);

        // Sixth offer, which shares its heading and image URL with the fifth.
        oOffersBO = new OffersBO();
        oCallToActionBO = new CallToActionBO();
        oOffersBO.setOfferHeading("Title 6");
        oOffersBO.setOfferHeadingDescription("SubTitle 6");
        oCallToActionBO.setCallToActionText("View 6");
        oOffersBO.setCallToActionBO(oCallToActionBO);
        oOffersBO.setOfferUrl("https://homepages.cae.wisc.edu/~ece533/images/serrano.png");
        oOffersBO.setLatitude(19.0727);
        oOffersBO.setLongitude(72.8861);
        oOffersBO.setTermsAndCondition("TnC 6");
        oOffersBO.setImageResource(R.drawable.offer_metro_coupon);
        oOffersBO.setOfferHeading("Offer from Adventure Footwear");
        oOffersBO.setOfferHeadingDescription("Get 20% off on you next purchase");
        oOffersBO.setTermsAndCondition("Offer valid only for select users.");
        oCallToActionBO.setCallToActionText("View Coupon");
        arrOffersBOList.add(oOffersBO);


        // The list always holds the six offers in the order they were built.
        return arrOffersBOList;
    }
}

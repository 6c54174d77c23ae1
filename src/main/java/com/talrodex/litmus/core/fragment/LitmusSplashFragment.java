/*
 * Shows a splash view whose logo is resized to a 250 dp square, centered horizontally and pushed
 * down by a tenth of the screen height. getInstance attaches an empty argument bundle,
 * onCreateView inflates the layout, and onViewCreated then replaces the logo's layout params.
 */
package com.talrodex.litmus.core.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.utils.LitmusUtilities;

public class LitmusSplashFragment extends Fragment {

    public LitmusSplashFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment LitmusSplashFragment.
     */
    public static LitmusSplashFragment getInstance() {
        Bundle bundle = new Bundle();
        LitmusSplashFragment fragment = new LitmusSplashFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.litmus_fragment_splash, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageLogoView = (ImageView) view.findViewById(R.id.image_logo_splash);
        DisplayMetrics displayMetrics = LitmusUtilities.fnGetScreenSize(getActivity());
        // Both sides come from converting 250 dp to pixels for the current activity; these are
        // RelativeLayout params, meant for a RelativeLayout parent so the centering rule and
        // margin apply.
        RelativeLayout.LayoutParams imageLogoParams = new RelativeLayout.LayoutParams(LitmusUtilities.dpToPx(250, getActivity()), LitmusUtilities.dpToPx(250, getActivity()));
        // Integer division of the screen height in pixels: on a 1920-pixel-tall screen the logo
        // starts 192 pixels from the top.
        imageLogoParams.setMargins(0, displayMetrics.heightPixels / 10, 0, 0);
        imageLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLogoView.setLayoutParams(imageLogoParams);
    }
}

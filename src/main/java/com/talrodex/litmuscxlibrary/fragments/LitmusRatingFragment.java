/*
 * Builds feedback-form URLs and shows any URL in a WebView under a tinted header. Callers pack the
 * URL and flags with fnGetArguments, through newInstance or an activity's extras. onCreateView
 * passes that bundle to fnInitView, which reads it back with defaults, tints the header, sets up
 * the optional copy/share menu and loads the page. The close button runs a Runnable; for this
 * fragment it forwards to the listener taken in onAttach and cleared in onDetach. fnInitView is
 * static so another host can reuse it with its own close action.
 */
package com.talrodex.litmuscxlibrary.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrodex.litmusstoremanager.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the customer feedback form (or any web link) in a WebView, with a close button and,
 * when the caller allows it, a more menu to copy or share the link. Closing is reported to the
 * OnLitmusRatingFragmentListener of the host.
 */
public class LitmusRatingFragment extends Fragment {

    /**
     * These bundle keys are written by fnGetArguments and read back by fnInitView, so both sides
     * must use the same names.
     */
    public static final String PARAM_WEB_URL = "param_web_url";
    public static final String PARAM_IS_COPY_LINK_ALLOWED = "param_is_copy_link_allowed";
    public static final String PARAM_IS_SHARE_LINK_ALLOWED = "param_is_share_link_allowed";
    public static final String PARAM_IS_MORE_IMAGE_BLACK_ELSE_WHITE = "param_is_more_image_black_else_white";

    /**
     * Item ids for the popup menu; only the fact that they differ matters.
     */
    private static final int MENU_COPY_LINK = 1;
    private static final int MENU_SHARE_LINK = 2;

    /**
     * This is the host when it implements the interface. It stays null otherwise and is set back
     * to null after detach.
     */
    private OnLitmusRatingFragmentListener mListener;

    /**
     * Told by the form when the user closes it.
     */
    public interface OnLitmusRatingFragmentListener {
        void onRatingCloseClicked();
    }

    public static LitmusRatingFragment newInstance(String strUrl, boolean isCopyLinkAllowed,
                                                   boolean isShareLinkAllowed, boolean isMoreImageBlackElseWhite) {
        LitmusRatingFragment oFragment = new LitmusRatingFragment();
        // Arguments set before attach are restored by the fragment manager when the fragment is
        // re-created.
        oFragment.setArguments(fnGetArguments(strUrl, isCopyLinkAllowed, isShareLinkAllowed, isMoreImageBlackElseWhite));
        return oFragment;
    }

    public static Bundle fnGetArguments(String strUrl, boolean isCopyLinkAllowed,
                                        boolean isShareLinkAllowed, boolean isMoreImageBlackElseWhite) {
        Bundle oBundle = new Bundle();
        oBundle.putString(PARAM_WEB_URL, strUrl);
        oBundle.putBoolean(PARAM_IS_COPY_LINK_ALLOWED, isCopyLinkAllowed);
        oBundle.putBoolean(PARAM_IS_SHARE_LINK_ALLOWED, isShareLinkAllowed);
        oBundle.putBoolean(PARAM_IS_MORE_IMAGE_BLACK_ELSE_WHITE, isMoreImageBlackElseWhite);
        return oBundle;
    }

    /**
     * The form of appId for one customer: strBaseUrl + appId, with the customer's details and the
     * extra params as query parameters, e.g. ".../rateus/<appId>?customer_id=<id>&name=...".
     * A reminder number below 0 is left out. Extra params override the fixed ones; null values are
     * skipped.
     */
    public static String fnGetFeedbackUrl(String strBaseUrl, String strCustomerId, String strAppId,
                                          String strCustomerName, int nReminderNumber, String strCustomerEmail,
                                          boolean isAllowMultipleFeedbacks, HashMap<String, Object> hashMapParams) {
        // A null base gives a relative URL made of only the app id and the query.
        String strUrl = (strBaseUrl == null ? "" : strBaseUrl);
        // The separator is added only when missing, so a base ending in "rateus" and one ending in
        // "rateus/" both get exactly one slash before the app id. An empty base gets none.
        if (strUrl.length() > 0 && !strUrl.endsWith("/")) {
            strUrl = strUrl + "/";
        }
        // LinkedHashMap keeps insertion order, so the query lists customer_id, name, user_email,
        // allow_multiple_feedbacks, reminder_number, then new extra keys. An extra key equal to a
        // fixed one replaces that value in its original place.
        Map<String, Object> mapQuery = new LinkedHashMap<>();
        mapQuery.put("customer_id", strCustomerId);
        mapQuery.put("name", strCustomerName);
        mapQuery.put("user_email", strCustomerEmail);
        mapQuery.put("allow_multiple_feedbacks", isAllowMultipleFeedbacks);
        // For example, -1 is left out, while 0 is sent as reminder_number=0.
        if (nReminderNumber >= 0) {
            mapQuery.put("reminder_number", nReminderNumber);
        }
        if (hashMapParams != null) {
            mapQuery.putAll(hashMapParams);
        }
        // Uri.encode escapes the app id as a single path segment, so a "/" or "?" inside it cannot
        // change the path or start the query.
        Uri.Builder oBuilder = Uri.parse(strUrl + Uri.encode(strAppId == null ? "" : strAppId)).buildUpon();
        for (Map.Entry<String, Object> entry : mapQuery.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // String.valueOf turns true into "true" and 3 into "3", and appendQueryParameter
                // then percent-encodes the key and the value.
                oBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return oBuilder.build().toString();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // With a host that does not implement the interface, tapping close does nothing.
        if (context instanceof OnLitmusRatingFragmentListener) {
            mListener = (OnLitmusRatingFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View oView = inflater.inflate(R.layout.litmuscx_fragment_rating, container, false);
        // The Runnable reads mListener at tap time, so it sees the current listener, or nothing
        // once the fragment is detached.
        fnInitView(oView, getArguments(), new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRatingCloseClicked();
                }
            }
        });
        return oView;
    }

    /**
     * Fills a view inflated from litmuscx_fragment_rating with the form given in oArgs (see
     * fnGetArguments); onClose runs when the close button is tapped. Shared with
     * LitmusRatingDialogFragment.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void fnInitView(View oView, Bundle oArgs, final Runnable onClose) {
        final Context context = oView.getContext();
        String strUrl = null;
        // Without arguments there is no URL, no menu and a white header with black icons.
        boolean isCopyLinkAllowed = false, isShareLinkAllowed = false, isMoreImageBlackElseWhite = true;
        if (oArgs != null) {
            strUrl = oArgs.getString(PARAM_WEB_URL);
            isCopyLinkAllowed = oArgs.getBoolean(PARAM_IS_COPY_LINK_ALLOWED, false);
            isShareLinkAllowed = oArgs.getBoolean(PARAM_IS_SHARE_LINK_ALLOWED, false);
            isMoreImageBlackElseWhite = oArgs.getBoolean(PARAM_IS_MORE_IMAGE_BLACK_ELSE_WHITE, true);
        }
        // This final copy lets the anonymous menu listener fall back to the loaded URL.
        final String strFormUrl = strUrl;

        // Black icons sit on a white header, white icons on a dark one.
        int nIconColor = isMoreImageBlackElseWhite ? Color.BLACK : Color.WHITE;
        oView.findViewById(R.id.litmuscx_layout_header)
                .setBackgroundColor(isMoreImageBlackElseWhite ? Color.WHITE : Color.DKGRAY);
        final TextView textTitle = (TextView) oView.findViewById(R.id.litmuscx_text_title);
        textTitle.setTextColor(nIconColor);
        ImageView imageClose = (ImageView) oView.findViewById(R.id.litmuscx_image_close);
        imageClose.setColorFilter(nIconColor);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClose != null) {
                    onClose.run();
                }
            }
        });

        final WebView webView = (WebView) oView.findViewById(R.id.litmuscx_web_view);
        final ProgressBar progressBar = (ProgressBar) oView.findViewById(R.id.litmuscx_progress);

        ImageView imageMore = (ImageView) oView.findViewById(R.id.litmuscx_image_more);
        imageMore.setColorFilter(nIconColor);
        // When neither action is allowed, the more icon is hidden and has no click handler.
        if (isCopyLinkAllowed || isShareLinkAllowed) {
            final boolean isCopy = isCopyLinkAllowed, isShare = isShareLinkAllowed;
            imageMore.setVisibility(View.VISIBLE);
            imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is built anew on each tap from the captured flags.
                    PopupMenu popupMenu = new PopupMenu(context, v);
                    if (isCopy) {
                        popupMenu.getMenu().add(Menu.NONE, MENU_COPY_LINK, Menu.NONE, "Copy link");
                    }
                    if (isShare) {
                        popupMenu.getMenu().add(Menu.NONE, MENU_SHARE_LINK, Menu.NONE, "Share link");
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The page shown now, which may differ from the one first loaded.
                            String strLink = webView.getUrl() != null ? webView.getUrl() : strFormUrl;
                            if (item.getItemId() == MENU_COPY_LINK) {
                                fnCopyLink(context, strLink);
                            } else if (item.getItemId() == MENU_SHARE_LINK) {
                                fnShareLink(context, strLink);
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        } else {
            imageMore.setVisibility(View.GONE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links of the form stay inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is hidden after the first page finishes loading, and nothing here
                // shows it again for later pages.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header shows the title of the current page and changes as the user
                // navigates.
                textTitle.setText(title);
            }
        });
        // With a null or empty URL nothing loads, and the spinner is hidden so it does not spin
        // forever.
        if (strFormUrl != null && strFormUrl.length() > 0) {
            webView.loadUrl(strFormUrl);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private static void fnCopyLink(Context context, String strLink) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service or no link means nothing is copied and no toast is shown.
        if (clipboardManager != null && strLink != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("link", strLink));
            Toast.makeText(context, "Link copied", Toast.LENGTH_SHORT).show();
        }
    }

    private static void fnShareLink(Context context, String strLink) {
        if (strLink == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, strLink);
        Intent chooser = Intent.createChooser(intent, "Share link");
        // A context that is not an Activity, such as an application context, needs a new task to
        // start the chooser, the same rule LitmusRatingActivity.fnStartIntent applies.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}

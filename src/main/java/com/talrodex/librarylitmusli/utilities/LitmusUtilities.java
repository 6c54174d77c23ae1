/*
 * Gathers static Android helpers that callers use independently: pixel and screen metrics,
 * keyboard hiding, Play services and GPS checks with their dialogs, a navigation intent, asset
 * sound playback, great-circle distance, font replacement over a view tree, toasts and
 * notifications. The class has no fields, so no state is kept between calls. distance converts
 * through deg2rad and rad2deg, overrideFonts loads each font through fnGetCustomTypeFace as it
 * walks the views, and the shorter GPS alert and toast methods delegate to their fuller overloads.
 * Results from the Play services dialog and the location settings screen come back through the
 * caller's onActivityResult under the request code passed in.
 */
package com.talrodex.librarylitmusli.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.talrodex.librarylitmusli.R;

import java.util.Locale;

public class LitmusUtilities {

    /**
     * Math's trigonometric functions take radians; 180 degrees gives pi.
     */
    private static double deg2rad(double deg) {
        return deg * Math.PI / 180.0;
    }

    /**
     * distance uses it to turn the central angle back into degrees.
     */
    private static double rad2deg(double rad) {
        return rad * 180 / Math.PI;
    }

    /**
     * Math.round rounds half up, so at a density of 1.5, 3dp is 4.5 and becomes 5px.
     */
    public static int dpToPx(int dp, Context pContext) {
        DisplayMetrics displayMetrics = pContext.getResources().getDisplayMetrics();
        // Uses the logical density, not the physical dpi. At a density of 2.0, 10dp gives
        // 20px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Fills a new DisplayMetrics from the default display on each call, so the caller may keep or
     * change it; widthPixels and heightPixels hold the size.
     */
    public static DisplayMetrics fnGetScreenSize(Context pContext) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics;
    }

    /**
     * Needs the focused view's window token; with nothing focused, the call does nothing.
     */
    public static void hideSoftKeyboard(Activity pActivity) {
        InputMethodManager inputMethodManager = (InputMethodManager) pActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentlyFocusedView = pActivity.getCurrentFocus();

        if ( currentlyFocusedView != null ) {
            inputMethodManager.hideSoftInputFromWindow(currentlyFocusedView.getWindowToken(), 0);
        }
    }


    /**
     * Returns true only when Play services is usable. Otherwise it offers the resolution dialog
     * for errors the user can fix, whose outcome arrives in onActivityResult under pRequestCode,
     * and returns false either way.
     */
    public static boolean checkPlayServices(Activity pActivity, int pRequestCode) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(pActivity);
        if(result != ConnectionResult.SUCCESS) {
            // The short-circuit keeps showErrorDialogFragment from being called for errors the
            // user cannot resolve.
            if(!googleAPI.isUserResolvableError(result)
                    || !googleAPI.showErrorDialogFragment(pActivity, result, pRequestCode)) {
                String sErrorMessage = GoogleApiAvailability.getInstance().getErrorString(result);
                // Show the error as a toast when no resolution dialog could be shown.
                Toast.makeText(pActivity, sErrorMessage, Toast.LENGTH_LONG).show();
            }

            return false;
        }

        return true;
    }

    /**
     * Checks only the GPS provider; network location being on does not make this true.
     */
    public static boolean isGPSEnabled (Context mContext) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Passes no fragment, so the settings result returns to the activity.
     */
    public static void fnShowGPSSettingsAlert(final Activity pActivity, final int pRequestCode) {
        LitmusUtilities.fnShowGPSSettingsAlert(pActivity, pRequestCode, null);
    }

    /**
     * Settings opens the system location settings; the return from that screen arrives with
     * pRequestCode at the fragment when one is given, otherwise at the activity.
     */
    public static void fnShowGPSSettingsAlert(final Activity pActivity, final int pRequestCode, final Fragment fnFragment) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(pActivity);

        // Setting Dialog Title
        alertDialog.setTitle("App is unable to access location");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu and enable GPS?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                // Starting from the fragment routes onActivityResult to the fragment instead of
                // its host activity.
                Fragment mFragment = fnFragment;
                if ( mFragment != null) {
                    mFragment.startActivityForResult(intent, pRequestCode);
                }
                else {
                    pActivity.startActivityForResult(intent, pRequestCode);
                }
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Asks Play services to check the location settings for pLocationRequest; the outcome reaches
     * pResultCallback later, not on return, and the callback decides whether to start any
     * resolution.
     */
    public static void fnShowGPSEnableDialog(LocationRequest pLocationRequest, GoogleApiClient pGoogleApiClient, ResultCallback<LocationSettingsResult> pResultCallback) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().setAlwaysShow(true).addLocationRequest(pLocationRequest);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(pGoogleApiClient, builder.build());
        result.setResultCallback(pResultCallback);
    }

    /**
     * Starts navigation in the Google Maps app; startActivity throws ActivityNotFoundException
     * when that app is not installed, and this method does not catch it.
     */
    public static void fnLaunchGoogleMapsDirection(double latitude, double longitude, Context pContext) {
        // Locale.US keeps a dot as the decimal separator in every device locale; %f prints six
        // decimals, so 48.1 becomes 48.100000.
        Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f", latitude, longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");

        pContext.startActivity(mapIntent);
    }

    /**
     * A caller's player is stopped, reused and left for the caller to release; with null, a new
     * player is made that releases itself on completion. The assignment to pMediaPlayer is local,
     * so the caller never sees that new player.
     */
    public static void playSound(Context pContext, MediaPlayer pMediaPlayer, String pAssetPath) {
        boolean isOwnPlayer = false;
        try {
            if ( pMediaPlayer == null) {
                pMediaPlayer = new MediaPlayer();
                isOwnPlayer = true;
            }
            else {
                if (pMediaPlayer.isPlaying()) {
                    pMediaPlayer.stop();
                }
            }

            // reset returns the player to the idle state, the only state in which setDataSource is
            // allowed.
            pMediaPlayer.reset();
            // Only a player made here releases itself; releasing a caller's player would leave the
            // caller holding a dead object.
            if ( isOwnPlayer ) {
                pMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }
            AssetFileDescriptor afd = pContext.getAssets().openFd(pAssetPath);
            try {
                // The offset and length select this asset inside the packed application file; the
                // descriptor may be closed as soon as setDataSource returns.
                pMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            finally {
                afd.close();
            }
            // prepare blocks until the data is ready, so start can follow at once.
            pMediaPlayer.prepare();
            pMediaPlayer.start();
        }
        catch (Exception e) {
            // Every failure is swallowed; only a player made here is released, and a caller's
            // player stays in whatever state the failure left it.
            if ( isOwnPlayer && pMediaPlayer != null ) {
                pMediaPlayer.release();
            }
        }
    }

    /**
     * Great-circle distance by the spherical law of cosines, in statute miles unless unit is 'K'
     * (kilometres) or 'N' (nautical miles); any other character gives miles. Example: (0, 0) to
     * (0, 1) is a 1 degree arc, 60 x 1.1515 = 69.09 miles, or 111.19 km with 'K'.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(LitmusUtilities.deg2rad(lat1)) * Math.sin(LitmusUtilities.deg2rad(lat2)) + Math.cos(LitmusUtilities.deg2rad(lat1)) * Math.cos(LitmusUtilities.deg2rad(lat2)) * Math.cos(LitmusUtilities.deg2rad(theta));
        // Rounding can push the cosine slightly beyond 1, mostly for identical points, where acos
        // would return NaN; clamping gives 0 instead.
        dist = Math.acos(Math.min(1.0, Math.max(-1.0, dist)));
        dist = LitmusUtilities.rad2deg(dist);
        // One arc minute is one nautical mile, so degrees times 60 gives nautical miles, and
        // 1.1515 turns them into statute miles.
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    /**
     * Each call loads the font from the asset again.
     */
    public static Typeface fnGetCustomTypeFace(Context pContext, String pCustomTypeFaceAssetName) {
        Typeface customFont = Typeface.createFromAsset(pContext.getAssets(), pCustomTypeFaceAssetName);

        return customFont;
    }

    /**
     * Walks the view tree depth first and gives every TextView, subclasses included, the bold font
     * when its style is exactly BOLD and the regular font otherwise, so bold italic gets the
     * regular font. Each recursive call has its own try, so a failure inside one child's call does
     * not stop its siblings.
     */
    public static void overrideFonts(final Context context, final View pRootView, String pCustomFontAssetPath, String pCustomBoldFontPath) {
        try {
            if (pRootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) pRootView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    overrideFonts(context, viewGroup.getChildAt(i), pCustomFontAssetPath, pCustomBoldFontPath);
                }
            } else if (pRootView instanceof TextView) {
                TextView textView = ((TextView) pRootView);

                // A TextView with no typeface set counts as regular.
                if (textView.getTypeface() != null) {
                    if ( textView.getTypeface().getStyle() == Typeface.BOLD) {
                        textView.setTypeface(LitmusUtilities.fnGetCustomTypeFace(context, pCustomBoldFontPath));
                    }
                    else {
                        textView.setTypeface(LitmusUtilities.fnGetCustomTypeFace(context, pCustomFontAssetPath));
                    }
                }
                else {
                    textView.setTypeface(LitmusUtilities.fnGetCustomTypeFace(context, pCustomFontAssetPath));
                }
            }
        }
        catch (Exception e) { }
    }

    // Show toast in long duration
    public static void fnShowToastLong(Context pContext, String message) {
        LitmusUtilities.fnShowToast(pContext, message, Toast.LENGTH_LONG);
    }

    /**
     * @param duration {@link Toast#LENGTH_LONG} or {@link Toast#LENGTH_SHORT}
     */
    public static void fnShowToast(Context pContext, String message, int duration) {
        Toast.makeText(pContext, message, duration).show();
    }

    /**
     * Posts or replaces the notification with id pNotificationID, which starts pIntent when
     * tapped. Without an image, the text expands in full; with one, the picture is shown and the
     * text becomes the expanded title.
     */
    public static void fnShowNotification(Context pContext, Intent pIntent, int pSmallIcon,  String pNotificationTitle,
                                          String pNotificationText,  boolean pIsAutoCancel,  Bitmap pNotificationCenterImage,
                                          int pNotificationColor, boolean pIsSound, boolean pIsVibrate, final int pNotificationID) {

        NotificationManager notificationManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_IMMUTABLE exists only from API 23, so older devices use 0 and get a mutable
        // PendingIntent.
        @SuppressWarnings("deprecation") int FLAG_IMMUTABLE = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FLAG_IMMUTABLE = PendingIntent.FLAG_IMMUTABLE;
        }

        // The notification id is the request code, so each notification keeps its own PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(pContext, pNotificationID, pIntent, FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels are required from API 26, as in SimpleNotification; creating an existing one
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "CHANNEL_ID" must match the builder below; the name users see for the channel
            // is the app name.
            notificationManager.createNotificationChannel(new NotificationChannel("CHANNEL_ID",
                    pContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(pContext, "CHANNEL_ID")
                .setSmallIcon(pSmallIcon)
                .setContentTitle(pNotificationTitle)
                .setContentText(pNotificationText)
                .setAutoCancel(pIsAutoCancel)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setColor(pNotificationColor);

        // Defaults are applied only when at least one is requested; on API 26 and later the
        // channel's own settings decide sound and vibration.
        int notificationDefaults = 0;

        if ( pIsSound ) {
            notificationDefaults |= Notification.DEFAULT_SOUND;
        }

        if ( pIsVibrate ) {
            notificationDefaults |= Notification.DEFAULT_VIBRATE;
        }

        if ( notificationDefaults != 0 ) {
            mNotificationBuilder.setDefaults(notificationDefaults);
        }

        if ( pNotificationCenterImage == null) {
            mNotificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(pNotificationText));
        }
        else {
            mNotificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(pNotificationCenterImage)
                    .setBigContentTitle(pNotificationText));
        }

        mNotificationBuilder.setContentIntent(resultPendingIntent);

        // A repeat call with the same id replaces the shown notification, and FLAG_UPDATE_CURRENT
        // gives its PendingIntent the new extras.
        notificationManager.notify(pNotificationID, mNotificationBuilder.build());
    }

}

/*
 * Static helpers shared across the app's screens: unit and layout arithmetic, dialogs, toasts and
 * notifications, rating conversions, status icons, date-range strings, and choosing which backend
 * server to call. The class holds no mutable state; its only fields are constants, and any
 * persistent input comes from LitmusApplicationSharedPreferences or the manifest. The server
 * helpers form a chain: fnGetBaseUrl reads a manifest URL and then lets the stored server
 * preference override it through fnGetBaseUrlFromServerPreference. Separately, the UI converts
 * between that preference code and a drop-down index, which are two different numberings.
 * fnLogoutUser is the one network path; it hands a request to ConnectionAsyncTask and reports the
 * parsed outcome through a listener.
 */
package com.talrodex.litmus.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.URLConstants;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.fragment.LitmusRatingFragmentStep3;
import com.talrodex.litmus.core.fragment.ShopDetailsFragment;
import com.talrodex.litmus.core.fragment.dialog.AlertDialogFragment;
import com.talrodex.litmus.core.fragment.dialog.LitmusProgressDialogFragment;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusOnLogoutClickListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * This class will contain the actual utility methods
 */
public class LitmusUtilities implements LitmusConstants, URLConstants {
    /**
     * Log tag used by calculateNoOfColumns.
     */
    private static final String TAG ="LitmusUtilities";
    /**
     * @param dp , dp value to be converted into pxs
     * @param context
     * @return the value in pixels
     */
    public static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and rounds to the nearest pixel; for
        // example 16 dp on a 480 dpi screen gives 16 * 3 = 48 px.
        int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));

        return px;
    }

    /**
     * Get the screen height,width, and density details.
     * @param context application context
     * @return Display metrics class.
     */
    public static DisplayMetrics fnGetScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics from the default display of the window manager, so the size reported
        // is that display's, not the size of a particular view.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }


    /**
     * Hides the keypad.
     *
     * @param activity the active activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The soft keyboard can only be hidden through the window token of a focused view, so
        // nothing happens when no view has focus.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focused.getWindowToken(), 0);
        }
    }



    /**
     *
     * Starts the camera to capture a photo into a temporary file and returns the path of that file
     * @param activity the calling activity
     * @param REQUEST_IMAGE_CAPTURE, request code to be called in onActivityResult
     * @param fragment fragment that receives the result, or null to use the activity
     * @return path of the file the photo is written to, or null if the camera could not be started
     *
     */
    public static String dispatchTakePhotoIntent(Activity activity, int REQUEST_IMAGE_CAPTURE, LitmusRatingFragmentStep3 fragment) {
        String currentPhotoPath=null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles image capture; in that case
        // no file is created and the method returns null.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile=null;
            try {
                // The temporary file must exist before the intent starts, because the camera app
                // writes straight into it.
                photoFile = LitmusFileUtilities.createTempImageFile();


            } catch (IOException ex) {
                // Error occurred while creating the File
                System.out.println(ex.toString());
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {


                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider declared in the manifest, or getUriForFile throws. Passing
                // EXTRA_OUTPUT also means the result intent does not carry the photo, so the
                // caller needs the returned path.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile));
                // Starting from the fragment routes the result to the fragment's onActivityResult
                // with the same request code; otherwise the activity receives it.
                if(fragment!=null)
                    fragment.startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);
                else
                    activity.startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);


                // The path is returned as soon as the camera starts, so the file may still be
                // empty if the user cancels the capture.
                currentPhotoPath = photoFile.getAbsolutePath();


            }


        }
        return currentPhotoPath;


    }


    public static String fnGetFileNameFromPath(String filePath,boolean containsExtension)
    {
        // Takes the last "/" segment; for example "/a/b/photo.jpg" gives "photo.jpg", or "photo"
        // when containsExtension is false. split drops trailing empty strings, so "/a/b/" gives
        // "b".
        String[] temp=filePath.split("/");
        String fileName="";
        if(temp.length>0)
        {
            fileName=temp[temp.length-1];

            //remove extension
            if(!containsExtension)
            {
                if(fileName.contains("."))
                {
                    // Only the text after the last dot is removed, so "archive.tar.gz" becomes
                    // "archive.tar" and ".hidden" becomes empty.
                    int replceFromIndex=fileName.lastIndexOf('.');
                    fileName=fileName.substring(0,replceFromIndex);
                }
            }

        }

        return fileName;
    }


    /**
     * This method will return the root path in external storage.
     * @return absolute path of the external storage directory
     */
    public static String fnGetRootPath()
    {
        // Uploads are stored under this directory in a "Litmus/Uploads" subfolder built by
        // fnResizeAndSaveImageForUpload.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


    /**
     * This method will resize the image for upload. After resizing it will save the image as Upoads in Litmus
     * Folder under root
     * @param filePath Path of the file which needs to be resized.
     * @return resized file path for action.
     */
    public static String fnResizeAndSaveImageForUpload(String filePath)
    {
        // The output keeps the source file's name and goes into the Uploads folder, so two sources
        // with the same name map to the same output path. Any exception in the chain is caught and
        // printed rather than thrown.
        try{
            //Create All directory in external storage
            LitmusFileUtilities.fnCreateAllDirectories();

            //Read the image and resize the image
            Bitmap bitmap= LitmusImageUtilities.fnReadImage(filePath, 640, 640);

            //Save the image in uploads folder.
            String saveFolderPath=fnGetRootPath()+"/Litmus/Uploads";
            String fileName=fnGetFileNameFromPath(filePath,true);

           //Save the resized image.
            LitmusFileUtilities.fnSaveImage(bitmap,fileName,saveFolderPath,true);

            //The resized image is returned for upload only once it is compressed; until then a
            //failure leaves the original path.
            String resizedFilePath=saveFolderPath+"/"+fileName;

            //Compress the resized image.
            LitmusImageUtilities.fnCompressImage(resizedFilePath);
            // The caller's path is replaced only after resizing, saving and compressing have all
            // returned.
            filePath=resizedFilePath;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return filePath;
    }

    public static void fnShowDialog(String title, String message, FragmentManager supportFragmentManager)
    {
        AlertDialogFragment alertDialogFragment=AlertDialogFragment.newInstance(title,message);
        // The dialog fragment is added with a null tag, so fnHideProgressDialog-style lookup by
        // tag cannot find it later.
        alertDialogFragment.show(supportFragmentManager,null);
    }

    public static void fnShowDialog(String title, String message, Context context) {
        // Overloads funnel into the five-argument version; this one has no OK callback and the
        // dialog stays cancellable.
        fnShowDialog(title,message,context,null);

    }
    public static void fnShowDialog(String title, String message, Context context, final DialogInterface.OnClickListener listener) {
       fnShowDialog(title,message,context,listener,true);
    }




    public static void fnShowDialog(String title, String message, Context context, final DialogInterface.OnClickListener listener, boolean isCancellable) {
        // Builds a single-button dialog; the remaining flags decide how it can be closed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(title);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener runs before the dialog closes, so it can still read the dialog it
                // is given.
                if (listener != null)
                    listener.onClick(dialog, id);

                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
      // Passing false stops the back key and outside touches from closing the dialog, leaving OK
      // as the only way out.
      alertDialog.setCancelable(isCancellable);
        alertDialog.show();
    }




    public static void fnShowLogoutDialog(Context context,final LitmusOnLogoutClickListener logoutClickListener) {

        final Dialog mDialog;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent because the dialog's window supplies the container once
        // setContentView runs.
        View view = inflater.inflate(R.layout.dialog_logout, null);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // A cancellable dialog can also be closed by the back key, which calls neither listener
        // method.
        mDialog.setCancelable(true);

        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog is freshly created, so it is always shown here; the buttons are looked up
        // afterwards from the content view set above.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

        final Button mBtnLogoutNo = (Button) mDialog.findViewById(R.id.dialog_logout_btn_no);
        Button mBtnLogoutYes = (Button) mDialog.findViewById(R.id.dialog_logout_btn_yes);

        mBtnLogoutYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes reports true and No reports false through the same callback, and both
                // buttons then dismiss the dialog.
                if(logoutClickListener!=null)
                    logoutClickListener.onSuccess(true);
                mDialog.dismiss();
            }
        });
        mBtnLogoutNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(logoutClickListener!=null)
                    logoutClickListener.onSuccess(false);
                mDialog.dismiss();
            }
        });
    }


    public static void fnLogoutUser(final Context mContext, String phoneNumber, final LitmusOnLogoutClickListener logoutClickListener) {
        // The listener runs when ConnectionAsyncTask delivers the server's answer; requestId and
        // connectionSuccessfull are not consulted, only whether a result string came back.
        ConnectionAsyncTask connectionAsyncTask=new ConnectionAsyncTask(new LitmusOnConnectionResultListener() {
            @Override
            public void onResultReceived(String result, int requestId, boolean connectionSuccessfull) {
                if(result!=null) {
                    // A status of 0 clears stored preferences except the user name, clears
                    // cookies, and reports true. A non-zero Integer status, a non-Integer result
                    // or a null response reports false.
                    Object object = (new LitmusParseUtility(mContext)).fnParseLogoutResponse(result);
                    if (object instanceof Integer) {
                        if (((int) object) == 0) {
                            //Logout user.
                            LitmusApplicationSharedPreferences.getInstance(mContext).fnClearAllbutUserName();
                            LitmusCore litmusCore= LitmusCore.getInstance(mContext);
                            litmusCore.fnClearAllCookies(litmusCore.getCookies(), null);
                            if (logoutClickListener != null) {
                                logoutClickListener.onSuccess(true);
                            }
                        } else if (logoutClickListener != null) {
                            logoutClickListener.onSuccess(false);
                        }
                    } else {
                        if (logoutClickListener != null)
                            logoutClickListener.onSuccess(false);
                    }
                }
                else
                {
                    if (logoutClickListener != null)
                        logoutClickListener.onSuccess(false);
                }
            }
        },mContext);
        // The request must be configured with the phone number before the task is executed, since
        // execution uses what this call set up.
        connectionAsyncTask.fnLogoutUser(phoneNumber);
        // The thread-pool executor lets the logout run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
            connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            connectionAsyncTask.execute();
    }
    /**
     * This method will return the string split based on the delimitter and the number of items in the end.
     * eg : Text is street1, street2, city #replce with comma
     * total count is 2 #take street2, city in result
     * @param fullText
     * @param deliMiiterText
     * @param totalItemsFromEnd
     */
    public static String fnTrimAndGetTextFromEnd(String fullText, String deliMiiterText, int totalItemsFromEnd) {
        String resultText=fullText;
        if (fullText != null && fullText.length() > 0) {
            // split takes a regular expression, while the same delimiter is appended as literal
            // text when rebuilding, so delimiters with regex characters split differently than
            // they rejoin.
            String[] strAry = fullText.split(deliMiiterText);
            if(strAry!=null)
            {
                // When there are no more pieces than requested, the full text is returned
                // unchanged, as it is for null or empty input.
                if(strAry.length>totalItemsFromEnd)
                {
                    resultText="";
                    // Walks i from count-1 down to 0 and reads index length-1-i. For "street1,
                    // street2, city" with ", " and 2 the pieces are 3; i=1 reads index 1 "street2"
                    // and i=0 reads index 2 "city", giving "street2, city".
                    int stopIndex=totalItemsFromEnd-1;
                    for(int i= stopIndex;i>=0;i--)
                    {
                        if(i!= stopIndex)
                            resultText+=deliMiiterText;
                        resultText+=strAry[(strAry.length-1)-i];
                    }
                }
            }
        }

        return resultText;
    }

    public static void fnSendLocalBroadcast(Context context,Intent intent)
    {
         // The broadcast is delivered only to receivers registered with LocalBroadcastManager in
         // this process.
         LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void fnShowToast(String message, Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the Toast supplies its own window.
        View view = inflater.inflate(R.layout.custom_toast, null);
        TextView toastText = (TextView) view.findViewById(R.id.text);
        toastText.setText(message);
        // Assumes the text view sits inside a LinearLayout in custom_toast; any other parent type
        // makes this cast throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toastText.getLayoutParams();
        // The params object is edited in place before the view is shown, so the text width becomes
        // 60% of the screen width; for example 1080 px gives 648 px.
        params.width = (int) (fnGetScreenSize(context).widthPixels * 0.6);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static boolean fnConvertStringToBool(String string)
    {
        if(string!=null)
        {
            // Only the exact string "1" maps to true; "true", "0", null and anything else give
            // false.
            if(string.equalsIgnoreCase("1"))
                return true;
        }
        return false;

    }

    public static int fnGetRatingDrawableResource(double ratingValue)
    {
        // Math.round rounds halves toward positive infinity, so 2.5 becomes 3 while -2.5 becomes
        // -2.
        int ratingValueInt= (int) Math.round(ratingValue);
        int positiveImage;
        if(ratingValue>0) {
            // Positive ratings use index rounded-1, except that a rating which rounds to 0 keeps
            // index 0: 0.3 and 1.2 both use image 0, and 3.4 uses image 2. Indexes past the array
            // are clamped to its last image.
            if(ratingValueInt!=0)
                ratingValueInt--;
            if (ratingValueInt >= ShopDetailsFragment.FEED_POSITIVE_IMAGES.length) {
                ratingValueInt = ShopDetailsFragment.FEED_POSITIVE_IMAGES.length - 1;
            }
            positiveImage = ShopDetailsFragment.FEED_POSITIVE_IMAGES[ratingValueInt];

        }
        else if(ratingValue<0)
        {
            // Negative ratings mirror the positive path: -3.4 rounds to -3, becomes -2 and then
            // index 2, while -0.3 and -1.2 both land on index 0. Clamping also applies here.
            if(ratingValueInt!=0)
                ratingValueInt=ratingValueInt+1;
            ratingValueInt= Math.abs(ratingValueInt);
            if (ratingValueInt >= ShopDetailsFragment.FEED_NEGATIVE_IMAGES.length) {
                ratingValueInt = ShopDetailsFragment.FEED_NEGATIVE_IMAGES.length - 1;
            }
            positiveImage= ShopDetailsFragment.FEED_NEGATIVE_IMAGES[ratingValueInt];
        }
        else
        {
            // Exactly zero has its own image and never indexes either array.
            positiveImage= R.drawable.user_rating_zero;
        }
        return positiveImage;
    }

    /**
     * Returns the rating title
     * @param ratingBO Rating BO
     * @return for types 7 and 11 the second line of the title, otherwise the title
     */
    public static String fnGetFormattedRatingTitle(RatingBO ratingBO)
    {
        String title=ratingBO.getTitle();
        // Titles of types 7 and 11 are multi-line and the displayed part is the second line. For
        // "A\nB\nC" the result is "B", for "A\nB" it is "B", and a title with no newline is
        // returned unchanged. The title must be non-null for these types.
        if(ratingBO.getType()==7||ratingBO.getType()==11)
        {
            int firstIndexOfNextLine=title.indexOf("\n");
            if(firstIndexOfNextLine!=-1)
            {
                // The pre-increment moves the start past the newline character itself.
                int titleStartIndex=++firstIndexOfNextLine;
                int secondIndexOfNextLine=title.indexOf("\n",titleStartIndex);
                if(secondIndexOfNextLine==-1)
                {
                    // When the newline is the last character, as in "A\n", nothing follows it and
                    // the title is kept whole, newline included.
                    if(title.length()>titleStartIndex)
                       title=title.substring(titleStartIndex);
                }
                else {
                    title = title.substring(titleStartIndex, secondIndexOfNextLine);
                }
            }
        }
        return title;
    }

    /**
     * Calculates the distance between two locations
     *
     * @param locationA
     * @param locationB
     * @param unit 'K' for km, 'N' for nautical miles, anything else for miles
     * @return double value of distance between two locations in the given unit.
     */
    public static double distance(Location locationA, Location locationB,char unit) {
        // Delegates with the two locations' latitudes and longitudes in degrees.
        return distance(locationA.getLatitude(), locationA.getLongitude(),
                locationB.getLatitude(), locationB.getLongitude(),unit);
    }
    /**
     * Calculates the distance between two lat longs
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     * @param unit 'K' for km, 'N' for nautical miles, anything else for miles
     * @return double value of distance between two lat longs in the given unit.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2,char unit) {
        double theta = lon1 - lon2;
        // Spherical law of cosines: the cosine of the central angle between the two points.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine just past 1 or -1 for very close or opposite points, and
        // acos would then return NaN, so it is clamped first.
        dist = Math.acos(Math.min(1.0, Math.max(-1.0, dist)));
        dist = rad2deg(dist);
        // Each degree of arc is 60 nautical miles, and 1.1515 converts those to statute miles.
        // Example: points one degree of latitude apart give 60 * 1.1515 = 69.09 miles.
        dist = dist * 60 * 1.1515;
        // Continuing the example, 'K' gives 69.09 * 1.609344 = 111.19 km and 'N' gives 69.09 *
        // 0.8684 = about 60 nautical miles.
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    /*This function converts decimal degrees to radians */
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }
    /*This function converts radians to decimal degrees */
    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Converts the rating value from one range to another
     * @param rating rating value
     * @param dFromMin minimum value of the source range
     * @param dFromMax maximum value of the source range
     * @param dToMin minimum value of the target range
     * @param dToMax maximum value of the target range
     * @return double value within the target range
     */
    public static double fnConvertBetweenRaterType(double rating,double dFromMin, double dFromMax, double dToMin,double dToMax) {
       // Linear, unclamped mapping, so out-of-range ratings extrapolate. dFromMin equal to
       // dFromMax divides by zero and yields Infinity or NaN rather than throwing. Example: 2.5 on
       // 0..5 to -5..5 gives 0.
       return (((rating - dFromMin) * (dToMax - dToMin)) / (dFromMax - dFromMin) + dToMin);
    }

    public static SpannableString formatStyles(Context context, String text, String startText, String endText,int startTextSpanStyle,String startTextSpan2, String endTextSpan2,int startTextSpanStyle2)
    {
        // Only the first occurrence of each marker is used. The span ends at the start of endText,
        // so the end marker itself is not styled; for "Rate 5 now" with "5" and " now" only "5" is
        // styled.
        int startTextIndex=text.indexOf(startText);
        int endTextIndex=text.indexOf(endText);
        int startTextIndexSpan2= text.indexOf(startTextSpan2);
        // The second end marker is searched from one character past its start marker, so identical
        // start and end markers can still bracket a span.
        int endTextIndexSpan2= text.indexOf(endTextSpan2, startTextIndexSpan2 + 1);
        SpannableString spannableString = new SpannableString(text);

        // Each span is applied only when both of its markers are found in order; otherwise that
        // span is skipped and the text is returned without it.
        if(startTextIndex!=-1&&endTextIndex!=-1&&endTextIndex>=startTextIndex)
        {
            TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(context, startTextSpanStyle);
            spannableString.setSpan(textAppearanceSpan2, startTextIndex, endTextIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        if(startTextIndexSpan2!=-1&&endTextIndexSpan2!=-1&&endTextIndexSpan2>=startTextIndexSpan2)
        {
            TextAppearanceSpan spanGreenColour = new TextAppearanceSpan(context, startTextSpanStyle2);
            spannableString.setSpan(spanGreenColour, startTextIndexSpan2, endTextIndexSpan2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // labelRes is the string resource of the manifest label, so this relies on the label being
        // declared as a resource.
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }
    public static void fnShowNotification(Context context, Intent intent, String title, String contentText, boolean hasOnGoing, Bitmap largeBitmap,
                                          int notificationId, boolean enableVibration, boolean enableSound, int smallIconId, String ticker) {
        Bitmap bmSmallIcon = null;
        try {
            // The decode acts as a test of whether smallIconId is a usable bitmap resource; if it
            // fails or returns null, the launcher icon is used for the large icon instead.
            bmSmallIcon = BitmapFactory.decodeResource(context.getResources(), smallIconId);
        } catch (Exception e) {

        }
        if (bmSmallIcon == null)
            smallIconId = R.mipmap.ic_launcher;
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        bmSmallIcon = BitmapFactory.decodeResource(context.getResources(), smallIconId);
        // The notification id is derived from the current time in seconds
        int m = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        // The caller's notificationId is replaced. Posts in different seconds get different ids
        // and stack, while two posts in the same second share an id and the second replaces the
        // first.
        notificationId = m;
        int uniquePendingIntentCode = notificationId;

        // The notification id is the request code, so each notification keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it when the same id is posted again.
        // FLAG_IMMUTABLE is required when targeting API 31 and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, uniquePendingIntentCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id passed here must equal the one registered below, or on Android O and
        // later the notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"CHANNEL_ID");


        // Both branches set the same small icon; on Lollipop and later a transparent accent color
        // is also applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_lw_notification);
            builder.setColor(Color.TRANSPARENT);
        } else {
            builder.setSmallIcon(R.drawable.ic_lw_notification);
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel that already exists leaves its importance as the system holds it,
            // so this is repeated on every post without changing earlier user settings.
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID", name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // The default notification sound is always attached; the enableSound and enableVibration
        // arguments do not change the builder.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        inbox.addLine(title);


        Notification mNotification;
        // setAutoCancel receives hasOnGoing, so true removes the notification when tapped. The
        // builder keeps one style, so the BigTextStyle set last is the one displayed, showing
        // contentText.
        mNotification = builder.setWhen(System.currentTimeMillis()).setTicker(title)
                .setAutoCancel(hasOnGoing)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(defaultSoundUri)
                .setStyle(inbox)
                .setSmallIcon(R.drawable.ic_lw_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconId))

                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .build();


        if (notificationManager != null)
            notificationManager.notify(notificationId, mNotification);

    }

    public static boolean checkPlayServices(Activity activity,int playServices_REQUEST) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS returns false, whether or not the user can fix it.
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            // For fixable problems the library's dialog is shown; its outcome arrives in
            // onActivityResult with playServices_REQUEST as the request code.
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode, playServices_REQUEST).show();
            }

            return false;
        }
        return true;
    }


    public static String fnGetDeviceId(Context context)
    {
        // The id is the string form of the UUID supplied by DeviceUuidFactory for this context.
        return new DeviceUuidFactory(context).getDeviceUuid().toString();
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Flag 0 asks for basic package info only, which includes the version code.
            PackageInfo pInfo =context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            return versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // A lookup failure for the app's own package is turned into an unchecked exception
            // rather than a sentinel value.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return true if a network is connected or connecting
     */
    public static boolean isConnected(Context context) {
        // Unlike isNetworkAvailable, this also counts a connecting network and swallows any
        // exception, returning false.
        boolean returnVal = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = null;
            if (connectivity != null) {
                info = connectivity.getActiveNetworkInfo();
            }

            // A null active network means no connection, so the result stays false.
            if ((info != null) && (info.isConnectedOrConnecting())) {
                returnVal = true;
            }
        } catch (Exception e) {

            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.d("connectivity error", e.toString());

        }
        return returnVal;
    }


    /**
     * @param textToBeMeasured
     * @param myTextPaint
     * @return bounds of the text
     */
    public static Rect fnGetTextWidthFromPaint(String textToBeMeasured, Paint myTextPaint) {
        Rect bounds = new Rect();
        // The bounds are the tight box around the drawn glyphs, so their width() can differ from
        // the text's advance width.
        myTextPaint.getTextBounds(textToBeMeasured, 0, textToBeMeasured.length(), bounds);
        return bounds;
    }

    /**
     * Converts a rating of the given rater type to the range -5 to 5
     * @param oldValue
     * @param oldFormat
     * @return converted value
     */
    public static double fnConvertToLitmus(double oldValue, int oldFormat) {
        // Maps a rating of the given rater type onto -5..5 with fnConvertBetweenRaterType; any
        // other type is returned unchanged.
        switch (oldFormat) {
            case 4:
                // Type 4 is a 0..5 scale: 4 becomes (4 * 10) / 5 - 5 = 3.
                oldValue = fnConvertBetweenRaterType(oldValue, 0, 5, -5, 5);

                return oldValue;
            case 5:
                // Type 5 is a 1..3 scale: 2 becomes 0 and 3 becomes 5.
                oldValue = fnConvertBetweenRaterType(oldValue, 1, 3, -5, 5);
                return oldValue;
            case 3:
            case 10:
                // Types 3 and 10 share a 0..10 scale: 7 becomes 7 - 5 = 2.
                oldValue = fnConvertBetweenRaterType(oldValue, 0, 10, -5, 5);
                return oldValue;
            default:
                return oldValue;
        }
    }


    /**
     * @param value
     * @param places
     * @return rounded value
     */
    public static double fnRound(double value, int places) {
        double roundedVal = 0.0;

        // The power of ten is held in an int, so places must stay small. Example: 3.14159 with 2
        // places gives round(314.159) / 100 = 3.14.
        int powered = (int) Math.pow(10, places);
        roundedVal = (double) Math.round(value * powered) / powered;

        // Multiplying by 10 and taking the remainder tests for no fractional part: 3.14 gives 1.4
        // and is kept as is, while 2.0 gives 0 and takes the branch below.
        double multiplied = roundedVal * 10;
        double modulus = multiplied % 10;
        if (modulus == 0) {
            // A whole value is passed through a long cast, which for whole numbers within long
            // range leaves the same value.
            long multipliedI = (long) roundedVal;
            roundedVal = multipliedI;

        }

        return roundedVal;
    }

    /**
     * @param status
     * @return drawable resource for the status
     */
    public static int getStatusImage(String status) {
        // The open icon is the default for null or unmatched status text.
        int imagePath = R.drawable.ic_open;

        if (status != null) {
            // Matching is case-insensitive and by substring, checked in the order hold, progress,
            // open, closed; "On-Hold" gives the hold icon and "Reopened" the open icon.
            if (status.toLowerCase().contains("hold"))
                imagePath = R.drawable.ic_hold;
            else if (status.toLowerCase().contains("progress"))
                imagePath = R.drawable.ic_in_progress;
            else if (status.toLowerCase().contains("open"))
                imagePath = R.drawable.ic_open;
            else if (status.toLowerCase().contains("closed"))
                imagePath = R.drawable.ic_closed;
        }

        return imagePath;
    }



    /**
     * @param id
     * @param hashmap
     * @param oldStatus
     * @return drawable resource for the status
     */
    public static int getNewStatusImage(String id, HashMap<String, LitmusStatusBO> hashmap, String oldStatus) {
        String status = null;
        int imagePath = R.drawable.ic_open;

        // With a map, the status name comes from the entry whose key equals id. A map that lacks
        // id leaves the open icon and ignores oldStatus.
        if (hashmap != null) {
            for (String statusId : hashmap.keySet()) {
                if (statusId.equals(id)) {
                    LitmusStatusBO litmusStatusBO = hashmap.get(statusId);
                    status = litmusStatusBO.getStatusName();
                }
            }
        } else {
            // Without a map, the old status text is matched through getStatusImage and status
            // stays null, so that result is returned.
            imagePath = getStatusImage(oldStatus);
        }

        if (status != null) {
            // Matching here is case-sensitive against exact spellings, and the first match wins,
            // so a name containing both "On-hold" and "Open" gives the hold icon.
            if (status.contains("On-hold"))
                imagePath = R.drawable.ic_hold;
            else if (status.contains("In-progress"))
                imagePath = R.drawable.ic_in_progress;
            else if (status.contains("Open"))
                imagePath = R.drawable.ic_open;
            else if (status.contains("Closed"))
                imagePath = R.drawable.ic_closed;
        }

        return imagePath;
    }



    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Requires a connected network, not merely connecting; unlike isConnected, the manager is
        // not null-checked and exceptions propagate.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * @param str1
     * @param str2
     * @return result of the comparison
     */
    public static int versionCompare(String str1, String str2) {
        int result = 0;

        if (str1 != null && str2 != null) {
            // Splits on literal dots; both versions must be non-null or the result is 0.
            String[] vals1 = str1.split("\\.");
            String[] vals2 = str2.split("\\.");
            int i = 0;
            // set index to first non-equal ordinal or length of shortest version string
            while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
                // Advances past leading components that are equal as text, so "01" and "1" count
                // as different here and are then compared as numbers.
                i++;
            }
            // compare first non-equal ordinal number
            if (i < vals1.length && i < vals2.length) {
                // Compares the first differing components numerically: "1.2.10" against "1.2.9"
                // gives 1. A non-numeric component at this position throws NumberFormatException.
                int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
                result = Integer.signum(diff);
            } else {
                // the strings are equal or one string is a substring of the other
                // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
                result = Integer.signum(vals1.length - vals2.length);
            }
        }

        return result;
    }


    /**
     * @param context
     * @return version name, or empty string if not found
     */
    public static String getAppVersionName(Context context) {
        // Starts empty so a failed lookup returns the empty string instead of throwing.
        String versionName = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * @param litmusRatingStatsBO
     * @return manager access of the rating stats, or the user's current one
     */
    public static LitmusManagerAccessBO fnGetCurrentManagerAccess(LitmusRatingStatsBO litmusRatingStatsBO, UserBO userBO) {
        LitmusManagerAccessBO managerAccessBO=null;
        // The user's current manager access is read first, so it must be non-null even when rating
        // stats are supplied.
        String brandId = userBO.fnGetCurrentManagerAccessBO().getBrandId();
        if(litmusRatingStatsBO!=null) {
            managerAccessBO=fnCreateManagerAccessBOFromRatingStatsBO(litmusRatingStatsBO);
            // A stats brand that is null, empty or the text "null" is replaced by the user's
            // current brand, so the returned access always carries a brand when the user has one.
            if(litmusRatingStatsBO.getBrandId()==null||litmusRatingStatsBO.getBrandId().length()==0||litmusRatingStatsBO.getBrandId().equalsIgnoreCase("null"))
                managerAccessBO.setBrandId(brandId);

        }
        else
        {
            // Without stats, the user's own access object is returned itself rather than a new
            // one.
            managerAccessBO=userBO.fnGetCurrentManagerAccessBO();
        }
        return managerAccessBO;
    }

    public static LitmusManagerAccessBO fnCreateManagerAccessBOFromRatingStatsBO(LitmusRatingStatsBO litmusRatingStatsBO)
    {
        LitmusManagerAccessBO managerAccessBO=null;
        if(litmusRatingStatsBO!=null) {
            //Check if it is group
            String shopId = litmusRatingStatsBO.getShopId();
            String groupId = litmusRatingStatsBO.getGroupId();
            String brandId = litmusRatingStatsBO.getBrandId();
            // Access levels: 2 brand, 7 group, 1 shop
            int currentAccessLevel=2;
            // Shop is tested after group, so when both ids are present the shop level wins. The
            // text "null" counts as absent, as it does for the brand above.
            if (groupId != null && groupId.length() > 0 && !groupId.equalsIgnoreCase("null"))
                currentAccessLevel=7;
            if (shopId != null && shopId.length() > 0 && !shopId.equalsIgnoreCase("null"))
                currentAccessLevel=1;


            managerAccessBO = new LitmusManagerAccessBO(currentAccessLevel);
            managerAccessBO.setBrandId(brandId);
            // Only the id matching the chosen level is copied, so a shop-level access does not
            // receive the group id even when the stats have one.
            switch (currentAccessLevel) {
                case 7:
                    managerAccessBO.setGroupId(groupId);
                    break;
                case 1:
                    managerAccessBO.setShopId(shopId);
                    break;
                default:
                    break;
            }

            managerAccessBO.setMainRaterType(litmusRatingStatsBO.getMainRaterType());
        }

        return managerAccessBO;

    }

    public static String fnGetBaseUrl(Context context) {

        // Stays null if the package lookup fails, since both caught exceptions skip the
        // assignments below.
        String baseUrl = null;

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. The default URL is then
            // used.
            Bundle bundle = ai.metaData;
            baseUrl = bundle != null ? bundle.getString("LitmusApiURL") : null;

            if (baseUrl == null || baseUrl.length() == 0) {
                baseUrl = "https://app.ratings.example/rateus";
                Log.d("aaaaaaa","fnGetBaseUrl: null BASE_URL_DEFAULT: "+"https://app.ratings.example/rateus");
            }

            //Check if user has a different server preference
            //Get the preference from shared preference.
            int serverPreferenceId = LitmusApplicationSharedPreferences.getInstance(context).fnGetServerPreference();
            // Every known preference code maps to a URL and overrides the manifest value; an
            // unknown code returns null and leaves the manifest or default URL in place.
            String urlFromPreference = fnGetBaseUrlFromServerPreference(serverPreferenceId);
            if (urlFromPreference != null)
                baseUrl = urlFromPreference;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
        }

        return baseUrl;
    }

    /**
     * Preference codes as stored in shared preferences. The drop-down uses a different order,
     * converted by fnGetIndexFromServerPreference and fnGetServerPreferenceFromIndex.
     */
    private static final int PREFERENCE_SERVER_PROD_AUS = 0;
    private static final int PREFERENCE_SERVER_DEMO = 1;
    private static final int PREFERENCE_SERVER_STAGING = 2;
    private static final int PREFERENCE_SERVER_PROD_INDIA = 3;
    /**
     * Server URLs returned by fnGetBaseUrlFromServerPreference for each preference code.
     */
    private static final String BASE_URL_PROD_AUS = "https://app.ratings.example/rateus";
    private static final String BASE_URL_PROD_INDIA = "https://app-india.ratings.example/rateus";
    private static final String BASE_URL_STAGING = "https://staging.ratings.example/rateus";
    private static final String BASE_URL_DEMO = "https://staging.ratings.example";

    /**
     * Shop ids per server, looked up by drop-down index through fnGetShopIdfromServerIndex.
     */
    private static final String SHOP_ID_PROD_AUS = "591170634f166e590e101aff";
    private static final String SHOP_ID_PROD_INDIA = "58ca943f4eb2816158a8e9dd";
    private static final String SHOP_ID_STAGING = "";
    private static final String SHOP_ID_DEMO = "586cefc52e6a153e539de332";


    /**
     * Returns directly from each case; only an unknown code reaches the null return.
     */
    public static String fnGetBaseUrlFromServerPreference(int serverPreference) {
        String baseUrlPref = null;
        switch (serverPreference) {
            case PREFERENCE_SERVER_PROD_AUS:
                return BASE_URL_PROD_AUS;

            case PREFERENCE_SERVER_PROD_INDIA:
                return BASE_URL_PROD_INDIA;

            case PREFERENCE_SERVER_STAGING:
                return BASE_URL_STAGING;

            case PREFERENCE_SERVER_DEMO:
                return BASE_URL_DEMO;


            default:
        }

        return baseUrlPref;
    }

    /**
     * This method will return the index of the specific preference so the user interface can accordingly show the correct server in the drop down.
     * @param server Preference
     * @return Index of the server preference
     */
    public static int fnGetIndexFromServerPreference(int server) {
        // Preference codes map to drop-down positions in the order prod Australia 0, prod India 1,
        // demo 2, staging 3; for example preference 1 (demo) gives index 2 and preference 3
        // (India) gives index 1.
        int index = -1;
        switch (server) {
            case PREFERENCE_SERVER_PROD_AUS:
                index = 0;
                break;

            case PREFERENCE_SERVER_PROD_INDIA:
                index = 1;
                break;

            case PREFERENCE_SERVER_STAGING:
                index = 3;
                break;

            case PREFERENCE_SERVER_DEMO:
                index = 2;
                break;

            default:
                index = -1;
        }

        return index;
    }

    /**
     * This method accept the index set in the shared prefereence and returns the corresponding server code.
     * @param index in which server index is to be converted
     * @return actual index
     */
    public static int fnGetServerPreferenceFromIndex(int index) {
        // The exact inverse of fnGetIndexFromServerPreference: index 2 gives the demo preference 1
        // and index 3 the staging preference 2. Unknown indexes give -1.
        int serverPreference = -1;
        switch (index) {
            case 0:
                serverPreference = PREFERENCE_SERVER_PROD_AUS;
                break;

            case 1:
                serverPreference = PREFERENCE_SERVER_PROD_INDIA;
                break;

            case 3:
                serverPreference = PREFERENCE_SERVER_STAGING;
                break;

            case 2:
                serverPreference = PREFERENCE_SERVER_DEMO;
                break;

            default:
                serverPreference = -1;
        }

        return serverPreference;
    }

    /**
     * Takes the drop-down index, not the preference code, so convert a stored preference with
     * fnGetIndexFromServerPreference first.
     */
    public static String fnGetShopIdfromServerIndex(int serverIndex) {
        String shopId = "";
        switch (serverIndex) {
            case 0:
                shopId = SHOP_ID_PROD_AUS;
                break;

            case 1:
                shopId = SHOP_ID_PROD_INDIA;
                break;

            case 2:
                shopId = SHOP_ID_DEMO;
                break;

            case 3:
                shopId = SHOP_ID_STAGING;
                break;

            default:
                shopId = "";
        }

        return shopId;
    }

    /**
     * Also keyed by drop-down index: a stored demo preference of 1 becomes index 2, which names
     * "Demo".
     */
    public static String fnGetUserFriendlyServerNameFromIndex(int serverIndex) {
        String serverName = "";
        switch (serverIndex) {
            case 0:
                serverName = "Production";
                break;

            case 1:
                serverName = "Prod India";
                break;

            case 2:
                serverName = "Demo";
                break;

            case 3:
                serverName = "Staging";
                break;

            default:
                serverName = "";
        }

        return serverName;
    }

    /**
     * This method will check whether the device is rooted and, if so, show an alert that exits the app.
     * @param mContext
     * @return If device is rooted or not.
     */

    public static boolean fnProcessRootCheck(Context mContext)
    {
        boolean isRooted = false;
        RootUtils rootUtils = new RootUtils();
        // The alert does not block, so true is returned while the dialog is still showing; the
        // caller must stop its own work on true.
        if (rootUtils.isDeviceRooted(mContext)) {
            String message = mContext.getResources().getString(R.string.exit_root_device_error_message);
            fnShowAlertDialogAndExitApp(mContext, message);
            isRooted = true;
        }

        return isRooted;
    }


    public static void fnShowAlertDialogAndExitApp(Context context, String message) {
        final Context mContext = context;

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);

        // A neutral button is the dialog's only button and carries the exit action.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        // NEW_TASK is needed because the context may not be an activity, and
                        // starting an activity from a non-activity context requires that flag.
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(startMain);
                        // The home screen is brought forward first and the activity is finished
                        // only when the context is one, so other contexts just leave the app in
                        // the background.
                        if (mContext instanceof Activity)
                            ((Activity) mContext).finish();
                    }
                });
        alertDialog.show();

    }

    /**
     * This method will make the vibration for the requested time.
     * @param context Current context
     * @param milliseconds time of vibration
     */
    public static void fnVibrate(Context context,int milliseconds)
    {
        Vibrator vibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Android O and later take a VibrationEffect; older versions use the duration overload.
        // With no vibrator service nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(vibrator!=null)
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
                if(vibrator!=null)
                    vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Returns the current context is available
     * @param context
     * @return whether the context can be used
     */
    public static boolean fnIsContextAvailable(Context context)
    {
        return fnIsContextAvailable(context,true);


    }

    /**
     * Returns the current context is available
     * @param context
     * @param checkSavedState checks whether activity is saved or not
     * @return whether the context can be used
     */
    public static boolean fnIsContextAvailable(Context context,boolean checkSavedState)
    {
        // Only null, finishing activities and, when requested, fragment activities whose state is
        // already saved are rejected; any non-activity context counts as available.
        if(context==null)
            return false;
        if(context instanceof FragmentActivity)
        {

            FragmentActivity fragmentActivity= (FragmentActivity) context;
            // After the state is saved, committing fragment transactions such as showing a
            // DialogFragment throws, so pass true before showing dialog fragments.
            if(fragmentActivity.isFinishing()|| (checkSavedState&&fragmentActivity.getSupportFragmentManager().isStateSaved()))
                return false;

        }
        else if(context instanceof Activity)
        {
            if(((Activity)context).isFinishing())
                return false;
        }

        return true;
    }



    public static String fnGetDefaultStartDate() {
        Calendar cal = Calendar.getInstance();
        int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        Calendar calStartDate = Calendar.getInstance();
        // Adds 1 minus today's day of month, moving back to day 1 of the current month; on the
        // 15th the offset is -14.
        calStartDate.add(Calendar.DATE, 1 + (-currentDayOfMonth));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Appends midnight as "000000", giving a "yyyyMMddHHmmss"-shaped string for the start of
        // the month in the device's time zone.
        String strStartDate = simpleDateFormat.format(calStartDate.getTime()) + "000000";
        return strStartDate;
    }

    public static String fnGetDefaultEndDate() {
        Calendar calEnd = Calendar.getInstance();
        Date dateEnd = calEnd.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Today's date followed by "235959" ends the range at the last second of today.
        String strEndDate = simpleDateFormat.format(calEnd.getTime())+ "235959";
        return strEndDate;
    }

    public static int fnGetDateDifference(Date firstDate, Date secondDate) {
        long diff = secondDate.getTime() - firstDate.getTime();
        // Whole days from first to second, truncated toward zero: 36 hours gives 1 and -36 hours
        // gives -1. Daylight-saving days shorter than 24 hours can truncate one day short.
        return (int) (diff / (1000 * 60 * 60 * 24));
    }

    public static boolean fnIsTodayEndDate(Context context)
    {
        boolean isTodayEndDate=false;
        String filterString=LitmusApplicationSharedPreferences.getInstance(context).fnGetDateFilter();
        // Only these preset filter names, compared exactly, end on today; any other filter gives
        // false.
        if(filterString.equals("This Month") || filterString.equals("Today") || filterString.equals("This Week")||filterString.equals("This Month") || filterString.equals("This Year") || filterString.equals("This Quarter"))
            isTodayEndDate=true;

        return  isTodayEndDate;

    }

    public static int calculateNoOfColumns(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int alermWidth = 68;

        float dpWidth = displayMetrics.widthPixels;
        // Dividing pixels by density gives the width in dp; each column is taken as 68 dp wide.
        float width = dpWidth / displayMetrics.density;     //Get the width in dp
        // The cast truncates: 1080 px at density 3 is 360 dp, and 360 / 68 gives 5 columns.
        int noOfColumns = (int) (width / alermWidth);

        Log.d(TAG,  "calculateNoOfColumns: noOfColumns: " +noOfColumns);

        return noOfColumns;


    }

    public static void fnShowProgressDialog(String title, String message, FragmentManager supportFragmentManager,String TAG)
    {
        LitmusProgressDialogFragment litmusProgressFragment=LitmusProgressDialogFragment.newInstance(title,message);
        // The tag given here is the one fnHideProgressDialog looks up, so both calls must use the
        // same tag.
        litmusProgressFragment.show(supportFragmentManager,TAG);
        // The dialog cannot be closed by the user; only fnHideProgressDialog removes it.
        litmusProgressFragment.setCancelable(false);
    }
    public static void fnHideProgressDialog(FragmentManager supportFragmentManager, String TAG)
    {
        Fragment fragment = supportFragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal run even after the state is saved, where a
            // normal commit would throw. A missing tag is ignored.
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }


    //To apply custom font to the complete view
    public static void overrideFonts(final Context context, final View v, String fontNameRegular,String fontNameBold) {
        // Walks the view tree depth first. Each call has its own try, so a view that throws is
        // skipped without stopping its siblings.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child,fontNameRegular,fontNameBold);
                }
            } else if (v instanceof TextView) {
                TextView arrow=((TextView) v);
                // TextView subclasses such as Button and EditText are included. Only plain bold
                // maps to the bold font; italic, bold-italic and views with no typeface get the
                // regular font.
                if(arrow.getTypeface()!=null) {
                    if (((TextView) v).getTypeface().getStyle() == Typeface.BOLD)
                    {
                      arrow.setTypeface(fnGetCustomTypeFace(context, fontNameBold));
                    }

                    else
                    {

                        arrow.setTypeface(fnGetCustomTypeFace(context, fontNameRegular));
                    }
                }
                else
                {

                    arrow.setTypeface(fnGetCustomTypeFace(context, fontNameRegular));
                }
            }
        } catch (Exception e) {

        }
    }


    //To apply custom font to the complete view
    public static void overrideFonts(final Context context, final View v, int fontNameRegular, int fontNameBold) {
        // Same walk as the String version, but the fonts are font resource ids loaded through
        // ResourcesCompat instead of asset paths.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child,fontNameRegular,fontNameBold);
                }
            } else if (v instanceof TextView) {
                TextView arrow=((TextView) v);
                if(arrow.getTypeface()!=null) {
                    if (((TextView) v).getTypeface().getStyle() == Typeface.BOLD)
                    {
                      arrow.setTypeface(fnGetCustomTypeFace(context, fontNameBold));
                    }

                    else
                    {

                        arrow.setTypeface(fnGetCustomTypeFace(context, fontNameRegular));
                    }
                }
                else
                {

                    arrow.setTypeface(fnGetCustomTypeFace(context, fontNameRegular));
                }
            }
        } catch (Exception e) {

        }
    }


   public static Typeface fnGetCustomTypeFace(Context context, String fontName) {

        Typeface typeface=null;
        try {
            // fontName is a path inside the assets folder; a missing or unreadable file leaves
            // null, which setTypeface treats as the default typeface.
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        }
        catch (Exception e)
        {
            e.toString();
        }

        return  typeface;

    }


    public static Typeface fnGetCustomTypeFace(Context context, int fontName) {

        Typeface typeface=null;
        try {
            // Loads a font resource by id; failure likewise returns null.
            typeface = ResourcesCompat.getFont(context, fontName);
        }
        catch (Exception e)
        {
            e.toString();
        }

        return  typeface;

    }


    public static String getUniqueId() {
        // A random UUID with the current time in milliseconds appended, so ids differ even when a
        // UUID would repeat.
        return UUID.randomUUID().toString()+System.currentTimeMillis();
    }

    public static void setDialogHeight(Window window,double percentage,double height){
        // percentage is a fraction, not 0 to 100: 0.8 with a height of 2000 gives a 1600 px
        // window, full width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(percentage*height));
    }

    public static int fnGetHalfRating(int rating)
    {
        // rating/2.0 keeps the fraction, so ceil rounds up. 5 gives 3 and -5 gives -2.
        return (int) Math.ceil(rating/2.0);
    }


    public static HashMap<String, LitmusQuestionPropertyBO> fnGetHalfPropertyColorHashmap(HashMap<String, LitmusQuestionPropertyBO> propertyColorHashmap)
    {
        // Keeps only even numeric keys and halves them, so "4" becomes "2" and "-4" becomes "-2",
        // while odd keys are dropped. A non-numeric key throws NumberFormatException.
        HashMap<String, LitmusQuestionPropertyBO> halfColorHashmap=new HashMap<>();
        for(String key:propertyColorHashmap.keySet())
        {
            int intKey=Integer.parseInt(key);
            if(intKey%2==0)
            {

            // For even keys the integer division is exact, so the ceil leaves the value unchanged.
            int halfKey=(int) Math.ceil(intKey/2);
            halfColorHashmap.put(String.valueOf(halfKey),propertyColorHashmap.get(key));
            }
        }
       // The returned map is halfColorHashmap itself; this copy is not returned.
       HashMap<String, LitmusQuestionPropertyBO> mapCopy = new HashMap<>();
       mapCopy.putAll(halfColorHashmap);

        return halfColorHashmap;
    }

}

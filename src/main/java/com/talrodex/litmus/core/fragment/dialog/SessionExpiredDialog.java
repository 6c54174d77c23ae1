package com.talrodex.litmus.core.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;

/**
 * Shown when the server answers 4053 (session expired). OK signs the user out on this device the
 * way logout does (preferences but the user name, and cookies are cleared) and opens the app's
 * sign-in screen in a new task. The server session is already gone, so no logout request is sent.
 */
public class SessionExpiredDialog {

    /** The app's sign-in screen, looked up by name because the core library does not link the app. */
    private static final String LOGIN_ACTIVITY = "com.talrodex.litmusstoremanager.LoginUserActivity";

    /** Several requests of one screen can expire together; only one dialog is shown there. */
    private static AlertDialog oShownDialog;
    private static Context oShownOn;

    public static void alertDialog(final Context context) {
        if (context == null)
            return;
        // Without a live activity there is nothing to show the dialog on, so the user is signed
        // out at once.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            fnSignOut(context);
            return;
        }
        if (oShownDialog != null && oShownDialog.isShowing() && oShownOn == context)
            return;

        oShownDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.session_expired_title)
                .setMessage(R.string.session_expired_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        oShownDialog = null;
                        oShownOn = null;
                        fnSignOut(context);
                    }
                })
                .create();
        oShownOn = context;
        oShownDialog.show();
    }

    private static void fnSignOut(Context context) {
        LitmusApplicationSharedPreferences.getInstance(context).fnClearAllbutUserName();
        LitmusCore litmusCore = LitmusCore.getInstance(context);
        litmusCore.fnClearAllCookies(litmusCore.getCookies(), null);

        Intent mIntent;
        try {
            mIntent = new Intent(context, Class.forName(LOGIN_ACTIVITY));
        } catch (ClassNotFoundException e) {
            // Not in the app: the user stays signed out where they are.
            return;
        }
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
        if (context instanceof Activity)
            ((Activity) context).finish();
    }
}

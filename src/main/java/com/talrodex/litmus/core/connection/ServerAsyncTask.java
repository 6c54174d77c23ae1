/*
 * Asks four servers in turn, off the UI thread, whether they recognise a user name, and reports
 * the ones that do. The caller first stores the name, context and listener through
 * fnSendUserNameToServer, then executes the task. doInBackground queries each server index through
 * RequestManager and parses its data object. onPostExecute then hands the collected list to the
 * listener on the main thread.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.businessobjects.LitmusUserServerBO;
import com.talrodex.litmus.core.interfaces.LitmusOnServerResultListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class ServerAsyncTask extends AsyncTask<Void, Void, ArrayList<LitmusUserServerBO>> {

    /**
     * Request id for the user name check; it is the only case doInBackground handles, and it is
     * passed back to the listener.
     */
    public static final int REQUEST_TYPE_SEND_USERNAME_TO_SERVER = 81;
    private Context mContext;
    private int mRequestId;
    private RequestManager mRequestManager;
    private String userEmail;
    private String strPgpPublicKey;
    private String strResult;
    private LitmusOnServerResultListener litmusOnServerResultListener;

    /**
     * Must run before execute(); without it no request id, context or listener is set, so the
     * switch matches nothing and onPostExecute has no listener to call.
     */
    public void fnSendUserNameToServer(String userName, Context mContext, LitmusOnServerResultListener litmusOnServerResultListener) {
        this.userEmail = userName;
        this.mContext = mContext;
        this.litmusOnServerResultListener = litmusOnServerResultListener;
        this.mRequestId = REQUEST_TYPE_SEND_USERNAME_TO_SERVER;
    }

    @Override
    protected ArrayList<LitmusUserServerBO> doInBackground(Void... voids) {
        ArrayList<LitmusUserServerBO> arrServerList = new ArrayList<>();
        switch (mRequestId) {
            case REQUEST_TYPE_SEND_USERNAME_TO_SERVER: {
                LitmusParseUtility litmusParseUtility = new LitmusParseUtility(mContext);
                // Ask each known server whether it recognises the user name
                for (int index = 0; index < 4; index++) {
                    // Cookies are cleared and a new RequestManager is made on every pass, not once
                    // per task, so each server is asked from a fresh state.
                    LitmusCore.getInstance(mContext).fnClearCookiesFromActivity();
                    mRequestManager = new RequestManager(mContext);
                    strResult = null;
                    LitmusUserServerBO litmusUserServerBO = new LitmusUserServerBO();
                    String strUrl = LitmusUtilities.fnGetBaseUrlFromServerPreference(LitmusUtilities.fnGetServerPreferenceFromIndex(index));
                    Log.d(VolleyLog.TAG, "doInBackground: strPGPpublicKey-------" + strPgpPublicKey);
                    strResult = mRequestManager.fnVerifyUserName(strUrl, userEmail, mContext);
                    // A null result skips this server; if every server fails or declines, the list
                    // comes back empty.
                    if (strResult != null) {
                        Object objData = litmusParseUtility.fnGetKeyValueAll(strResult, "data");
                        if (objData != null && objData instanceof JSONObject) {
                            JSONObject jsonData = (JSONObject) objData;
                            int nCode = jsonData.optInt("code");
                            // An entry is added only when code is 0 and is_valid is true. Example:
                            // server index 2 answering data {code:0, is_valid:true,
                            // authentication:{type:"ldap"}} adds index 2, valid, type ldap, LDAP
                            // on. With no authentication object, the same server is added with
                            // LDAP off.
                            if (nCode == 0) {
                                boolean isValid = jsonData.optBoolean("is_valid");
                                if (isValid) {
                                    litmusUserServerBO.setServerIndex(index);
                                    litmusUserServerBO.setValid(isValid);
                                    if (jsonData.has("authentication")) {
                                        JSONObject jsonAuth = jsonData.optJSONObject("authentication");
                                        String type = jsonAuth.optString("type");
                                        litmusUserServerBO.setType(type);
                                        if (type.equals("ldap")) {
                                            litmusUserServerBO.setLdap(true);
                                        } else {
                                            litmusUserServerBO.setLdap(false);
                                        }
                                    } else {
                                        litmusUserServerBO.setLdap(false);
                                    }
                                    arrServerList.add(litmusUserServerBO);
                                }
                            }
                        }
                    }

                }
            }
            break;
        }
        return arrServerList;
    }

    @Override
    protected void onPostExecute(ArrayList<LitmusUserServerBO> arrUserServer) {
        if (litmusOnServerResultListener != null) {
            litmusOnServerResultListener.onServerSuccess(arrUserServer, mRequestId);
        }
    }
}

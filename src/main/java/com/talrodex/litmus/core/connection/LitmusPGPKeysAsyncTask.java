package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.os.AsyncTask;

import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;

/**
 * Fetches the server's PGP public key, secret key and passphrase and hands them to the listener
 * on the main thread. A key that could not be fetched is passed as null.
 */
public class LitmusPGPKeysAsyncTask extends AsyncTask<Void, Void, String[]> {

    private LitmusGetPGPKeysListener mLitmusGetPGPKeysListener;
    private Context mContext;

    public LitmusPGPKeysAsyncTask(LitmusGetPGPKeysListener oLitmusGetPGPKeysListener, Context context) {
        mLitmusGetPGPKeysListener = oLitmusGetPGPKeysListener;
        mContext = context;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        RequestManager oRequestManager = new RequestManager(mContext);
        return new String[]{oRequestManager.fnGetPGPPublicKey(), oRequestManager.fnGetPGPPrivateKey(),
                oRequestManager.fnGetPGPPassPhrase()};
    }

    @Override
    protected void onPostExecute(String[] arrKeys) {
        if (mLitmusGetPGPKeysListener != null) {
            mLitmusGetPGPKeysListener.onKeysReceived(arrKeys[0], arrKeys[1], arrKeys[2]);
        }
    }
}

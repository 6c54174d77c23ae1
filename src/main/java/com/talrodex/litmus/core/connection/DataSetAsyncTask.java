/*
 * Runs on a background thread and fills in dataset values for a list of custom fields.
 * fnGetDataSetForCustomFields only stores its arguments and must be called before execute.
 * doInBackground then walks the fields and requests each distinct dataset id once through
 * RequestManager. LitmusParseUtility parses each response, and the same parsed list is set on
 * every field that uses that id. The fields are changed in place, and the same list is passed to
 * the listener in onPostExecute.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.os.AsyncTask;

import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldDataSourceBO;
import com.talrodex.litmus.core.businessobjects.LitmusCustomFieldDataSetValue;
import com.talrodex.litmus.core.interfaces.LitmusOnDataSetResultListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the dataset values of every custom field whose datasource names a dataset, sets them on
 * the field, and hands the fields to the listener on the main thread.
 */
public class DataSetAsyncTask extends AsyncTask<Void, Void, ArrayList<LitmusBrandCustomFieldBO>> {

    /**
     * Sent with the result so a listener shared by several requests can tell this one apart.
     */
    public static final int REQUEST_TYPE_GET_DATASET_VALUES = 108;

    private Context mContext;
    private ArrayList<LitmusBrandCustomFieldBO> mArrCustomFieldBOs;
    private String mStrBrandId;
    private LitmusOnDataSetResultListener mLitmusOnDataSetResultListener;

    public void fnGetDataSetForCustomFields(Context context, ArrayList<LitmusBrandCustomFieldBO> arrCustomFieldBOs,
                                            String strBrandId, LitmusOnDataSetResultListener oLitmusOnDataSetResultListener) {
        mContext = context;
        mArrCustomFieldBOs = arrCustomFieldBOs;
        mStrBrandId = strBrandId;
        mLitmusOnDataSetResultListener = oLitmusOnDataSetResultListener;
    }

    @Override
    protected ArrayList<LitmusBrandCustomFieldBO> doInBackground(Void... params) {
        // If no list was set, the listener receives null.
        if (mArrCustomFieldBOs == null) {
            return null;
        }
        RequestManager oRequestManager = new RequestManager(mContext);
        LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(mContext);
        // Fields sharing a dataset load it once.
        HashMap<String, ArrayList<LitmusCustomFieldDataSetValue>> mapDataSetValues = new HashMap<>();
        for (LitmusBrandCustomFieldBO oCustomFieldBO : mArrCustomFieldBOs) {
            LitmusBrandCustomFieldDataSourceBO oDataSourceBO = oCustomFieldBO.getLitmusBrandCustomFieldDataSourceBO();
            // Fields without a datasource or options are left unchanged.
            if (oDataSourceBO == null || oDataSourceBO.getLitmusBrandCustomFieldDataSourceOptionsBO() == null) {
                continue;
            }
            String strDataSetId = oDataSourceBO.getLitmusBrandCustomFieldDataSourceOptionsBO().getDataSetID();
            if (strDataSetId == null || strDataSetId.isEmpty()) {
                continue;
            }
            // The check uses containsKey, so a failed fetch (stored as null) is cached and not
            // retried. For example, three fields sharing id X with the server failing cause one
            // request, and all three fields get null.
            if (!mapDataSetValues.containsKey(strDataSetId)) {
                // RequestManager's first argument goes out as dataset_id, the second as brand_id.
                String strResponse = oRequestManager.fnGetDataSetForCustomFields(strDataSetId, mStrBrandId);
                mapDataSetValues.put(strDataSetId, strResponse != null ? oLitmusParseUtility.fnProcessDatasetValues(strResponse) : null);
            }
            // Fields with the same dataset id share one list instance.
            oCustomFieldBO.setLitmusCustomFieldDataSetValues(mapDataSetValues.get(strDataSetId));
        }
        return mArrCustomFieldBOs;
    }

    @Override
    protected void onPostExecute(ArrayList<LitmusBrandCustomFieldBO> arrCustomFieldBOs) {
        // Runs on the main thread; without a listener the result is dropped.
        if (mLitmusOnDataSetResultListener != null) {
            mLitmusOnDataSetResultListener.onResultReceived(arrCustomFieldBOs, REQUEST_TYPE_GET_DATASET_VALUES);
        }
    }
}

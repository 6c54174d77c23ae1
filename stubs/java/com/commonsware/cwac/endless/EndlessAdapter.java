/*
 * Stand-in for cwac-endless's EndlessAdapter (com.commonsware.cwac.endless), which no registry
 * serves: own working code written from this project's subclasses, not the library.
 * Wraps a ListAdapter and, while more may come, shows one pending row after its data. When that
 * row is shown, cacheInBackground() runs off the UI thread; appendCachedData() then runs on the
 * UI thread. Appending stops once cacheInBackground() answers false or throws.
 */
package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class EndlessAdapter extends BaseAdapter {

    private static final String TAG = "EndlessAdapter";
    private static final ExecutorService oExecutor = Executors.newCachedThreadPool();

    private final Context context;
    private final ListAdapter oWrappedAdapter;
    private final int nPendingResource;
    private final Handler oMainHandler = new Handler(Looper.getMainLooper());
    private View oPendingView;
    private volatile boolean isKeepOnAppending = true; // a pending row is shown and another page may be loaded
    private volatile boolean isLoading = false;

    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource) {
        this.context = context;
        this.oWrappedAdapter = wrapped;
        this.nPendingResource = pendingResource;
        // Changes of the wrapped adapter show through this one
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Loads the next page off the UI thread; true when still more may come. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Applies what cacheInBackground() loaded, on the UI thread. */
    protected abstract void appendCachedData();

    protected Context getContext() {
        return context;
    }

    public ListAdapter getWrappedAdapter() {
        return oWrappedAdapter;
    }

    @Override
    public int getCount() {
        return oWrappedAdapter.getCount() + (isKeepOnAppending ? 1 : 0);
    }

    private boolean isPendingPosition(int position) {
        return isKeepOnAppending && position == oWrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return isPendingPosition(position) ? null : oWrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPendingPosition(position) ? -1 : oWrappedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return oWrappedAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return oWrappedAdapter.getViewTypeCount();
    }

    /** The pending row is never recycled into a data row. */
    @Override
    public int getItemViewType(int position) {
        return isPendingPosition(position) ? IGNORE_ITEM_VIEW_TYPE : oWrappedAdapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPendingPosition(position) && oWrappedAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPendingPosition(position)) return oWrappedAdapter.getView(position, convertView, parent);
        if (oPendingView == null) {
            oPendingView = LayoutInflater.from(context).inflate(nPendingResource, parent, false);
        }
        fnStartLoading();
        return oPendingView;
    }

    /** Runs one load unless one is running already. */
    private void fnStartLoading() {
        if (isLoading) return;
        isLoading = true;
        oExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isMore;
                try {
                    isMore = cacheInBackground();
                } catch (Exception e) {
                    Log.e(TAG, "cacheInBackground failed", e);
                    isMore = false;
                }
                final boolean isMoreFinal = isMore;
                oMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isKeepOnAppending = isMoreFinal;
                        appendCachedData();
                        isLoading = false;
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }
}

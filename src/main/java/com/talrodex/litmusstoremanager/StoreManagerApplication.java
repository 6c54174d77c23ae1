/*
 * Sets up process-wide services when the app starts: LitmusCore gets its cookies and notification
 * icon, the shared Universal Image Loader gets a disk cache on external storage, and the Spongy
 * Castle JCE provider is registered. It also hands out Google Analytics trackers. getTracker picks
 * a TrackerName from the current server preference on every call, creates that tracker on first
 * use and caches it in mTrackers, so each name maps to one Tracker for the life of the process.
 */
package com.talrodex.litmusstoremanager;

import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.talrodex.litmus.core.LitmusCore;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.security.Security;
import java.util.HashMap;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class StoreManagerApplication extends MultiDexApplication {

    /* Analytics property ids */
    private static final String ANALYTICS_TRACKING_PROD_PROPERTY_ID = "UA-XXXXXXXX-10";
    private static final String ANALYTICS_TRACKING_PROD_INDIA_PROPERTY_ID = "UA-XXXXXXXX-10";
    private static final String ANALYTICS_TRACKING_DEMO_PROPERTY_ID = "UA-XXXXXXXX-9";
    private static final String ANALYTICS_TRACKING_STAGING_PROPERTY_ID = "UA-XXXXXXXX-7";

    private Tracker mTracker;

    /* HashMap */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {

        // The superclass must run first, because MultiDexApplication sets up secondary dex
        // loading, and the classes used below may depend on it.
        super.onCreate();

        // The application context is passed so the LitmusCore singleton never holds on to a
        // shorter-lived activity.
        LitmusCore litmusCore = LitmusCore.getInstance(getApplicationContext());
        litmusCore.initCookies();
        litmusCore.fnInitializeNotificationDrawable(R.mipmap.ic_launcher);

        //Initialize Universal ImageLoader instance
        initImageLoader(getApplicationContext());

        // addProvider appends the provider at the lowest preference position and returns -1 if a
        // provider with that name is already installed. So it is used when requested by name or
        // when no earlier provider offers an algorithm.
        Security.addProvider(new BouncyCastleProvider());

    }

    /**
     * Must run before any ImageLoader display call; onCreate calls it before any activity starts.
     * It is static, so any context can trigger it, but only the application label and resources
     * are read from it.
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration config;
        // The cache folder sits directly under the external storage root and is named after the
        // app's label string from the manifest.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(context.getApplicationInfo().labelRes));
        // mkdir returns false when the folder already exists or cannot be made; the result is
        // ignored, so a second launch reuses the folder.
        cacheDir.mkdir();
        UnlimitedDiscCache magicCache = new UnlimitedDiscCache(cacheDir);
        // Decode threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, below the UI thread. Only
        // one size per image is kept in memory, disk file names are MD5 hashes of the image URI,
        // and LIFO makes the most recently queued request load first.
        config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCache(magicCache).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * Each constant selects one analytics property id in getTracker and is the key of at most one
     * cached Tracker.
     */
    public enum TrackerName {
        PROD_TRACKER, // Tracker used only in production app.
        DEMO_TRACKER, // Tracker used only in Demo app.
        STAGING_TRACKER,  // Tracker used only in Staging app.
        PROD_INDIA_TRACKER // Tracker used only in Prod APP - India
    }

    /**
     * Synchronized because mTrackers is a plain HashMap and the check-then-put below must not
     * interleave across threads. For example, preference 2 gives STAGING_TRACKER; the first call
     * creates it from the staging property id and later calls return the same instance.
     */
    synchronized Tracker getTracker() {

        // Read on every call, so a changed server preference switches to another tracker without
        // losing the ones already built.
        int serverPreference = LitmusCore.getInstance(this).fnGetServerPreference();

        TrackerName trackerId;

        // 1 = demo, 2 = staging, 3 = prod India, anything else = prod
        switch (serverPreference) {

            case 1:
                trackerId = TrackerName.DEMO_TRACKER;
                break;

            case 2:
                trackerId = TrackerName.STAGING_TRACKER;
                break;

            case 3:
                trackerId = TrackerName.PROD_INDIA_TRACKER;
                break;

            default:
                trackerId = TrackerName.PROD_TRACKER;
                break;

        }

        // Trackers are built lazily, so a property id is registered only once its environment is
        // actually used.
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker tracker;
            // STAGING_TRACKER has no branch of its own and is handled by the final else.
            if (trackerId == TrackerName.PROD_TRACKER) {
                tracker = analytics.newTracker(ANALYTICS_TRACKING_PROD_PROPERTY_ID);
            } else if (trackerId == TrackerName.DEMO_TRACKER) {
                tracker = analytics.newTracker(ANALYTICS_TRACKING_DEMO_PROPERTY_ID);
            } else if (trackerId == TrackerName.PROD_INDIA_TRACKER) {
                tracker = analytics.newTracker(ANALYTICS_TRACKING_PROD_INDIA_PROPERTY_ID);
            } else {
                tracker = analytics.newTracker(ANALYTICS_TRACKING_STAGING_PROPERTY_ID);
            }
            mTrackers.put(trackerId, tracker);
        }

        return mTrackers.get(trackerId);
    }


}

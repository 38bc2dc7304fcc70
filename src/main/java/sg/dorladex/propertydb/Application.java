/*
 * Sets up process-wide state when the app starts. It publishes the instance and fills AppConfig
 * with the context and version, then builds a Picasso singleton on a disk-cached copy of the
 * shared OkHttp client. It registers a connectivity broadcast receiver, resolves a persistent
 * device ID and sets the rating criteria. Last, it attaches the AppEventListener to the
 * NetworkMonitor. AppConfig is filled before the listener is attached because the listener reads
 * its context and version. onTerminate detaches the listener and unregisters the receiver.
 */
package sg.dorladex.propertydb;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.StatFs;
import android.provider.Settings;

import com.ralmevan.geappkit.appkit.receiver.NetworkStateReceiver;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.UUID;

import ratekit.RateKitState;

import http.HttpClientHolder;

import session.DeviceInfo;
import session.SessionManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import config.AppConfig;
import core.NetworkMonitor;

public class Application extends android.app.Application {
    /**
     * Null until onCreate runs; getInstance returns whatever is stored here.
     */
    public static Application instance;
    public static synchronized Application getInstance() { return instance; }

    /**
     * Kept in a field so onTerminate removes the same object that onCreate added.
     */
    public final AppEventListener listener = new AppEventListener();

    @Override public final void onCreate() {
        super.onCreate();

        instance = this; // Static state.

        // Initialize AppConfig.
        AppConfig sharedConfig = AppConfig.getInstance();
        sharedConfig.context = this;
        sharedConfig.version = "1.0.2";

        { // Initialize Picasso.
            Picasso.Builder builder = new Picasso.Builder(this);
            HttpClientHolder clientHolder;
            // The shared holder is created lazily under its lock, so concurrent callers end up
            // with one instance.
            synchronized (HttpClientHolder.lock) {
                if (HttpClientHolder.instance == null) {
                    HttpClientHolder.instance = new HttpClientHolder();
                }
                clientHolder = HttpClientHolder.instance;
            }
            OkHttpClient sharedClient = clientHolder.client;
            // A builder derived from the shared client lets the cache be added for Picasso's
            // client alone, leaving the shared client without it.
            OkHttpClient.Builder httpClientBuilder = sharedClient.newBuilder();

            { // Set Picasso HTTP cache size.
                File cache = new File(this.getApplicationContext().getCacheDir(), "picasso-cache");
                if (!cache.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    cache.mkdirs();
                }

                long size = 5 * 1024 * 1024; // 5MB
                // If StatFs rejects the path, it throws IllegalArgumentException and size keeps
                // its 5 MB default.
                try {
                    String path = cache.getAbsolutePath();
                    StatFs stats = new StatFs(path);
                    int blockCount = stats.getBlockCount();
                    int blockSize = stats.getBlockSize();
                    // The cast comes before the multiply to avoid int overflow: 2,000,000 blocks
                    // times 4096 bytes is 8,192,000,000, which is past the int range.
                    long blocks = (long) blockCount * blockSize;

                    // Takes 2% of the volume: 8,192,000,000 / 50 = 163,840,000 bytes, which the
                    // clamp below cuts to 50 MB.
                    size = blocks / 50;
                } catch (IllegalArgumentException ignored) {
                    // Returning default.
                }

                // Clamps the size to between 5 MB and 50 MB; for example, a 100 MB volume gives 2
                // MB, which is raised to 5 MB.
                size = Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
                httpClientBuilder.cache(new Cache(cache, size));
            }

            OkHttpClient picassoClient = httpClientBuilder.build();

            builder.downloader(new OkHttp3Downloader(picassoClient));
            Picasso loader = builder.build();
            try {
                // If a singleton already exists, the loader built above is simply not used.
                Picasso.setSingletonInstance(loader); // Ignore if already set.
            } catch (IllegalStateException ignored) {}
        }

        { // Initialize NetworkStateReceiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            NetworkStateReceiver receiver;
            synchronized (NetworkStateReceiver.lock) {
                if (NetworkStateReceiver.instance == null) {
                    NetworkStateReceiver.instance = new NetworkStateReceiver();
                }
                receiver = NetworkStateReceiver.instance;
            }
            // Starts delivery of CONNECTIVITY_ACTION broadcasts to the shared receiver;
            // onTerminate unregisters that same instance.
            registerReceiver(receiver, filter);
        }

        // Initialize/load DeviceInfo.
        DeviceInfo deviceInfo = DeviceInfo.getInstance();

        // Prepare Unique ID.
        SharedPreferences preferences = Application.getInstance().getSharedPreferences("sg.dorladex.propertydb.unique_id", MODE_PRIVATE);
        // The lookup order is the stored value, then ANDROID_ID, then a random UUID; once one is
        // stored, later launches reuse it.
        deviceInfo.uniqueId = preferences.getString("sg.dorladex.propertydb.unique_id", null);
        if (deviceInfo.uniqueId == null) {
            deviceInfo.uniqueId = Settings.Secure.getString(Application.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceInfo.uniqueId == null) deviceInfo.uniqueId = UUID.randomUUID().toString();
            if (deviceInfo.uniqueId != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("sg.dorladex.propertydb.unique_id", deviceInfo.uniqueId);
                editor.apply();
            }
        }

        // Called for its side effects; the result is not used.
        SessionManager.getInstance().isLoggedIn();

        // Initialize RateKitState criteria.
        RateKitState.criteria = new RateKitState.Criteria(3, 3);

        // Start listening for events.
        NetworkMonitor monitor;
        synchronized (NetworkMonitor.lock) {
            if (NetworkMonitor.instance == null) {
                NetworkMonitor.instance = new NetworkMonitor(this);
            }
            monitor = NetworkMonitor.instance;
        }
        // The listener is added last, so its first callbacks find AppConfig, DeviceInfo and the
        // criteria already set.
        monitor.listeners.add(this.listener);
    }

    @Override public final void onTerminate() {
        super.onTerminate();
        NetworkMonitor monitor;
        synchronized (NetworkMonitor.lock) {
            if (NetworkMonitor.instance == null) {
                // If no monitor exists at this point, one is created so that the removal below has
                // an object to act on.
                NetworkMonitor.instance = new NetworkMonitor(this);
            }
            monitor = NetworkMonitor.instance;
        }
        monitor.listeners.remove(this.listener);
        NetworkStateReceiver receiver;
        synchronized (NetworkStateReceiver.lock) {
            if (NetworkStateReceiver.instance == null) {
                NetworkStateReceiver.instance = new NetworkStateReceiver();
            }
            receiver = NetworkStateReceiver.instance;
        }
        // Gets the receiver through the same shared instance that onCreate registered.
        unregisterReceiver(receiver);
    }

}

/*
 * Process-wide holder of the thread pools that run network tasks, with shared settings: a cache
 * directory, the user-agent string and access to the task cookie store. getInstance creates it
 * lazily with four low-priority standard threads and one geocoding thread. executeTask and
 * submitTask choose a pool by EXECUTOR, and shutdown stops the pools and clears the singleton so
 * the next getInstance starts again with new pools.
 */
package it.reply.open.geopushlib.network;

import it.reply.open.geopushlib.network.task.core.NetworkTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.http.client.CookieStore;

public class NetworkServiceSeed {

    public enum EXECUTOR {
        STANDARD,
        GEOCODING
    }

    private static NetworkServiceSeed _instance = null;
    public static synchronized NetworkServiceSeed getInstance() {

        if (_instance == null) {
            // The standard pool gets four threads. Geocoding work runs one task at a time on its
            // own thread, so it never waits behind standard work.
            _instance = new NetworkServiceSeed(4);
        }
        return _instance;
    }

    private ExecutorService mExecutor;
    private ExecutorService mEventsExecutor;
    private ExecutorService mExecutorGeocoding;

    private static final String UAS_BASE = "API %APPVERSION%/Android %ANDROIDVERSION%/%FIRMWAREVERSION%";
    /**
     * Static, so the value built by setUAS is shared by every instance and still holds after
     * shutdown resets the singleton.
     */
    private static String UAS = UAS_BASE;

    private NetworkServiceSeed(int threads) {
        initExecutors(threads);
    }

    private void initExecutors(int threads) {

        mExecutor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                // Lowest thread priority, so network work yields the CPU to the app's other
                // threads.
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            }
        });

        mExecutorGeocoding = Executors.newSingleThreadExecutor();
    }

    public synchronized <T> void executeTask(Runnable r) {
        executeTask(r, EXECUTOR.STANDARD);
    }

    /**
     * Any value other than GEOCODING, STANDARD included, goes to the fixed standard pool.
     */
    public synchronized <T> void executeTask(Runnable r, EXECUTOR ex) {

        switch (ex) {
            case GEOCODING: {
                mExecutorGeocoding.execute(r);
                break;
            }
            default: {
                mExecutor.execute(r);
                break;
            }
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. Fields are nulled in finally
     * blocks so they are cleared even if stopping a pool throws.
     */
    public void shutdown() {

        try {
            if (mExecutor != null) {
                mExecutor.shutdownNow();
            }
        } catch (Exception ex) {
            // Ignore
        } finally {
            mExecutor = null;
        }

        try {
            if (mEventsExecutor != null) {
                mEventsExecutor.shutdownNow();
            }
        } catch (Exception ex) {
            // Ignore
        } finally {
            mEventsExecutor = null;
        }

        // Clearing the singleton makes the next getInstance build a new object with fresh
        // executors.
        _instance = null;

    }

    public synchronized <T> Future<?> submitTask(Runnable r) {
        return submitTask(r, EXECUTOR.STANDARD);
    }

    /**
     * Unlike executeTask, this returns a Future that callers can use to wait for the task or
     * cancel it.
     */
    public synchronized <T> Future<?> submitTask(Runnable r, EXECUTOR ex) {

        Future<?> toReturn;

        switch (ex) {
            case GEOCODING: {
                toReturn = mExecutorGeocoding.submit(r);
                break;
            }
            default: {
                toReturn = mExecutor.submit(r);
                break;
            }
        }
        return toReturn;

    }


    // CACHE GENERALE PER APPLICAZIONE
    private String mCacheDir;

    public void setCacheDir(String value) {
        mCacheDir = value;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public CookieStore getCookieStore() {
        return NetworkTask.getCookiestore();
    }

    public String getUAS() {
        return UAS;
    }

    public void setUAS(String apkVersion, String androidVersion, String firmwareVersion) {
        // Each call starts again from the placeholder template, so repeated calls never stack up;
        // for example ("1.2", "9", "X") gives "API 1.2/Android 9/X". A null argument makes
        // String.replace throw a NullPointerException.
        UAS = UAS_BASE.replace("%APPVERSION%", apkVersion)
                .replace("%ANDROIDVERSION%", androidVersion)
                .replace("%FIRMWAREVERSION%", firmwareVersion);
    }
}

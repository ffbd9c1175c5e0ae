/*
 * Application object that builds the dependency component at process start and switches a driver
 * session on and off. onCreate builds the AppComponent first, then sets up crash reporting, the
 * default font, the time library and logging. start() and stop() pair around the static started
 * flag: start brings up location, sound, a wake lock, the background service, the web socket and
 * timers, and stop tears the same pieces down and clears cached driver data. Other code reaches it
 * through the static instance.
 */
package ru.aldera.hivetaxidriverapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import ru.aldera.hivetaxidriverapp.address.CountryCodes;
import ru.aldera.hivetaxidriverapp.address.LocaleItem;
import ru.aldera.hivetaxidriverapp.di.AppComponent;
import ru.aldera.hivetaxidriverapp.di.AppComponentImpl;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDiasabledStopList;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.services.DriverService;
import ru.aldera.hivetaxidriverapp.tracking.BackgroundExecutor;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import ru.aldera.hivetaxidriverapp.util.NotificationHelper;
import ru.aldera.hivetaxidriverapp.util.startup.init.StartupTasks;

public final class App extends MultiDexApplication {

    public static int activeCount = 0;
    /**
     * Assigned in the constructor, so it is set before onCreate runs; collectDisabledApps also
     * reads its fields through it.
     */
    public static App instance;
    /**
     * Static, so it lives for the whole process: start() only proceeds while it is false and
     * stop() only while it is true.
     */
    public static boolean started;
    private AppComponent appComponent;
    /**
     * Filled by collectDisabledApps from packageNames and cleared by stop().
     */
    public ArrayList<LocaleItem> disabledApps;
    public Long selectedFleetId;
    public boolean newsRequestPending = true;

    private Tracker tracker;
    public boolean flagEnabled;
    public String[] packageNames;

    public App() {
        instance = this;
    }

    private boolean checkPlayServices() {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS)
            Toast.makeText(this, R.string.fg_error_google, Toast.LENGTH_SHORT).show();
        return code == ConnectionResult.SUCCESS;
    }

    private PowerManager.WakeLock wakeLock;
    /**
     * Captured when the App object is constructed, before applyLocale changes the default locale,
     * so "sys" keeps meaning the device language after an override.
     */
    private final String systemLanguage = Locale.getDefault().getLanguage();

    @SuppressLint("InvalidWakeLockTag")
    public void start() {
        if (started) return;
        // Without an organization package nothing starts and started stays false, so a later call
        // tries again.
        if (appComponent.getApiProvider().getCentralLoginHelper().getOrganizationPackage() == null) return;
        applyLocale();
        appComponent.getLocationMonitor().startProvider(0);
        appComponent.getPermissionChecker().ensureSoundPool();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null)
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FLEET DRIVER LOCK");
        // 10 * 60 * 1000 = 600000 ms; the lock releases itself after ten minutes even if stop()
        // never runs.
        if (wakeLock != null)
            wakeLock.acquire(10*60*1000L /*10 minutes*/);
        startService(new Intent(this, DriverService.class));
        appComponent.getApiProvider().getWebSocket().connect();
        TimeUtils.restartTimer();
        appComponent.getDriverManager().startTimer();
        // Without a stored push token, drop the Firebase instance id in the background
        if (appComponent.getSessionStore().getThisToken() == null) {
            // deleteInstanceId blocks, so it runs off the calling thread; an IOException is only
            // printed.
            BackgroundExecutor.getExecutor().submit(() -> {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
        // Set last, so if any step above throws, the flag stays false and start() can run again.
        started = true;
    }

    public void stop() {
        if (!started) return;
        newsRequestPending = true;
        // Cached driver details are dropped so they are not carried into the next start().
        appComponent.getDriverData().activationInfo = null;
        appComponent.getDriverData().contacts = null;
        appComponent.getLocationMonitor().stop();
        disabledApps = null;
        appComponent.getPermissionChecker().release();
        TimeUtils.stopTimers();
        appComponent.getApiProvider().getWebSocket().close();
        stopService(new Intent(this, DriverService.class));
        // release() throws if the lock is no longer held, for example after its ten-minute
        // timeout; the catch lets the remaining teardown continue.
        try {
            if (wakeLock != null)
                wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationHelper.cancelAll();
        activeCount = 0;
        // Cleared before the driver manager and RIB state are reset, so the flag is false even if
        // those calls throw.
        started = false;
        appComponent.getDriverManager().stop();
        RibManager.reset();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Creates the tracker on the first call and reuses it afterwards; synchronized so two
     * concurrent first calls cannot create two trackers.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    /**
     * Resolves the stored language: "sys" becomes the device language, and any code CountryCodes
     * rejects becomes "en". For example, stored "sys" on a device whose language is unsupported
     * ends as "en". The locale becomes the JVM default and is written into the resource
     * configuration so later resource lookups use it.
     */
    public void applyLocale() {
        String lang = appComponent.getPreferenceStore().getLocaleConfig();
        if ("sys".equals(lang)) {
            lang = systemLanguage;
        }
        if (!CountryCodes.isSupportedLanguage(lang)) {
            lang = "en";
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Does nothing when packageNames is null. Each name is first looked up with no flags to see
     * whether it is installed; missing ones are skipped after printing the error. Installed ones
     * are loaded again with metadata to build a LocaleItem of package, label and icon.
     */
    public void collectDisabledApps() {
        if (App.instance.packageNames == null) return;

        boolean found;
        ArrayList<LocaleItem> apps = new ArrayList<>();
        PackageManager pm = getPackageManager();

        for (String s : App.instance.packageNames) {
            found = true;
            try {
                pm.getApplicationInfo(s, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                found = false;
            }
            if (found) {
                try {
                    ApplicationInfo info = pm.getApplicationInfo(s, PackageManager.GET_META_DATA);
                    apps.add(new LocaleItem(s, info.loadLabel(pm).toString(), info.loadIcon(pm)));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // With no installed matches, disabledApps keeps its previous value and no bus event is
        // posted.
        if (apps.size() != 0) {
            App.instance.disabledApps = apps;
            appComponent.getHiveBus().post(new BusDiasabledStopList());
        }
    }


    @Override
    public void onCreate() {
        // Enable the vector drawable support
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The component is built before everything else here, because stop() and the session
        // lookup below read it.
        AppComponent.Builder componentBuilder = AppComponentImpl.builder();
        componentBuilder.setContext(getApplicationContext());
        appComponent = componentBuilder.build();

        AppInitializer.init();

        super.onCreate();

        //google bug fix
        SharedPreferences pref = getSharedPreferences("google_bug_154855417", MODE_PRIVATE);
        // The marker flag makes the file deletion run once; after it is saved, later launches skip
        // it.
        if (!pref.contains("fixed")) {
            new File(getFilesDir(), "ZoomTables.data").delete();
            pref.edit().putBoolean("fixed", true).apply();
        }

        // stop() returns at once unless start() has already run in this process.
        if (!checkPlayServices())
            stop();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        String currentUserId = appComponent.getSessionStore().getIdentity();
        if (currentUserId != null)
            FirebaseCrashlytics.getInstance().setUserId(currentUserId);

        // Initialize Calligraphy with the default Roboto font
        ViewPump.Builder calligraphyBuilder = ViewPump.builder();
        calligraphyBuilder.addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()));
        ViewPump.init(calligraphyBuilder.build());

        // Initialize Joda-Time library
        JodaTimeAndroid.init(this);

        timber.log.Timber.plant(new timber.log.Timber.DebugTree());

        StartupTasks.run(this);
    }

}

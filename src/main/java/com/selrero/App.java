/*
 * Application subclass that installs MultiDex, runs startup setup for each process and tracks
 * resumed activities through lifecycle callbacks. onCreate stores the static instance first so
 * later static accessors can reach it, then registers the callbacks that fill topActivity and the
 * per-class activities map, which getActivity reads back. Refresh-layout theme and screen info are
 * set up only in the process ProcessUtils reports as main. getProxy builds one video cache proxy
 * per application object on first use and reuses it afterwards.
 */
package com.selrero;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.common.CommonModule;
import com.danikula.videocache.HttpProxyCacheServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.selrero.base.legal.LegalManager;
import com.selrero.common.sharePreference.S;
import com.selrero.main.widget.ClassicsRefreshFooter;
import com.selrero.main.widget.ClassicsRefreshHeader;
import com.selrero.utils.ProcessUtils;
import com.selrero.utils.XYGsonUtil;
import com.selrero.utils.XYScreenInfo;
import com.selrero.utils.XYStatusBarUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class App extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate; null before the Application is created, so static callers must run
     * after startup.
     */
    public static App instance;
    /**
     * True after an activity's onResume until the next onPause of any activity.
     */
    public static boolean HAS_ACTIVITY_PAGE;
    /**
     * Created on the first getProxy call and reused afterwards.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Weak reference to the most recently resumed activity; null until the first resume and
     * cleared when that activity is destroyed.
     */
    public WeakReference<Activity> topActivity;

    /**
     * One entry per runtime activity class, so a later resumed instance of the same class replaces
     * the earlier entry; weak references let finished activities be collected.
     */
    public HashMap<Class<? extends Activity>, WeakReference<Activity>> activities = new HashMap<>();
    /**
     * Bound to the main looper when the class loads, so posted runnables run on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(base);
    }

    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so code called below can use getInstance.
        instance = this;
        XYGsonUtil.getInstance();
        CommonModule.init(this);
        registerActivityLifecycle();
        // Other processes of the app skip screen info and the refresh theme.
        if (ProcessUtils.INSTANCE.isMainProgress(this)) {
            XYScreenInfo.init();
            initRefreshLayoutTheme();
        }
        // Resets the stored flag to false on every onCreate, that is once per process start.
        S.putBoolean("getui_cid_has_posted", false);
        LegalManager.init();
    }

    /**
     * Returns null when no instance of the class was resumed, its referent was collected, or it is
     * finishing. The simple-name check guards the unchecked cast: an entry whose referent's class
     * has the same simple name as the requested class is returned, any other name gives null.
     */
    public <T extends Activity> T getActivity(Class<T> activity) {
        WeakReference<Activity> reference = this.activities.get(activity);
        if (reference == null) {
            return null;
        }
        Activity realActivity = reference.get();
        if (realActivity == null || realActivity.isFinishing()) {
            return null;
        }
        if (realActivity.getClass().getSimpleName().equals(activity.getSimpleName())) {
            return (T) realActivity;
        }
        return null;
    }

    private void initRefreshLayoutTheme() {
        // These creators are static defaults, so every SmartRefreshLayout made afterwards uses
        // these header and footer; the header creator also sets primary colours on each layout it
        // serves.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.main_color, android.R.color.white);
                return new ClassicsRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsRefreshFooter(context);
            }
        });
    }

    /**
     * The application context must be this App or the cast throws ClassCastException; the first
     * call stores the new proxy on the app, later calls return that same object.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        App app = (App) context.getApplicationContext();
        HttpProxyCacheServer httpProxyCacheServer = app.proxy;
        if (httpProxyCacheServer == null) {
            app.proxy = app.newProxy();
        }
        return app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // Caches under video-cache in the external cache directory, keeping at most 50 files.
        return new HttpProxyCacheServer.Builder(this).cacheDirectory(new File(getExternalCacheDir(), "video-cache")).maxCacheFilesCount(50).build();
    }

    public void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The status bar is styled again on every resume, not only on create.
                XYStatusBarUtil.setStatusBar(activity);
                // topActivity and the class entry receive the same new weak reference object on
                // each resume.
                App.this.topActivity = new WeakReference<>(activity);
                App.this.activities.put(activity.getClass(), App.this.topActivity);
                App.HAS_ACTIVITY_PAGE = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Any pause clears the flag and the next resume sets it again, so it is briefly
                // false while switching between activities.
                App.HAS_ACTIVITY_PAGE = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The per-class entry is removed only when it still refers to the destroyed instance.
                WeakReference<Activity> entry = App.this.activities.get(activity.getClass());
                if (entry != null && entry.get() == activity) {
                    App.this.activities.remove(activity.getClass());
                }
                // Compared with equals against the live referent; if that referent was already
                // collected, topActivity is left as it is.
                if (App.this.topActivity != null && App.this.topActivity.get() != null && App.this.topActivity.get().equals(activity)) {
                    App.this.topActivity = null;
                }
            }
        });
    }

    public static void initUmenAndGetui() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }
}

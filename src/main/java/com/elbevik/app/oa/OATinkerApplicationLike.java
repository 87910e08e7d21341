package com.elbevik.app.oa;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.a.a.b.a.g;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.c.d$1;
import com.androidnetworking.b.c;
import com.androidnetworking.h.b_2;
import com.androidnetworking.h.d;
import com.baidu.mapapi.SDKInitializer;
import com.elbevik.android.app.base.api.ApiManager;
import com.elbevik.android.app.base.api.ApiManager$1;
import com.elbevik.android.common.json.JsonConverterFactory;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.common.dao.core.AppDaoManager;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.tinker.log.LogcatTinkerLog;
import com.elbevik.app.oa.tinker.util.TinkerManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.a.am;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.File;

/**
 * Application delegate loaded by the Tinker shell; it keeps the static application reference that
 * the rest of the app reads.
 */
public class OATinkerApplicationLike extends DefaultApplicationLike {

    public boolean isDownloading = false;

    /**
     * Set in onBaseContextAttached, before onCreate; the static push helpers and
     * AppUtils.getMenuOrderPath read it, so they need attach to have run.
     */
    public static Application instance;

    private static boolean isDebug;

    private static final String TAG = "Tinker.OATinkerApplicationLike";

    public com.lidroid.xutils.a_2 dbHelper;

    public OATinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);

    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex has to be installed before classes from secondary dex files are touched, so it
        // comes right after super and ahead of the Tinker setup.
        MultiDex.install(base);
        instance = getApplication();

        TinkerManager.initTinker(this);
        TinkerManager.configureTinker();

        // 设置 log 打印日志
        TinkerManager.enableTinkerLog();
        TinkerInstaller.a(new LogcatTinkerLog());
        TinkerManager.afterTinkerInit(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every process of the app creates this delegate; only the main process runs init, so
        // isDebug stays false in the others.
        boolean isMainProcess = SystemUtils.isMainProcess(instance);
        if (isMainProcess) {
            isDebug = AppUtils.isDevelopMode(instance);

            init();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * Bugly goes first so later start-up steps already have crash reporting; ApiManager gets its
     * context and debug flag before the network library and its listener are set up.
     */
    private void init() {
        initBugly();
        initImageLoader("caches/");
        initXGPushSDK();
        initLeakCanary();

        ApiManager apiManager = ApiManager.getInstance();
        apiManager.application = instance;
        apiManager.debugMode = isDebug;
        // 初始化网络请求库
        d.a(instance.getApplicationContext().getApplicationContext());
        b_2.a();
        com.androidnetworking.h.a_2.a();
        if (isDebug) {
            // Extra request logging only in develop mode.
            d.a(com.androidnetworking.f.a_2.a_3.BASIC$4d8f43ae);
        }
        com.androidnetworking.j.a_2.a = new JsonConverterFactory();
        ApiManager$1 listener = new ApiManager$1(apiManager);
        c.a().a = listener;

        AppDaoManager.getInstance(instance).init();
        initBaiduSDK();
    }

    private void initLeakCanary() {
    }

    public static void addWatch(Object o) {
    }

    private static com.c.a.a_2 refWatcher;


    private void initBugly() {
        // Always false, so this device is reported as not a development device; when Bugly is
        // disabled this step only logs.
        boolean developmentDevice = false;
        Application context = instance;
        if (!com.tencent.bugly.d.a) {
            Log.w(am.a, "Can not set 'isDevelopmentDevice' because bugly is disable.");
        } else if (context == null) {
            am.d("Context should not be null.");
        } else {
            am.c("This is not a development device.");
            com.tencent.bugly.crashreport.common.info.b_2.a(context).E = developmentDevice;
        }

        com.tencent.bugly.crashreport.a_2.b_2 strategy = new com.tencent.bugly.crashreport.a_2.b_2();
        String appId = instance.getString(R.string.bugly_appid);
        boolean isDev = isDebug;

        // Without a context Bugly is left uninitialised and the strategy is dropped.
        if (context != null) {
            com.tencent.bugly.crashreport.a_2.a = context;
            com.tencent.bugly.d.a(com.tencent.bugly.b_2.a());
            com.tencent.bugly.d.a(context, appId, isDev, strategy);
        }

    }

    /**
     * Follows the push setting saved for the current employee; when it is off, any existing
     * registration is removed rather than left in place.
     */
    private void initXGPushSDK() {
        String employeeNo = AccountLogic.getEmployeeNo(instance);
        boolean pushState = AccountLogic.getPushState(instance, employeeNo);
        if (pushState) {
            initXGPush();
        } else {
            unRegistXGPush();
        }
    }

    public static void initXGPush() {
        // 信鸽推送
        // 基础配置信息
        XGPushConfig.enableDebug(instance, isDebug);
        // 注册信鸽服务的接口
        XGPushManager.registerPush(instance, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // The callback data is cast to String; the token is stored so it can be tied to
                // the account.
                String token = (String) data;
                AccountLogic.storePushToken(instance, token);
                if (isDebug) {
                    Log.d("TPush", "+++ register push sucess. token:" + data);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (isDebug) {
                    Log.d("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
                }
            }
        });
    }

    public static void unRegistXGPush() {
        XGPushManager.unregisterPush(instance, new XGIOperateCallback() {

            @Override
            public void onSuccess(Object data, int flag) {
                if (isDebug) {
                    Log.d("TPush", "+++ unregister push sucess. data:" + data);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (isDebug) {
                    Log.d("TPush", "+++ unregister push fail. data:" + data + ", errCode:" + errCode + ",msg:" + msg);
                }
            }
        });
    }

    private void initBaiduSDK() {
        SDKInitializer.initialize(instance);
    }

    /**
     * Builds the image loader config field by field; each value is set before the defaults block
     * below, which reads them.
     */
    public void initImageLoader(String cachePath) {
        e_2.a_2 builder = new e_2.a_2(instance);
        // 线程优先级
        if (builder.c != null || builder.d != null) {
            com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.h = 3;
        // 线程池内加载的数量
        if (builder.c != null || builder.d != null) {
            com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.g_3 = 2;
        // 同一图片在内存中只缓存一种尺寸
        builder.i = true;
        // 磁盘缓存目录
        com.a.a.a.a.a.b_2 diskCache = new com.a.a.a.a.a.b_2(new File(AppUtils.getDirPath(instance, cachePath)));
        if (builder.l > 0L || builder.m > 0) {
            com.a.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        if (builder.p != null) {
            com.a.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        builder.o = diskCache;
        // 内存缓存
        com.a.a.a.b.a.c memoryCache = new com.a.a.a.b.a.c();
        if (builder.k != 0) {
            com.a.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        builder.n = memoryCache;
        // 最大缓存的内存
        if (builder.n != null) {
            com.a.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        // 2 * 1024 * 1024 = 2,097,152, the same unit as the default computed below.
        builder.k = 2 * 1024 * 1024;
        // 先进后出
        int processingOrder = g.LIFO$2bbc75bd;
        if (builder.c != null || builder.d != null) {
            com.a.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.j = processingOrder;

        // 未设置的项使用默认值
        if (builder.c == null) {
            builder.c = com.a.a.b.a_2.a(builder.g_3, builder.h, builder.j);
        } else {
            builder.e = true;
        }
        if (builder.d == null) {
            builder.d = com.a.a.b.a_2.a(builder.g_3, builder.h, builder.j);
        } else {
            builder.f = true;
        }
        if (builder.o == null) {
            if (builder.p == null) {
                builder.p = new com.a.a.a.a.b.b_2();
            }
            builder.o = com.a.a.b.a_2.a(builder.b, builder.p, builder.l, builder.m);
        }
        if (builder.n == null) {
            Context builderContext = builder.b;
            int memoryCacheSize = builder.k;
            if (memoryCacheSize == 0) {
                // 默认取应用可用内存的 1/8
                ActivityManager activityManager = (ActivityManager) builderContext.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = activityManager.getMemoryClass();
                boolean largeHeap = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                        && (builderContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
                // Example: a memoryClass of 64 gives 64 * 1024 * 1024 / 8 = 8,388,608, one eighth
                // of the heap; with the large-heap flag the larger class is used instead.
                memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1024 * 1024 / 8;
            }
            builder.n = new com.a.a.a.b.a.b_2(memoryCacheSize);
        }
        // The wrapper goes around whichever memory cache was chosen, so this must run after that
        // choice is final.
        if (builder.i) {
            builder.n = new com.a.a.a.b.a.a_2(builder.n, new d$1());
        }
        if (builder.q == null) {
            builder.q = new com.a.a.b.d.a_2(builder.b);
        }
        if (builder.r == null) {
            builder.r = new com.a.a.b.b.a_2(builder.t);
        }
        if (builder.s == null) {
            builder.s = new c_2.a_2().a();
        }

        // The config is handed over only after every default is filled in.
        d_2.a().a(new e_2(builder, (byte) 0));
    }

}

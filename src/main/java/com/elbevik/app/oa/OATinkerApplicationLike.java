/*
 * Runs the app's startup as a Tinker application delegate. When the base context is attached it
 * installs MultiDex, stores the Application in a static field that other classes read, and sets up
 * Tinker with logcat logging. onCreate then, in the main process only, reads develop mode into a
 * static flag and initializes crash reporting, the image loader, push registration, the API
 * manager and networking library, the local database manager and the map SDK, in that order. The
 * static push methods rely on the stored Application and debug flag, so they should run only after
 * that startup.
 */
package com.elbevik.app.oa;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.baidu.mapapi.SDKInitializer;
import com.elbevik.android.app.base.api.ApiManager;
import com.elbevik.android.app.base.api.ConnectionQualityLogger;
import com.elbevik.android.common.json.JsonConverterFactory;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.common.dao.core.AppDaoManager;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.tinker.log.LogcatTinkerLog;
import com.elbevik.app.oa.tinker.util.TinkerManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.File;

import okhttp3.logging.HttpLoggingInterceptor;

public class OATinkerApplicationLike extends DefaultApplicationLike {

    public boolean isDownloading = false;

    /**
     * Null until onBaseContextAttached assigns it; AppUtils and the static push methods read it.
     */
    public static Application instance;

    /**
     * Assigned only in the main process during onCreate, so other processes keep the default
     * false.
     */
    private static boolean isDebug;

    private static final String TAG = "Tinker.OATinkerApplicationLike";

    public OATinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);

    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before the Tinker and SDK setup below, so classes in secondary dex
        // files can be loaded.
        MultiDex.install(base);
        instance = getApplication();

        TinkerManager.initTinker(this);
        TinkerManager.configureTinker();

        // 设置 log 打印日志
        TinkerManager.enableTinkerLog();
        TinkerInstaller.setLogIml(new LogcatTinkerLog());
        TinkerManager.afterTinkerInit(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once in every process of the app, so the SDK and database
        // setup is limited to the main process.
        boolean isMainProcess = SystemUtils.isMainProcess(instance);
        if (isMainProcess) {
            // Must be set before init, because the crash reporter, push, networking and API
            // manager setup below all read it.
            isDebug = AppUtils.isDevelopMode(instance);

            init();
        }
    }

    /**
     * The delegate is not an Application itself, so callback registration is forwarded to the real
     * one.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    private void init() {
        initBugly();
        initImageLoader("caches/");
        initXGPushSDK();
        initLeakCanary();

        // The API manager receives the application and debug flag before the connection-quality
        // listener is created around it.
        ApiManager apiManager = ApiManager.getInstance();
        apiManager.application = instance;
        apiManager.debugMode = isDebug;
        // 初始化网络请求库
        AndroidNetworking.initialize(instance.getApplicationContext().getApplicationContext());
        if (isDebug) {
            // Request logging is turned on only in develop mode, at the BASIC level.
            AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BASIC);
        }
        AndroidNetworking.setParserFactory(new JsonConverterFactory());
        ConnectionQualityLogger listener = new ConnectionQualityLogger(apiManager);
        AndroidNetworking.setConnectionQualityChangeListener(listener);

        AppDaoManager.getInstance(instance).init();
        initBaiduSDK();
    }

    private void initLeakCanary() {
    }

    public static void addWatch(Object o) {
    }


    private void initBugly() {
        // Always false, so this device is reported as not a development device.
        boolean developmentDevice = false;
        Application context = instance;
        CrashReport.setIsDevelopmentDevice(context, developmentDevice);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // The crash-report app id comes from a string resource, and the develop-mode flag is
        // passed as the SDK's debug switch.
        String appId = instance.getString(R.string.bugly_appid);
        boolean isDev = isDebug;

        if (context != null) {
            CrashReport.initCrashReport(context, appId, isDev, strategy);
        }

    }

    /**
     * Follows the push setting stored for the current employee number: on registers and stores a
     * token, off unregisters from the push service.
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

    /**
     * Public and static, it reads only the static instance and isDebug, so startup must have set
     * both before any caller uses it.
     */
    public static void initXGPush() {
        // 信鸽推送
        // 基础配置信息
        XGPushConfig.enableDebug(instance, isDebug);
        // 注册信鸽服务的接口
        XGPushManager.registerPush(instance, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // The success data is cast to a String and kept through AccountLogic as the device
                // push token.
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
     * Builds the image loader config and hands it to the loader.
     */
    public void initImageLoader(String cachePath) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(instance);
        // 线程优先级
        builder.threadPriority(3);
        // 线程池内加载的数量
        builder.threadPoolSize(2);
        // 同一图片在内存中只缓存一种尺寸
        builder.denyCacheImageMultipleSizesInMemory();
        // 磁盘缓存目录
        builder.diskCache(new UnlimitedDiskCache(new File(AppUtils.getAppDirPath(instance, cachePath))));
        // 内存缓存
        builder.memoryCache(new WeakMemoryCache());
        // 最大缓存的内存
        // 2 * 1024 * 1024 = 2,097,152; the loader ignores it beside the memory cache above.
        builder.memoryCacheSize(2 * 1024 * 1024);
        // 先进后出
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);

        // 未设置的项使用默认值
        ImageLoader.getInstance().init(builder.build());
    }

}

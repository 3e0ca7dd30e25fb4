package com.teltavik.account.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.account.log.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Timer;

public class Loader {
    private Context context;
    LoadCallback callback = null;
    private Handler mainHandler;
    private boolean retryAllowed = true;
    private Timer timer = new Timer();
    int tryCount = 0;

    public Loader(Context ctx) {
        this.context = ctx;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private InputStream openAssetJar(String abiName, String fname) {
        InputStream is = null;

        Log2.logDebug(String.format("abi(%s), fname(%s)", abiName, fname));

        String soAssetPath = abiName + "/" + fname + ".jar";
        AssetManager mngr = context.getAssets();
        try {
            is = mngr.open(soAssetPath);
        } catch (Exception e) {
            Log2.printException(e);
        }

        return is;
    }

    private String getAbiName() {
        String abi = Build.CPU_ABI;

        Log2.logDebug(String.format("abi(%s)", abi));
        if (null == abi) {
            abi = "wml_unknown";
        }

        String ret = null;
        if (abi.indexOf("arm64-v8a") >= 0) {
            ret = "arm64-v8a";
        } else if (abi.indexOf("armeabi-v7a") >= 0) {
            ret = "armeabi-v7a";
        } else if (abi.indexOf("armeabi") >= 0) {
            ret = "armeabi";
        } else if (abi.indexOf("mips64") >= 0) {
            ret = "mips64";
        } else if (abi.indexOf("mips") >= 0) {
            ret = "mips";
        } else if (abi.indexOf("x86_64") >= 0) {
            ret = "x86_64";
        } else if (abi.indexOf("x86") >= 0) {
            ret = "x86";
        } else {
            Log2.logWarn(String.format("unknown abi(%s), guess one(armeabi)", abi));
            ret = "armeabi";
        }
        return ret;
    }

    public static String getLoadPath(Context ctx) {
        return getPref(ctx, "sdk_account_loadpath", "");
    }

    public static String getPref(Context ctx, String key, String defVal) {
        String PREFERENCE_NAME = "sdk_account_load_info_3";
        SharedPreferences settings = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (null == settings) {
            return "";
        }
        return settings.getString(key, defVal);
    }

    void notifyResult(int ret) {
        mainHandler.post(new ResultNotifier(this, ret));
    }

    public static void setLoadPath(Context ctx, String value) {
        putPref(ctx, "sdk_account_loadpath", value);
    }

    private boolean loadLibrary(String fname) {
        boolean rc = false;
        try {
            String abiName = getAbiName();

            InputStream is = openLocalJar(abiName, fname);
            if (null == is) {
                retryAllowed = false;
                is = openAssetJar(abiName, fname);
                if (null == is) {
                    throw new Exception("openAssetSoFile failed");
                }
            }

            String soDir = getSoDir();

            File f = new File(soDir);
            if (!f.exists()) {
                f.mkdirs();
            }

            String soPath = soDir + fname + ".so";
            f = new File(soPath);

            if (f.exists()) {
                f.delete();
                f.createNewFile();
            } else {
                f.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(f);
            byte[] bs = new byte[1024];
            do {
                int i = is.read(bs);
                if (i <= 0) {
                    break;
                }
                fos.write(bs, 0, i);
            } while (true);

            fos.flush();
            fos.close();
            is.close();

            System.load(soPath);
            rc = true;
        } catch (java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log2.printException(e);
        }

        return rc;
    }

    private InputStream openLocalJar(String abiName, String fname) {
        FileInputStream fis = null;
        String dir = getLoadPath(context);

        Log2.logDebug(String.format("abi(%s), fname(%s), dir(%s)", abiName, fname, dir));

        if ("".equals(dir)) {
            Log2.logWarn("loadpath NOT set, bye");
        } else {
            String fpath = dir + abiName + "/" + fname + ".jar";
            File f = new File(fpath);
            if (!f.isFile()) {
                Log2.logWarn(String.format("file(%s) NOT exists, bye", fpath));
            } else {
                try {
                    fis = new FileInputStream(f);
                } catch (Exception e) {
                    Log2.printException(e);
                    fis = null;
                }
            }
        }

        return fis;
    }

    private String getSoDir() {
        return String.format("/data/data/%s/.ulibs/", context.getPackageName());
    }

    public static void putPref(Context ctx, String key, String value) {
        String PREFERENCE_NAME = "sdk_account_load_info_3";
        SharedPreferences settings = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean hasLoadPath(Context ctx) {
        String dir = getLoadPath(ctx);
        return "".equals(dir) ? false : true;
    }

    public static native Object c(Context context, String str, String str2);

    /**
     * Java side of the native c: AccountContext.createInstance(context, appId, appKey), the class
     * found through the context's class loader.
     */
    public static Object createAccount(Context context, String appId, String appKey) throws Exception {
        Class accountClass = context.getClassLoader().loadClass("com.teltavik.account.inner.AccountContext");
        Method m = accountClass.getMethod("createInstance", new Class[] { Context.class, String.class, String.class });
        return m.invoke(null, new Object[] { context, appId, appKey });
    }

    public static void resetUpdateTime(Context ctx) {
        Log2.logDebug("[cleanSpInfo_LastUpdateTime]");
        putPref(ctx, "sdk_account_lastupdatetime", "0");
    }

    final boolean loadWithRetry() {
        int ret;

        tryCount++;

        do {
            Log2.logDebug(String.format("-S trycnt(%d)", Integer.valueOf(tryCount)));
            HashSet preTimerPids = ProcessUtils.listRelatedPids();
            LoadWatchdog loadWatchdog = new LoadWatchdog(this, preTimerPids);
            timer.schedule(loadWatchdog, 3000, 1000);
            Log2.logDebug("before load");
            ret = l(context);
            Log2.logDebug(String.format("after loader ret(%d)", Integer.valueOf(ret)));
            loadWatchdog.cancel();
            if (ret == 0) {
                break;
            }
            String loader = getLoadPath(context);
            Log2.logDebug(String.format("loadpath(%s)", loader));
            if ("".equals(loader)) {
                ret = -5;
                break;
            }
            markBadFile(context);
        } while (true);

        notifyResult(ret);

        return true;
    }

    public static native Object ca(Object obj, String str, Class[] clsArr, Object[] objArr);

    public static native Object cb(Object obj, String str, Class[] clsArr, Object[] objArr);

    public static native Object cc(Object obj, String str, Class[] clsArr, Object[] objArr);

    /**
     * Java side of the native ca: calls the public method of that name and parameter types on the
     * account object.
     */
    public static Object invokeOnObject(Object obj, String str, Class[] clsArr, Object[] objArr) throws Exception {
        Method m = obj.getClass().getMethod(str, clsArr);
        return m.invoke(obj, objArr);
    }

    /**
     * Java side of the native cb: the same call on a loaded local activity. A failure gives null.
     */
    public static Object invokeOnObjectFirst(Object obj, String str, Class[] clsArr, Object[] objArr) {
        try {
            return invokeOnObject(obj, str, clsArr, objArr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Java side of the native cc: the same call on a loaded local service. A failure gives null.
     */
    public static Object invokeOnObjectSecond(Object obj, String str, Class[] clsArr, Object[] objArr) {
        return invokeOnObjectFirst(obj, str, clsArr, objArr);
    }

    public static void saveVersionCode(Context ctx) {
        String code = "" + getVersionCode(ctx);
        Log2.logDebug(String.format("[setSpInfo_ApplicationVersionCode] vcode(%s)", code));
        putPref(ctx, "appvercode", code);
    }

    private boolean isRetryAllowed() {
        return true;
    }

    public static void markBadFile(Context ctx) {
        Log2.logWarn("bad file detected!");
        setLoadPath(ctx, "");
        resetUpdateTime(ctx);
        putPref(ctx, "badfile", "1");
    }

    private boolean verifyLocalFiles() {
        boolean rc = false;
        String dir = getLoadPath(context);

        if (!"".equals(dir)) {
            rc = true;
            String abiName = getAbiName();

            String soPath = dir + abiName + "/libunicomaccount.jar";
            File f = new File(soPath);
            if (!f.exists()) {
                Log2.logWarn(String.format("missing so file(%s)", abiName));
                rc = false;
            }

            String jarPath = dir + "account_inner.jar";
            f = new File(jarPath);
            if (!f.exists()) {
                Log2.logWarn(String.format("missing class file"));
                rc = false;
            }

            if (!rc) {
                markBadFile(context);
            }
        }
        return rc;
    }

    public static int getVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static native int l(Context context);

    public boolean load(LoadCallback cb) {
        getAbiName();
        String dir = getLoadPath(context);
        if (!"".equals(dir) && isRetryAllowed()) {
            verifyLocalFiles();
        }

        saveVersionCode(context);

        callback = cb;

        boolean rc;
        do {
            rc = loadLibrary("libunicomaccount");
            if (rc || !retryAllowed) {
                break;
            }
            markBadFile(context);
        } while (true);
        if (!rc) {
            notifyResult(-3);
            rc = false;
        } else {
            new Thread(new LoadRetryTask(this)).start();
            rc = true;
        }
        return rc;
    }
}

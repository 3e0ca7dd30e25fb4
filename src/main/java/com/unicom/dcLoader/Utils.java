/*
 * Loads a native payment library when the app starts, then sends pay, lifecycle and query calls to
 * one of two places: a SubUtils object, or an alternate SDK class reached by reflection. The
 * choice depends on a cached "selectsdk" preference. initSDK picks one of two load paths.
 * initDotSO copies a per-ABI library into a private ".ulibs" folder, loads it and starts
 * InitThread; loadBaseSo installs renamed .dat assets into the files directory and loads
 * libcubase.so. InitThread arms a watchdog timer, snapshots process ids and takes the init status
 * from SubUtils; the public methods check that status against SUCCESS. Results return on a
 * main-looper Handler that parses "text[paycode=...]" strings, replays init or the last payment
 * for three codes, and otherwise forwards them to the one shared listener.
 */
package com.unicom.dcLoader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.unicom.wostore.unipay.paysecurity.SecurityServiceFramework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lazily created singleton. initSDK must run first, because it sets the context field that the
 * loaders, toasts and handler use.
 */
public class Utils {

	/**
	 * The last payment's arguments are kept here so MessageHandler can replay that payment when it
	 * gets code 100022 or 100023.
	 */
	String payCode="";
	String payParam="";
	String payExtra="";


	public static final int MONTH_SEND = 11;
	public static final int UNMONTH_SEND = 12;
	public static final int DX_SMS_SEND = 13;
	public static final int SMS_SEND = 5;
	public static final int VAC_SEND = 8;
	public static final int INITED = -1;
	private static Utils instance = null;
	public final static int SUCCESS = 1;
	public final static int FAILED = 2;
	public final static int CANCEL = 3;
	public final static int CALLED_ERROR = -2;
	public final static int SUBCOMMIT_VAC = 20;
	public final static int SUCCESS_SMS = 21;
	public final static int SUBCOMMIT_WEBALIPAY = 22;
	public final static int SUCCESS_KALIPAY = 23;
	public final static int SUBCOMMIT_SZF = 24;
	public final static int SUCCESS_EXCHANGECODE = 25;
	public final static int CANCEL_FIRSTPAGE = 26;
	public final static int CANCEL_VACPAYPAGE = 27;
	public final static int CANCEL_OTHERPAYPAGE = 28;
	public final static int CANCEL_CHANGECODE = 29;
	public final static int CANCEL_VACYZM = 30;
	public final static int CANCEL_CHINAMOBILE = 31;
	/**
	 * Read by getSdkCode for logging and overwritten by MessageHandler when code 100021 arrives.
	 */
	static int sdkCode=7454212;
	/**
	 * True after pay and false after payOnline or payOnlineWithWostre; MessageHandler uses it to
	 * pick which call to replay.
	 */
	static boolean payFlag = false;
	public final static int INIT_ING = 101011;
	public final static int INIT_FIALD = 101010;
	/**
	 * Static and shared: every initSDK and pay call replaces it, so any later result, including
	 * replays, goes to the most recently passed listener.
	 */
	static UnipayPayResultListener payResultListener;
	/**
	 * Starts as INITED. It becomes SUCCESS either when loadBaseSo returns 1 or through the value
	 * subUtils.a returns in startLoadTask; MessageHandler sets it back to INITED before calling
	 * initSDK again.
	 */
	int initStatus = INITED;
	public static String SIMPLE = "0";
	public static String SUBMONTH = "1";
	public static String UNSUBMONTH = "2";
	/**
	 * Cached copy of the "selectsdk" preference; "1" means the SubUtils path. Only readSelectSdk
	 * refreshes it, so getsdkselect sees whatever the last initSDK loop read.
	 */
	private String selectedSdk = "1";
	private Timer timer = new Timer();
	/**
	 * Snapshot of process ids taken in startLoadTask; loaderTask compares a later listing against
	 * it to find processes that appeared since.
	 */
	int[] processIds;
	int[] newProcessIds;
	int[] currentProcessIds;
	Context context;//初始化sdk的时候得到的上下文，以便于代码的重新加载和初始化
	private loaderTask loader;

	/**
	 * Incremented on every startLoadTask; loaderTask starts another InitThread only while this is
	 * at most 3.
	 */
	int loadCount = 0;
	/**
	 * Reset to zero by initSDK and passed as the counts argument to initDotSO and invokeSdkInit.
	 */
	int retryCount = 0;

	/**
	 * Bound to the main looper, so toasts and listener callbacks posted from InitThread or the
	 * timer thread run on the UI thread.
	 */
	private Handler handler = new MessageHandler(Looper.getMainLooper());

	private SubUtils subUtils = new SubUtils();

	private Utils() {

	}

	/**
	 * Returns false for both null and the empty string, and true for anything else, including
	 * whitespace.
	 */
	public static boolean verifyString(String str)
	{
		if(str==null||"".equals(str))
			return false;

		return true;
	}

	public static void log_e(String tag, String msg)
	{
	}

	public static void log_e(String msg)
	{
		log_e("WML_LOAD", msg);
	}

	/**
	 * Clears the saved load directory and removes the selectsdk preference. The next readSelectSdk
	 * therefore falls back to its default "1".
	 */
	private void resetLoadPath()
	{
		putLoadInfo(context, KEY_LOADPATH, "");
		clearSelectSdk(context);
	}

	/**
	 * Describes the libcuextend asset. type is the single digit after the last "0" before ".dat",
	 * so "libcuextend_a02.dat" gives type 2; workName becomes "libcuextend_a02.so".
	 */
	static private class IrExtendItem
	{
		public int type;	// 2 is jar, -1 if not found
		public String filename;
		public String workName;

		public IrExtendItem(String name, int type)
		{
			this.filename = name;
			this.type = type;

			workName = "";
			// A negative type marks "not found", and workName stays empty.
			if(type < 0)
				return;

			if(!name.endsWith(".dat"))
				return;

			try
			{
				String prefixname = name.substring(0, name.length() - 4);
				workName = prefixname + ".so";

				log_e(String.format("................wn(%s)", workName));
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Pairs the asset name with the name installed in the files directory; for example
	 * ("libcubase", ".dat", ".so") maps libcubase.dat to libcubase.so.
	 */
	static private class IrFileItem
	{
		public String storeName;
		public String workName;

		public IrFileItem(String name, String suffixStore, String suffixWork)
		{
			storeName = name + suffixStore;
			workName = name + suffixWork;
		}
	}

	/**
	 * Returns "v8a" when CPU_ABI contains "arm64" and "x86" when it contains "x86" (so "x86_64"
	 * also gives "x86"); 32-bit ARM and unknown ABIs give "".
	 */
	public static String getIrABI()
	{
		String cpuAbi = Build.CPU_ABI;
		String abi = "";

		if (cpuAbi.contains("arm64"))
			abi = "v8a";

		if (cpuAbi.contains("x86"))
			abi = "x86";

		return abi;
	}

	/**
	 * Appended to asset names so an ABI-specific variant such as "libcubase.dat.v8a" is tried
	 * before the plain one; it is empty when there is no ABI tag.
	 */
	public static String getIrABISuffix()
	{
		String abi = getIrABI();

		if(!verifyString(abi))
			return "";

		return "." + abi;
	}

	/**
	 * Same tag, but with the dot escaped for use inside a regular expression.
	 */
	public static String getIrABISuffixPattern()
	{
		String abi = getIrABI();

		if(!verifyString(abi))
			return "";

		return "\\." + abi;
	}

	/**
	 * Returns the first asset-root name that matches, in the order AssetManager.list gives; with
	 * no match, or on an I/O error, it returns a placeholder whose type is -1.
	 */
	private IrExtendItem findIrExtendItem()
	{
		try
		{
			Pattern p = Pattern.compile( "libcuextend_.*0(\\d)\\.dat");
			String nameRules[] = context.getAssets().list("");

			for(String name : nameRules)
			{
				Matcher m = p.matcher(name);

				if(!m.matches())
					continue;

				log_e("it.hit: " + name);

				String strType = m.group(1);
				int type = Integer.parseInt(strType);

				return new IrExtendItem(name, type);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return new IrExtendItem("" , -1);
	}

	/**
	 * Deletes any existing destination first, so the result is a fresh copy. Returns 1 on success
	 * and -1 on any exception.
	 */
	private int copyAssetTo(String assetName, String destPath)
	{
		try
		{
			File f = new File(destPath);

			if (f.exists())
				f.delete();

			InputStream in = context.getAssets().open(assetName);
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);

			byte[] buff = new byte[1024];
			int len;
			while ((len = in.read(buff)) > 0)
				fos.write(buff, 0, len);

			fos.close();

			in.close();

			return 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Null or empty input gives "", so a caller's later concatenation yields a bare file name
	 * rather than "null/...".
	 */
	private String ensureTrailingSeparator(String path)
	{
		if(path == null || "".equals(path))
			return "";

		if(path.endsWith(File.separator))
			return path;

		return path + File.separator;
	}

	// 1  - 目录完整
	// -1 - 不是目录、缺少必需文件或异常
	private int checkIrDir(String path)
	{
		// Only checks file names from the directory listing: it needs one libcuextend_*0N.dat plus
		// all four required names, and never looks at file contents or sizes.
		try
		{
			log_e("[checkExternalIr] path: " + path);

			String[] requiredFiles =
			{
				"classes.jar",
				"custom.dat",
				"dynamic.dat",
				"libcubase.dat",
			};

			File dir = new File(path);

			if (!dir.isDirectory())
				return -1;

			String names[] = dir.list();
			if (names == null)
				return -1;

			Pattern p = Pattern.compile("libcuextend_.*0(\\d)\\.dat");
			String extendType = "";
			HashSet<String> set = new HashSet<String>();

			for (String name : names)
			{
				Log.d("WML_TEST", String.format(".........processing %s", name));

				Matcher m = p.matcher(name);

				if (m.matches())
					extendType = m.group(1);

				set.add(name);
			}

			if("".equals(extendType))
			{
				log_e("WML_TEST", String.format(".........MISSING libcuextend"));
				return -1;
			}

			for(String required : requiredFiles)
			{
				if(!set.contains(required))
				{
					log_e("WML_TEST", String.format(".........MISSING %s", required));
					return -1;
				}
			}

			return 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return -1;
	}

	// -1 - 异常
	// -2 - 源不是文件
	// 0  - 源不存在
	private int copyFile(String srcFile, String dstFile)
	{
		// Returns 1 after a full copy. The existing destination is deleted first, so a partial
		// copy is never appended to old data.
		try
		{
			File fsrc = new File(srcFile);
			int BUFFER_SIZE = 1024;

			if (!fsrc.exists())
				return 0;

			if (fsrc.isFile())
			{
				File fdst = new File(dstFile);

				if (fdst.exists())
					fdst.delete();

				fdst.createNewFile();

				FileInputStream in = new FileInputStream(fsrc);
				FileOutputStream out = new FileOutputStream(fdst);

				byte[] buff = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buff)) > 0)
					out.write(buff, 0, len);

				in.close();
				out.close();

				return 1;
			}

			return -2;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Copies each regular file, renaming libcuextend_X.dat to libcuextend_X.so and libcubase.dat
	 * to libcubase.so and keeping other names. Subdirectories are skipped, and the first copy that
	 * fails stops the loop and returns that copyFile code.
	 */
	private int copyIrFiles(String dirSrc, String dirDst)
	{
		try
		{
			File dirSf = new File(dirSrc);

			String srcFiles[] = dirSf.list();
			if(srcFiles == null)
				return -1;

			Pattern p = Pattern.compile("(libcuextend_.*)\\.dat");

			dirSrc = ensureTrailingSeparator(dirSrc);
			dirDst = ensureTrailingSeparator(dirDst);

			for(String file : srcFiles)
			{
				String srcFile = dirSrc + file;

				if(!(new File(srcFile).isFile()))
					continue;
				else
					log_e(String.format(".........copying src(%s)(%s)", file, srcFile));

				String dstFile = "";

				Matcher m = p.matcher(file);

				if(m.matches())
				{
					log_e(String.format(".........HIT!"));
					dstFile = dirDst + m.group(1) + ".so";
				}
				else if("libcubase.dat".equals(file))
					dstFile = dirDst + "libcubase.so";
				else
					dstFile = dirDst + file;

				log_e(String.format(".........copying dst(%s)", dstFile));

				int rc = copyFile(srcFile, dstFile);
				if (rc != 1)
					return rc;
			}

			return 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return -1;
	}

	// -1 - 目录校验失败，其余为文件拷贝的结果
	private int loadIrFromDir(String path)
	{
		// The path is used as a prefix for "classes.jar", so it must already end with a separator.
		// If the asset extension's type is 2, assets are installed and only classes.jar is taken
		// from the directory; otherwise the whole directory is copied over the files directory.
		int rc = checkIrDir(path);
		if(rc != 1)
			return -1;

		int localType = findIrExtendItem().type;
		log_e(String.format("localType: %d", localType));

		String dirTarget = context.getFilesDir().getAbsolutePath();

		if (localType == 2)
		{
			deleteOldIrSo();
			installIrFiles();

			String jarSrc = path + "classes.jar";
			String jarDst = dirTarget + File.separator + "classes.jar";

			return copyFile(jarSrc, jarDst);
		}
		else
		{
			deleteOldIrSo();
			return copyIrFiles(path, dirTarget);
		}
	}

	/**
	 * Returns the asset extension's base name without ".dat", or null when none is found or
	 * listing fails.
	 */
	private String findAssetIrName()
	{
		try
		{
			Pattern p = Pattern.compile( "(libcuextend_.*)\\.dat");
			String nameRules[] = context.getAssets().list("");

			for(String name : nameRules)
			{
				Matcher m = p.matcher(name);

				if(!m.matches())
					continue;

				return m.group(1);
			}
		}
		catch (Exception e)
		{

		}

		return null;
	}

	/**
	 * Returns the base name of the first libcuextend .so in the files directory, or null.
	 * deleteOldIrSo uses it to find the installed extension.
	 */
	private String findFilesIrName()
	{
		try
		{
			Pattern p = Pattern.compile( "(libcuextend_.*)\\.so");
			String nameRules[] = context.getFilesDir().list();

			for(String name : nameRules)
			{
				Matcher m = p.matcher(name);

				if(!m.matches())
					continue;

				return m.group(1);
			}
		}
		catch (Exception e)
		{

		}

		return null;
	}

	/**
	 * Reads the digit after "0" in an installed extension name, so "libcuextend_a03.so" gives 3;
	 * with no match it returns -1.
	 */
	private int findIrVersion()
	{
		try
		{
			Pattern p = Pattern.compile( "libcuextend_.*0(\\d)\\.so");
			String nameRules[] = context.getFilesDir().list();

			for(String name : nameRules)
			{
				Matcher m = p.matcher(name);

				if(!m.matches())
					continue;

				String strVer = m.group(1);
				return Integer.parseInt(strVer);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Removes only the first installed libcuextend .so that findFilesIrName reports, so a newly
	 * installed extension with a different name does not sit beside it.
	 */
	private void deleteOldIrSo()
	{
		String libName = findFilesIrName();
		if(libName == null)
			return;

		libName = libName + ".so";

		try
		{
			String path = context.getFilesDir().getAbsolutePath() + File.separator + libName;
			File lib = new File(path);

			if(lib.exists())
				lib.delete();
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Each fixed item tries the ABI-suffixed asset, then the plain one. An item missing from
	 * assets is skipped without error. Success returns 0, not 1; -1 comes only from a missing
	 * extension asset or a failed extension copy.
	 */
	private int installIrFiles()
	{
		IrFileItem[] its =
		{
			new IrFileItem("libcubase", ".dat", ".so"),
			new IrFileItem("v.dat", "", ""),
			new IrFileItem("dynamic.dat", "", ""),
			new IrFileItem("custom.dat", "", ""),
			new IrFileItem("classes.jar", "", ""),
			new IrFileItem("jac_store.dat", "", "")
		};

		String suffix = getIrABISuffix();
		String targetDir = context.getFilesDir().getAbsolutePath();

		for(IrFileItem it : its)
		{
			String storeName = it.storeName;
			String targetName = targetDir + File.separator + it.workName;

			int rc = -1;
			String fullShortName = storeName + suffix;

			if(assetExists(fullShortName))
			{
				rc = copyAssetTo(fullShortName, targetName);
				log_e(String.format("...........cifi.f s(%s), d(%s), r(%d)", fullShortName, targetName, rc));
			}

			// Falls back to the unsuffixed asset only when the suffixed copy was not made or
			// failed.
			if(rc < 0 && assetExists(storeName))
			{
				rc = copyAssetTo(storeName, targetName);
				log_e(String.format("...........cifi.f s(%s), d(%s), r(%d)", storeName, targetName, rc));
			}
		}

		IrExtendItem eit = findIrExtendItem();

		if(eit.type < 0)
		{
			log_e(String.format("...........cieffa.fail r(%d)", eit.type));
			return -1;
		}

		String storeName = eit.filename;
		String targetName = targetDir + File.separator + eit.workName;

		int rc = -1;
		String fullShortName = storeName + suffix;

		if(assetExists(fullShortName))
		{
			rc = copyAssetTo(fullShortName, targetName);
			log_e(String.format("...........cifi.e s(%s), d(%s), r(%d)", fullShortName, targetName, rc));
		}

		// This fallback is not guarded by assetExists; a missing plain asset makes copyAssetTo
		// return -1, which becomes the method's -1.
		if(rc < 0)
		{
			rc = copyAssetTo(storeName, targetName);
			log_e(String.format("...........cifi.e s(%s), d(%s), r(%d)", storeName, targetName, rc));
		}

		return rc < 0 ? -1 : 0;
	}

	/**
	 * Checks existence by opening the asset; any exception counts as absent.
	 */
	private boolean assetExists(String name)
	{
		try
		{
			InputStream in = context.getAssets().open(name);
			in.close();

			return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * Records which load directory the library came from ("" means assets).
	 */
	private void saveCurrentLoadPath()
	{
		String path = getLoadInfo(context, KEY_LOADPATH);
		putLoadInfo(context, KEY_CURRENTLOADPATH, path);
	}

	// -1000 - 从加载路径安装失败
	// -2000 - installIrFiles 异常
	private int loadBaseSo()
	{
		// Returns 1 when libcubase.so loads, 0 on a load error or exception, -1000 when installing
		// from the load directory fails, and -2000 when installing from assets fails. initSDK
		// treats only 1 as success.
		try
		{
			String privatePath = context.getFilesDir().getAbsolutePath();
			privatePath = ensureTrailingSeparator(privatePath);

			String loadPath = getLoadInfo(context, KEY_LOADPATH);

			if(!"".equals(loadPath))
			{
				if (loadIrFromDir(loadPath) != 1)
				{
					// Clearing both preferences here matters for initSDK's second loop pass:
					// readSelectSdk then returns the default "1", so that pass goes to initDotSO
					// with an empty load path.
					resetLoadPath();
					return -1000;
				}
			}
			else
			{
				deleteOldIrSo();
				int rc = installIrFiles();

				if(rc < 0)
				{
					log_e("...............cifa fail: " + rc);
					return -2000;
				}
			}

			log_e("...............gagagagaga");

			saveCurrentLoadPath();

			String soPath = privatePath + "libcubase.so";
			log_e(">>>>>>>>>>>>>> soPath: " + soPath);

			try
			{
				// System.load takes an absolute path. Throwable is caught because a failed native
				// load raises an Error rather than an Exception.
				System.load(soPath);
			}
			catch (Throwable tt)
			{
				log_e("________________load_exception: " + tt);
				return 0;
			}

			return 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Loads libmegjb only when a manifest metadata flag reads true; load failures are logged and
	 * otherwise ignored.
	 */
	private void loadChinaMobileLib(Context context){
		if (getBooleanMetaData(context, "wostore_billing_chinamobile"))
        {
			try
			{
				Log.d("9528", "Loading cm so...");
				System.loadLibrary("megjb");
			}
			catch(Throwable e)
			{
				Log.e("9528", "Exception on Loading cm so: " + e);
			}
		}
	}

	/**
	 * Returns the first listed name that CPU_ABI contains. Order matters: "arm64-v8a" is tested
	 * before "armeabi", "armeabi-v7a" before "armeabi", and "x86_64" before "x86". Unknown values
	 * fall back to "armeabi".
	 */
	private String getAbiDir()
	{
		String abi = Build.CPU_ABI;

		log_e(String.format("abi(%s)", abi));

		if(abi == null)
			abi = "wml_unknown";

		String[] abis =
		{
				"arm64-v8a",
				"armeabi-v7a",
				"armeabi",
				"mips64",
				"mips",
				"x86_64",
				"x86",
		};

		for(String ab : abis)
		{
			if(abi.indexOf(ab) >= 0)
				return ab;
		}

		log_e(String.format("unknown abi(%s), guess one(armeabi)", abi));

		return "armeabi";
	}


	/**
	 * Returns 1 only after libunicomsdk.so has been written to .ulibs and loaded. It returns 0 on
	 * any failure, and also when the cached selection is not "1".
	 */
	private int initDotSO(int counts){
		try {
			String abi=getAbiDir();
			Log.i("xyf", "cpu_abi:" + abi);
		    String abiflag = "";
		    AssetManager am= context.getAssets();
		    String [] libdeclist = am.list(abi);

		    for(int t =0; t<libdeclist.length;t++){				//循环判断asset下是否有libdecrypt.so
		    	if(libdeclist[t].contains("libdecrypt"))
		    	{
		    		abiflag = "true";
		    		break;
		    	}
		    }

			// Copies <abi>/libdecrypt.jar into .ulibs/decrypt.so and loads it before the main
			// library; if that load fails, the method returns 0 without going on.
			if(abiflag == "true") {
				String dexfilepath = "/data/data/" + context.getApplicationInfo().packageName + "/.ulibs/";
				File dexfiledir = new File(dexfilepath);
				if (!dexfiledir.exists()) {
					dexfiledir.mkdirs();
				}

				InputStream is;
				FileOutputStream fos;
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				File dexfile = new File(dexfilepath + "decrypt.so");
				if (dexfile.exists()) {
					dexfile.delete();
				}
				dexfile.createNewFile();

				is = context.getAssets().open(String.format("%s/libdecrypt.jar", abi));
				fos = new FileOutputStream(dexfile);

				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();

				is.close();
				fos.close();

				try {
					System.load("/data/data/" + context.getPackageName() + "/.ulibs/" + "decrypt.so");
				} catch(Throwable e) {
					e.printStackTrace();
					return 0;
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}

		// Removes classez.jar from the files directory; a failure is only logged and loading
		// continues.
		try{
			String classezpath = context.getFilesDir().getAbsolutePath();
			File classez = new File(classezpath + "/classez.jar");
			if (classez.exists())
				classez.delete();
		} catch (Exception e) {
			log_e("Exception when deleting classez: " + e);
		}

		try {
		    String dexfilepath = "/data/data/" + context.getApplicationInfo().packageName + "/.ulibs/";
			File dexfiledir = new File(dexfilepath);
			if (!dexfiledir.exists()) {
				dexfiledir.mkdirs();
			}

			String abi = getAbiDir();

			InputStream is;
			FileOutputStream fos;
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			String libFilePath = dexfilepath + "libunicomsdk.so";
			File dexfile = new File(libFilePath);

			// The target is always recreated empty, so the copy below replaces any earlier
			// contents.
			if (!dexfile.exists()) {
				dexfile.createNewFile();
			} else {
				dexfile.delete();
				dexfile.createNewFile();
			}

			/*检查是否已经存在loadpath 对应的文件，若不存在初始化为空*/
			checkLoadPathFiles();

			// Uses the cached selection from readSelectSdk; the preference reset that
			// checkLoadPathFiles may do does not change this cached value.
			if (!getsdkselect(context)) {
				return 0;
			}

			String path = getLoadInfo(context, KEY_LOADPATH);
			Log.v("xyf", "ABI:" + abi);

			// The load path is used directly as a prefix, so it must end with a separator; for
			// example, "/sdcard/x/" with ABI armeabi reads "/sdcard/x/armeabi/libunicomsdk.jar".
			if (path.equals(""))
				is = context.getAssets().open(String.format("%s/libunicomsdk.jar", abi));
			else
				is =  new FileInputStream(String.format("%s%s/libunicomsdk.jar", path, abi));


			if (is != null) {
				fos = new FileOutputStream(dexfile);
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				is.close();
				fos.close();
				// The current load path is saved before System.load, so it is recorded even if the
				// load then throws.
				saveCurrentLoadPath();
				System.load("/data/data/" + context.getApplicationInfo().packageName + "/.ulibs/libunicomsdk.so");
				return 1;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			return 0;
		}

		return 0;

	}

	private void noop()
	{
	}

	/**
	 * A saved load directory is kept only if it holds the x86 and armeabi jars plus classez.jar,
	 * whatever the device ABI is; otherwise resetLoadPath clears it.
	 */
	private void checkLoadPathFiles()
	{
		String path = getLoadInfo(context, KEY_LOADPATH);
		if (!path.equals("")) {
		    File fx86 = new File(path+"x86/libunicomsdk.jar");
		    File farm = new File(path+"armeabi/libunicomsdk.jar");
		    File fclassez = new File(path+"classez.jar");
            if (!fx86.exists()||!farm.exists()||!fclassez.exists())
            {
                resetLoadPath();
            }
		}
	}

	/**
	 * Refreshes the cached selection from preferences, where a missing key counts as "1", and
	 * reports whether it is "1".
	 */
	private boolean readSelectSdk(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("unicomsdk" ,Context.MODE_PRIVATE);
		selectedSdk = preferences.getString("selectsdk" ,"1");

		if ("1".equals(selectedSdk))
			return true;

		return false;
	}

	/**
	 * Ignores its argument and compares only the cached value.
	 */
	private boolean getsdkselect(Context context)
	{
		if ("1".equals(selectedSdk))
			return true;

		return false;
	}

	private String getsdkselectf(Context context)
	{

		return selectedSdk;
	}

	/**
	 * commit writes synchronously, so a readSelectSdk that follows sees the key as gone.
	 */
	private void clearSelectSdk(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE);
		preferences.edit().remove("selectsdk").commit();
	}

	/**
	 * With selection "1" it calls SubUtils.callWelcome; otherwise it calls getInstaces and then
	 * showOpenView by reflection, and only logs errors.
	 */
	private void showWelcome(Context context)
	{
		if (getsdkselect(context)) {
			SubUtils.callWelcome(context);
		} else {
			try {
				Class<?> cls = Class.forName("com.teltavik.openview.OpenViewManager");
				Object manager = cls.getMethod("getInstaces").invoke(null);
				cls.getMethod("showOpenView", Context.class).invoke(manager, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One preferences file, sdk_load_info, holds the load-path keys below.
	 */
	public static final String LOAD = "sdk_load_info";
	public final static String KEY_LOADPATH = "sdk_loadpath";
	public final static String KEY_CURRENTLOADPATH = "sdk_currentloadpath";

	public final static String KEY_REALOAD = "sdk_reinit";
	public final static String KEY_LASTUPDATETIME = "sdk_lastupdatetime";

	/**
	 * Returns "" when the key is absent, which callers read as "load from assets".
	 */
	private String getLoadInfo(Context context, String loadPathKey)
	{
		SharedPreferences sp = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
		String result = sp.getString(loadPathKey, "");

		return result;
	}

	/**
	 * Uses commit rather than apply, so the value is on disk before the next read.
	 */
	private void putLoadInfo(Context context, String loadPathKey, String loadPathValue)
	{
		SharedPreferences sp = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(loadPathKey, loadPathValue);
		editor.commit();
	}

	/**
	 * Runs every second from 3 seconds after scheduling, adding 1000 on each run. On the fifth run
	 * (about 7 seconds) it kills the highest-numbered new process, cancels itself and may start
	 * InitThread again. It reaches that point only if startLoadTask has not cancelled it by then.
	 */
	private class loaderTask extends TimerTask {
		private int totaltimes =0;
		@Override
		public boolean cancel() {
			Log.e("xyf", "kill thread is cancel");
			return super.cancel();
		}
		@Override
		public void run() {
			totaltimes =totaltimes+1000;
			System.out.println(totaltimes);
			if (totaltimes >= 5*1000) {
				currentProcessIds=DynProcessUtil.getProcessIdList();
				if (currentProcessIds != null) {
					newProcessIds = new int[currentProcessIds.length];
					int newCount=0;
					// Linear search of the snapshot; for example, snapshot {100, 200} and current
					// {100, 200, 305, 310} give new ids {305, 310}.
					for (int i = 0; i < currentProcessIds.length; i++) {
						boolean isNew = true;
						for (int j = 0; j < processIds.length; j++) {
							if (currentProcessIds[i] == processIds[j]) {
								isNew = false;
								break;
							}
						}
						if (isNew) {
							newProcessIds[newCount] = currentProcessIds[i];
							newCount++;
						}
					}
					// Keeps the largest new pid (310 in that example); 0 means no new process was
					// found, so nothing is killed.
					int killPid = newCount > 0 ? newProcessIds[0] : 0;
					for(int i=0;i<newCount;i++)
					{
						if(newProcessIds[i]>killPid)
						{
							killPid=newProcessIds[i];
						}
					}
					if (killPid > 0) {
						try {
							Log.e("xyf", "kill pid:"+killPid);
							android.os.Process.killProcess(killPid);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				cancel();
				// The restart is allowed while loadCount is at most 3, so a run of watchdog
				// restarts stops after the fourth startLoadTask.
				if(loadCount <= 3)
				{
					Log.e("xyf", "loader "+loadCount+" times");
					new InitThread(context).start();
				}

			}
		}
	}



	/**
	 * Creates the instance on the first call and returns the same one afterward.
	 */
	static public Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/**
	 * Runs on InitThread. The watchdog is armed and the pids are snapshotted before the call to
	 * subUtils.a; the watchdog is cancelled as soon as it returns, and the follow-up init is
	 * posted to the main thread.
	 */
	final void startLoadTask(Context context)
	{
		try
		{
			loadCount++;
			loader = new loaderTask();
			timer.schedule(loader, 3000, 1 * 1000);
			processIds = DynProcessUtil.getProcessIdList();
			if(processIds==null)
				processIds = new int[0];
			initStatus = subUtils.a(context);

			if (loader != null) {
				loader.cancel();
				loader = null;
			}
			handler.post(new InvokeInitTask(context));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * When init failed, it reports CALLED_ERROR to the shared listener. When init succeeded but
	 * the selection is not "1", it does nothing.
	 */
	private void invokeSdkInit(Context context, int counts)
	{
		try
		{
			if (initStatus == SUCCESS) {
				boolean flag = getsdkselect(context);
				if (flag) {
					subUtils.i(context, counts,handler);
				}
			} else {
				payResultListener.PayResult("",CALLED_ERROR,CALLED_ERROR,"初始化失败");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * When not initialised, it sends what=2 with a text reason to the caller's handler instead of
	 * paying.
	 */
	private void payA(Context context, String code, Handler payHandler)
	{
		try
		{
			if (initStatus == SUCCESS) {
				subUtils.payA(context, code, payHandler);
			} else {
				getSdkCode();
				Message message = payHandler.obtainMessage();
				message.what = 2;
				message.obj = "SDK没有初始化";
				payHandler.sendMessage(message);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}




	/**
	 * Does nothing unless init succeeded. The non-"1" path calls getInstance and then moreGame on
	 * the reflected class.
	 */
	public void MoreGame(Context context1){

		try {
			if (initStatus == SUCCESS) {
				if (getsdkselect(context1)) {
					subUtils.m(context1);
				}else {
					Class<?> cls = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Method getInstances = cls.getDeclaredMethod("getInstance");
					Object unipay = getInstances.invoke(cls);
					Method moreGame = cls.getDeclaredMethod("moreGame", Context.class);
					moreGame.invoke(unipay, context1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public enum SimType
	{
		unknow,
		chinaunicom,
		chinatele,
		chinamobile,
		error
	}

	/**
	 * Maps the raw code: 1 gives chinaunicom, 2 chinatele, 3 chinamobile and -1 unknow; any other
	 * value, an uninitialised SDK or a reflection failure gives error.
	 */
	public SimType getSimType(Context context1) {

		try {
			if(initStatus != SUCCESS)
				return SimType.error;

			SimType simType = SimType.unknow;

			int simtypei = 0;

			if (getsdkselect(context1)) {
				simtypei = subUtils.simtype(context1);
			}
			else
			{
				Class<?> cls = Class.forName("com.teltavik.tools.PhoneInfoTools");
				Method checkSimCard = cls.getDeclaredMethod("checkCard",Context.class);
				simtypei = ((Integer) checkSimCard.invoke(null, context1)).intValue();
			}

			simType = simtypei == 1 ? SimType.chinaunicom : simtypei == 2 ? SimType.chinatele : simtypei == 3 ? SimType.chinamobile : simtypei == -1 ? SimType.unknow : SimType.error;

			return simType;


		} catch (Exception e) {
			e.printStackTrace();
		}
		return SimType.error;
	}

	/**
	 * True only when the service is declared under exactly that class name and an intent with
	 * action "<package>.unicom.wostore.unipay.securityserviceframework" resolves. An undeclared
	 * service makes getServiceInfo throw, which yields false.
	 */
	private boolean checkServiceConfig(Context context1){
		boolean r = false;
		try {
			ComponentName componentName = new ComponentName(context1, SecurityServiceFramework.class);
			PackageManager pm = context1.getPackageManager();
			ServiceInfo info = pm.getServiceInfo(componentName, PackageManager.GET_SERVICES);

			if(info==null){
				Log.e(Utils.class.getSimpleName(),"Service not config");
			}else{
				if(!info.name.equalsIgnoreCase("com.unicom.wostore.unipay.paysecurity.SecurityServiceFramework")){
					Log.e(Utils.class.getSimpleName(),"Service name error");
				}else{
					info = context1.getPackageManager().getServiceInfo(componentName, PackageManager.GET_INTENT_FILTERS);
					Intent intent = new Intent(context1.getPackageName()+".unicom.wostore.unipay.securityserviceframework");
					ResolveInfo resolve=context1.getPackageManager().resolveService(intent,0);
					if(resolve==null){
						Log.e(Utils.class.getSimpleName(),"Service action error");
					}else{
						r = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;
	}

	/**
	 * Checks run in this order: null listener (toast only, no callback), API below 9, service
	 * declaration, and a caller stack containing callApplicationOnCreate. Then an
	 * already-successful init is handled, and finally up to two load attempts are made.
	 */
	public void initSDK(final Context context1, UnipayPayResultListener listener) {

		context = context1;
		retryCount = 0;

		payResultListener = listener;
		loadChinaMobileLib(context1);

		if(listener == null)
		{
			handler.post(new NullListenerToast());
			return;
		}

		if(android.os.Build.VERSION.SDK_INT < 9)
		{
			handler.post(new VersionTooLowToast());
			payResultListener.PayResult("", CALLED_ERROR, CALLED_ERROR, "android version is too low");
			return;
		}

		if (!checkServiceConfig(context1))
			return;

		try {
			// Scans its own stack trace, so initSDK proceeds only when Application.onCreate is
			// somewhere below it on the stack.
			StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			boolean flag = false;
			for (int counts = 0; counts < stackTraceElements.length; counts++) {
				if (stackTraceElements[counts].getMethodName().equals("callApplicationOnCreate")) {
					flag =true;
					break;
				}
			}
			if (!flag){
				Log.e(Utils.class.getSimpleName(),"----->called from error place");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(Utils.class.getSimpleName(),"----->called from error place");
			return;
		}

		if (initStatus == SUCCESS) {
			Log.e(Utils.class.getSimpleName(),"----->SDK has inited");
			// Re-runs invokeSdkInit on the main thread instead of loading again.
			handler.post(new AlreadyInitTask(context1));
			return ;
		}


		int loadTag = 0;
		String loadPath = getLoadInfo(context, KEY_LOADPATH);
		// One attempt when no load directory is saved. Two when one is saved, so a failed
		// directory load, which clears it, gets a second attempt from assets.
		int ct = loadPath == null || "".equals(loadPath) ? 1 : 2;


		for(int counts = 0; counts < ct && loadTag != 1 ; counts++)
		{
			try
			{
				log_e(String.format("xxxxxxxxxxxxxxxxxxxxx rc(%d/%d), s(%s)", counts, ct, readSelectSdk(context)));
				if(readSelectSdk(context))
				{
					loadTag = initDotSO(retryCount);
					log_e(">>>>>>>>>>>>>>>>result.1: " + loadTag);

					if(loadTag == 1) {
						// On this path initStatus is set later by startLoadTask on InitThread, not
						// here.
						new InitThread(context1).start();
						break;
					}
				}
				else
				{
					loadTag = loadBaseSo();
					log_e(">>>>>>>>>>>>>>>>result.0: " + loadTag);
					// The base-library path marks success directly and starts no InitThread.
					if(loadTag == 1)
						initStatus = SUCCESS;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if(loadTag != 1)
		{
			handler.post(new InitFailedToast());
		}

		return;
	}

	/**
	 * A missing key gives false, a Boolean gives its value, and any other value is true when its
	 * text contains "true". Exceptions give false, and so does the "" that getMetaData returns on
	 * failure.
	 */
	static public boolean getBooleanMetaData(Context ctx, String key) {

		boolean res = true;

		try {
			Object ret = getMetaData(ctx, key);

			if(ret==null) {
				Log.d("9528", "-------------------f.1");
				res = false;
			} else if(ret instanceof Boolean) {
				Log.d("9528", "-------------------v.2 " + ret);
				res = ((Boolean)ret).booleanValue();
			} else {
				String s = ret.toString();

				String r = s.contains("true") ? "t.3" : "f.4";
				res = r.equals("t.3");

				Log.d("9528", "-------------------" + r + ": " + s);
			}
		} catch(Exception e) {
			Log.e("9528", "-------------------f.e: " + e);
			res = false;
		}
		return res;
	}

	/**
	 * Returns "" rather than null when lookup throws, for example when the application has no
	 * metadata bundle.
	 */
	static public Object getMetaData(Context ctx, String key) {
        Object ret = "";

        try {
            PackageManager  packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo( ctx.getPackageName(), PackageManager.GET_META_DATA );
            Bundle metaData = applicationInfo.metaData;

            ret = metaData.get(key);
        }catch(Exception e) {}

        return ret;
    }

	public boolean isInit() {
		if (initStatus == SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Logs the current code and returns it.
	 */
	private static int getSdkCode(){
		log_e("___________________________________"+sdkCode);
		return sdkCode;
	}

	/**
	 * resultcode and code carry msg.arg1 and msg.arg2 when MessageHandler forwards a result.
	 */
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int resultcode, int code,
				String result);
	}

	public void pay(final Context context, String paycode,
			UnipayPayResultListener listener) {
		// Null arguments are only logged; the listener is never called in that case.
		if (context == null || paycode == null || listener == null) {
			Log.e(Utils.class.getSimpleName(), "pay parameter error");
			return;
		}
		payResultListener = listener;
		payCode = paycode;
		payFlag = true;
		try {

			// When not initialised, the listener gets FAILED twice with a failure text, and
			// nothing else happens.
			if (initStatus == SUCCESS) {
				boolean flag = getsdkselect(context);
				if (flag) {
					subUtils.p(context, paycode, null, handler);
				} else {

					Class<?> cls = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Method getInstances = cls.getDeclaredMethod("getInstance");
					Object unipay = getInstances.invoke(cls);
					Method pay = cls.getDeclaredMethod("pay", Context.class, String.class,String.class,Handler.class);
					pay.invoke(unipay, context, paycode, null, handler);
				}
			} else {
				listener.PayResult("", FAILED, FAILED,"初始化失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the two-argument pay, but the extra string is passed through and saved for replay.
	 */
	public void pay(final Context context, String paycode, String extra,UnipayPayResultListener listener) {
		if (context == null || paycode == null || extra == null || listener == null){
			Log.e(Utils.class.getSimpleName(), "pay parameter error");
			return;
		}
		payResultListener = listener;
		payCode = paycode;
		payExtra = extra;
		payFlag = true;
		try {

			if (initStatus == SUCCESS) {
				boolean flag = getsdkselect(context);
				if (flag) {
					subUtils.p(context, paycode, extra, handler);
				} else {

					Class<?> cls = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Method getInstances = cls.getDeclaredMethod("getInstance");
					Object unipay = getInstances.invoke(cls);
					Method pay = cls.getDeclaredMethod("pay", Context.class, String.class,String.class,Handler.class);
					pay.invoke(unipay, context, paycode, extra, handler);
				}
			} else {
				listener.PayResult("", FAILED, FAILED,"初始化失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * payFlag is false here, so a replay through MessageHandler calls payOnline with the saved
	 * transaction id and extra.
	 */
	public void payOnline(final Context context, String paycode, String transactionId,String extra,
			UnipayPayResultListener listener) {
		if (context == null || paycode == null || transactionId == null
				|| extra == null || listener == null) {
			Log.e(Utils.class.getSimpleName(), "payOnline parameter error");
			return;
		}
		payResultListener = listener;
		payCode = paycode;
		payParam = transactionId;
		payExtra = extra;
		payFlag = false;
		try {
			if (initStatus == SUCCESS) {
				boolean flag = getsdkselect(context);
				if (flag) {
					subUtils.payOnline(context, paycode, transactionId, extra, handler);
				} else {

					Class<?> cls = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Method getInstances = cls.getDeclaredMethod("getInstance");
					Object unipay = getInstances.invoke(cls);
					Method payOnline = cls.getDeclaredMethod("payOnline", Context.class, String.class,String.class,String.class,Handler.class);
					payOnline.invoke(unipay, context, paycode,transactionId,extra, handler);
				}
			} else {
				listener.PayResult("", FAILED, FAILED,"初始化失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwarded only when init succeeded; otherwise it does nothing.
	 */
	public void onPause(Context context) {

		try {
			if (initStatus == SUCCESS) {
				if(getsdkselect(context))
					subUtils.onPause(context);
				else
				{
					Class<?> cls = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Method getInstances = cls.getDeclaredMethod("getInstance");
					Object unipay = getInstances.invoke(cls);
					Method onPause = cls.getDeclaredMethod("onPause",Context.class);
					onPause.invoke(unipay, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwarded only when init succeeded, mirroring onPause.
	 */
	public void onResume(Context context) {

		try {
			if (initStatus == SUCCESS)
			{
				if(getsdkselect(context))
					subUtils.onResume(context);
				else
				{
					Class<?> cls = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Method getInstances = cls.getDeclaredMethod("getInstance");
					Object unipay = getInstances.invoke(cls);
					Method onResume = cls.getDeclaredMethod("onResume",Context.class);
					onResume.invoke(unipay, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the same replay state as payOnline, so a replay through MessageHandler calls
	 * payOnline, not this method.
	 */
	public void payOnlineWithWostre(final Context context, String paycode,String transactionId,String extra,UnipayPayResultListener listener) {
		if (context == null || paycode == null || transactionId == null || extra == null || listener == null) {
			Log.e(Utils.class.getSimpleName(), "payOnlineWithWostre parameter error");
			return;
		}
		
		payResultListener = listener;
		payCode = paycode;
		payParam = transactionId;
		payExtra = extra;
		payFlag = false;
		try {
			if (initStatus == SUCCESS)
			{

				boolean flag = getsdkselect(context);
				if (flag)
				{
					subUtils.payOnlineWithWostre(context, paycode, transactionId, extra, handler);
				}
				else
				{
					Class<?> cls = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Method getInstances = cls.getDeclaredMethod("getInstance");
					Object unipay = getInstances.invoke(cls);
					Method payOnlineWithWostre = cls.getDeclaredMethod("payOnlineWithWostre", Context.class, String.class,String.class, String.class, Handler.class);
					payOnlineWithWostre.invoke(unipay,context, paycode,transactionId, extra, handler);
				}
			}
			else
			{
				listener.PayResult("", FAILED, FAILED,"初始化失败");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Moves startLoadTask, which blocks on subUtils.a, off the calling thread.
	 */
	private class InitThread extends Thread{
		final Context context;

		InitThread(Context context1) {
			context =context1;
		}
		@Override
		public void run() {
			startLoadTask(context);
		}
	}

	/**
	 * Every message must carry a non-null obj; a non-empty obj must contain "[", "[paycode=" and
	 * "]".
	 */
	private class MessageHandler extends Handler{
		MessageHandler(Looper loopers)
		{
			super(loopers);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// For example, "done[paycode=001]" gives message "done" and paycode "001"; an empty
			// obj leaves both as "".
			String temp = msg.obj.toString();
			String message ="";
			String paycode="";
			if(!temp.equals(""))
			{
				message=temp.substring(0, temp.indexOf("["));
				paycode=temp.substring(temp.indexOf("[paycode=")+"[paycode=".length(), temp.indexOf("]"));
			}
			Log.e("WML_TEST", String.format("---------------------ARG1(%d), OBJ(%s)", msg.arg1, msg.obj));
			// Code 100021 re-runs init only; 100022 re-runs init and then replays the last
			// payment; 100023 replays the payment without re-init.
			if (msg.arg1 == 100021) {
				initStatus = INITED;
				sdkCode=852642486;
				initSDK(context, payResultListener);
			} else if (msg.arg1 == 100022) {
				initStatus = INITED;
				initSDK(context, payResultListener);
				if (payFlag) {
					pay(context, payCode, payExtra, payResultListener);

				} else {
					payOnline(context, payCode, payParam, payExtra,	payResultListener);
				}
			}
			else if (msg.arg1 == 100023)
			{
			        if (payFlag) {
			                pay(context, payCode, payExtra, payResultListener);

			        } else {
			                payOnline(context, payCode, payParam, payExtra, payResultListener);
			        }
			}
			else
			{
				// Any other code is passed to the listener with arg1 as resultcode and arg2 as
				// code.
				payResultListener.PayResult(paycode, msg.arg1, msg.arg2, message);
			}
		}
	}

	/**
	 * Posted by startLoadTask, so invokeSdkInit and its listener callback run on the main thread.
	 */
	private class InvokeInitTask implements Runnable{
		final Context context;

		InvokeInitTask(Context context1) {
			context = context1;
		}
		@Override
		public void run() {
			invokeSdkInit(context, retryCount);
		}
	}

	/**
	 * Same as InvokeInitTask but swallows any exception.
	 */
	private class AlreadyInitTask implements Runnable{
		final Context context;

		AlreadyInitTask(Context context1) {
			context = context1;
		}
		@Override
		public void run() {
			try {
				invokeSdkInit(context, retryCount);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Uses the context field, which initSDK sets before posting this.
	 */
	private class NullListenerToast implements Runnable{
		@Override
		public void run() {
			Toast.makeText(context, "initSDK listener can not be null", Toast.LENGTH_LONG).show();
		}
	}

	private class VersionTooLowToast implements Runnable{
		@Override
		public void run() {
			Toast.makeText(context, "android version is too low", Toast.LENGTH_LONG).show();
		}
	}

	private class InitFailedToast implements Runnable{
		@Override
		public void run() {
			Toast.makeText(context, "sdk初始化失败", Toast.LENGTH_LONG).show();
		}
	}
}

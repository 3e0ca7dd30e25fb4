/*
 * Keeps one current platform object that forwards account operations by reflection to a separately
 * loaded account object. Under a static lock, init2 replaces the current object, sets the shared
 * state to INITING and starts loading. When the dcLoader Utils class answers, a retry task is
 * posted; otherwise the loader type picks the Loader path (1) or a local fallback task (0), and
 * any other value posts a failure. invokeAccount recomputes the type on every call. Most public
 * methods first check that this is still the static instance, and if not they only log and return
 * a default.
 */
package com.teltavik.account;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teltavik.account.loader.LoadCallback;
import com.teltavik.account.loader.Loader;
import com.teltavik.account.log.Log2;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UnipayAccountPlatform implements AccountPlatform {
	/**
	 * Set by initInternal and read by every getLoaderType call, so it must be assigned before
	 * anything is forwarded.
	 */
	Context context;
	/**
	 * Load tasks and the init result are posted through this handler, so they run on the main
	 * thread after the posting method has returned.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	InitCallback initCallback;
	/**
	 * The loaded account object that every invokeAccount call targets. While it is null, both
	 * invoke paths return null without calling anything; destroyAccount and release set it back to
	 * null.
	 */
	Object accountContext;
	/**
	 * Static, so all instances share it; init2 reads it to refuse overlapping initialisation, and
	 * release resets it to IDLE.
	 */
	static InitState initState = InitState.IDLE;
	static boolean initStarted = false;
	/**
	 * Set only by createAccountContext; invokeAccountMethod does nothing while it is null.
	 */
	private Class accountClass;
	/**
	 * Static and built once, using the context of the first instance that needs it; later
	 * instances reuse that Loader.
	 */
	static Loader loader;
	private LoadCallback loaderCallback = new LoadResultListener(this);
	/**
	 * The current platform object; public methods compare themselves with it to detect that they
	 * belong to a replaced or released instance.
	 */
	static UnipayAccountPlatform instance = null;
	/**
	 * Monitor shared by init2 and release, so replacing instance and changing the state never
	 * interleave between the two.
	 */
	static String lock = "UNIPAY_ACCOUNT_PLATFORM_LOCK";
	String clientId;
	String clientKey;
	/**
	 * Created on the main looper in the constructor; registerStatusHandler passes it to the
	 * account object.
	 */
	private Handler statusHandler;
	/**
	 * AccountStatusHandler reads this for each message, so a listener set later applies from the
	 * next status change.
	 */
	AccountStatusListener statusListener;

	/**
	 * Private, so this class's init2 is the only place instances are created.
	 */
	private UnipayAccountPlatform() {
		this.statusHandler = new AccountStatusHandler(this, Looper
				.getMainLooper());
	}

	/**
	 * Null or empty input gives null, missing keys become empty strings, and malformed JSON is
	 * logged and gives null. Example: {"clientId":"a"} yields ClientInfo("a", "").
	 */
	private ClientInfo parseClientInfo(String clientSeed) {
		ClientInfo clientInfo = null;
		try {
			if (isNotEmpty(clientSeed)) {
				JSONObject jsonObj = new JSONObject(clientSeed);
				String clientId = optString(jsonObj, "clientId");
				String clientKey = optString(jsonObj, "clientKey");
				clientInfo = new ClientInfo(clientId, clientKey);
			}
		} catch (JSONException e) {
			Log2.printException(e);
		}
		return clientInfo;
	}

	/**
	 * Type 1 creates the account object through Loader and type 0 through the local AccountContext
	 * class; any other type throws RuntimeException. Failures inside either path are logged and
	 * give null.
	 */
	private Object createAccountObject(Context context, String appId,
			String appKey) {
		int type = getLoaderType(context);
		Object obj;
		if (1 == type) {
			obj = loadViaLoader(context, appId, appKey);
		} else if (0 == type) {
			obj = createAccountContext(context, appId, appKey);
		} else
			throw new RuntimeException("have NO idear how to load");
		return obj;
	}

	/**
	 * The central forwarding point for the public methods. Because the loader type is recomputed
	 * each time, every call repeats the reflective Utils lookups. A type other than 0 or 1 throws
	 * an unchecked RuntimeException that reaches the public caller.
	 */
	private Object invokeAccount(String method, Class[] oArray, Object[] argArray) {
		int type = getLoaderType(this.context);
		Object obj;
		if (1 == type) {
			obj = invokeLoader(method, oArray, argArray);
		} else if (0 == type) {
			obj = invokeAccountMethod(method, oArray, argArray);
		} else
			throw new RuntimeException("have NO idear how to load");
		return obj;
	}

	/**
	 * Posting makes delivery asynchronous: the result reaches the main thread only after the
	 * current call, including init2, has returned.
	 */
	void postResultOnMain(final int resultCode, final String extra) {
		this.mainHandler.post(new NotifyInitResultTask(this, resultCode, extra));
	}

	/**
	 * Throws InitException while the state is INITING or UPDATING; when the state is INITED the
	 * call returns without creating anything.
	 */
	public static void init2(Context context, String clientId, String clientKey,
			InitCallback mCallback) throws InitException {
		synchronized (lock) {
			Log2.logDebug(String.format("[UnipayAccountPlatform.init] state(%s)",
					new Object[] { initState }));
			if ((initState == InitState.INITING)
					|| (initState == InitState.UPDATING))
				throw new InitException("initialization in progress");
			if (initState == InitState.INITED) {
				Log2.logDebug("[UnipayAccountPlatform.init] already inited, bye");
			} else {
				// Clearing instance first means getInstance returns null, and the old object's
				// this != instance checks fail, for the whole time the new object is being set up.
				if (instance != null)
					instance = null;
				setInitState(InitState.INITING);
				initStarted = true;
				UnipayAccountPlatform platform = new UnipayAccountPlatform();
				platform.initInternal(context, clientId, clientKey, mCallback);
				// instance is assigned only after initInternal returns. This happens even when
				// initInternal stopped early for an old SDK, in which case the state is already
				// IDLE.
				instance = platform;
			}
		}
	}

	/**
	 * If Utils answers, a retry task is posted whatever the loader type. Otherwise, when the Utils
	 * check fails again inside getSdkSelect, it returns "1", so loadWithLoader runs.
	 */
	private void loadAccount(LoadCallback mCallback) {
		if (hasUnicomLoader())
			postLoadTask(mCallback);
		else {
			int type = getLoaderType(this.context);
			if (1 == type)
				loadWithLoader(mCallback);
			else if (0 == type)
				postLoadFallback(mCallback);
			else {
				Log2.logWarn("_________________________ seeeeee");
				// The failure is posted rather than called inline, so this outcome also arrives on
				// the main thread after loadAccount returns.
				this.mainHandler.post(new LoadFailedRunnable(this, mCallback));
			}
		}
	}

	/**
	 * Gives the account object's checkUpdate a fresh UpdateCheckHandler bound to the main looper.
	 */
	void checkUpdate(String appId, String appKey) {
		UpdateCheckHandler mHandler = new UpdateCheckHandler(this,
				Looper.getMainLooper());
		invokeAccount("checkUpdate",
				new Class[] { Handler.class },
				new Object[] { mHandler });
	}

	/**
	 * Returns dval when the key is absent or its value cannot be read as an int; errors are
	 * logged, never thrown. With org.json, {"level":"5"} gives 5 and {"level":"x"} gives dval.
	 */
	static int optInt(JSONObject j, String key, int dval) {
		int kval = dval;
		try {
			if (j.has(key)) {
				kval = j.getInt(key);
			}
		} catch (Exception e) {
			Log2.printException(e);
		}
		return kval;
	}

	/**
	 * Loads AccountContext through the context's class loader and calls its static
	 * createInstance(Context, String, String). accountClass is assigned before createInstance
	 * runs, so it stays set even when that call fails and null is returned.
	 */
	Object createAccountContext(Context context, String appId,
			String appKey) {
		Object obj = null;
		try {
			ClassLoader classLoader = context.getClassLoader();
			this.accountClass = classLoader
					.loadClass("com.teltavik.account.inner.AccountContext");
			Method method = accountClass.getMethod("createInstance",
					new Class[] { Context.class, String.class, String.class });
			obj = method.invoke(null, new Object[] { context, appId, appKey });
		} catch (Exception e) {
			Log2.printException(e);
		}
		return obj;
	}

	/**
	 * A null accountContext and a thrown exception both give null, so callers cannot tell a failed
	 * call from a method that returns nothing.
	 */
	private Object invokeLoader(String method, Class[] oArray, Object[] argArray) {
		Object obj = null;
		try {
			if (this.accountContext != null)
				obj = Loader.invokeOnObject(this.accountContext, method,
						oArray, argArray);
		} catch (Exception e) {
			Log2.printException(e);
		}
		return obj;
	}

	/**
	 * When Utils is reachable the selection comes from Utils; otherwise the default "1" is used.
	 */
	private static String getSdkSelect(Context context) {
		return hasUnicomLoader() ? readSdkSelect(context)
				: defaultSdkSelect(context);
	}

	/**
	 * A missing key gives an empty string, never null.
	 */
	static String optString(JSONObject j, String key) {
		return optStringOr(j, key, "");
	}

	/**
	 * org.json's getString converts non-string values, so a numeric 12 yields "12"; read errors
	 * are logged and give defaultVal.
	 */
	static String optStringOr(JSONObject j, String key, String defaultVal) {
		String kval = defaultVal;
		try {
			if (j.has(key)) {
				kval = j.getString(key);
			}
		} catch (JSONException e) {
			Log2.printException(e);
		}
		return kval;
	}

	/**
	 * Order matters here: context is stored before the SDK check and before loading, because
	 * getLoaderType and the posted tasks use it.
	 */
	void initInternal(Context context, String clientId, String clientKey,
							  InitCallback mCallback) {
		this.initCallback = mCallback;
		this.context = context;

		int sdkVersion = Build.VERSION.SDK_INT;

		// Below API level 9 nothing is loaded; the state returns to IDLE and RESULT_SDK_TOO_OLD
		// (-7) is posted to the main thread.
		if (sdkVersion < Build.VERSION_CODES.GINGERBREAD) {
			// Android SDK 低于 2.3, 不支持
			Log.e("UNIPAY_ACCOUNT",
					String.format(
							"Android SDK version too low(%d/%d)! bye", sdkVersion,
							Build.VERSION_CODES.GINGERBREAD));
			setInitState(InitState.IDLE);
			postResultOnMain(RESULT_SDK_TOO_OLD, "Android SDK版本太旧(<9)");
			return;
		}

		setInitState(InitState.INITING);

		// The credentials are stored only when the SDK check passes.
		this.clientId = clientId;
		this.clientKey = clientKey;

		loadAccount(this.loaderCallback);
	}

	/**
	 * The static Loader is built with this instance's context only if no Loader exists yet.
	 */
	private void loadWithLoader(LoadCallback mCallback) {
		if (loader == null) {
			loader = new Loader(this.context);
		}
		loader.load(mCallback);
	}

	/**
	 * True only for strings that are non-null and non-empty; whitespace counts as content.
	 */
	boolean isNotEmpty(String str) {
		boolean result;
		if ((str != null) && (!"".equals(str))) {
			result = true;
		} else
			result = false;
		return result;
	}

	/**
	 * Maps the selection string to a type: "1" gives 1, "0" gives 0, and null or any other value
	 * gives -1. For example, "2" gives -1, which makes invokeAccount, invokeSdk and invokeSdkAlt
	 * throw.
	 */
	private static int getLoaderType(Context localContext) {
		int result = -1;
		String itemType = getSdkSelect(localContext);
		Log2.logDebug(String.format("...................gss f(%s)",
				new Object[] { itemType }));
		if (itemType == null)
			Log2.logWarn(String.format("...................gss err.1",
					new Object[0]));
		else if ("1".equals(itemType)) {
			result = 1;
			Log2.logDebug(String.format("...................gss  ==> 1",
					new Object[0]));
		} else if ("0".equals(itemType)) {
			result = 0;
			Log2.logDebug(String.format("...................gss  ==> 0",
					new Object[0]));
		} else {
			Log2.logWarn(String.format("...................gss err.2",
					new Object[0]));
		}
		return result;
	}

	/**
	 * Null or empty input gives null. Otherwise an object is always returned: malformed JSON is
	 * logged before any setter runs, leaving the fields as UserInfo2's constructor set them.
	 * Missing string keys become "" and missing numbers become 0.
	 */
	private UserInfo2 parseUserInfo(String paramString) {
		UserInfo2 userInfo2 = null;
		if (!isNotEmpty(paramString)) {
			userInfo2 = null;
		} else {
			userInfo2 = new UserInfo2();
			try {
				JSONObject jsonObj = new JSONObject(paramString);
				userInfo2.setType(optString(jsonObj, "userType"));
				userInfo2.setUserId(optString(jsonObj, "userId"));
				userInfo2.setAccount(optString(jsonObj, "account"));
				userInfo2.setNickname(optString(jsonObj, "nickname"));
				userInfo2.setLevel(optInt(jsonObj, "level", 0));
				userInfo2.setAvatarUrl(optString(jsonObj, "avatarUrl"));
				userInfo2.setPortraitUrl(optString(jsonObj, "portraitUrl"));
				userInfo2.setPoint(optInt(jsonObj, "point", 0));
				userInfo2.setImsi(optString(jsonObj, "imsi"));
				userInfo2.setGender(optString(jsonObj, "gender"));
				userInfo2.setScore(optInt(jsonObj, "score", 0));
				userInfo2.setUserName(optString(jsonObj, "userName"));
			} catch (Exception e) {
				Log2.printException(e);
			}
		}
		return userInfo2;
	}

	private Object loadViaLoader(Context context, String appId, String appKey) {
		Object obj = null;
		try {
			obj = Loader.createAccount(context, appId, appKey);
		} catch (Exception e) {
			Log2.printException(e);
		}
		return obj;
	}

	/**
	 * A null target gives null without calling Loader.
	 */
	private static Object callLoaderMethod(Object target, String method,
			Class[] oArray, Object[] argArray) {
		Object obj = null;
		if (target != null)
			obj = Loader.invokeOnObjectFirst(target, method, oArray,
					argArray);
		return obj;
	}

	/**
	 * getMethod finds only public methods whose parameter types match exactly, so callers pass
	 * Integer.TYPE or Boolean.TYPE for primitive parameters. A mismatch throws
	 * NoSuchMethodException, which is logged and gives null.
	 */
	private Object invokeAccountMethod(String method, Class[] oArray,
			Object[] argArray) {
		Object obj = null;
		try {
			if ((this.accountClass != null) && (this.accountContext != null)) {
				Method m = this.accountClass
						.getMethod(method, oArray);
				obj = m.invoke(this.accountContext, argArray);
			}
		} catch (Exception e) {
			Log2.printException(e);
		}
		return obj;
	}

	private void postLoadTask(LoadCallback mCallback) {
		LoadRetryTask loadTask = new LoadRetryTask(this, mCallback);
		this.mainHandler.post(loadTask);
	}

	/**
	 * Not synchronized itself; within this class every call to it runs inside init2 or release,
	 * and both hold lock.
	 */
	static void setInitState(InitState state) {
		Object[] debugObjArray = new Object[] { state };
		Log2.logDebug(String.format(
				"[UnipayAccountPlatform.setInitState] state(%s)", debugObjArray));
		initState = state;
	}

	/**
	 * Finds the named public method on LocalActivity by its exact signature and calls it on
	 * activity. Every exception is swallowed without logging and gives null.
	 */
	private static Object invokeLocalActivity(Object activity, String method,
			Class[] oArray, Object[] argArray) {
		Object obj = null;
		try {
			if (activity != null) {
				Class local = Class.forName("com.teltavik.account.inner.ui.generic.LocalActivity");
				Method m = local.getMethod(method, oArray);
				obj = m.invoke(activity, argArray);
			}
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * Calls Utils' declared getsdkselectf, made accessible so that a non-public method also works.
	 * A missing Utils instance, any reflection failure or a non-String result gives null, which
	 * getLoaderType maps to -1.
	 */
	private static String readSdkSelect(Context context) {
		String result = null;
		try {
			Class utilsClass = loadUtilsClass();
			Object utilsObj = getUtilsInstance();
			if (utilsObj == null) {
				Log2.logWarn(String.format(
						"^^^^^^^^^^^^^^^^^^^^^^^^gpssf e(ni)", new Object[0]));
				result = null;
			} else {
				Method m = utilsClass.getDeclaredMethod(
						"getsdkselectf", new Class[] { Context.class });
				m.setAccessible(true);
				result = (String) m.invoke(utilsObj,
						new Object[] { context });
				Log2.logWarn(String.format(
						"^^^^^^^^^^^^^^^^^^^^^^^^gpssf f(%s)",
						new Object[] { result }));
			}
		} catch (Exception ex) {
			Log2.printException(ex);
			result = null;
		}
		return result;
	}

	/**
	 * Posts an InitTimeoutTask holding the callback to the main thread instead of loading inline.
	 */
	private void postLoadFallback(LoadCallback mCallback) {
		InitTimeoutTask task = new InitTimeoutTask(this, mCallback);
		this.mainHandler.post(task);
	}

	private static Object invokeLoaderAlt(Object target, String method,
			Class[] oArray, Object[] argArray) {
		Object obj = null;
		if (target != null)
			obj = Loader.invokeOnObjectSecond(target, method, oArray,
					argArray);
		return obj;
	}

	/**
	 * Ignores the context and always selects "1", the Loader path.
	 */
	private static String defaultSdkSelect(Context context) {
		return "1";
	}

	/**
	 * Returns null before init2 has run, after release, and while init2 is replacing the instance;
	 * in those cases it only logs.
	 */
	public static AccountPlatform getInstance() {
		Object[] debugObjArray = new Object[] { instance };
		Log2.logWarn(String.format(
				"[PAY_UPDATE_ACCOUNT] [getInstance] instance(%s)",
				debugObjArray));
		if (instance == null) {
			Log2.logWarn("method called before init()!!!");
		}
		return instance;
	}

	/**
	 * Same lookup as invokeLocalActivity, but on LocalService; failures are swallowed and give
	 * null.
	 */
	private static Object invokeLocalService(Object service, String method,
			Class[] oArray, Object[] argArray) {
		Object obj = null;
		try {
			if (service != null) {
				Class local = Class.forName("com.teltavik.account.inner.ui.generic.LocalService");
				Method m = local.getMethod(method, oArray);
				obj = m.invoke(service, argArray);
			}
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * Returns the same static instance as getInstance, typed as the concrete class; the inner
	 * getInstance call only feeds the log.
	 */
	public static UnipayAccountPlatform getPlatform() {
		Object[] debugObjArr = new Object[] { instance };
		Log2.logWarn(String.format("[PAY_UPDATE_ACCOUNT] [getPlatform] instance(%s)",
				debugObjArr));
		Object[] debugObjArray2 = new Object[] { getInstance() };
		Log2.logWarn(String.format(
				"[PAY_UPDATE_ACCOUNT] [getPlatform] getInstance returns (%s)",
				debugObjArray2));
		if (instance == null) {
			Log2.logWarn("method called before init()!!!");
		}
		return instance;
	}

	/**
	 * destroy has to be forwarded before accountContext is cleared, because invokeAccount does
	 * nothing once it is null.
	 */
	final void destroyAccount() {
		if (this.accountContext != null) {
			invokeAccount("destroy", new Class[0], new Object[0]);
			this.accountContext = null;
		}
	}

	final void startAccount() {
		if (this.accountContext != null) {
			invokeAccount("start", new Class[0], new Object[0]);
		}
	}

	/**
	 * Once registered, status changes from the account object reach AccountStatusHandler, which
	 * calls whichever statusListener is set at that moment.
	 */
	final void registerStatusHandler() {
		invokeAccount("setAccountStatusChangedListener",
				new Class[] { Handler.class },
				new Object[] { this.statusHandler });
	}

	final boolean usesLoader() {
		return getLoaderType(this.context) == 1;
	}

	/**
	 * True only when the Utils class loads and its static getInstances call does not throw. The
	 * returned instance is ignored, so a null instance still counts as present.
	 */
	private static boolean hasUnicomLoader() {
		boolean result = true;
		try {
			Class utilsClass = Class.forName("com.unicom.dcLoader.Utils");
			Method m = utilsClass.getDeclaredMethod("getInstances",
					new Class[0]);
			m.invoke(null, new Object[0]);
			Log2.logDebug("^^^^^^^^^^^^^^^^^^^^^^^^hps true");
		} catch (Exception e) {
			Object[] debugObjArr = new Object[] { e };
			Log2.logWarn(String.format(
					"^^^^^^^^^^^^^^^^^^^^^^^^hps e(%s)", debugObjArr));
			result = false;
		}
		return result;
	}

	/**
	 * Asks Utils' isInit; a null Boolean, a missing Utils instance or any exception gives false.
	 */
	final boolean isInitialized() {
		boolean inited = false;
		try {
			Class utilsClass = loadUtilsClass();
			Object utilsObj = getUtilsInstance();
			if (utilsObj == null) {
				inited = false;
			} else {
				Method m = utilsClass.getDeclaredMethod("isInit");
				Boolean p = (Boolean) m.invoke(utilsObj, new Object[0]);
				Log2.logDebug("^^^^^^^^^^^^^^^^^^^^^^^^ipi: " + p);
				if (p == null) {
					inited = false;
				} else
					inited = p.booleanValue();
			}
		} catch (Exception e) {
			Object[] debugObjArr = new Object[] { e };
			Log2.logWarn(String.format("^^^^^^^^^^^^^^^^^^^^^^^^ipi e(%s)",
					debugObjArr));
			inited = false;
		}
		return inited;
	}

	private static Class loadUtilsClass() throws ClassNotFoundException {
		Class utilsClass = Class.forName("com.unicom.dcLoader.Utils");
		return utilsClass;
	}

	/**
	 * getInstances is invoked with a null target, so it has to be static; any failure is logged
	 * and gives null.
	 */
	private static Object getUtilsInstance() {
		Object retObj;
		try {
			Class utilsClass = loadUtilsClass();
			Method m = utilsClass.getDeclaredMethod("getInstances", new Class[0]);
			retObj = m.invoke(null, new Object[0]);
		} catch (Exception e) {
			retObj = null;
			Log2.printException(e);
		}

		return retObj;
	}

	/**
	 * The type parameter is declared as int.class, and reflection unboxes the Integer argument to
	 * match it.
	 */
	public Object loadLocalActivity(Activity activity, int type) {
		return invokeAccount("loadLocalActivity", new Class[] {
				Activity.class, int.class }, new Object[] {
				activity, type });
	}

	public Object loadLocalService(Service service, int type) {
		return invokeAccount("loadLocalService", new Class[] {
				Service.class, int.class }, new Object[] {
				service, type });
	}

	/**
	 * Type 1 calls Loader's first invoke variant on target and type 0 calls a LocalActivity
	 * method; any other type throws RuntimeException.
	 */
	public Object invokeSdk(Object target, String method, Class[] oArray,
			Object[] argArray) {
		int type = getLoaderType(this.context);
		Object obj;
		if (1 == type) {
			obj = callLoaderMethod(target, method, oArray, argArray);
		} else if (0 == type) {
			obj = invokeLocalActivity(target, method, oArray, argArray);
		} else
			throw new RuntimeException("have NO idear how to load");
		return obj;
	}

	/**
	 * A stale instance returns an empty string, while the live path can still return null if the
	 * forwarded call fails.
	 */
	@Override
	public String callApi(Context context, String argsStr) {
		String result;
		if (this != instance) {
			Log2.logWarn("instance out of date!");
			result = "";
		} else
			result = (String) invokeAccount("call",
					new Class[] { Context.class, String.class },
					new Object[] { context, argsStr });
		return result;
	}

	/**
	 * Only the current instance acts: it destroys the account object, clears instance and resets
	 * the state to IDLE so init2 can run again. On a stale instance the call does nothing.
	 */
	@Override
	public void release() {
		synchronized (lock) {
			if (instance == this) {
				if (this.accountContext != null) {
					destroyAccount();
				}
				this.accountContext = null;
				instance = null;
				setInitState(InitState.IDLE);
			}
		}
	}

	/**
	 * Integer.TYPE is declared so that the reflective lookup matches an int parameter.
	 */
	@Override
	public void setScreenOrientation(int orientation) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else {
			Log2.logWarn(">>>>>>-------------------- oreintation: "
					+ orientation);
			invokeAccount("setScreenOrientation",
					new Class[] { Integer.TYPE },
					new Object[] { Integer.valueOf(orientation) });
		}
	}

	/**
	 * The forwarded name is matched case-sensitively, exactly as spelled here.
	 */
	@Override
	public void enterUserCenter(Context context) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			invokeAccount("enterUsercenter",
					new Class[] { Context.class },
					new Object[] { context });
	}

	/**
	 * The callback is wrapped in a main-looper InitResultHandler, and the account object receives
	 * that handler rather than the callback.
	 */
	@Override
	public void login(Context context, LoginCallback listener) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else {
			InitResultHandler mHandler = new InitResultHandler(this,
					Looper.getMainLooper(), listener);
			invokeAccount("login",
					new Class[] { Context.class, Handler.class },
					new Object[] { context, mHandler });
		}
	}

	/**
	 * Wraps the callback in a main-looper ResultHandler and passes it to the account object's
	 * logout.
	 */
	@Override
	public void logout(Context context, LogoutCallback callback) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else {
			ResultHandler mHandler = new ResultHandler(this,
					Looper.getMainLooper(), callback);
			invokeAccount("logout",
					new Class[] { Context.class, Handler.class },
					new Object[] { context, mHandler });
		}
	}

	/**
	 * The account object reports back through SwitchAccountHandler messages, which become
	 * onSuccess, onCancel or onFailure on the main thread.
	 */
	@Override
	public void switchAccount(Context context, SwitchAccountCallback callback) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else {
			SwitchAccountHandler mHandler = new SwitchAccountHandler(this,
					Looper.getMainLooper(), callback);
			invokeAccount("switchAccount",
					new Class[] { Context.class, Handler.class },
					new Object[] { context, mHandler });
		}
	}

	@Override
	public void verifyAccountForWoPay(Context context, String phoneNo,
			Handler handler) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			invokeAccount("verifyAccountForWoPay", new Class[] {
					Context.class, String.class, Handler.class },
					new Object[] { context, phoneNo, handler });
	}

	/**
	 * Targets the one-argument login(Handler), a different reflective signature from
	 * login(Context, Handler).
	 */
	@Override
	public void loginWithHandler(Handler handler) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			invokeAccount("login",
					new Class[] { Handler.class },
					new Object[] { handler });
	}

	/**
	 * Stored here, not forwarded; AccountStatusHandler reads it, so it takes effect only once
	 * registerStatusHandler has passed statusHandler on.
	 */
	@Override
	public void setAccountStatusListener(AccountStatusListener listener) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			this.statusListener = listener;
	}

	/**
	 * Has no stale-instance check, so even a replaced instance forwards to queryUserOrderBiz with
	 * a main-looper ListResultHandler.
	 */
	@Override
	public void queryUserOrder(String payOrder, OrderQueryCallback callback) {
		ListResultHandler mHandler = new ListResultHandler(this,
				Looper.getMainLooper(), callback);
		invokeAccount("queryUserOrderBiz", new Class[] {
				String.class, Handler.class },
				new Object[] { payOrder, mHandler });
	}

	@Override
	public void invokeAccountAction(String action, String paramString,
			Handler handler) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else {
			invokeAccount("", new Class[] {
					String.class, String.class, Handler.class },
					new Object[] { action, paramString, handler });
		}
	}

	/**
	 * Boolean.TYPE is declared so that the lookup matches a primitive boolean parameter.
	 */
	@Override
	public void enableFloatIcon(boolean strBool) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			invokeAccount(
					"enableFloaticon",
					new Class[] { Boolean.TYPE },
					new Object[] { Boolean.valueOf(strBool) });
	}

	/**
	 * Returns null for a stale instance, or when the forwarded call gives null or ""; otherwise
	 * the result comes from parseUserInfo.
	 */
	@Override
	public UserInfo2 getCurrentUserInfo() {
		UserInfo2 result = null;
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else {
			String jsonStr = (String) invokeAccount(
					"getCurrentUserInfo",
					new Class[0], new Object[0]);
			result = parseUserInfo(jsonStr);
		}
		return result;
	}

	/**
	 * Mirrors invokeSdk: type 1 uses Loader's second invoke variant and type 0 a LocalService
	 * method; any other type throws RuntimeException.
	 */
	public Object invokeSdkAlt(Object target, String method, Class[] oArray,
			Object[] argArray) {
		int type = getLoaderType(this.context);
		Object obj;
		if (1 == type) {
			obj = invokeLoaderAlt(target, method, oArray, argArray);
		} else if (0 == type) {
			obj = invokeLocalService(target, method, oArray, argArray);
		} else
			throw new RuntimeException("have NO idear how to load");
		return obj;
	}

	/**
	 * Forwards the caller's own handler, which is separate from the statusHandler that
	 * registerStatusHandler passes.
	 */
	@Override
	public void setAccountStatusChangedHandler(Handler handler) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			invokeAccount("setAccountStatusChangedHandler",
					new Class[] { Handler.class },
					new Object[] { handler });
	}

	/**
	 * Forwards to the account object's invoke; a null result or a failed call gives false.
	 */
	@Override
	public boolean invoke2(Context context, String argsStr, Handler handler) {
		boolean result = false;
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else {
			Boolean mBoolean = (Boolean) invokeAccount(
					"invoke",
					new Class[] { Context.class, String.class,
							Handler.class }, new Object[] { context,
							argsStr, handler });
			result = (mBoolean != null) && mBoolean.booleanValue();
		}
		return result;
	}

	/**
	 * Has no stale-instance check; a null or empty result becomes null through parseClientInfo.
	 */
	@Override
	public ClientInfo getClientInfo() {
		String clientSeed = (String) invokeAccount("getClientInfo",
				new Class[0], new Object[0]);
		return parseClientInfo(clientSeed);
	}

	@Override
	public void requestRefreshPoint(Handler handler) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			invokeAccount("requestRefreshPoint",
					new Class[] { Handler.class },
					new Object[] { handler });
	}

	/**
	 * A stale instance gives 0. A null or non-Integer result makes the cast or unboxing throw,
	 * which is caught and also gives 0.
	 */
	@Override
	public int getScreenOrientation() {
		int orientation = 0;
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			try {
				orientation = ((Integer) invokeAccount(
						"getScreenOrientation", new Class[0],
						new Object[0])).intValue();
			} catch (Exception e) {
				orientation = 0;
			}
		return orientation;
	}

	@Override
	public void requestRefreshAccessToken(Handler handler) {
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else
			invokeAccount("requestRefreshAccessToken",
					new Class[] { Handler.class },
					new Object[] { handler });
	}

	/**
	 * Forwards to isLoggined, spelled as the target expects; a null result, including one from a
	 * failed call, gives false.
	 */
	@Override
	public boolean isLoggedIn() {
		boolean result = false;
		if (this != instance) {
			Log2.logWarn("instance out of date!");
		} else {
			Boolean mBoolean = ((Boolean) invokeAccount("isLoggined",
					new Class[0], new Object[0]));
			if (mBoolean == null)
				result = false;
			else
				result = mBoolean.booleanValue();
		}
		return result;
	}
}

/*
 * Loads two plugin classes from a decrypted dex archive and forwards P2P stream setup and custom
 * rule parsing to them. The constructor decrypts the plugin into the app's files directory, loads
 * the player delegate and rule classes through a DexClassLoader, then deletes the decrypted files.
 * getP2PUrl starts a channel and a repeating timer whose task polls the player until the URL is
 * ready. It then stops the timer and hands the parsed URL, with HTTP headers when there are any,
 * to the stored callback. stopLoader cancels polling and drops the callback, and the timer field
 * is only replaced while holding its lock.
 */
package com.belnovio.android.plugin;

import android.app.Fragment;
import android.content.Context;

import com.commonlib.utils.LogUtil;
import com.belvinor.TvMainApplication;
import com.belvinor.utils.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BelnoVioParser {



	/**
	 * Stays null when the plugin failed to load; getP2PUrl then reports null to its callback.
	 */
	private IP2PPlayer mIp2pPlayer;
	/**
	 * Set by getP2PUrl and read by the timer task on the timer thread; stopLoader clears it.
	 */
	private IP2PPlayerReadyCallback mIp2pPlayerReadyCallback;
	private String TAG = BelnoVioParser.class.getSimpleName();
	private static BelnoVioParser mBelnoVioParser;
	/**
	 * Holds at most one polling timer; it is replaced or cancelled only inside _timerLock.
	 */
	private Timer _mLoadTimer = null;
	private final Object _timerLock = new Object();
	private ICustomRule customRule;
	
	
	/**
	 * Creates the shared instance on the first call. On every call, if the loaded player's version
	 * is above 5, it stops the channel keyed by the app's package name. Any exception here,
	 * including one from a null player, is swallowed, so the instance is still returned.
	 */
	public static BelnoVioParser getInstance(Context mContext) {

		if (mBelnoVioParser == null) {
			mBelnoVioParser = new BelnoVioParser(mContext);
		}
		try {
			if (mBelnoVioParser.mIp2pPlayer.getVersion() > 5) {
				System.out.println(mBelnoVioParser.mIp2pPlayer.getVersion());
				mBelnoVioParser.mIp2pPlayer.stopChannel(mContext.getPackageName());
			}
		} catch (Exception e) {

		}
		return mBelnoVioParser;
	}
	

	public BelnoVioParser(Context mContext) {

		final String key = "";
		String a= mContext.getFilesDir().getAbsolutePath();
		// decryptFile yields the path of the decrypted plugin archive; the files directory also
		// serves as the optimized-dex output directory.
		String optimizedDexOutputPath = FileUtils.decryptFile(mContext, a, key);
		File dexOutputDir = mContext.getFilesDir();
		String path = dexOutputDir.getPath();
		DexClassLoader cl = new DexClassLoader(optimizedDexOutputPath, path, null,
				this.getClass().getClassLoader());
		try {

			// Classes are loaded by name and cast to the local interfaces, so the plugin must
			// implement IP2PPlayer and ICustomRule. If the first load fails, both fields stay null
			// and the exception is only printed.
			Class lib = cl.loadClass("com.belnovio.p2pplayer.P2PPlayerDelegate");
			mIp2pPlayer = (IP2PPlayer) lib.newInstance();

			Class lib2 = cl.loadClass("com.belnovio.rule.CustomRule");
			customRule = (ICustomRule) lib2.newInstance();
			
			LogUtil.i(TvMainApplication.TAG, "");



		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// the decrypted plugin and its optimized dex are removed once loaded
		FileUtils.deletFile(optimizedDexOutputPath);
		FileUtils.deletFile(optimizedDexOutputPath.replace(".jar", ".dex"));
	}

	/**
	 * Stores the callback before starting so the timer task can reach it. Without a player the
	 * callback gets null at once and no timer starts.
	 */
	public void getP2PUrl(String mUrl,IP2PPlayerReadyCallback mIP2PPlayerReadyCallback) {
		mIp2pPlayerReadyCallback = mIP2PPlayerReadyCallback;
		LogUtil.e(TvMainApplication.TAG, mIp2pPlayer + ",mIp2pPlayerReadyCallback===" + mIp2pPlayerReadyCallback);
		if (mIp2pPlayer != null) {

			 mIp2pPlayer.startChannel(mUrl);
			starLoadTimer(mIp2pPlayer, mUrl);
		} else {
			mIP2PPlayerReadyCallback.P2PPlayerReadyCallback(null);
		}
	}

	/**
	 * Delegates to the rule plugin; without it the callback's onFailure is called immediately.
	 */
	public void getRuleData(String mUrl,String mAppKey, ICustomRuleCallBack mCustomRuleCallBack) {
		if (customRule != null) {
			customRule.pares(mUrl, mAppKey, mCustomRuleCallBack);
		} else mCustomRuleCallBack.onFailure("");
	}
	
	public void onRuleDestroy() {
		if (customRule != null) {
			customRule.onDestroy();
		}
	}

	public void stopLoader() {
		stopLoadTimer();
		if (null != mIp2pPlayerReadyCallback) {
			mIp2pPlayerReadyCallback = null;
		}
	}

	/**
	 * Cancels any earlier timer first, so only the latest URL is polled. The new task first runs
	 * after 500 ms and then every 500 ms.
	 */
	private void starLoadTimer(IP2PPlayer mIp2pPlayer, String mUrl) {
		synchronized (_timerLock) {
			if (_mLoadTimer != null) {
				_mLoadTimer.cancel();
				_mLoadTimer.purge();
				_mLoadTimer = null;
			}
			_mLoadTimer = new Timer();
			_mLoadTimer.schedule(new ParesUrl(mUrl), 500, 500);

		}
	}

	private void stopLoadTimer() {
		synchronized (_timerLock) {
			if (_mLoadTimer != null) {
				_mLoadTimer.cancel();
				_mLoadTimer.purge();
				_mLoadTimer = null;
			}
		}
	}

	/**
	 * Each tick fetches the headers and the log JSON for the URL. Once isP2PUrlReady is true it
	 * cancels its own timer, so no later tick runs and the callback fires at most once per timer.
	 */
	class ParesUrl extends TimerTask {
		private String mUrl;

		public ParesUrl(String mUrl) {
			this.mUrl = mUrl;
		}

		public void run() {
			try {
				LogUtil.i(TvMainApplication.TAG, "=========解析中ParesUrl() 获取头之前========" + mUrl);
				Map  httpHeaders = mIp2pPlayer.getHttpHeader(mUrl);
				LogUtil.i(TvMainApplication.TAG, "=========解析中ParesUrl() 获取头之后========" + httpHeaders);
				JSONObject json = mIp2pPlayer.getLog(mUrl);
				LogUtil.i(TvMainApplication.TAG, "=========解析中ParesUrl() 获取json========" + json);
				if (mIp2pPlayer.isP2PUrlReady(mUrl)) {
					stopLoadTimer();
					String url = json.getString("parsedURL");

					LogUtil.i(TvMainApplication.TAG, "解析==json.optLong(beginParse)="+json.optLong("beginParse"));
					LogUtil.i(TvMainApplication.TAG, "解析==json.optLong(endParse)="+json.optLong("endParse"));
					// Logs the parse duration as endParse minus beginParse; optLong gives 0 for a
					// missing key.
					LogUtil.i(TvMainApplication.TAG, (json.optLong("endParse")-json.optLong("beginParse"))+"");

					// A non-empty header map selects the header-carrying callback; a null or empty
					// map uses the plain one.
					if (httpHeaders != null && httpHeaders.size() > 0) {
						LogUtil.i(TvMainApplication.TAG, "=========包含头的解析======");
						mIp2pPlayerReadyCallback.P2PPlayerReadyCallbackWithHttpHeader(url, httpHeaders);
					} else {
						LogUtil.i(TvMainApplication.TAG, "=========不包含头的解析======");
						mIp2pPlayerReadyCallback.P2PPlayerReadyCallback(url);
					}
				}
			} catch (Exception e) {
				// Failures are logged and ignored. If one happens after stopLoadTimer, polling has
				// ended with no callback; otherwise the next tick retries.
				LogUtil.i(TvMainApplication.TAG, "Exception ignored======" + e);
			}
		}

	}

}

/*
 * Registers ad network SDKs and per-placement ad ids with the TogetherAd framework, and decides
 * whether a placement may show ads. At startup, init(Application, InitBean) sets up each network
 * in the media list and starts the CSJ SDK at most once, at the end, if a CSJ or GroMore entry is
 * present. setAdId then replays the version-specific cached config list through initAdId, which
 * fills each provider's id map and writes pos, classify, duration and a per-placement weight JSON
 * to MMKV. isOpen and getRatio read those weights back behind adb, adolescent-mode, lazy-load and
 * signature checks. All persistent state is shared through the default MMKV instance.
 */
package com.belvinor.ad

import android.app.Activity
import android.app.Application
import android.os.Build
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.LogUtil
import com.commonlib.utils.PreferencesUtil
import com.google.gson.Gson
import com.ifmvo.togetherad.baidu.TogetherAdBaidu
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity
import com.ifmvo.togetherad.csj.TogetherAdCsj
import com.ifmvo.togetherad.csj.provider.CsjProvider
import com.ifmvo.togetherad.gdt.TogetherAdGdt
import com.ifmvo.togetherad.gdt.other.DownloadApkConfirmDialogWebView
import com.ifmvo.togetherad.ks.TogetherAdKs
import com.selsaria.hr.TogetherAdHR
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.compliance.DownloadConfirmListener
import com.dravera.ad.xiaomi.TogetherAdXm
import com.dravera.jd.TogetherAdJD
import com.dravera.taku.TogetherAdTaKu
import com.tencent.mmkv.MMKV
import com.belvinor.R
import com.belvinor.TvMainApplication
import com.belvinor.ad.provider.custom.TogetherAdCustom
import com.belvinor.constant.Const
import com.belvinor.mvp.bean.AdMedia
import com.belvinor.mvp.bean.InitBean
import com.belvinor.mvp.bean.ad.AdConfig
import com.belvinor.mvp.bean.ad.AdConfigListBean
import com.belvinor.mvp.bean.ad.Param
import com.belvinor.pangrowth.media.DJXHolder
import com.belvinor.pangrowth.media.MediaServiceImpl
import com.belvinor.utils.AppSigning
import com.belvinor.utils.AppUtils
import com.belvinor.utils.Md5Utils
import com.belvinor.utils.ProcessUtil
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

object TogetherAdControl {

    /**
     * Every method null-guards this store, so when it is null, reads fall back to their defaults
     * and writes are skipped.
     */
    private var kvStore: MMKV? = MMKV.defaultMMKV()

    /**
     * 初始化，根据需要，可以在每次进入 app 的时候都执行该初始化方法
     */
    fun init() {
        //to clear ad log
        kvStore?.removeValueForKey("adLog")
    }

    /**
     * 初始化，这个方法只在 Application 里执行一次即可
     */
    fun init(context: Application, initBean: InitBean) {
        // A null media list initializes nothing, not even CSJ.
        initBean.adMedias?.let {
            var isInitCSJ = false
            // Each CSJ or GroMore match overwrites this, so the last one wins: for [csj with appId
            // A, mix_gromore with appId B], initCsj receives B.
            var mechineId = ""
            //穿山甲、GroMore 只初始化一次
            for (adMedia in it) {
                // The codes csj, mix_gromore, huawei and whale match no branch in initAppId; CSJ
                // and GroMore are set up only through initCsj below.
                initAppId(context, adMedia)
                if (AdProviderType.CSJ.type == adMedia.code || AdProviderType.GroMore.type == adMedia.code) {
                    mechineId = adMedia.appId
                    isInitCSJ = true
                }
            }
            //init CSJ
            if (isInitCSJ) {
                // Called once after the loop, however many CSJ or GroMore entries the list holds.
                initCsj(context, mechineId)
            }
        }
    }

    /**
     * Dispatches on the code string; an unknown code does nothing. HR and Xiaomi read the same
     * "individuation" preference (default true) as initCsj and set their personalize flag before
     * their init call.
     */
    fun initAppId(context: Application, adMedia: AdMedia) {
        val adType = adMedia.code
        if (adType == AdProviderType.CUSTOM.type) {
            TogetherAdCustom.init(context, AdProviderType.CUSTOM.type, adMedia.appId)
        } else if (adType == AdProviderType.BaiDu.type) {
            TogetherAdBaidu.init(context, AdProviderType.BaiDu.type, adMedia.appId)
        } else if (adType == AdProviderType.GDT.type) {
            // The GDT branch also installs downloadConfirmListener, so GDT download prompts go
            // through showDownloadConfirm.
            TogetherAdGdt.init(context, AdProviderType.GDT.type, adMedia.appId)
            //设置自定义下载合规弹窗
            TogetherAdGdt.downloadConfirmListener = downloadConfirmListener
        } else if (adType == AdProviderType.HR.type) {
            //是否个性化推荐，true：个性化，false：非个性化
            val personalize = PreferencesUtil.getInstance().getBoolean("individuation", true)
            //海日是否个性化推荐，true：个性化，false：非个性化
            TogetherAdHR.personalize = personalize
            TogetherAdHR.wxAppId = Const.getWXID()
            TogetherAdHR.init(context, AdProviderType.HR.type, adMedia.appId)
        } else if (adType == AdProviderType.JD.type) {
            TogetherAdJD.init(context, AdProviderType.JD.type, adMedia.appId)
        } else if (adType == AdProviderType.XM.type) {
            //设置是否个性化推荐
            val personalize = PreferencesUtil.getInstance().getBoolean("individuation", true)
            TogetherAdXm.personalize = personalize
            TogetherAdXm.init(context, AdProviderType.XM.type, adMedia.appId)
        } else if (adType == AdProviderType.TAKU.type) {
            TogetherAdTaKu.init(context, AdProviderType.TAKU.type, adMedia.appId)
        } else if (adType == AdProviderType.KS.type) {
            TogetherAdKs.init(context, AdProviderType.KS.type, adMedia.appId)
        }
    }


    /**
     * Configures CSJ before starting it: the download flag, multi-process support, the
     * personalization data, the init callback and provider registration all precede the
     * TogetherAdCsj.init call at the end.
     */
    fun initCsj(context: Application, appId: String) {
        // Reads the same "downloadConfirm" key (default true) that showDownloadConfirm uses for
        // GDT; with no store, downloadType keeps its prior value.
        kvStore?.let {
            //CSJ: true-限制
            TogetherAdCsj.downloadType = it.decodeBool("downloadConfirm", true)
        }

        //支持多进程
        TogetherAdCsj.supportMultiProcess = true
        val personalize = PreferencesUtil.getInstance().getBoolean("individuation", true)
        // With personalization on, data becomes [{"name":"personal_ads_type","value":"1"}]; with
        // it off, the value is "0".
        val data = JSONArray()
        val data1 = JSONObject()
        data1.put("name", "personal_ads_type")
        if (personalize) { //是否允许SDK展示个性化广告
            data1.put("value", "1")
        } else {
            data1.put("value", "0")
        }
        data.put(data1)
        TogetherAdCsj.data = data.toString()
        // Assigned before the init call, so the callback is in place when initialization reports
        // back.
        TogetherAdCsj.initCallback = object : TTAdSdk.Callback {
            override fun success() {
                LogUtil.i("TTAdSdk aysnc init success")
                // Below API 21 a successful init only logs; the media services are never started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //只在主进程初始化
                    if (ProcessUtil.isMainProcess(context)) {
                        MediaServiceImpl.getInstance().init(context)
                        DJXHolder.init(context, null)
                    }
                }
            }

            override fun fail(code: Int, msg: String?) {
                LogUtil.i("TTAdSdk aysnc init fail, code = $code msg = $msg")
            }
        }
        //支持安卓5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // AppLog starts before the CSJ SDK init, and only on API 21 and above.
            initAppLog(context)
        }
        // Both codes register the same CsjProvider class, so one provider serves csj and
        // mix_gromore placements.
        TogetherAd.addProvider(AdProviderEntity(AdProviderType.CSJ.type, CsjProvider::class.java.name))
        TogetherAd.addProvider(AdProviderEntity(AdProviderType.GroMore.type, CsjProvider::class.java.name))
        //init csj
        LogUtil.i("TTAdSdk start init")
        TogetherAdCsj.init(context, appId, context.getString(R.string.app_name))

    }

    /**
     * Builds the AppLog config from Const.getAppLog and the channel; its logger hands every
     * message to logAppLogMessage, which discards it.
     */
    private fun initAppLog(application: Application) {
        val config = InitConfig(
            Const.getAppLog(application),
            AppVersionUtil.getChannel(application)
        )
        config.setUriConfig(0) //	设置发送地址,当为 0 时为中国的地址。
        config.setLogger { msg, throwable ->
            logAppLogMessage(msg, throwable)
        }
        config.setAbEnable(true) //AB实验 是否允许主动请求服务端AB
        config.setAutoStart(true) //	是否立即开启采集
        AppLog.init(application, config)
    }

    /**
     * Records the id for one placement in the map of the provider named by adConfig.code. CUSTOM
     * keeps the image URL as its id and the whole config for links. Codes with no branch store no
     * id but still get their param and duration written. KS ids must be numeric strings, because
     * toLong throws otherwise and the exception leaves this method before the MMKV writes below.
     */
    fun initAdId(adName: String, adConfig: AdConfig) {
        when (adConfig.code) {
            AdProviderType.GDT.type -> TogetherAdGdt.idMapGDT[adName] = adConfig.appId
            AdProviderType.BaiDu.type -> TogetherAdBaidu.idMapBaidu[adName] = adConfig.appId
            AdProviderType.CSJ.type -> {
                TogetherAdCsj.idMapCsj[adName] = adConfig.appId
            }
            AdProviderType.GroMore.type -> {
                TogetherAdCsj.idMapGroMore[adName] = adConfig.appId
            }
            AdProviderType.CUSTOM.type -> {
                TogetherAdCustom.idMapCustom[adName] = adConfig.imageUrl
                TogetherAdCustom.linkMapCustom[adName] = adConfig
            }
            AdProviderType.HR.type -> TogetherAdHR.idMap[adName] = adConfig.appId
            AdProviderType.JD.type -> TogetherAdJD.idMap[adName] = adConfig.appId
            AdProviderType.XM.type -> TogetherAdXm.idMap[adName] = adConfig.appId
            AdProviderType.TAKU.type -> TogetherAdTaKu.idMap[adName] = adConfig.appId
            AdProviderType.KS.type -> {
                TogetherAdKs.idMapKs[adName] = adConfig.appId.toLong()
            }
            else -> {
            }
        }

        // param holds JSON parsed into Param; pos and classify are written only when non-null. A
        // parse failure is caught, so duration is still written.
        adConfig.param?.let {
            try {
                val param = Gson().fromJson(it, Param::class.java)
                if (param != null && param.pos != null) kvStore?.encode("${adName}_pos", param.pos)
                if (param != null && param.classify != null) kvStore?.encode("${adName}_classify", param.classify)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // When one placement has several configs, setAdId calls this once per config, so the last
        // config's duration (and its pos and classify) remain.
        kvStore?.encode("${adName}_duration", adConfig.duration)
    }

    // 从本地缓存读取配置
    fun setAdId(context: Application) {
        // The key includes the app version code, so a list cached by another version is never
        // read; with no cached list nothing is registered.
        kvStore?.decodeParcelable("ad_config_list_${AppVersionUtil.getVersionCode(context)}", AdConfigListBean::class.java)?.let { list ->
            list.adConfigListBean?.let {
                it.forEach {
                    // Built per placement as code to weight, e.g. gdt weight 3 and csj weight 7
                    // give {"gdt":3,"csj":7}. A repeated code keeps its last weight, and a failing
                    // put just leaves that code out.
                    val adWeight = JSONObject()
                    it.adConfigs.forEach { config ->
                        initAdId(it.name, config)
                        try {
                            adWeight.put(config.code, config.weight)
                        } catch (e: Exception) {
                        }
                    }
                    // This JSON is exactly what getRatio parses for the placement.
                    kvStore?.encode("together_ad_weight_${it.name}", adWeight.toString())
                }
            }
        }
    }

    /**
     * Installed on TogetherAdGdt by initAppId's GDT branch.
     */
    private val downloadConfirmListener = DownloadConfirmListener { activity, scenes, info, callback ->
        showDownloadConfirm(activity, scenes, info, callback)
    }

    private fun logAppLogMessage(str: String, th: Throwable?) {
        // AppLog 日志不做处理
    }


    /**
     * With "downloadConfirm" true (the default), a confirm dialog is shown; with it false, the
     * download is confirmed at once with no dialog; with no MMKV store, the dialog is shown.
     */
    private fun showDownloadConfirm(activity: Activity, scenes: Int, info: String, callback: DownloadConfirmCallBack) {
        LogUtil.i("scenes:$scenes info url:$info")
        kvStore?.let {
            if (kvStore!!.decodeBool("downloadConfirm", true)) {
                DownloadApkConfirmDialogWebView(activity, info, callback).show()
            } else {
                callback.onConfirm()
            }
        } ?: let {
            DownloadApkConfirmDialogWebView(activity, info, callback).show()
        }
    }

    /**
     * Checks run in order: adb enabled blocks every placement unless debug_con is set; adolescent
     * mode blocks all but AD_SPLASH; when load_ad_lazy is true and load_ad_lazy_show is false,
     * non-splash placements are blocked. Otherwise the result is whether getRatio finds any
     * weights, e.g. a placement with no cached weight JSON returns false.
     */
    fun isOpen(advPlace: String): Boolean {
        val context = TvMainApplication.APPLICTION
        val isDebugCon = kvStore?.decodeBool("debug_con", false) ?: false
        if (AppUtils.checkAdb(context) && !isDebugCon) {
            return false
        }
        if (PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false) && advPlace != TogetherAdAlias.AD_SPLASH) {
            return false
        }
        //判断是否延迟加载广告
        var isHotStart = PreferencesUtil.getInstance().getBoolean("load_ad_lazy", false)
        val isHaveAdvShown = PreferencesUtil.getInstance().getBoolean("load_ad_lazy_show", false)
        //非开屏广告是否有热启动过
        if (advPlace != TogetherAdAlias.AD_SPLASH && isHotStart && !isHaveAdvShown) {
            return false
        }
        return getRatio(advPlace).isNotEmpty()
    }

    /**
     * Returns provider code to weight in the stored JSON's key order, e.g. {"gdt":3,"csj":7} gives
     * gdt=3, csj=7; a non-integer weight becomes 0. An empty map means no ads for the placement.
     */
    fun getRatio(advPlace: String): LinkedHashMap<String, Int> {
        val ratio = LinkedHashMap<String, Int>()
        TvMainApplication.APPLICTION?.let {
            // The MD5 of a fixed prefix joined with AppSigning.getMD5's result must equal
            // Const.signatureMD5, or an empty map is returned; with no application instance this
            // check is skipped.
            val md5 = Md5Utils.getMD5String("sjds" + AppSigning.getMD5(it))
            if (Const.signatureMD5 != md5) {
                return ratio
            }
        }
        kvStore?.let {
            val weight = it.decodeString("together_ad_weight_${advPlace}", "") ?: ""
            if (weight.isNotEmpty()) {
                val weightJson = JSONObject(weight)
                val iterKey = weightJson.keys()
                while (iterKey.hasNext()) {
                    val key = iterKey.next()
                    ratio[key] = weightJson.optInt(key, 0)
                }
            }
        }
        return ratio
    }

    /**
     * 是否新用户
     */
    fun isNewUser(): Boolean {
        // The expiry is in seconds, hence the comparison with milliseconds divided by 1000: an
        // expiry of 1000 against a current 999 s gives true; a missing or zero value gives false.
        val time = kvStore?.decodeLong("newUserAdOptimizeExpires", 0L) ?: 0L
        return time != 0L && time > System.currentTimeMillis() / 1000
    }

    /**
     * Only when debug_con is set, appends an entry "HH:mm:ss/pos:providerType;" to adLog; init()
     * with no arguments clears the log.
     */
    fun log(pos: String, providerType: String) {
        kvStore?.let {
            if (it.decodeBool("debug_con", false)) {
                val s = it.decodeString("adLog", "")
                it.encode("adLog", "${s}${getData()}/$pos:$providerType;")
            }
        }
    }

    /**
     * Returns the current local time of day as HH:mm:ss, using a new formatter on each call.
     */
    fun getData(): String {
        val date = Date(System.currentTimeMillis())
        return SimpleDateFormat("HH:mm:ss").format(date)
    }
}

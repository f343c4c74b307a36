/*
 * Developer screen that shows build and device identifiers, toggles a debug flag and views or
 * clears a stored ad log. initView binds the views, sets up the log list and calls refreshInfo to
 * fill in the info lines. The debug switch writes the same "debug_con" key to both mmkv and
 * PreferencesUtil. The ad log is read from the mmkv "adLog" string by loadLog and is cleared by
 * removing that key.
 */
package com.belvinor.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.PreferencesUtil
import com.igexin.sdk.PushManager
import com.jakewharton.rxbinding2.view.RxView
import com.belvinor.R
import com.belvinor.TvMainApplication
import com.belvinor.mvp.adapter.AdminAdapter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.utils.AppUtils
import com.belvinor.utils.SystemUtil
import com.belvinor.weiget.RecycleViewDivider
import com.belvinor.weiget.TvTitleBar

import java.util.concurrent.TimeUnit

/**
 * Description：管理员界面
 */

class AdminActivity : TMBaseActivity() {


    /**
     * These view fields are nullable and are assigned in initView. jarVersionTv is lateinit, so it
     * must be bound before refreshInfo runs.
     */
    private var packTv: TextView? = null
    private var versionTv: TextView? = null
    private var channelTv: TextView? = null
    private var cidTv: TextView? = null
    private var androidIdTv: TextView? = null
    private var getLogTv: TextView? = null
    private var cleanLogTv: TextView? = null
    private var logRecycler: RecyclerView? = null
    private var adapter: AdminAdapter? = null
    private var csjTestTv: TextView? = null
    private var adbTv: TextView? = null
    private lateinit var jarVersionTv: TextView

    private var debugSwitch: Switch? = null

    override fun layoutId(): Int {
        return R.layout.activity_admin
    }

    override fun initView() {
        findViewById<TvTitleBar>(R.id.admin_layout_titleBar).apply {
            ivReturn.setOnClickListener { finish() }
            tvTitle.text = "开发者页面"
        }

        packTv = findViewById(R.id.admin_pack)
        adbTv = findViewById(R.id.adb)
        versionTv = findViewById(R.id.admin_version)
        channelTv = findViewById(R.id.admin_channel)
        cidTv = findViewById(R.id.admin_cid)
        csjTestTv = findViewById(R.id.csj_test)
        androidIdTv = findViewById(R.id.admin_android_id)
        getLogTv = findViewById(R.id.admin_get_log)
        cleanLogTv = findViewById(R.id.admin_clean_log)
        debugSwitch = findViewById(R.id.admin_debug_switch)
        logRecycler = findViewById(R.id.admin_log_recycler)
        jarVersionTv = findViewById(R.id.admin_jar_version)
        adapter = AdminAdapter(arrayListOf())
        logRecycler?.layoutManager = LinearLayoutManager(this)
        logRecycler?.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#e5e5e5")))
        logRecycler?.adapter = adapter
        // This call must come after jarVersionTv is bound above, because reading an unset lateinit
        // property throws UninitializedPropertyAccessException.
        refreshInfo()
        // The saved state is applied before the listener is attached, so setting isChecked here
        // does not trigger the writes below. A missing key or a null mmkv shows the switch as off.
        debugSwitch?.let { debugSwitch ->
            if(mmkv?.decodeBool("debug_con",false) == true){
                debugSwitch.isChecked = true
                debugSwitch.setSwitchTextAppearance(this, R.style.s_true)
            }else{
                debugSwitch.isChecked = false
                debugSwitch.setSwitchTextAppearance(this, R.style.s_false)
            }

            // Every change writes both stores, which keeps mmkv and PreferencesUtil holding the
            // same value.
            debugSwitch.setOnCheckedChangeListener { compoundButton, b ->
                if (b){
                    debugSwitch.setSwitchTextAppearance(this@AdminActivity, R.style.s_true)
                    mmkv?.encode("debug_con",true)
                    PreferencesUtil.getInstance().putBoolean("debug_con",true)
                }else{
                    debugSwitch.setSwitchTextAppearance(this@AdminActivity, R.style.s_false)
                    mmkv?.encode("debug_con",false)
                    PreferencesUtil.getInstance().putBoolean("debug_con",false)
                }
            }
        }
        getLogTv?.let {
            // throttleFirst passes the first tap and ignores further taps for the next 2 seconds,
            // so fast repeats reload the log only once.
            RxView.clicks(it).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe {
                        adapter?.setList(loadLog())
                    }
        }
        cleanLogTv?.let {
            RxView.clicks(it).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe {
                        // Nothing is cleared when mmkv is null. Otherwise the key is removed and
                        // the adapter's list is emptied in place and redrawn.
                        mmkv?.let {
                            it.removeValueForKey("adLog")
                            adapter?.data?.clear()
                            adapter?.notifyDataSetChanged()
                        }
                    }
        }
        csjTestTv?.setOnClickListener {
        }

    }

    /**
     * The stored string is treated as entries joined by ';' with a trailing separator. The last
     * character is dropped and the rest is split, so "a;b;" becomes "a;b" and then ["a", "b"]. A
     * null mmkv, a missing key or an empty string each gives an empty list.
     */
    private fun loadLog(): List<String> {

        return mmkv?.let { newMMKV ->
            val adLog = newMMKV.decodeString("adLog", "")
            if (adLog != null && adLog.isNotEmpty()) {
                val data = adLog?.substring(0, adLog.lastIndex)?.split(";")?.toMutableList()
                data!!
            } else {
                arrayListOf()
            }
        } ?: arrayListOf()
    }

    private fun refreshInfo() {
        packTv?.text = "包名：$packageName"
        versionTv?.text = "版本号：${AppVersionUtil.getVersionCode(this)}"
        channelTv?.text = "渠道号：${AppVersionUtil.getChannel(this)}"
        cidTv?.text = "cid：${PushManager.getInstance().getClientid(this)}"
        androidIdTv?.text = "aid：${SystemUtil.getAndroidId(this)}"
        // decodeInt returns 0 when this key has never been stored.
        jarVersionTv.text = "jar版本号：${mmkv.decodeInt("television_source_rule_jar_molitvp2pplayer.jar", 0)}"
        adbTv?.text = "开发者模式：${if (AppUtils.checkAdb(TvMainApplication.APPLICTION)) "已开启" else "已关闭"}"
    }


    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AdminActivity::class.java))
        }
    }

    /**
     * Returns a fixed label for this page, for use by the base activity.
     */
    override fun getClassName(): String {
        return "开发者管理页"
    }
}

/*
 * Settings screen with a switch for a stored individuation flag and a row per permission showing
 * whether it is granted. initView binds every view before calling initData, because initData needs
 * the lateinit fields. initData restores the switch, fills the status texts and wires each row to
 * a settings page opened through PermissionUtils. updateState runs again in onResume, so coming
 * back from a settings page refreshes every row. Each row shows one of two texts: a granted label
 * or a prompt to go to settings.
 */
package com.belvinor.mvp.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.commonlib.utils.PreferencesUtil
import com.belvinor.R
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.utils.PermissionUtils
import com.belvinor.weiget.TvTitleBar

class PrivacySettingsActivity : TMBaseActivity() {
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before initView
     * assigns them.
     */
    private lateinit var individuationSc: SwitchCompat
    private lateinit var phoneTv: TextView
    private lateinit var localTv: TextView
    private lateinit var notificationTv: TextView
    private lateinit var storageTv: TextView
    private lateinit var calendarTv: TextView
    private lateinit var floatTv: TextView

    private lateinit var phoneLayout: RelativeLayout
    private lateinit var localLayout: RelativeLayout
    private lateinit var notificationLayout: RelativeLayout
    private lateinit var storageLayout: RelativeLayout
    private lateinit var calendarLayout: RelativeLayout
    private lateinit var floatLayout: RelativeLayout

    companion object {
        /**
         * 跳转界面
         */
        fun startActivity(context: Context) {
            // Starts the screen with an explicit Intent that carries no extras or flags.
            context.startActivity(Intent(context, PrivacySettingsActivity::class.java))
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_privacy_settings
    }

    override fun initView() {
        val titleBar = findViewById<TvTitleBar>(R.id.title_bar)
        titleBar.setTvTitleText("隐私设置")
        titleBar.getIvReturn().setOnClickListener { view -> finish() }
        individuationSc = findViewById(R.id.settings_individuation)
        phoneTv = findViewById(R.id.phone_state)
        localTv = findViewById(R.id.local_state)
        notificationTv = findViewById(R.id.notification_state)
        storageTv = findViewById(R.id.storage_state)
        calendarTv = findViewById(R.id.calendar_state)
        floatTv = findViewById(R.id.float_state)

        phoneLayout = findViewById(R.id.phone_layout)
        localLayout = findViewById(R.id.local_layout)
        notificationLayout = findViewById(R.id.notification_layout)
        storageLayout = findViewById(R.id.storage_layout)
        calendarLayout = findViewById(R.id.calendar_layout)
        floatLayout = findViewById(R.id.float_layout)
        initData()
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // Defaults to true when the key has never been stored.
        var individuation = PreferencesUtil.getInstance().getBoolean("individuation", true)
        individuationSc.setChecked(individuation)
        // The listener is attached after setChecked, so restoring the saved value does not write
        // it back. From then on each toggle is saved at once.
        individuationSc.setOnCheckedChangeListener { compoundButton, b ->
            PreferencesUtil.getInstance().putBoolean("individuation", b)
        }
        updateState()
        localLayout.setOnClickListener { view ->
            PermissionUtils.openStoragePermission(this)
        }
        // If notifications are allowed, this opens the settings for the tvPhonePush0x1 channel;
        // otherwise it opens the app-level notification settings.
        notificationLayout.setOnClickListener { view ->
            if (PermissionUtils.checkNotificationPermission(this)) {
                PermissionUtils.openNotificationChannel(this, "tvPhonePush0x1")
            } else {
                PermissionUtils.openNotificationPermission(this)
            }
        }
        phoneLayout.setOnClickListener { view ->
            PermissionUtils.openStoragePermission(this)
        }
        storageLayout.setOnClickListener { view ->
            PermissionUtils.openStoragePermission(this)
        }
        calendarLayout.setOnClickListener { view ->
            PermissionUtils.openStoragePermission(this)
        }
        floatLayout.setOnClickListener { view ->
            PermissionUtils.openFloatPermission(this)
        }
    }

    override fun onResume() {
        super.onResume()
        updateState()
    }

    /**
     * 刷新状态
     */
    fun updateState() {
        // The location row reflects only the coarse location grant.
        var result =
            PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (result) {
            localTv.setText("已开启")
        } else {
            localTv.setText("去设置")
        }
        // The notification row counts as on only when app notifications are allowed and the
        // tvPhonePush0x1 channel is enabled. When notifications are off, the channel is not
        // checked at all.
        result = if (PermissionUtils.checkNotificationPermission(this))
            PermissionUtils.isNotificationChannelEnabled(this, "tvPhonePush0x1") else false
        if (result) {
            notificationTv.setText("已开启")
        } else {
            notificationTv.setText("去设置")
        }

        result = PermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE)
        if (result) {
            phoneTv.setText("已开启")
        } else {
            phoneTv.setText("去设置")
        }

        result = PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (result) {
            storageTv.setText("已开启")
        } else {
            storageTv.setText("去设置")
        }

        result = PermissionUtils.checkPermission(this, Manifest.permission.WRITE_CALENDAR)
        if (result) {
            calendarTv.setText("已开启")
        } else {
            calendarTv.setText("去设置")
        }
        // Overlay permission is checked through its own helper rather than through
        // checkPermission.
        result = PermissionUtils.checkFloatPermission(this)
        if (result) {
            floatTv.setText("已开启")
        } else {
            floatTv.setText("去设置")
        }
    }

    override fun getClassName(): String {
        return "隐私设置"
    }
}

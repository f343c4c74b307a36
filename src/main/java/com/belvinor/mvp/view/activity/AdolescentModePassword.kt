/*
 * Collects a four-digit password from an on-screen numeric keypad and, depending on the PageType
 * extra, either sets a new password in two rounds, checks one to turn the mode off, or checks one
 * to let the app keep running. Key presses feed inputDigits, and its size drives the PasswordView
 * dots. A fourth digit schedules onPasswordComplete after 300 ms, which either moves the create
 * flow forward or hands the entry to the presenter. The presenter answers through create() and
 * verify(), which write the mode flag and time counter to preferences and then relaunch the app or
 * finish. pageType, confirming and firstPassword together decide what completion and the back
 * actions do.
 */
package com.belvinor.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidquery.util.AQUtility
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.mvp.adapter.KeyBoardAdapter
import com.belvinor.mvp.bean.KeyType
import com.belvinor.mvp.bean.KeyboardBean
import com.belvinor.mvp.contract.AdolescentContract
import com.belvinor.mvp.presenter.AdolescentPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.service.TimerService
import com.belvinor.utils.AppManager
import com.belvinor.utils.MyAnimation
import com.belvinor.weiget.PasswordView
import com.belvinor.weiget.TvTitleBar

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.LinkedList
import java.util.concurrent.TimeUnit

class AdolescentModePassword : TMBaseActivity(), AdolescentContract.View {

    /**
     * The first entry of the create flow, kept while the user retypes it. It goes back to empty
     * when the title-bar arrow leaves the confirm round.
     */
    private var firstPassword: String = ""
    /**
     * False during the first create round and true during the confirmation round. Only the CREATE
     * flow sets it.
     */
    private var confirming: Boolean = false
    /**
     * Stays CLOSE if the launching intent carries no page type extra.
     */
    private var pageType: PageType = PageType.CLOSE
    /**
     * The digits typed so far, at most four. Its size is what PasswordView is told to show.
     */
    private val inputDigits = LinkedList<String>()
    /**
     * True while the delayed completion for a full 4-digit entry is pending. Key presses are
     * ignored meanwhile.
     */
    private var completing: Boolean = false
    /**
     * Built on first use, so it is only created when the first completed entry reaches
     * getPresenter().
     */
    private val presenter by lazy { AdolescentPresenter(this, this) }

    private lateinit var root: ConstraintLayout
    private lateinit var stateTv: TextView
    private lateinit var passwordView: PasswordView
    private lateinit var findTv: TextView
    private lateinit var recyclerview: RecyclerView

    companion object {
        const val PARAMS_PAGE_TYPE = "pageType"
        /**
         * The page type is passed as a Serializable extra and read back in initData. A
         * non-Activity context has no task to join, so NEW_TASK is added in that case.
         */
        fun startActivity(context: Context, pageType: PageType) {
            val intent = Intent(context, AdolescentModePassword::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(PARAMS_PAGE_TYPE, pageType)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_adolescent_password
    }

    /**
     * The views must be bound here before initData runs, because initData sets their text,
     * visibility and keypad adapter.
     */
    override fun initView() {
        root = findViewById(R.id.root)
        stateTv = findViewById(R.id.state)
        passwordView = findViewById(R.id.code)
        findTv = findViewById(R.id.find)
        recyclerview = findViewById(R.id.recyclerview)
        findTv.setOnClickListener { v ->
            AdolescentModeFindPassword.startActivity(this)
        }
        initData()
    }

    fun initData() {
        // Twelve keys in reading order for a three-column grid: rows 1-3, 4-6 and 7-9, then a
        // blank key, 0 and delete.
        val list = mutableListOf(
            KeyboardBean("1"),
            KeyboardBean("2"),
            KeyboardBean("3"),
            KeyboardBean("4"),
            KeyboardBean("5"),
            KeyboardBean("6"),
            KeyboardBean("7"),
            KeyboardBean("8"),
            KeyboardBean("9"),
            KeyboardBean("", KeyType.EMPTY),
            KeyboardBean("0"),
            KeyboardBean("", KeyType.DELETE)
        )
        val adapter = KeyBoardAdapter(list)
        recyclerview.layoutManager = GridLayoutManager(this, 3)
        recyclerview.adapter = adapter
        // Example: pressing 5, 8, delete, 2 leaves [5, 2] and two dots. Pressing delete on an
        // empty list changes nothing but still refreshes the dots.
        adapter.setOnItemClickListener { _, view, position ->
            if (completing) return@setOnItemClickListener
            val type = adapter.getItemViewType(position)
            when (type) {
                KeyType.DELETE.code -> {
                    if (inputDigits.size != 0){
                        inputDigits.removeLast()
                    }
                }
                KeyType.EMPTY.code -> {
                    // 空
                }
                else -> {
                    // This guard keeps the list at four digits. Pressing 1, 2, 3, 4 makes the size
                    // 4 and schedules completion, and completing blocks further keys until it
                    // runs.
                    if (inputDigits.size < 4) {
                        inputDigits.add(list[position].keyEvent)
                    }
                    if (inputDigits.size == 4){
                        completing = true
                        // The 300 ms delay lets the setPassWordLength call below draw the fourth
                        // dot before onPasswordComplete reads the list and possibly clears it.
                        AQUtility.postDelayed({
                            completing = false
                            onPasswordComplete()
                        },300)
                    }
                }
            }
            passwordView.setPassWordLength(inputDigits.size)
        }
        (intent.getSerializableExtra(PARAMS_PAGE_TYPE))?.let {
            pageType = it as PageType
            val titleBar = findViewById<TvTitleBar>(R.id.title_bar)
            if (pageType == PageType.CREATE) {
                titleBar.setTvTitleText("设置密码")
                stateTv.text = "输入密码"
                findTv.visibility = View.GONE
            } else {
                titleBar.setTvTitleText("输入密码")
                stateTv.text = "验证密码"
                findTv.visibility = View.VISIBLE
            }
            titleBar.ivReturn.setOnClickListener { v ->
                onBackClicked(v)
            }
        }

        // 设置Spannable的一部分文字颜色
        val spannableString = SpannableString("忘记了？找回密码")
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_027DB4))
        // Colours characters 4 to 7, the last four of the eight-character text, so only the link
        // part of the prompt turns blue. The end index is exclusive.
        spannableString.setSpan(foregroundColorSpan, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findTv.text = spannableString
    }

    private fun onPasswordComplete() {
        // Example for CREATE: a first round of 1234 stores firstPassword and switches to the
        // confirm prompt. Typing 1234 again calls create. Typing 1243 shows a mismatch toast and
        // clears the entry, but stays in the confirm round.
        val input = inputDigits.joinToString("")
        when (pageType) {
            PageType.CREATE -> {
                if (confirming) {
                    if (firstPassword == input) {
                        getPresenter().create(firstPassword)
                    } else {
                        TVToast.show(this, "密码不一致，请重新输入")
                        inputDigits.clear()
                        passwordView.setPassWordLength(inputDigits.size)
                    }
                } else {
                    firstPassword = input
                    inputDigits.clear()
                    passwordView.setPassWordLength(inputDigits.size)
                    stateTv.text = "确认密码"
                    confirming = true
                }
            }

            PageType.CLOSE, PageType.VERIFY -> {
                // The digits are not cleared here. verify clears them on a wrong password, and a
                // right one leaves the screen.
                getPresenter().verify(input)
            }
        }
    }

    private fun onBackClicked(view: View) {
        when (pageType) {
            PageType.CREATE -> {
                // In the confirm round the return arrow steps back to the first round and forgets
                // firstPassword, instead of leaving the screen.
                if (confirming) {
                    inputDigits.clear()
                    passwordView.setPassWordLength(inputDigits.size)
                    stateTv.text = "输入密码"
                    confirming = false
                    firstPassword = ""
                } else {
                    this.finish()
                }
            }
            PageType.CLOSE -> {
                this.finish()
            }
            PageType.VERIFY -> {
                //退出APP的操作
                root.startAnimation(MyAnimation().offanim)
                // The 500 ms timer lets the exit animation run before AppManager is asked to
                // finish all activities, which closes the app.
                Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { l ->
                        AppManager.getAppManager().finishAllActivity()
                    }
            }
            else -> {
                //never
            }
        }
    }

    override fun onBackPressed() {
        // Unlike the title-bar arrow, system back in CREATE finishes the screen even during the
        // confirm round.
        when (pageType) {
            PageType.CREATE, PageType.CLOSE -> {
                this.finish()
            }

            PageType.VERIFY -> {
                //退出APP的操作
                root.startAnimation(MyAnimation().offanim)
                Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { l ->
                        AppManager.getAppManager().finishAllActivity()
                    }
            }

            else -> {
                //never
            }
        }
    }

    /**
     * Called back after the presenter stores a new password. It turns the mode on, resets the
     * stored time counter to 0 and relaunches the app.
     */
    override fun create() {
        TVToast.show(this, "设置成功")
        PreferencesUtil.getInstance().putBoolean(Const.ADOLESCENT_MODE, true)
        PreferencesUtil.getInstance().putInt(Const.ADOLESCENT_MODE_TIME, 0)
        restart()
    }

    /**
     * On success, CLOSE turns the mode off and relaunches the app. VERIFY only resets the time
     * counter, starts TimerService and finishes this screen. A wrong password just empties the
     * entry so the user can try again.
     */
    override fun verify(result: Boolean) {
        if (result) {
            when(pageType) {
                PageType.CLOSE -> {
                    TVToast.show(this, "已关闭青少年模式")
                    PreferencesUtil.getInstance().putBoolean(Const.ADOLESCENT_MODE, false)
                    PreferencesUtil.getInstance().putInt(Const.ADOLESCENT_MODE_TIME, 0)
                    restart()
                }
                PageType.VERIFY -> {
                    PreferencesUtil.getInstance().putInt(Const.ADOLESCENT_MODE_TIME, 0)
                    TimerService.start(this)
                    finish()
                }
                else -> {
                }
            }
        } else {
            inputDigits.clear()
            passwordView.setPassWordLength(inputDigits.size)
        }
    }

    fun restart() {
        // Drops the cached live-list data, then starts the launcher activity with CLEAR_TASK and
        // finishes this one.
        mmkv.removeValueForKey(Const.LIVE_LIST_DATA)
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    private fun getPresenter(): AdolescentContract.Presenter = presenter

    override fun getClassName(): String {
        return "青少年模式设置密码"
    }
}

/*
 * Shows a list of custom channels handed in through buildIntent, lets the user edit entries, and
 * returns the list when leaving. initView reads the parcelable list from the intent, shows it with
 * CustomAdapter and gives the adapter editLauncher so it can start an edit screen. onEditResult
 * writes the returned bean back at the returned position. Both the title-bar return button and
 * system back set RESULT_OK with a copy of adapter.data under the same extra key used for input.
 */
package com.belvinor.mvp.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.belvinor.R
import com.belvinor.dataReport.TD
import com.belvinor.mvp.adapter.CustomAdapter
import com.belvinor.mvp.bean.CustomTvBean
import com.belvinor.mvp.contract.CustomListContract
import com.belvinor.mvp.presenter.CustomListPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.pop.TipPop
import com.belvinor.utils.DensityUtil
import com.belvinor.weiget.RecycleViewDivider
import com.belvinor.weiget.TvTitleBar

import java.util.concurrent.TimeUnit

class CustomListTvActivity : TMBaseActivity(),CustomListContract.View {


    companion object{
        /**
         * The same key is used for the incoming list and for the result, so callers read the
         * result with this constant.
         */
        const val CUSTOM_TV_LIST_BEAN = "customTvListBean"

        fun buildIntent(context: Context,dataList: ArrayList<CustomTvBean>):Intent{
            val intent = Intent(context, CustomListTvActivity::class.java)
            intent.putParcelableArrayListExtra(CUSTOM_TV_LIST_BEAN,dataList)
            return intent
        }
    }
    private val presenter by lazy{
        CustomListPresenter(this,this)
    }

    private lateinit var recyclerView:RecyclerView
    private var tvList = mutableListOf<CustomTvBean>()

    /**
     * Lazy, so it is first created at the editResult assignment, after tvList has been replaced by
     * the intent's list; touching it earlier would bind the adapter to the empty initial list.
     */
    private  val adapter by lazy{
        CustomAdapter(tvList,false, mmkv,presenter)
    }

    override fun layoutId(): Int {
        return R.layout.activity_custom_tv_list
    }

    override fun initView() {

        val tvTitle = findViewById<TvTitleBar>(R.id.custom_list_title)
        tvTitle.tvTitle.text = "编辑"
        val right = tvTitle.tvRight
        right.background = ContextCompat.getDrawable(this, R.drawable.custom_tip_shape)
        val tvSize = resources.getDimensionPixelSize(R.dimen.sp12)
        val drawable = ContextCompat.getDrawable(this, R.drawable.custom_tip)
        right.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
        right.compoundDrawablePadding = DensityUtil.dp2px(this, 4f)
        right.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvSize.toFloat())
        right.setPadding(DensityUtil.dp2px(this, 12f),DensityUtil.dp2px(this, 6f),DensityUtil.dp2px(this, 8f),DensityUtil.dp2px(this, 6f))
        right.text = "友情提示"
        val lf = right.layoutParams as RelativeLayout.LayoutParams
        lf.rightMargin = 0
        right.layoutParams = lf
        // throttleFirst passes the first click and drops further clicks for one second; the return
        // button below uses two seconds.
        RxView.clicks(right)
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe(this::onTipClick)

        RxView.clicks(tvTitle.ivReturn)
            .throttleFirst(2,TimeUnit.SECONDS)
            .subscribe(this::onBackClick)
        recyclerView = findViewById(R.id.recyclerview)
        // If the extra is missing, tvList stays the empty list created at construction.
        val list = intent.getParcelableArrayListExtra<CustomTvBean>(CUSTOM_TV_LIST_BEAN)
        if(list!= null)
        {
            tvList = list
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(//添加分割线
            RecycleViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#1A000000")
            )
        )
        adapter.editResult = editLauncher
        recyclerView.adapter = adapter
    }

    /**
     * Registered as a field initializer, which runs during construction; the Activity Result API
     * requires registration before the activity is started.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        onEditResult(it)
    }

    private fun onEditResult(result: ActivityResult){
        val info = result.data
        if(result.resultCode == Activity.RESULT_OK)
        {
            val bean = info?.getParcelableExtra<CustomTvBean>("customTv")
            // A missing position falls back to 0. An index outside the list would make the set
            // calls below throw.
            val index = info?.getIntExtra("position",0) ?: 0
            if(bean != null)
            {
                tvList[index] = bean
                // Both tvList and adapter.data are written, so the displayed row and the returned
                // list hold the edited bean.
                adapter.data[index] = bean
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun removeTv() {
    }

    private fun onTipClick(o:Any){
        TD.report(
            this,
            "按钮点击",
            "友情提示_按钮被点击",
            className
        )
        TipPop(this).setPopupGravity(Gravity.CENTER).showPopupWindow()
    }

    private fun onBackClick(o:Any){
        TD.report(
            this,
            "按钮点击",
            "返回_按钮被点击",
            className
        )
        setResult(Activity.RESULT_OK,resultIntent())
        finish()
    }

    /**
     * Wraps adapter.data in a new ArrayList, so the result holds the entries as they are at the
     * moment of leaving.
     */
    fun resultIntent(): Intent {
        val intent = Intent()
        intent.putParcelableArrayListExtra(CUSTOM_TV_LIST_BEAN,ArrayList<CustomTvBean>(adapter.data))
        return intent
    }

    /**
     * Gives the same result as the return button, so edits are returned whichever way the user
     * leaves.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK,resultIntent())
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered when the activity was constructed.
        editLauncher.unregister()
    }

    override fun getClassName(): String {
        return "自定义TV列表"
    }
}

package com.selrero

import android.content.ComponentName
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.selrero.base.bean.XYTencentUserSign
import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.base.event.EventCommonInsideNotify
import com.selrero.base.event.EventTabHomeRecomendRefreshData
import com.selrero.base.tencent.TencentIM
import com.selrero.common.sharePreference.SharePreferenceUtil
import com.selrero.main.base.BaseActivity
import com.selrero.main.chat.ChatListFragment
import com.selrero.main.homepage.fragment.HomeRoomFragment
import com.selrero.main.homepage.fragment.MyFragment
import com.selrero.main.homepage.fragment.TabHomeFragment
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.pay.model.PayModel
import com.selrero.main.record.TabRecordFragment
import com.selrero.main.record.bean.EventHomeUnreadCount
import com.selrero.main.record.bean.EventJustCreateRecord
import com.selrero.main.report.model.ReportModel
import com.selrero.main.room.utils.RoomConstants
import com.selrero.main.widget.CommonInsideNotify
import com.selrero.utils.L
import com.selrero.utils.ProcessUtils
import com.selrero.utils.UiUtils
import com.selrero.utils.XYConfigUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStatusBarUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils

import org.greenrobot.eventbus.Subscribe

/**
 * app入口
 */
class MainActivity : BaseActivity(), ServiceConnection, View.OnClickListener {

    private var mHandler = Handler()


    companion object {

        private var instance: MainActivity? = null

        fun getInstance(): MainActivity? = instance

        @JvmField
        var START_TIME = 1234

        private val TAG = MainActivity::class.java.simpleName

        var BOTTOM_MENUE_LOCATION = IntArray(2)


    }


    private var homepageFragment: TabHomeFragment? = null

    private var tabRecordFragment: TabRecordFragment? = null

    private var roomFragment: HomeRoomFragment? = null

    private var chatListFragment: ChatListFragment? = null

    private var myFragment: MyFragment? = null

    private var mIndex = 0

    /**
     * 上次点击时间
     */
    private var lastClickTime: Long = 0L
    private var mCountDownSec = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_main)

        instance = this

        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        XYEventBusUtil.register(this)
        // initialization
        initView()
        getGiftData()

        setFragment(0)
        // 拉取最新的远程配置数据
        XYConfigUtil.getRemoteConfig()
        ReportModel.getReportTags {

        }

        XYStatusBarUtil.initActivityStatusBarColor(
            this@MainActivity,
            UiUtils.getColor(this@MainActivity, R.color.common_gray_bg)
        )

        //拉取开通vip的商品列表
        PayModel.getProductsList("default") {}
        PayModel.getProductsList("vip") {}
        PayModel.getProductPrivilegeList { }

        // 拉取腾讯相关用户信息
        XYConfigUtil.getTecentUserSign { sign: XYTencentUserSign? ->
            if (ProcessUtils.isMainProgress(this@MainActivity)) {
                if (!XYStringUtils.isEmpty(sign?.usersig)) {
                    TencentIM.init(sign!!.usersig)
                    RoomConstants.ROOM_LOCAL_USER_SING = sign!!.usersig

                    L.v(TAG, "获取的user sign")
                }
            }
        }

        mHandler.postDelayed(Runnable {
            findViewById<LinearLayout>(R.id.ll_bottom_menu).getLocationOnScreen(
                BOTTOM_MENUE_LOCATION
            );
        }, 1000)
        PayModel.getGiftList("msg") {

        }

        refreshCount()
    }


    private var mHideNotifyRunnable = Runnable {
        findViewById<CommonInsideNotify>(R.id.notify_inside_layout).visibility = View.GONE
    }

    @Subscribe
    fun showInsideNotify(event: EventCommonInsideNotify) {
        val set = SharePreferenceUtil.getBoolean("set_up_notify", true)
        if (!set) {
            return
        }
        event?.let {
            if (event.message == null || event.message.chat == null || event.message.chat!!.target == null) {
                return
            }

            val action = event.action
            if (action == EventCommonInsideNotify.ACTION_IN) {
                //显示
                val target: UserBean? = event?.message?.chat?.target
                findViewById<CommonInsideNotify>(R.id.notify_inside_layout).setHeader(target?.header)
                findViewById<CommonInsideNotify>(R.id.notify_inside_layout).setNickName(target?.nickname)
                findViewById<CommonInsideNotify>(R.id.notify_inside_layout).setDesc(target?.slogan)
                findViewById<CommonInsideNotify>(R.id.notify_inside_layout).visibility = View.VISIBLE
                mHandler?.removeCallbacks(mHideNotifyRunnable)
                mHandler?.postDelayed(mHideNotifyRunnable, 3000)
            } else if (action == EventCommonInsideNotify.ACTION_GO) {
                //去掉
                findViewById<CommonInsideNotify>(R.id.notify_inside_layout).visibility = View.GONE
            } else {
            }
        }
    }

    @Subscribe
    fun createRecordEvent(record: EventJustCreateRecord) {
        setFragment(1)
    }


    @Subscribe
    fun unreadCountEvent(bean: EventHomeUnreadCount) {
        refreshCount()
    }
    private fun refreshCount() {
        XYConfigUtil.getUnreadCount() {
            if (it != null && it.unread_count ?: 0 > 0) {
                L.v(TAG, "unread count:: " + it!!.unread_count)
                findViewById<TextView?>(R.id.tv_message_count)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.tv_message_count)?.text = "${it?.unread_count}"
            } else {
                L.v(TAG, "unread count::" + (it == null) + "  " + it?.unread_count)
                findViewById<TextView?>(R.id.tv_message_count)?.visibility = View.GONE
            }
        }
    }

    fun notifyConversationUnreadCount() {
    }

    /**
     * initialization View
     */
    private fun initView() {
        this.findViewById<CommonInsideNotify>(R.id.notify_inside_layout).setVisibility(View.GONE);
        findViewById<RelativeLayout>(R.id.rl_homepage).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_record).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_room).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_message).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_me).setOnClickListener(this)

        findViewById<CommonInsideNotify>(R.id.notify_inside_layout).setOnClickListener {
            XYToastUtil.show("跳转")
            findViewById<CommonInsideNotify>(R.id.notify_inside_layout).setVisibility(View.GONE)
        }
    }

    private fun getGiftData() {

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
        }, 10000)
    }

    override fun onClick(v: View?) {
        val currentTimeNew = System.currentTimeMillis()
        when (v?.id) {
            R.id.rl_homepage -> {
                if ((currentTimeNew - lastClickTime) < 1000) {
                    lastClickTime = currentTimeNew
                    setFragment(0)
                    // 点击刷新推荐
                    XYEventBusUtil.post(EventTabHomeRecomendRefreshData())

                } else {
                    lastClickTime = currentTimeNew
                    setFragment(0)
                }

                XYStatusBarUtil.initActivityStatusBarColor(
                    this@MainActivity,
                    UiUtils.getColor(this@MainActivity, R.color.common_gray_bg)
                )
            }
            R.id.rl_record -> {
                if ((currentTimeNew - lastClickTime) < 1000) {
                    lastClickTime = currentTimeNew
                    setFragment(1)
                    tabRecordFragment?.refreshData() //刷新数据
                } else {
                    lastClickTime = currentTimeNew
                    setFragment(1)
                }

                XYStatusBarUtil.initActivityStatusBarColor(
                    this@MainActivity,
                    UiUtils.getColor(this@MainActivity, R.color.white)
                )
            }
            R.id.rl_room -> {
                setFragment(2)

                XYStatusBarUtil.initActivityStatusBarColor(
                    this@MainActivity,
                    UiUtils.getColor(this@MainActivity, R.color.white)
                )
            }
            R.id.rl_message -> {
                setFragment(3)

                XYStatusBarUtil.initActivityStatusBarColor(
                    this@MainActivity,
                    UiUtils.getColor(this@MainActivity, R.color.white)
                )
            }
            R.id.rl_me -> {
                setFragment(4)

                XYStatusBarUtil.initActivityStatusBarColor(
                    this@MainActivity,
                    UiUtils.getColor(this@MainActivity, R.color.white)
                )
            }
        }
    }

    /**
     * change Fragment
     */
    private fun setFragment(index: Int) {
        mIndex = index

        val transaction = supportFragmentManager.beginTransaction()
        // hide all fragment
        hideFragments(transaction)
        // refresh bottom bar
        refreshBottomUI(index)
        when (index) {
            0 -> {
                if (homepageFragment == null) {
                    homepageFragment = TabHomeFragment()
                    transaction.add(R.id.fl_content, homepageFragment!!, "homepage")
                } else {
                    transaction.show(homepageFragment!!)
                }
                XYUtils.releaseVideo()
            }
            1 -> {
                if (tabRecordFragment == null) {
                    tabRecordFragment = TabRecordFragment()
                    transaction.add(R.id.fl_content, tabRecordFragment!!, "record")
                } else {
                    transaction.show(tabRecordFragment!!)
                }
                XYUtils.releaseVideo()
            }
            2 -> {
                if (roomFragment == null) {
                    roomFragment = HomeRoomFragment()
                    transaction.add(R.id.fl_content, roomFragment!!, "room")
                } else {
                    transaction.show(roomFragment!!)
                }
                XYUtils.releaseVideo()
            }
            3 -> {
                if (chatListFragment == null) {
                    chatListFragment = ChatListFragment()
                    transaction.add(R.id.fl_content, chatListFragment!!, "message")
                } else {
                    transaction.show(chatListFragment!!)
                }
                XYUtils.releaseVideo()
            }
            4 -> {
                if (myFragment == null) {
                    myFragment = MyFragment()
                    val bundle: Bundle? = Bundle()
                    bundle?.putBoolean("me_fragment_fixed", true)
                    myFragment?.arguments = bundle
                    transaction.add(R.id.fl_content, myFragment!!, "me")
                } else {
                    transaction.show(myFragment!!)
                }
                XYUtils.releaseVideo()
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * hide all fragment
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (homepageFragment != null) {
            transaction.hide(homepageFragment!!)
        }
        if (tabRecordFragment != null) {
            transaction.hide(tabRecordFragment!!)
        }
        if (roomFragment != null) {
            transaction.hide(roomFragment!!)
        }
        if (chatListFragment != null) {
            transaction.hide(chatListFragment!!)
        }
        if (myFragment != null) {
            transaction.hide(myFragment!!)
        }
    }

    /**
     * refresh bottom bar
     */
    private fun refreshBottomUI(selectIndex: Int) {
        val imageHomepage = R.id.image_homepage
        val checkedHomepage = R.drawable.icon_main_bottom_homepage_checked
        val uncheckedHomepage = R.drawable.icon_main_bottom_homepage_uncheck
        val imageRecord = R.id.image_record
        val textHomepage = R.id.tv_tv_bottom_text_homepage

        when (selectIndex) {
            0 -> {
                findViewById<ImageView>(imageHomepage).setImageResource(checkedHomepage)
                findViewById<ImageView>(imageRecord)
                    .setImageResource(R.drawable.icon_main_bottom_record_uncheck)
                findViewById<ImageView>(R.id.image_room)
                    .setImageResource(R.drawable.icon_main_bottom_room_uncheck)
                findViewById<ImageView>(R.id.image_message)
                    .setImageResource(R.drawable.icon_main_bottom_message_uncheck)
                findViewById<ImageView>(R.id.image_me)
                    .setImageResource(R.drawable.icon_main_bottom_me_uncheck)

                findViewById<TextView>(textHomepage)?.setTextColor(Color.parseColor("#fb357f"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_record)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_room)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_bottom_text_message)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_bottom_text_my)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
            }
            1 -> {
                findViewById<ImageView>(imageHomepage).setImageResource(uncheckedHomepage)
                findViewById<ImageView>(imageRecord)
                    .setImageResource(R.drawable.icon_main_bottom_record_checked)
                findViewById<ImageView>(R.id.image_room)
                    .setImageResource(R.drawable.icon_main_bottom_room_uncheck)
                findViewById<ImageView>(R.id.image_message)
                    .setImageResource(R.drawable.icon_main_bottom_message_uncheck)
                findViewById<ImageView>(R.id.image_me)
                    .setImageResource(R.drawable.icon_main_bottom_me_uncheck)

                findViewById<TextView>(textHomepage)?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_record)
                    ?.setTextColor(Color.parseColor("#fb357f"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_room)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_bottom_text_message)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_bottom_text_my)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
            }
            2 -> {
                findViewById<ImageView>(imageHomepage).setImageResource(uncheckedHomepage)
                findViewById<ImageView>(imageRecord)
                    .setImageResource(R.drawable.icon_main_bottom_record_uncheck)
                findViewById<ImageView>(R.id.image_room)
                    .setImageResource(R.drawable.icon_main_bottom_room_checked)
                findViewById<ImageView>(R.id.image_message)
                    .setImageResource(R.drawable.icon_main_bottom_message_uncheck)
                findViewById<ImageView>(R.id.image_me)
                    .setImageResource(R.drawable.icon_main_bottom_me_uncheck)

                findViewById<TextView>(textHomepage)?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_record)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_room)
                    ?.setTextColor(Color.parseColor("#fb357f"))
                findViewById<TextView>(R.id.tv_bottom_text_message)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_bottom_text_my)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
            }
            3 -> {
                findViewById<ImageView>(imageHomepage).setImageResource(uncheckedHomepage)
                findViewById<ImageView>(imageRecord)
                    .setImageResource(R.drawable.icon_main_bottom_record_uncheck)
                findViewById<ImageView>(R.id.image_room)
                    .setImageResource(R.drawable.icon_main_bottom_room_uncheck)
                findViewById<ImageView>(R.id.image_message)
                    .setImageResource(R.drawable.icon_main_bottom_message_checked)
                findViewById<ImageView>(R.id.image_me)
                    .setImageResource(R.drawable.icon_main_bottom_me_uncheck)

                findViewById<TextView>(textHomepage)?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_record)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_room)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_bottom_text_message)
                    ?.setTextColor(Color.parseColor("#fb357f"))
                findViewById<TextView>(R.id.tv_bottom_text_my)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
            }
            4 -> {
                findViewById<ImageView>(imageHomepage).setImageResource(uncheckedHomepage)
                findViewById<ImageView>(imageRecord)
                    .setImageResource(R.drawable.icon_main_bottom_record_uncheck)
                findViewById<ImageView>(R.id.image_room)
                    .setImageResource(R.drawable.icon_main_bottom_room_uncheck)
                findViewById<ImageView>(R.id.image_message)
                    .setImageResource(R.drawable.icon_main_bottom_message_uncheck)
                findViewById<ImageView>(R.id.image_me)
                    .setImageResource(R.drawable.icon_main_bottom_me_checked)

                findViewById<TextView>(textHomepage)?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_record)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_tv_bottom_text_room)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_bottom_text_message)
                    ?.setTextColor(Color.parseColor("#7a7a7a"))
                findViewById<TextView>(R.id.tv_bottom_text_my)
                    ?.setTextColor(Color.parseColor("#fb357f"))
            }
        }
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        L.d(TAG, "onServiceConnected :: $name")
    }

    override fun onServiceDisconnected(name: ComponentName) {
        L.d(TAG, "onServiceDisconnected :: $name")
    }

    override fun onBackPressed() {
        exit()
    }

    /**
     * exit my application
     */
    private fun exit() {
        if (GSYVideoManager.isFullState(this)) {
            GSYVideoType.setShowType(4);
            GSYVideoManager.instance().curPlayerManager.setNeedMute(false);
            GSYVideoManager.backFromWindowFull(this)
        } else {
            CommonDialogProxy.showCommonDialog(
                this,
                "",
                "确定退出？不再逛逛了？",
                "取消",
                "决然退出",
                object : CommonDialog.CommonDlgCallback {
                    override fun onSubmit(dialog: CommonDialog) {
                        finish()
                    }

                    override fun onClose(dialog: CommonDialog) {
                    }
                })
        }
    }

    override fun onDestroy() {
        XYEventBusUtil.unregister(this)
        instance = null
        super.onDestroy()
    }

}

/*
 * Acts as a menu screen: onCreate inflates activity_go_head, rewrites the id of
 * ViewType.SINGLE_TEAM, registers this activity as the listener on its text views and creates the
 * scale animation manager. Every click goes through onClick, which switches on the view id to
 * start an activity, show a dialog, fire a custom-scheme deep link or query an app-op. The
 * companion flag show is set in onResume and cleared in onDestroy. sendMessage posts a JSON
 * message with OkHttp on its own thread.
 */
package com.selrero.main.login

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selrero.R
import com.selrero.base.bean.WebParamBean
import com.selrero.base.mvvm.view.MVVMActivity
import com.selrero.main.agora.VideoActivity
import com.selrero.main.auth.AuthActivity
import com.selrero.main.auth.MotionLayoutActivity
import com.selrero.main.auth.SpeakerActivity
import com.selrero.main.base.BaseActivity
import com.selrero.main.chat.ChatZanActivity
import com.selrero.main.homepreview.HomePreviewDialog
import com.selrero.main.login.anim.AnimationBaseManager
import com.selrero.main.login.anim.AnimationScaleManager
import com.selrero.main.login.dialog.UploadAvatorDlg
import com.selrero.main.memberinfo.MemberDetailActivity
import com.selrero.main.memberinfo.MemberDetailEditActivity
import com.selrero.main.memberinfo.MemberDetailRecommonActivity
import com.selrero.main.memberinfo.MemberDetailTagActivity
import com.selrero.main.report.ReportActivity
import com.selrero.main.vip.VipUnusedMainActivity
import com.selrero.main.widget.clock.GoDemoActivity
import com.selrero.main.widget.timerpicker.TimePickerActivity
import com.selrero.main.widget.webview.CommonWebActivity
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYToastUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class GoheadActivity : BaseActivity(), View.OnClickListener {

    private var TAG: String = "GoheadActivity"
    /**
     * Holds the Intent most recently built by onClick; each branch overwrites it before calling
     * startActivity.
     */
    private var open: Intent? = null

    var arr:Array<String> = arrayOf("shanghai", "beijing", "chengdu");
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_head)
        // Enum constants are single instances for the whole process. On the first launch the first
        // println prints null and the second prints 1234. Later launches print 1234 twice, because
        // the earlier assignment is still there.
        val typeName = ViewType.SINGLE_TEAM
        println("-------:: "+typeName.id)
        typeName.id = "1234"
        println("-------:: "+typeName.id)
        // Runs after the assignment above, so both of its lines show 1234.
        printEnum()
        init()
        // anim is created only after init() has registered the listeners. This is harmless because
        // clicks cannot arrive before onCreate returns, and onClick reaches anim only through ?.
        anim = AnimationScaleManager(this)
        anim?.setDuration(3000)
        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
        scrollView.visibility = View.VISIBLE
    }

    fun printEnum() {
        println("============= :: "+ViewType.SINGLE_TEAM.id)
        println("=============:: "+ViewType.SINGLE_TEAM.id)
    }

    /**
     * pageName is fixed per constant by its constructor argument. id is extra mutable state on the
     * same constant.
     */
    enum class ViewType(val pageName: String) {
        LIVE_ROOM("111111"),
        TEAM_CONVERSATION("222222222"),
        SMALL_TEAM("333333333333"),
        SINGLE_TEAM("88888888888");

        /**
         * Starts as null. It is shared by every reader of the constant, so a write here is seen
         * everywhere until the process dies.
         */
        var id: String? = null
    }

    private fun init() {
        val checkBox = findViewById<CheckBox>(R.id.check_box)
        checkBox?.apply {
            setOnCheckedChangeListener { buttonView, isChecked ->

            }
        }

        // The ?.apply form skips views whose id is missing from the layout. The forms without ?.
        // further down fail with an exception in that case.
        val tvGoheadJava = findViewById<TextView>(R.id.tv_gohead_java)
        tvGoheadJava?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        val tvPhoto = findViewById<TextView>(R.id.tv_photo)
        tvPhoto?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_auth)?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_scale)?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_report)?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_speaker)?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_webview)?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_pay_relative)?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_home_preview)?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_database)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_show)?.apply {
            // The long press on tv_show toggles ll_all_is_well between VISIBLE and GONE. Because
            // the lambda returns true, the long press is consumed and no click follows it.
            setOnLongClickListener(View.OnLongClickListener {
                if (this@GoheadActivity.findViewById<LinearLayout>(R.id.ll_all_is_well).visibility == View.VISIBLE) {
                    this@GoheadActivity.findViewById<LinearLayout>(R.id.ll_all_is_well).visibility =
                        View.GONE
                } else {
                    this@GoheadActivity.findViewById<LinearLayout>(R.id.ll_all_is_well).visibility = View.VISIBLE

                }
                true
            })
        }
        // Forces the panel visible at startup, so the first long press hides it.
        findViewById<LinearLayout>(R.id.ll_all_is_well).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_view).apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_databinding).apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_upload)?.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_pop_window)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_boot_sheet_dialog)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_ok3)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_tags)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_zan)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_attention)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_conversation)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_homepage)?.apply {
            setOnClickListener(this@GoheadActivity)
        }
        // From here on, !! makes each of these ids mandatory in activity_go_head; a missing one
        // throws a NullPointerException during onCreate.
        findViewById<TextView>(R.id.tv_member_detail_picker_time)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_member_detail_recommond)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_member_detail_edit_tags)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_member_detail_edit)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_member_detail)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_upload_avator_dlg)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_edit_base_info)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }

        findViewById<TextView>(R.id.tv_splash)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_first_enter)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_welcome)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_login)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_guide)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_chat)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
        findViewById<TextView>(R.id.tv_video)!!.apply {
            setOnClickListener(this@GoheadActivity)
        }
    }

    /**
     * show lives in the companion object, so it is one flag for every instance. Whichever onResume
     * or onDestroy ran last among them decides its value.
     */
    override fun onResume() {
        super.onResume()
        show = true
    }

    /**
     * An id with no branch falls into the empty else, so only the println runs for it.
     */
    override fun onClick(v: View) {
        println("hahahahahaha 1234")
        when (v.id) {
            R.id.tv_gohead_java -> {
                val uri = Uri.parse("xy_splash://ok/login_activity")
                L.d("RouterLocalUtils", uri.scheme + "://" + uri.host + ":" + uri.port + uri.path + "?" + uri.query)
                val intent = Intent("android.intent.action.VIEW", uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // If no installed activity handles the scheme, startActivity throws
                    // ActivityNotFoundException. The catch below turns that into a toast instead
                    // of a crash.
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    XYToastUtil.show("没有匹配的APP，请下载安装")
                }
            }

            R.id.tv_view -> {
                open = Intent(this, MVVMActivity::class.java)
                startActivity(open)
            }

            R.id.tv_auth -> {
                open = Intent(this, AuthActivity::class.java)
                startActivity(open)
            }

            R.id.tv_scale -> {
                // Starts the scale animation on this screen just before MotionLayoutActivity opens
                // on top of it.
                anim?.start()
                open = Intent(this, MotionLayoutActivity::class.java)
                startActivity(open)
            }

            R.id.tv_report -> {
                open = Intent(this, ReportActivity::class.java)
                startActivity(open)
            }

            R.id.tv_speaker -> {
                open = Intent(this, SpeakerActivity::class.java)
                // The extra key and value type must match what the target activity reads; a
                // mismatch yields a missing extra there, not an error here.
                open!!.putExtra("url", "http://www.baidu.com")
                startActivity(open)
            }

            R.id.tv_webview -> {
                open = Intent(this, CommonWebActivity::class.java)
                // The bean goes into the Intent as an extra under web_param_bean, so it must be a
                // type Intent.putExtra accepts.
                open!!.putExtra("web_param_bean", WebParamBean().apply { setUrl("http://www.baidu.com") })
                startActivity(open)
            }

            R.id.tv_pay_relative -> {
                open = Intent(this, VipUnusedMainActivity::class.java)
                startActivity(open)
            }

            R.id.tv_home_preview -> {
                HomePreviewDialog(this).show()
            }

            R.id.tv_boot_sheet_dialog -> {
                showBootSheetDialog()
            }

            // also runs its block after the toast call, whatever show returns.
            R.id.tv_upload -> XYToastUtil.show("哦哦")
                .also {
                    val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    // checkOpNoThrow reports the usage-stats app-op mode for this uid and package
                    // without throwing when the op is denied.
                    appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), packageName)
                }

            R.id.tv_video -> {
                open = Intent(this, VideoActivity::class.java)
                startActivity(open)
            }
            R.id.tv_zan -> {
                open = Intent(this, ChatZanActivity::class.java)
                startActivity(open)
            }
            R.id.tv_homepage -> {
                JumpUtil.goHomeActivity()
            }
            R.id.tv_member_detail -> {
                open = Intent(this, MemberDetailActivity::class.java)
                startActivity(open)
            }
            R.id.tv_member_detail_edit -> {
                open = Intent(this, MemberDetailEditActivity::class.java)
                startActivity(open)
            }
            R.id.tv_member_detail_edit_tags -> {
                open = Intent(this, MemberDetailTagActivity::class.java)
                startActivity(open)
            }
            R.id.tv_member_detail_picker_time -> {
                open = Intent(this, TimePickerActivity::class.java)
                startActivity(open)
            }
            R.id.tv_member_detail_recommond -> {
                open = Intent(this, MemberDetailRecommonActivity::class.java)
                startActivity(open)
            }
            R.id.tv_upload_avator_dlg -> {
                open = Intent(this, UploadAvatorDlg::class.java)
                startActivity(open)
            }
            R.id.tv_edit_base_info -> {
                open = Intent(this, RegisterEditProfileActivity::class.java)
                startActivity(open)
            }
            R.id.tv_guide -> {
                open = Intent(this, GuideActivity::class.java)
                startActivity(open)
            }
            R.id.tv_splash -> {
                open = Intent(this, SplashActivity::class.java)
                startActivity(open)
            }
            R.id.tv_first_enter -> {
                open = Intent(this, FirstEnterActivity::class.java)
                startActivity(open)
            }
            R.id.tv_welcome -> {
                open = Intent(this, WelcomeActivity::class.java)
                startActivity(open)
            }
            R.id.tv_login -> {
                open = Intent(this, LoginActivity::class.java)
                startActivity(open)
            }
            R.id.tv_go_demo -> {
                open = Intent(this, GoDemoActivity::class.java)
                startActivity(open)
            }
            else -> {
            }
        }
    }

    /**
     * Network calls are not allowed on the Android main thread, so the blocking execute() runs on
     * a new Thread started on each call. Only IOException is caught, so any other exception ends
     * that thread.
     */
    fun sendMessage() {
        object : Thread() {
            override fun run() {
                val client = OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                    .build()
                // The JSON is built by hand. Any quote or backslash placed in content would have
                // to be escaped manually to keep the body valid.
                val body = "{    " +
                        "\"touser\":\"12345\",    " +
                        "\"msgtype\":\"text\",    " +
                        "\"agentid\":1,    " +
                        "\"text\":{        " +
                        "\"content\":\"111 2222 !!! \"" +
                        "},    \"safe\":1}"
                try {
                    val response = client.newCall(
                        Request.Builder()
                            .url("https://qyapi.weixin.qq.com/cgi-bin/webhook/send?key=YOUR_WEBHOOK_KEY")
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                            .addHeader("cache-control", "no-cache")
                            .build()
                    ).execute()

                    // bytes() reads the whole response body into memory and closes it.
                    // String(bytes) then decodes it with the platform default charset, which is
                    // UTF-8 on Android.
                    val bytes = response.body()!!.bytes()
                    println(String(bytes))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    private fun showBootSheetDialog() {
        // A new dialog is built on every click; nothing keeps or dismisses earlier ones.
        val boot = BottomSheetDialog(this@GoheadActivity)
        // The layout is inflated with no parent, so the root's layout_ attributes are ignored. The
        // dialog's setContentView supplies the container instead.
        val view = LayoutInflater.from(this@GoheadActivity).inflate(R.layout.item_boot_sheet_dialog_go_head, null, false)
        boot.setContentView(view)
        boot.show()
    }

    /**
     * Clears the shared flag set in onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        show = false
    }

    /**
     * The initializer sets this to null at construction; onCreate assigns the real manager.
     */
    var anim: AnimationBaseManager? = null

    companion object {
        var show = false
    }
}

/*
 * Runs the settings screen, where each row opens another screen, checks for an app update or asks
 * to log out. onCreate sets the layout, adds a lifecycle observer that onDestroy removes, and gets
 * a view model. It then calls init to register row listeners and show the version, rxJava to run a
 * short synchronous stream, and jectpackLiveData to attach a toast observer. onClick picks a
 * branch by matching the clicked view against the layout's synthetic view references.
 * handleVersion asks SetupModel for version info and either opens an update dialog or reports that
 * the app is current.
 */
package com.selrero.main.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.selrero.MainActivity
import com.selrero.R
import com.selrero.base.bean.WebParamBean
import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.base.network.ktor.KtorBean
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login_new.LoginNewActivity
import com.selrero.main.setting.jetpack.SetUpLifecycleObserver
import com.selrero.main.setting.jetpack.SetUpLifecyleViewModel
import com.selrero.main.setting.modle.SetupModel
import com.selrero.main.setting.update.AppUpdateDialog
import com.selrero.main.setting.update.XYVersionBean
import com.selrero.utils.ChannelUtil
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYConfigUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYDeviceUtil
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYToastUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_set_up.*
import okhttp3.OkHttpClient
import okhttp3.Request

class SetUpActivity : com.selrero.main.base.BaseActivity(), View.OnClickListener {
    private val TAG = "SetUpActivity"
    /**
     * Set to this activity in init, before any listener is registered, and used as the Context for
     * intents and dialogs.
     */
    private var mContext : Activity? = null
    private val mLifeObserver =SetUpLifecycleObserver()
    private lateinit var mViewModel:SetUpLifecyleViewModel

    private   val mLiveData = MutableLiveData<String>()

    private val mLiveDataList = MutableLiveData<List<String>>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up)
        lifecycle.addObserver(mLifeObserver);
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        mViewModel = ViewModelProviders.of(this).get(SetUpLifecyleViewModel::class.java)

        // init must run first because it sets mContext and the listeners; jectpackLiveData passes
        // this activity as the LifecycleOwner.
        init()
        rxJava();
        jectpackLiveData();
    }

    private fun init() {
        mContext = this@SetUpActivity
        common_title_bar?.closeLayout?.setOnClickListener({ finish() })
        common_title_bar?.setBlackBackIcon();
        line_recommend.setOnClickListener(this)
        line_notify.setOnClickListener(this)
        line_setup_privicy.setOnClickListener(this)
        line_sdk_list.setOnClickListener(this)
        line_encourage.setOnClickListener(this)
        line_black.setOnClickListener(this)
        line_feedback.setOnClickListener(this)
        line_destroy.setOnClickListener(this)
        line_about.setOnClickListener(this)
        line_legal.setOnClickListener(this)
        line_update.setOnClickListener(this)
        // The unread marker on the update row starts visible; only handleVersion hides it, when no
        // newer version is reported.
        line_update.showUnread(View.VISIBLE)
        line_standard.setOnClickListener(this)
        line_agreement.setOnClickListener(this)
        line_privacy.setOnClickListener(this)
        tv_start.setOnClickListener(View.OnClickListener {
        })
        tv_exit.setOnClickListener(this)
        val versionName = XYDeviceUtil.getVersionName(this)
        // A versionName of "2.3.1" gives the description "v 2.3.1".
        line_update.setDesc("v $versionName")
        L.v(TAG, "尺寸 : $size")
    }


    /**
     * The loop runs for i = 0, 1 and 2, so the result is three identical entries in ArrayList's
     * format: [{"width":360,"height":720}, {"width":360,"height":720},
     * {"width":360,"height":720}].
     */
    val size   :String get() {
        var i = 0;
        val datas = ArrayList<String?>();
        while ( i <=2 ){
            val jsonObject = JsonObject();
            jsonObject.addProperty("width",360);
            jsonObject.addProperty("height",720);
            datas.add(jsonObject.toString());
            i++
        }
        return datas.toString()
    }


    /**
     * Declares no members, so a concrete subclass must implement all four Observer callbacks.
     */
    abstract class AbstractStringObserver:io.reactivex.Observer<String>{


    }


    fun rxJava(){
        // The lambda runs once per subscription. No scheduler is set, so it emits on the calling
        // thread, here the main thread during onCreate. The observer sees onSubscribe, two onNext
        // calls and onComplete, in that order.
        val observable = Observable.create<String>(ObservableOnSubscribe<String> {
            it.onNext("上班")
            it.onNext("泡吧")
            it.onComplete()
        })

        val observer = object : io.reactivex.Observer<String> {
            override fun onSubscribe(d: Disposable) {
                L.v(TAG, "onsubscribe");
            }

            override fun onNext(t: String) {
                L.v(TAG, "onNext $t");
            }

            override fun onError(e: Throwable) {
                L.v(TAG, "onNext ${e.message}");
            }

            override fun onComplete() {
                L.v(TAG, "onComplete");
            }

        }

        observable.subscribe(observer)

    }


    fun jectpackLiveData(){
        // The observer is tied to this activity's lifecycle, so toasts appear only while it is
        // started, and the observer is removed when it is destroyed.
        mLiveData?.observe(this, androidx.lifecycle.Observer {
            XYToastUtil.show("livedata: $it")
        })

    }

    fun ktor(){
        // execute() blocks until the response arrives, and Android forbids network calls on the
        // main thread, so the request runs on a separate thread.
        Thread{

            val response = OkHttpClient().newCall(Request.Builder().url("http://203.0.113.10:8289/").get().build()).execute();
            val string = response.body().string();
            // A body that does not parse as KtorBean only prints a stack trace; the raw body is
            // still logged afterwards.
            try {
                // The anonymous TypeToken subclass keeps the generic type that Gson needs to build
                // a KtorBean.
                val type = object:TypeToken<KtorBean>(){}.type
                val fromJson = XYGsonUtil.getGson().fromJson<KtorBean>(string, type)
                L.v(TAG, "bean ... ${fromJson.name}");
            }catch ( e:Exception){
                e.printStackTrace();
            }

            L.v(TAG, "ktor .... $string");
        }.start()
    }

    /**
     * Views with no matching branch do nothing; intent is used only by the about branch.
     */
    override fun onClick(v: View?) {
        var intent: Intent? = null
        if (v == line_black) {
            XYConfigUtil.getRemoteConfig();
            startActivity(Intent(mContext, SetUpBlackActivity::class.java))

        } else if (v == line_standard) {
            val bean = WebParamBean()
            bean.setUrl("http://admin.example/app_view/user_action")
            bean.setTitle("用户行为规范")
            JumpUtil.goToWebView(bean)
        } else if (v == line_agreement) {
            JumpUtil.gotoUserLegal()
        } else if (v == line_privacy) {
            JumpUtil.gotoPrivacyLegal()
        } else if (v == line_legal) {
            startActivity(Intent(mContext, SetUpZiZhiActivity::class.java))
        } else if (v == line_feedback) {
            JumpUtil.gotoProposalActivity(mContext)
        } else if (v == line_destroy) {
            JumpUtil.gotoDestroyActivity(mContext)
        } else if (v == line_update) { // check update version
            handleVersion()
        } else if (v == line_setup_privicy) {
            startActivity(Intent(mContext, SetUpPrivicyActivity::class.java))
        } else if (v == line_sdk_list) {
            JumpUtil.gotoSdkList()
        } else if (v == line_encourage) {

        } else if (v == line_about) {
            intent = Intent(mContext, SetUpAboutActivity::class.java)
            startActivity(intent)
        } else if (v == tv_exit) {
            exit()
        } else if (v == line_recommend) {
            startActivity(Intent(mContext, SetUpRecommendActivity::class.java))
        } else if (v == line_notify) {
            startActivity(Intent(mContext, SetUpNotifyActivity::class.java))
        }
    }

    private fun handleVersion() {
        val versionName = XYDeviceUtil.getVersionName(this)
        val channelName = ChannelUtil.channel
        // The callback receives null when there is no update to offer; otherwise only its title
        // and desc are copied into the dialog's bean.
        SetupModel.getVersionInfo(versionName, "selrero", channelName){

            if (it !=null){
                val bean= XYVersionBean()
                bean.title =it.title
                bean.desc =it.desc
                val builder = AppUpdateDialog.builder
                AppUpdateDialog(1,this,builder,bean,true).show()
            }else{
                XYToastUtil.show("已是最新版本")
                // Hiding the marker lasts for this activity instance; a new instance shows it
                // again in init.
                line_update.showUnread(View.GONE);
            }
        }
    }

    private fun exit() {
        // On confirm, the stored user is cleared, MainActivity is closed and the login screen is
        // started before this activity finishes.
        CommonDialogProxy.showCommonDialog(mContext, "温馨提示", "您确定要退出吗?", object : CommonDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonDialog) {
                UserBean.clear()
                XYContextUtils.closeActivity(mContext, MainActivity::class.java)
                val intent = Intent(mContext, LoginNewActivity::class.java)
                startActivity(intent)
                mContext?.finish()
            }

            override fun onClose(dialog: CommonDialog) {}
        })
    }

    override fun onDestroy() {
        // The observer is removed before super.onDestroy, which pairs with the addObserver call in
        // onCreate.
        lifecycle.removeObserver(mLifeObserver);
        super.onDestroy()
    }

}

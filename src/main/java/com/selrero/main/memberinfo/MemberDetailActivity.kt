/*
 * Acts as a thin host that reads the target user's id, source and chat id from the Intent and
 * shows a MyFragment in R.id.container_layout with those values as arguments. The activity
 * registers with the event bus in onCreate and unregisters in onDestroy, so its lifetime bounds
 * event delivery to onEvent.
 */
package com.selrero.main.memberinfo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.luck.picture.lib.entity.EventEntity
import com.selrero.R
import com.selrero.main.homepage.fragment.MyFragment
import com.selrero.main.login.dialog.UserBean
import com.selrero.utils.UiUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import org.greenrobot.eventbus.Subscribe

class MemberDetailActivity : FragmentActivity(), View.OnClickListener {
    private var mUser: UserBean? = null
    private var targetId: String? = null
    private var from: String? = null

    private var mChatId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen bar is set up before setContentView. initWindowTheme runs afterwards,
        // once the root RelativeLayout exists.
        UiUtils.initStartFullBar(getWindow());
        setContentView(R.layout.activity_member_detail_guest);
        XYEventBusUtil.register(this)
        UiUtils.initWindowTheme(this, getWindow(), findViewById<RelativeLayout>(R.id.root));
        targetId = intent.getStringExtra("user_id")
        from = intent.getStringExtra("user_from")
        mChatId = intent.getStringExtra("chat_id")
        this.mUser = UserBean.get()
        // When no user id is passed in, the page falls back to the logged-in user's uuid and still
        // opens, after showing an error toast.
        if (TextUtils.isEmpty(targetId)) {
            targetId = mUser?.uuid
            XYToastUtil.show("获取信息出错")
        }
        // After a recreation, the FragmentManager restores the fragment it already holds, so the
        // fragment is added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            showRealPage()
        }
    }


    private fun showRealPage() {
        val userFragment: MyFragment = MyFragment()
        val bundle = Bundle()
        bundle.putString("user_id", targetId)
        bundle.putString("user_from", from)
        // This flag is passed as false, which tells MyFragment it is being shown as a detail page
        // here.
        bundle.putBoolean("me_fragment_fixed", false)
        // The chat id is left out of the bundle when it is empty or null, so the fragment sees no
        // "chat_id" key at all.
        if (!XYStringUtils.isEmpty(mChatId)) {
            bundle.putString("chat_id", mChatId)
        }
        userFragment.arguments = bundle
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.add(
            R.id.container_layout,
            userFragment
        ).commit()
    }

    override fun onClick(view: View) {
        val id = view.id
    }

    override fun onDestroy() {
        super.onDestroy()
        XYEventBusUtil.unregister(this)
    }

    @Subscribe
    fun onEvent(event: EventEntity) {

    }

}

/*
 * Shows a member's profile page: avatar, tags, base info, follow/fans/friend counts and a pager
 * holding the member's record list. On first view creation it reads its arguments and grows the
 * toolbar by the status-bar or cutout height. It then hands itself to UserDetailManager as the
 * IUserDetailUI and requests the member. The notify overrides are where loaded member data lands
 * and where views are filled, and onResume reloads the member through UserModel back into the
 * manager. An EventBus subscription keeps the follow state in sync. Collapsing the app bar drives
 * the toolbar alpha and which top-right controls show, and all clicks go through one onClick that
 * matches the clicked view by identity.
 */
package com.selrero.main.homepage.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.entity.EventEntity
import com.selrero.R
import com.selrero.base.BaseFragment
import com.selrero.base.dialog.CommonBottomMenuDialog
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.homepage.utils.HomepageConstants
import com.selrero.main.login.GoheadActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.memberinfo.MemberDetailEditActivity
import com.selrero.main.memberinfo.MemberFollowFansAndFriendActivity
import com.selrero.main.memberinfo.manager.IUserDetailUI
import com.selrero.main.memberinfo.manager.UserDetailManager
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.memberinfo.widget.MemberDetailBaseInfoView
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.record.RecordMemberFragment
import com.selrero.main.record.bean.EventRefreshUserLiked
import com.selrero.main.record.model.RecordModel
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.main.setting.SetUpActivity
import com.selrero.main.widget.flowlayout.TagFlowLayout
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYStyleUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe

class MyFragment : BaseFragment(), View.OnClickListener, IUserDetailUI {

    /**
     * Host activity, set in onAttach through a safe cast, so it stays null if the host is not a
     * FragmentActivity; used to finish the page, open dialogs and jump to VIP.
     */
    private var mContext: FragmentActivity? = null
    /**
     * True when the shown member's uuid equals the logged-in user's. It is only set in
     * notifyTableLayout, so it stays false until member data arrives. It picks the counts row, the
     * icons and whether settings or the more dialog opens.
     */
    private var isMe: Boolean = false
    /**
     * Cached root view: onCreateView inflates only while this is null, so init and EventBus
     * registration run once per fragment instance even if the view is requested again.
     */
    private var mView: View? = null
    /**
     * Pages of the ViewPager. It is cleared and refilled in notifyTableLayout, and MyAdapter reads
     * it directly rather than a copy.
     */
    private val fragments = ArrayList<Fragment>()
    private var mRecordFragment: RecordMemberFragment? = null  //记录
    private var comeFrom: String? = null // 来源
    private var targetId: String? = null
    /**
     * Created in init and dereferenced with !!, so the callbacks that use it assume init has
     * already run.
     */
    private var manager: UserDetailManager? = null
    private var mUser: UserBean? = null
    private var mHandler: Handler? = null
    private var mChatId: String? = ""
    /**
     * When true, the page always shows the logged-in user, hides the back button and shows the
     * publish button.
     */
    private var isFixedFragment = false   // 是否是固定的tab

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null instead of throwing for a non-FragmentActivity host.
        mContext = context as? FragmentActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(R.layout.activity_member_detail, container, false)
            // Registered here and unregistered in onDestroy, not onDestroyView, so events keep
            // arriving while the cached view is detached.
            XYEventBusUtil.register(this)
            // getInt returns 0 when the key is missing; the tag is null only when there are no
            // arguments at all.
            mView?.tag = arguments?.getInt("fragment_type")
            init(mView)
        }
        return mView
    }

    private fun init(view: View?) {
        // 获取刘海屏的安全高度
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // The insets listener can fire many times (layout passes, rotation); this flag makes
            // the toolbar height grow only once instead of on every dispatch.
            var appliedInset = false // 用户标记是否第一次应用高
            mView?.findViewById<RelativeLayout>(R.id.rl_root)?.setOnApplyWindowInsetsListener { _, insets ->
                insets.displayCutout?.let {
                    if (!appliedInset) {
                        // For example, a 56dp toolbar with a 30px safe top inset becomes 56dp plus
                        // 30px tall, which pushes its content below the notch.
                        val safeTopHeight = it.safeInsetTop
                        mView?.findViewById<Toolbar>(R.id.toolbar)?.layoutParams?.apply {
                            height += safeTopHeight
                        }
                        appliedInset = true
                    }
                }
                // No cutout reported: fall back to the status-bar height, still guarded by the
                // same one-time flag.
                if (insets.displayCutout == null && !appliedInset) {
                    mView?.findViewById<Toolbar>(R.id.toolbar)?.layoutParams?.apply {
                        height += XYScreenInfo.getStatusBarHeight(mContext)
                    }
                    appliedInset = true
                }
                // Insets are returned unchanged, so child views still receive them.
                insets
            }
        } else {
            mView?.findViewById<Toolbar>(R.id.toolbar)?.layoutParams?.apply {
                height += XYScreenInfo.getStatusBarHeight(mContext)
            }
        }
        // The no-argument Handler binds to the looper of the calling thread, here the main thread;
        // onDestroy clears its queue.
        mHandler = Handler()
        manager = UserDetailManager(this, context)
        targetId = arguments?.getString("user_id")
        comeFrom = arguments?.getString("user_from")
        mChatId = arguments?.getString("chat_id")
        // A missing key yields false, so by default the page is an "inner" profile.
        isFixedFragment = arguments?.getBoolean("me_fragment_fixed") ?: false

        L.d(TAG, "target id: $targetId  来源: $comeFrom    是否是固定的fragment: $isFixedFragment ")
        if(isFixedFragment){
            // The fixed tab ignores the user_id argument and always targets the logged-in user.
            targetId = UserBean.get().uuid
            mView?.findViewById<ImageView>(R.id.image_publish_record)?.visibility = View.VISIBLE
            mView?.findViewById<ImageView>(R.id.image_publish_record)?.setOnClickListener {
                // Video playback is released before leaving for the record-creation screen.
                XYUtils.releaseVideo()
                JumpUtil.gotoCreateRecordActivity()
            }
        }else{
            mView?.findViewById<ImageView>(R.id.image_publish_record)?.visibility = View.GONE
        }
        // First load uses the "detail" mode; later refreshes from button callbacks use "default".
        manager!!.getMemberInfo(targetId, "detail")
    }

    @Subscribe
    fun onFollowEvent(event: EventRefreshUserLiked?) {
        // Logs the incoming liked flag and both uuids to trace follow-state sync.
        L.v("收到外部的刷新关注状态的:: " + event?.user?.liked + "  " + event?.user?.uuid + "   " + mUser?.uuid + " ")
        // Matching is by uuid only. If both sides are null the test passes, but the assignment
        // below is then a no-op because mUser is null.
        if (event?.user?.uuid == mUser?.uuid) {
            // Only the liked flag is copied; the base-info view is then redrawn from the updated
            // mUser.
            mUser?.liked = event?.user?.liked ?: false
            view?.findViewById<MemberDetailBaseInfoView>(R.id.base_info_layout)?.notifyBaseInfo(mUser)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after init's request, so the member
        // is fetched twice on first show; null results are ignored and the rest go back through
        // the manager.
        UserModel.getMemberInfo(targetId) {
            if (it != null) {
                manager!!.notifyDataSetChanged(it)
            }
        }
    }

    override fun notifyTableLayout(member: UserBean) {
        // Safe call on UserBean.get(): with no logged-in user the comparison is against null, so
        // isMe is false for any member with a uuid.
        isMe = UserBean.get()?.uuid == member.uuid
        fragments.clear()

        // The fans/follow/friends row is shown only on one's own profile.
        requireView().findViewById<View>(R.id.layout_fans_follow_friends).visibility =
            if (isMe) View.VISIBLE else View.GONE

        // Three states: fixed tab (no back, coin shown, settings icon), inner own profile (back,
        // coin, settings icon), inner other profile (back, no coin, "more" icon).
        if (isFixedFragment) { // 是外部的
            requireView().findViewById<ImageView>(R.id.image_back).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_coin).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.image_setting).setImageResource(R.drawable.icon_my_setting)
        } else if (isMe) {   // 是内部 && 是自己
            requireView().findViewById<ImageView>(R.id.image_back).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_coin).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.image_setting).setImageResource(R.drawable.icon_my_setting)
        } else {    // 是内部 && 是别人
            requireView().findViewById<ImageView>(R.id.image_back).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_coin).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.image_setting).setImageResource(R.drawable.icon_my_more)
        }
        // setOnClickListener replaces any earlier listener, so repeated calls do not stack click
        // handlers.
        requireView().findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_top_right_edit_info)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_coin).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_kefu).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_settings)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_title_follow).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_title_recommend).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.card_view_header)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_fans_follow_friends)
            .findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_fans_follow_friends)
            .findViewById<LinearLayout>(R.id.ll_follow).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_fans_follow_friends)
            .findViewById<LinearLayout>(R.id.ll_friend).setOnClickListener(this)

        // 拍摄
        mRecordFragment = RecordMemberFragment()
        val recordBundle = Bundle()
        recordBundle.putString("user_id", targetId)
        recordBundle.putString("user_from", comeFrom)
        recordBundle.putBoolean("me_fragment_fixed", false)
        recordBundle.putBoolean("me_fragment_fixed", false)
        recordBundle.putInt("fragment_type", 0)
        mRecordFragment?.arguments = recordBundle
        // After this the pager holds exactly one page.
        fragments.add(mRecordFragment!!)

        // childFragmentManager nests the pages inside this fragment, so their lifecycle follows
        // this fragment's.
        val adapter = MyAdapter(childFragmentManager)


        // Initial title state: the first title is selected and the second is not, matching page 0.
        XYStyleUtils.setHomePageSelect(
            mView?.findViewById<TextView>(R.id.tv_title_follow),
            mView?.findViewById<TextView>(R.id.tv_title_line_left)
        )
        XYStyleUtils.setHomePageUnSelect(
            mView?.findViewById<TextView>(R.id.tv_title_recommend),
            mView?.findViewById<TextView>(R.id.tv_title_line_right)
        )

        // On each selection, position 0 highlights the first title and position 1 the second;
        // other positions leave the styles unchanged.
        requireView().findViewById<ViewPager>(R.id.viewPager_tab)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        XYStyleUtils.setHomePageSelect(
                            mView?.findViewById<TextView>(R.id.tv_title_follow),
                            mView?.findViewById<TextView>(R.id.tv_title_line_left)
                        )
                        XYStyleUtils.setHomePageUnSelect(
                            mView?.findViewById<TextView>(R.id.tv_title_recommend),
                            mView?.findViewById<TextView>(R.id.tv_title_line_right)
                        )
                    } else if (position == 1) {
                        XYStyleUtils.setHomePageUnSelect(
                            mView?.findViewById<TextView>(R.id.tv_title_follow),
                            mView?.findViewById<TextView>(R.id.tv_title_line_left)
                        )
                        XYStyleUtils.setHomePageSelect(
                            mView?.findViewById<TextView>(R.id.tv_title_recommend),
                            mView?.findViewById<TextView>(R.id.tv_title_line_right)
                        )
                    }
                }
            })
        // The adapter is attached after the listener.
        mView?.findViewById<ViewPager>(R.id.viewPager_tab)?.adapter = adapter
    }

    override fun notifyViewPager(member: UserBean) {
    }

    override fun notifyMemberChanged(user: UserBean) {
        // Kept for the follow event, the more dialog and the avatar click.
        mUser = user
        // A non-empty header URL is loaded through ImgUtil; otherwise a gender-specific
        // placeholder is shown.
        if (!XYStringUtils.isEmpty(user.header)) {
            ImgUtil.getInstance().load(
                context,
                view?.findViewById<ImageView>(R.id.image_header),
                user.header
            )
        } else {
            if (user.isMale) {
                requireView().findViewById<ImageView>(R.id.image_header)
                    .setImageResource(R.drawable.icon_male_big)
            } else {
                requireView().findViewById<ImageView>(R.id.image_header)
                    .setImageResource(R.drawable.icon_female_big)
            }
        }
        // Tags are derived from the user and laid out by XYStyleUtils into the flow layout.
        val tags = HomepageConstants.getUserTags(user)
        XYStyleUtils.showTags(
            tags,
            user,
            layoutInflater,
            view?.findViewById<TagFlowLayout>(R.id.tfl_flow_layout)
        )
    }

    /**
     * Adds the offset listener and enables dragging of the app bar.
     */
    override fun notifyTitleBar(member: UserBean) {
        requireView().findViewById<AppBarLayout>(R.id.appbarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offset = abs(verticalOffset)
                // 偏移小于215dp时，标题栏背景按偏移比例透明
                val total = XYDisplayUtil.dp2px(215)
                // total is 215dp converted to pixels; for example at density 3 it is 645px. Below
                // it the title bar stays in its expanded look.
                if (offset < total) {
                    requireView().findViewById<TextView>(R.id.tv_title_nickname).text = member.nickname
                    requireView().findViewById<TextView>(R.id.tv_title_nickname).visibility = View.GONE
                    if(isFixedFragment || isMe){
                        requireView().findViewById<LinearLayout>(R.id.ll_top_right_edit_info).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_top_right_layout).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.image_setting).setImageResource(R.drawable.icon_my_setting)
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.ll_top_right_edit_info).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_top_right_layout).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.image_setting).setImageResource(R.drawable.icon_my_more)
                    }
                    requireView().findViewById<ImageView>(R.id.image_back)
                        .setImageResource(R.drawable.icon_white_back)
                    // Fade progress: the offset divided by two fifths of the scroll range. The
                    // integer math runs first, so range 1000 gives 400, and offset 200 gives s =
                    // 0.5, half the alpha of white. From offset 400 on it is capped at 1. If the
                    // divisor is 0, offset 0 gives NaN, whose alpha ends as 0, and any positive
                    // offset gives Infinity, capped to 1.
                    val s = (offset * 1.0f / (appBarLayout.totalScrollRange * 2 / 5))
                    requireView().findViewById<Toolbar>(R.id.toolbar)
                        .setBackgroundColor(
                            changeAlpha(
                                resources.getColor(R.color.white),
                                abs(s).coerceAtMost(1f)
                            )
                        )
                } else {
                    // Past the threshold the nickname appears in the bar, the dark back icon is
                    // used and the toolbar is fully white.
                    requireView().findViewById<TextView>(R.id.tv_title_nickname).text = member.nickname
                    requireView().findViewById<TextView>(R.id.tv_title_nickname).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.image_back)
                        .setImageResource(R.drawable.icon_back)

                    // Collapsed: the edit-info shortcut shows only for the fixed tab or one's own
                    // profile, and the right-hand layout is hidden in both cases.
                    if(isFixedFragment || isMe){
                        requireView().findViewById<LinearLayout>(R.id.ll_top_right_edit_info).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.image_setting).setImageResource(R.drawable.icon_my_setting)
                        requireView().findViewById<LinearLayout>(R.id.ll_top_right_layout).visibility = View.GONE
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.ll_top_right_edit_info).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_top_right_layout).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.image_setting).setImageResource(R.drawable.icon_my_more)
                    }
                    requireView().findViewById<Toolbar>(R.id.toolbar)
                        .setBackgroundColor(resources.getColor(R.color.white))
                }
                // The divider appears only when the bar is fully collapsed, that is when
                // abs(verticalOffset) reaches totalScrollRange.
                requireView().findViewById<TextView>(R.id.divider).visibility = if (abs(verticalOffset) < appBarLayout.totalScrollRange) View.GONE else View.VISIBLE
            })
        val params =
            requireView() .findViewById<AppBarLayout>(R.id.appbarLayout)
                .layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        (behavior as AppBarLayout.Behavior).setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
    }

    override fun notifyBaseInfo(user: UserBean) {
        view?.findViewById<MemberDetailBaseInfoView>(R.id.base_info_layout)
            ?.setListener(object :
                MemberDetailBaseInfoView.MemberDetailCallback {
                override fun onSendMessge() {
                    // A chat is opened directly only if chat_id is non-empty and parses to a
                    // positive integer, for example "12". A value like "abc" becomes 0 through
                    // toIntOrNull and the elvis, so a new chat is requested instead.
                    if (!XYStringUtils.isEmpty(user.chat_id) && (user.chat_id?.let { it.toIntOrNull() } ?: 0) > 0
                    ) {
                        JumpUtil.gotoChat(mUser?.chat_id)
                    } else {
                        // The "call" request creates or finds a chat. Its id is stored on the
                        // user, so the next tap takes the direct branch.
                        RecordModel.followOrLikeOneOrCreateChat(
                            user.uuid,
                            "call"
                        ) {
                            if (it != null) {
                                user.chat_id = it.id
                                JumpUtil.gotoChat(user.chat_id)
                            } else {
                                // A null result means the request failed; the user is told to
                                // retry.
                                XYToastUtil.show("打招呼失败，请重新尝试")
                            }
                        }
                    }
                }

                override fun onFollow() {
                }

                override fun onVip() {
                    JumpUtil.gotoVipActivity(mContext)
                }
            })

        // The base info is rendered and given the host activity after the listener is set.
        requireView().findViewById<MemberDetailBaseInfoView>(R.id.base_info_layout)
            .notifyBaseInfo(user)
        requireView().findViewById<MemberDetailBaseInfoView>(R.id.base_info_layout)
            .setActivity(mContext)

        // Each count is shown only when above 0. A null relation, a null count or a negative count
        // all display "0".
        val relation = user.relation
        view?.findViewById<View>(R.id.layout_fans_follow_friends)?.findViewById<TextView>(
            R.id.tv_follow
        )?.text = if (
            relation?.follow_count ?: 0 > 0
        ) relation?.follow_count.toString() else "0"
        view?.findViewById<View>(R.id.layout_fans_follow_friends)?.findViewById<TextView>(
            R.id.tv_fans
        )?.text = if (
            relation?.fance_count ?: 0 > 0
        ) relation?.fance_count.toString() else "0"
        view?.findViewById<View>(R.id.layout_fans_follow_friends)?.findViewById<TextView>(
            R.id.tv_friend
        )?.text = if (
            relation?.friend_count ?: 0 > 0
        ) relation?.friend_count.toString() else "0"
    }

    override fun notifyButtonView(member: UserBean) {

    }

    override fun notifyLiveStatus(member: UserBean) {
    }

    override fun notifyLoading(visibility: Int) {
    }

    override fun notifyEmptyDataView(isEmpty: Boolean, error: String?) {
    }

    /**
     * Only a change to liked triggers a refetch; unliking does nothing here.
     */
    override fun notifyPursueButtonChanged(liked: Boolean) {
        if (liked) {
            manager!!.getMemberInfo(targetId, "default")
        }
    }

    override fun notifyChatButtonChanged(button: Button) {
        // Any chat-button change refetches the member in "default" mode.
        manager!!.getMemberInfo(targetId, "default")
    }

    override fun apiDataStat(context: Context?, actionName: String) {

    }

    override fun onClick(v: View) {
        // Branches compare the clicked view by identity with views found at click time. They are
        // checked in order, and the last three call requireView, which throws only if no earlier
        // branch matched and the view is gone.
        when (v) {
            view?.findViewById<View>(R.id.image_back) -> {
                // On the fixed tab, back does nothing; otherwise it finishes the host activity if
                // it is still valid.
                if (!isFixedFragment) {
                    if (XYContextUtils.isActivityValid(mContext)) {
                        mContext?.finish()
                    }
                }
            }
            view?.findViewById<View>(R.id.ll_top_right_edit_info) -> {
                val intent = Intent(context, MemberDetailEditActivity::class.java)
                context?.startActivity(intent)
            }
            view?.findViewById<View>(R.id.rl_coin) -> {    // 跳转到支付页面
                JumpUtil.gotoPayActivity(context)
            }
            view?.findViewById<View>(R.id.rl_kefu) -> {
                val intent = Intent(activity, GoheadActivity::class.java)
                activity?.startActivity(intent)
            }
            view?.findViewById<View>(R.id.rl_settings) -> {   // 跳转到个人的设置页面
                // Own profile opens settings; anyone else's opens the bottom "more" menu.
                if (isMe) {
                    val intent = Intent(context, SetUpActivity::class.java)
                    context?.startActivity(intent)
                } else {
                    openMoreDialog()
                }
            }
            view?.findViewById<View>(R.id.ll_title_follow) -> {
                var viewPager = view?.findViewById<ViewPager>(R.id.viewPager_tab)
                // Selecting a page triggers the page listener, which updates the title styles.
                viewPager?.setCurrentItem(0)
            }
            view?.findViewById<View>(R.id.ll_title_recommend) -> {
                var viewPager = view?.findViewById<ViewPager>(R.id.viewPager_tab)
                viewPager?.setCurrentItem(1)
            }
            view?.findViewById<View>(R.id.card_view_header) -> {
                // The viewer gets a one-element list with the avatar URL; an empty avatar makes
                // the click a no-op.
                if (!XYStringUtils.isEmpty(mUser?.header)) {
                    val arrayList = arrayListOf(mUser?.header!!)
                    val intent = Intent(context, LookPictureActivity::class.java)
                    intent.putStringArrayListExtra("imgList", arrayList)
                    context?.startActivity(intent)
                }
            }
            requireView().findViewById<LinearLayout>(R.id.layout_fans_follow_friends)
                .findViewById<LinearLayout>(R.id.ll_follow) -> {
                // The list activity opens on tab 0 for follows, 1 for fans and 2 for friends,
                // always for targetId.
                val intent = Intent(context, MemberFollowFansAndFriendActivity::class.java)
                intent.putExtra(
                    "fans_follow_friends_current_item",
                    0
                )
                intent.putExtra(
                    "user_id",
                    targetId
                )
                context?.startActivity(intent)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_fans_follow_friends)
                .findViewById<LinearLayout>(R.id.ll_fans) -> {
                val intent = Intent(context, MemberFollowFansAndFriendActivity::class.java)
                intent.putExtra(
                    "fans_follow_friends_current_item",
                    1
                )
                intent.putExtra(
                    "user_id",
                    targetId
                )
                context?.startActivity(intent)
            }
            requireView().findViewById<View>(R.id.layout_fans_follow_friends)
                .findViewById<LinearLayout>(R.id.ll_friend) -> {
                val intent = Intent(context, MemberFollowFansAndFriendActivity::class.java)
                intent.putExtra(
                    "fans_follow_friends_current_item",
                    2
                )
                intent.putExtra(
                    "user_id",
                    targetId
                )
                context?.startActivity(intent)
            }
        }
    }

    private fun openMoreDialog() {
        // The menu key differs between one's own profile and others'.
        val dialog =
            CommonBottomMenuDialog(
                mContext,
                if (isMe) "my_fragment_main" else "my_fragment_other"
            )
        val reportParamBean = ReportParamBean()
        // A user report uses the member's uuid as both the user id and the content id; with no
        // loaded member both are null.
        reportParamBean.user_id = mUser?.uuid
        reportParamBean.content_type = "user"
        reportParamBean.content_id = mUser?.uuid
        reportParamBean.hint = "个人页举报-请详细描述信息~"
        dialog.showMyFragmentMoreDialog(mUser, reportParamBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    @Subscribe
    fun onEvent(obj: EventEntity) {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending callbacks queued on the handler before unregistering from EventBus.
        mHandler?.removeCallbacksAndMessages(null)
        XYEventBusUtil.unregister(this)
    }

    /**
     * Count and items come straight from the outer fragments list. Title 0 is the first label and
     * every other position gets the second.
     */
    inner class MyAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "关注" else "推荐"
        }
    }

    /**
     * Keeps the RGB channels and scales only alpha. For example, opaque white with fraction 0.5
     * gives alpha 127 (0x7F). Fractions are expected in 0..1.
     */
    private fun changeAlpha(
        color: Int,
        fraction: Float
    ): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }


    var ok = true
}

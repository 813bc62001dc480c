/*
 * Lets the user set up a new room from a name, one chosen tag, an optional background and an
 * agreement checkbox, then opens the room screen with those settings. init wires every click
 * handler and asks RoomModel for the pre-room detail; its callback caches the detail in
 * mRoomBeforeBean and rebuilds the tag list. Tag taps and background picks write into the shared
 * mParam, and startRoom checks it, fills in the title and hands it to JumpUtil.gotoRoomActivity.
 * onActivityResult and showLocalHeader turn gallery, crop and camera results into a local File
 * kept in mFilePath.
 */
package com.selrero.main.room

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.selrero.R
import com.selrero.base.dialog.CommonBottomMenuDialog
import com.selrero.base.dialog.LocalPhotoAndCameraManager
import com.selrero.base.imageloader.ImgUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.widget.TipsDialog
import com.selrero.main.room.adapter.RoomTagAdapter
import com.selrero.main.room.bean.RoomBeforeBean
import com.selrero.main.room.bean.RoomStartParamBean
import com.selrero.main.room.bean.RoomTagBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.widget.RoomBottomBackgroundDialog
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.MagicTextViewUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYPermissionUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import java.io.File
import java.util.ArrayList

class RoomStartActivity : BaseActivity() {
    private val TAG = RoomStartActivity::class.java.simpleName
    /**
     * Settings for the room being created; it is created fresh in init, so it stays null until
     * onCreate has run.
     */
    private var mParam: RoomStartParamBean? = null
    private val REQ_CODE_CROP = 69
    /**
     * Replaced by the tags of each fetched detail; it becomes null if the detail or its tags are
     * null, and showTags treats that the same as an empty list.
     */
    private var mRoomTagList: ArrayList<RoomTagBean>? = ArrayList<RoomTagBean>()
    private var mTagAdapter: RoomTagAdapter? = null
    private var mAgree = false
    /**
     * Created lazily by the first chooseBg call and reused after that, so it keeps the
     * RoomBeforeBean it was first built with.
     */
    private var mBgBottomDlg: RoomBottomBackgroundDialog? = null

    /**
     * Null until a getRoomBeforeDetail callback stores a result; the background click uses it to
     * decide whether it must fetch again.
     */
    @JvmField
    var mRoomBeforeBean: RoomBeforeBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        UiUtils.initStartFullBar(
            window
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_start)
        // Must run after setContentView because it looks up rl_root in the inflated layout; the !!
        // throws if the layout has no such view.
        UiUtils.initWindowTheme(
            this,
            window,
            findViewById(R.id.rl_root)!!
        )
        init()
    }

    private fun init() {
        // The checkbox handler writes the toggled value back under this same key, so the two key
        // strings must stay identical.
        mAgree = S.getBoolean("legal_agree_start_room", false)
        mParam = RoomStartParamBean()
        findViewById<RelativeLayout>(R.id.rl_close)?.setOnClickListener { v: View? -> finish() }
        MagicTextViewUtil.getInstance(findViewById(R.id.tv_legal))
            .append("已阅读并同意", Color.parseColor("#FFFFFF"))
            .append(
                "《入驻协议》",
                Color.parseColor("#4076f6"),
                false,
                object : MagicTextViewUtil.OnTextClickListener {
                    override fun onClick(text: String) {
                        JumpUtil.gotoActionLegal()
                    }
                })
            .append(
                "《合作协议》",
                Color.parseColor("#4076f6"),
                false,
                object : MagicTextViewUtil.OnTextClickListener {
                    override fun onClick(text: String) {
                        JumpUtil.gotoCooperationLegal()
                    }
                })
            .show()
        ImgUtil.getInstance().load(
            this,
            findViewById<ImageView>(R.id.image_header),
            UserBean.get()?.header,
            R.drawable.icon_homepage_default_bg
        )
        // With a cached detail, the chooser opens only if that detail has at least one background;
        // with no detail yet, it fetches one, caches it and its tags, then opens the chooser.
        findViewById<LinearLayout>(R.id.ll_background)?.setOnClickListener(View.OnClickListener {
            if (mRoomBeforeBean != null) {
                if ((mRoomBeforeBean!!.backgrounds?.size ?: 0) > 0) {
                    chooseBg(mRoomBeforeBean!!)
                }
                // Returns even when the cached detail has no backgrounds, so a tap never fetches
                // again once a detail is stored.
                return@OnClickListener
            }
            RoomModel.getRoomBeforeDetail { successModel: RoomBeforeBean? ->
                L.v(
                    TAG,
                    "getRoomBeforeDetail -> " + successModel?.toJson()
                )
                mRoomBeforeBean = successModel
                mRoomTagList = mRoomBeforeBean?.tags
                showTags()
                if ((successModel?.backgrounds?.size ?: 0) > 0) {
                    L.v(TAG, successModel.toString())
                    // The size check above yields 0 for a null model, so successModel is non-null
                    // here.
                    chooseBg(successModel!!)
                }
            }
        })
        // Checks the name and tag before showing the owner notice; the trailing lambda calls
        // startRoom, which repeats those checks and also requires agreement.
        findViewById<LinearLayout>(R.id.ll_start_room)?.setOnClickListener(View.OnClickListener {
            val mTitle = findViewById<EditText>(R.id.edit_name)?.text?.toString()
            if (XYStringUtils.isEmpty(mTitle)) {
                XYToastUtil.show("请输入房间名称")
                return@OnClickListener
            }
            if (mParam?.tagBean == null) {
                XYToastUtil.show("请选择标签")
                return@OnClickListener
            }
            val tipsDialog = TipsDialog(
                this,
                "房主须知",
                "1、房主应当履行对房间的监督管理职责，严格依据相关法律法规、用户协议、XX平台行为规范等相关规定规范房间成员的行为和信息发布；\n" +
                        "\n" +
                        "2、房主应当积极维护房间内的聊天秩序，营造良好的交流氛围，提供积极健康的聊天话题，并且及时处理房间成员之间的矛盾，以维护房间的安全、健康，保证群成员的用户体验。"
            ) { startRoom() }
            tipsDialog.setCancelable(true)
            tipsDialog.show()
        })
        findViewById<ImageView>(R.id.image_check_box)?.setOnClickListener {
            mAgree = !mAgree
            refreshCheckbox(mAgree)
            S.putBoolean("legal_agree_start_room", mAgree)
        }
        // Reads the stored flag instead of mAgree; both hold the same value at this point, so the
        // icon matches the field.
        refreshCheckbox(S.getBoolean("legal_agree_start_room", false))
        // This first fetch only fills in the tags and never opens the background chooser. If the
        // click handler also fetches, the callback that returns last overwrites the cached detail
        // and the tag list.
        RoomModel.getRoomBeforeDetail { successModel: RoomBeforeBean? ->
            L.v(TAG, "getRoomBeforeDetail -> " + successModel?.toJson())
            mRoomBeforeBean = successModel
            mRoomTagList = mRoomBeforeBean?.tags
            showTags()
        }
    }

    internal fun showTags() {
        // A null or empty list returns early and leaves the RecyclerView as it was.
        if ((mRoomTagList?.size ?: 0) <= 0) {
            return
        }
        mTagAdapter =
            RoomTagAdapter(
                this,
                mRoomTagList,
                false
            )
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        // Row direction with wrapping lets the tags flow left to right and break onto new lines.
        layoutManager.flexWrap = FlexWrap.WRAP
        findViewById<RecyclerView>(R.id.recycle_view_tags)!!.layoutManager = layoutManager
        mTagAdapter =
            RoomTagAdapter(
                this,
                mRoomTagList
            )
        findViewById<RecyclerView>(R.id.recycle_view_tags)!!.adapter = mTagAdapter
        mTagAdapter?.setOnTagClickListener(object : RoomTagAdapter.OnTagClickListener {
            override fun onItemClick(
                position: Int,
                itemData: RoomTagBean?
            ) {
                var position = position
                // Holds the index of the last selected tag, or -1 if none is selected.
                var selectPos = -1
                if (mRoomTagList != null) {
                    for ((i, data) in mRoomTagList!!.withIndex()) {
                        if (data.selected) {
                            selectPos = i
                        }
                    }
                }
                if (mRoomTagList != null) {
                    // Clears every selection first, so at most one tag stays selected.
                    for (data in mRoomTagList!!) {
                        data.selected = false
                    }
                }
                // Example with tags A, B, C and B selected: tapping C (2) gives selectPos 1, so C
                // is selected and becomes tagBean. Tapping C again gives selectPos 2, which
                // matches, so position becomes -1 and tagBean is cleared.
                if (selectPos != position) {
                    mRoomTagList!![position].selected = true
                } else {
                    // The chosen tag was tapped again: nothing stays chosen.
                    position = -1
                    mParam?.tagBean = null
                }
                // The bounds check keeps the -1 from a deselect out of get().
                if (position >= 0 && position < (mRoomTagList?.size ?: 0)) {
                    mParam?.tagBean = mRoomTagList?.get(position)
                }
                // A full refresh redraws every tag, because selection may have changed on two
                // rows.
                mTagAdapter?.notifyDataSetChanged()
            }
        })
    }

    internal fun chooseBg(data: RoomBeforeBean) {
        if (mBgBottomDlg == null) {
            mBgBottomDlg = RoomBottomBackgroundDialog(
                this, data
            )
            mBgBottomDlg!!.setCallback(object :
                RoomBottomBackgroundDialog.CommonDlgCallback {
                // Only onChoose acts on the result; submit and close do nothing.
                override fun onSubmit(dialog: RoomBottomBackgroundDialog) {}
                override fun onClose(dialog: RoomBottomBackgroundDialog) {

                }

                override fun onChoose(url: String) {
                    handleEvent(url)
                    mBgBottomDlg?.dismiss()
                }
            })
        }
        mBgBottomDlg?.setCancelable(true)
        // Shows the dialog only when it is not already showing, so repeated taps do not show it
        // twice.
        if (mBgBottomDlg != null && !mBgBottomDlg!!.isShowing) {
            mBgBottomDlg!!.show()
        }
    }

    private fun handleEvent(url: String) {
        ImgUtil.getInstance()
            .load(this, findViewById(R.id.image_background), url, R.drawable.icon_room_start_bg)
        // The stored URL travels with mParam into gotoRoomActivity.
        mParam?.background = url
    }

    private fun changeBg() {
        // Without storage permission it returns without any message.
        if (!XYPermissionUtil.checkStoragePermission(this)) {
            return
        }
        val mState = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != mState) {
            XYToastUtil.show("")
            return
        }
        // Opens the pick-or-shoot menu; its results come back through onActivityResult.
        CommonBottomMenuDialog(this, "register").showChooseDialog()
    }

    /**
     * These fields carry state from the moment a picker or camera is launched until its result
     * arrives.
     */
    private var uri: Uri? = null
    private var outputUri: Uri? = null
    private val REQ_CODE_CAMERA = 3
    private val REQ_CODE_SYSTEMIMG = 4
    private var imagePaths: String? = null
    protected override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Cleared on every result so a stale gallery URI is never reused.
        uri = null
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQ_CODE_SYSTEMIMG -> {
                    uri = LocalPhotoAndCameraManager.getUri(data)
                    if (uri != null) {
                        // Saved so that a later crop result (REQ_CODE_CROP) can reuse the same
                        // URI.
                        outputUri = uri
                        showLocalHeader(uri)
                    }
                }
                REQ_CODE_CROP -> {
                    if (outputUri != null) {
                        showLocalHeader(outputUri)
                    }
                }
                REQ_CODE_CAMERA -> {
                    // A null from afterOpenCamera shows a failure toast and ends result handling.
                    val cameraUri = LocalPhotoAndCameraManager.afterOpenCamera(this)
                    if (cameraUri == null) {
                        XYToastUtil.show("获取照片失败")
                        return
                    }
                    outputUri = cameraUri
                    showLocalHeader(outputUri)
                }
                else -> {}
            }
        } else {
            // On a cancelled or failed result, the file named by the last part of imagePaths is
            // removed with Context.deleteFile, which acts on the app's private files directory.
            if (!TextUtils.isEmpty(imagePaths)) {
                deleteFile(File(imagePaths!!).name)
            }
        }
    }

    private var mFilePath: File? = null
    private fun showLocalHeader(fileUri: Uri?) {
        if (fileUri == null) {
            XYToastUtil.show("获取图片失败，请重新选择或选择其他图片")
            return
        }
        //uri转为file
        val file: File =
            if (fileUri.toString().contains("file://")) {
                val filePath = fileUri.toString().replace("file://", "")
                File(filePath)
            } else {
                val filePath = XYBitmapUtils.getPath(this, fileUri)
                File(filePath)
            }
        // Only stores the resolved file; nothing here updates the screen.
        mFilePath = file
    }

    internal fun startRoom() {
        val mTitle = findViewById<EditText>(R.id.edit_name)?.text?.toString()
        if (XYStringUtils.isEmpty(mTitle)) {
            XYToastUtil.show("请输入房间名称")
            return
        }
        if (mParam?.tagBean == null) {
            XYToastUtil.show("请选择标签")
            return
        }
        // Agreement is checked only here, not in the start button handler, so the owner notice
        // still appears when the box is unchecked and this toast follows after confirming.
        if (!mAgree) {
            XYToastUtil.show("请先阅读并同意《入驻协议》《合作协议》")
            return
        }
        mParam?.title = mTitle
        mParam?.role = 0
        JumpUtil.gotoRoomActivity(this, mParam)
        // Finishing after the jump means pressing back from the room does not return to this setup
        // screen.
        finish()
    }

    /**
     * The parameter hides the field of the same name, so this draws only the state passed in;
     * callers must keep mAgree in step with it themselves.
     */
    private fun refreshCheckbox(mAgree: Boolean) {
        if (mAgree) {
            findViewById<ImageView>(R.id.image_check_box)
                .setImageResource(R.drawable.icon_legal_checked)
        } else {
            findViewById<ImageView>(R.id.image_check_box)
                .setImageResource(R.drawable.icon_legal_unchecked)
        }
    }
}

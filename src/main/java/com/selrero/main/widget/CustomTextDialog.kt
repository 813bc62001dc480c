/*
 * Shows a dialog built from layout_dlg_text_tips. It has a title, content text, and either three
 * tappable choice areas (positive, negative, sub-negative) or one commit button. Every tap passes
 * the dialog to the optional callback and then dismisses it. Each setter finds its views with
 * findViewById and the non-null assertion, so the setters only work after onCreate has set the
 * content view, which happens once the dialog is created or shown. Each setter returns the dialog,
 * so calls can be chained.
 */
package com.selrero.main.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selrero.R

/**
 * The text color setters use mContext to resolve color resource ids. When callback is null, every
 * button still dismisses the dialog but nothing is notified.
 */
class CustomTextDialog (val mContext: Context, private val callback: CustomTextDialogCallback?):
        AlertDialog(mContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dlg_text_tips)
        // Makes the window background transparent, so only the inflated layout is drawn and not
        // the default dialog frame behind it.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The close area only dismisses the dialog; no callback method is called for it.
        findViewById<RelativeLayout>(R.id.closeBtn)!!.setOnClickListener{
            dismiss()
        }

        // The callback runs first, while the dialog is still showing. dismiss follows whatever the
        // callback does.
        findViewById<RelativeLayout>(R.id.negativeBtn)!!.setOnClickListener{
            callback?.onNegativeBtnClick(this)
            dismiss()
        }

        findViewById<RelativeLayout>(R.id.subNegativeBtn)!!.setOnClickListener{
            callback?.onSubNegativeBtnClick(this)
            dismiss()
        }

        findViewById<RelativeLayout>(R.id.positiveBtn)!!.setOnClickListener{
            callback?.onPositiveBtnClick(this)
            dismiss()
        }

        // The single commit button reports through onPositiveBtnClick, the same as positiveBtn, so
        // a callback cannot tell the two apart.
        findViewById<Button>(R.id.btn_commit)!!.setOnClickListener{
            callback?.onPositiveBtnClick(this)
            dismiss()
        }
    }

    /**
     * Exposes the content view for changes no setter covers. It throws if called before onCreate
     * has set the layout.
     */
    fun getContentTextView(): TextView {
        return findViewById<TextView>(R.id.contentText)!!
    }

    /**
     * An empty title hides the whole titleLayout (GONE) and blanks the text. A non-empty title
     * makes the layout visible again.
     */
    fun setTitleText(title: CharSequence): CustomTextDialog {
        val isEmptytitle = TextUtils.isEmpty(title)
        findViewById<LinearLayout>(R.id.titleLayout)!!.visibility = if(isEmptytitle) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.titleText)!!.text = if(isEmptytitle) "" else title
        return this
    }

    /**
     * resId must be a color resource id, not a color value; ContextCompat resolves it against
     * mContext.
     */
    fun setTitleTextColor(resId: Int): CustomTextDialog {
        findViewById<TextView>(R.id.titleText)!!.setTextColor(ContextCompat.getColor(mContext, resId))
        return this
    }

    /**
     * Changes only the closeImg icon. The closeBtn container that carries the click listener keeps
     * its own visibility.
     */
    fun setCloseBtnVisibility(visibility: Int): CustomTextDialog {
        findViewById<ImageView>(R.id.closeImg)!!.visibility = visibility
        return this
    }

    /**
     * Unlike setTitleText, empty content does not hide the view; it only clears the text.
     */
    fun setContentText(content: CharSequence): CustomTextDialog {
        val isEmptyContent = TextUtils.isEmpty(content)
        findViewById<TextView>(R.id.contentText)!!.text = if(isEmptyContent) "" else content
        return this
    }

    /**
     * Always makes contentSubText visible, even when content is empty, so an empty call shows a
     * blank sub line.
     */
    fun setContentSubText(content: CharSequence): CustomTextDialog {
        val isEmptyContent = TextUtils.isEmpty(content)
        findViewById<TextView>(R.id.contentSubText)!!.text = if(isEmptyContent) "" else content
        findViewById<TextView>(R.id.contentSubText)!!.visibility = View.VISIBLE
        return this
    }

    fun setContentTextColor(resId: Int): CustomTextDialog {
        findViewById<TextView>(R.id.contentText)!!.setTextColor(ContextCompat.getColor(mContext, resId))
        return this
    }

    /**
     * Replaces only the bottom padding of titleLayout with titleTop pixels and keeps the other
     * three sides. For example, padding (16, 8, 16, 8) with titleTop 0 becomes (16, 8, 16, 0).
     */
    fun setTitleDivider(visibility: Int, titleTop: Int): CustomTextDialog {
        findViewById<View>(R.id.titleDivider)!!.visibility = visibility
        findViewById<LinearLayout>(R.id.titleLayout)!!.setPadding(
                findViewById<LinearLayout>(R.id.titleLayout)!!.paddingLeft,
                findViewById<LinearLayout>(R.id.titleLayout)!!.paddingTop,
                findViewById<LinearLayout>(R.id.titleLayout)!!.paddingRight,
                titleTop
                )
        return this
    }

    /**
     * Toggles bottomDivide and btnsDividerView together and sets the bottom padding of contentText
     * to btnTop pixels. setBtnsDividerViewVisibility also writes btnsDividerView, so whichever of
     * the two is called last decides its visibility.
     */
    fun setBtnDivider(visibility: Int, btnTop: Int): CustomTextDialog {
        findViewById<View>(R.id.bottomDivide)!!.visibility = visibility
        findViewById<View>(R.id.btnsDividerView)!!.visibility = visibility
        findViewById<TextView>(R.id.contentText)!!.setPadding(
                findViewById<TextView>(R.id.contentText)!!.paddingLeft,
                findViewById<TextView>(R.id.contentText)!!.paddingTop,
                findViewById<TextView>(R.id.contentText)!!.paddingRight,
                btnTop
                )
        return this
    }

    fun setNegativeMainText(negMainText: CharSequence): CustomTextDialog {
        val isEmptyNM = TextUtils.isEmpty(negMainText)
        findViewById<TextView>(R.id.negativeMainText)!!.text = if(isEmptyNM) "" else negMainText
        return this
    }

    fun setNegativeMainTextColor(resId: Int): CustomTextDialog {
        findViewById<TextView>(R.id.negativeMainText)!!.setTextColor(ContextCompat.getColor(mContext, resId))
        return this
    }

    /**
     * Like the other side-text setters, this forces the view to VISIBLE even for empty text.
     * Hiding it again needs direct access to the view.
     */
    fun setNegativeSideText(negSideText: CharSequence): CustomTextDialog {
        val isEmptyNS = TextUtils.isEmpty(negSideText)
        findViewById<TextView>(R.id.negativeSideText)!!.text = if(isEmptyNS) "" else negSideText
        findViewById<TextView>(R.id.negativeSideText)!!.visibility = View.VISIBLE
        return this
    }

    fun setNegativeSideTextColor(resId: Int): CustomTextDialog {
        findViewById<TextView>(R.id.negativeSideText)!!.setTextColor(ContextCompat.getColor(mContext, resId))
        return this
    }

    fun setSubNegativeMainText(subNegMainText: CharSequence): CustomTextDialog {
        val isEmptySNM = TextUtils.isEmpty(subNegMainText)
        findViewById<TextView>(R.id.subNegativeMainText)!!.text = if(isEmptySNM) "" else subNegMainText
        return this
    }

    fun setSubNegativeMainTextColor(resId: Int): CustomTextDialog {
        findViewById<TextView>(R.id.subNegativeMainText)!!.setTextColor(ContextCompat.getColor(mContext, resId))
        return this
    }

    fun setSubNegativeSideText(subNegSideText: CharSequence): CustomTextDialog {
        val isEmptySNS = TextUtils.isEmpty(subNegSideText)
        findViewById<TextView>(R.id.subNegativeSideText)!!.text = if(isEmptySNS) "" else subNegSideText
        findViewById<TextView>(R.id.subNegativeSideText)!!.visibility = View.VISIBLE
        return this
    }

    fun setSubNegativeSideTextColor(resId: Int): CustomTextDialog {
        findViewById<TextView>(R.id.subNegativeSideText)!!.setTextColor(ContextCompat.getColor(mContext, resId))
        return this
    }

    /**
     * Hides or shows the whole sub-negative area, including its click target.
     */
    fun setSubNegativeButtonVisibility(visibility: Int): CustomTextDialog {
        findViewById<RelativeLayout>(R.id.subNegativeBtn)!!.visibility = visibility
        return this
    }

    fun setBtnsDividerViewVisibility(visibility: Int): CustomTextDialog {
        findViewById<View>(R.id.btnsDividerView)!!.visibility = visibility
        return this
    }

    fun setPositiveMainText(posMainText: CharSequence): CustomTextDialog {
        val isEmptyPM = TextUtils.isEmpty(posMainText)
        findViewById<TextView>(R.id.positiveMainText)!!.text = if(isEmptyPM) "" else posMainText
        return this
    }

    fun setPositiveMainTextColor(resId: Int): CustomTextDialog {
        findViewById<TextView>(R.id.positiveMainText)!!.setTextColor(ContextCompat.getColor(mContext, resId))
        return this
    }

    fun setPositiveSideText(posSideText: CharSequence): CustomTextDialog {
        val isEmptyPS = TextUtils.isEmpty(posSideText)
        findViewById<TextView>(R.id.positiveSideText)!!.text = if(isEmptyPS) "" else posSideText
        findViewById<TextView>(R.id.positiveSideText)!!.visibility = View.VISIBLE
        return this
    }

    fun setPositiveSideTextColor(resId: Int): CustomTextDialog {
        findViewById<TextView>(R.id.positiveSideText)!!.setTextColor(ContextCompat.getColor(mContext, resId))
        return this
    }

    /**
     * The text only appears after setSingleButtonVisibility(View.VISIBLE) has swapped the commit
     * button in.
     */
    fun setSingleButtonText(text: CharSequence): CustomTextDialog {
        findViewById<Button>(R.id.btn_commit)!!.text = text
        return this
    }

    /**
     * Switches between two modes. VISIBLE shows btn_commit and hides btnLayout. Any other value,
     * INVISIBLE included, hides btn_commit as GONE and shows btnLayout again.
     */
    fun setSingleButtonVisibility(visibility: Int): CustomTextDialog {
        if(visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.btnLayout)!!.visibility = View.GONE
            findViewById<Button>(R.id.btn_commit)!!.visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btn_commit)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.btnLayout)!!.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Each method receives the dialog that was tapped. The dialog dismisses itself right after the
     * method returns.
     */
    interface CustomTextDialogCallback {
        fun onPositiveBtnClick(dialog: CustomTextDialog)
        fun onNegativeBtnClick(dialog: CustomTextDialog)
        fun onSubNegativeBtnClick(dialog: CustomTextDialog)
    }

    /**
     * No-op implementation, so callers can override only the clicks they care about.
     */
    open class CustomTextDialogCallbackImpl: CustomTextDialogCallback {
        override fun onPositiveBtnClick(dialog: CustomTextDialog) {
        }

        override fun onNegativeBtnClick(dialog: CustomTextDialog) {
        }

        override fun onSubNegativeBtnClick(dialog: CustomTextDialog) {
        }
    }
}

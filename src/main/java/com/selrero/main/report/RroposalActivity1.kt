/*
 * A feedback screen where the user types free text, watches a length counter and sends the text
 * through ReportModel. init wires the title bar, submit button and text watcher, and each edit
 * updates the counter and calls refresh to restyle the submit button. report checks for empty
 * text, posts it, and on a "success" result shows a thank-you toast, hides the keyboard and closes
 * the screen.
 */
package com.selrero.main.report

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.report.model.ReportModel
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

class RroposalActivity1 : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning this flag replaces any flags already on the decor view, so the status and
        // navigation bars show normally.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        setContentView(R.layout.activity_proposal)
        init()
        // Runs after init so the button starts in the style for an empty field.
        refresh()
    }

    private fun init() {
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setTitle("给嗒洛提意见")
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_submit).setOnClickListener { report() }

        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The count is read from the field itself, so 12 typed characters show "12/1000".
                findViewById<TextView>(R.id.text_counts).text =  findViewById<EditText>(R.id.edit_content).length().toString() + "/1000"
                refresh()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    /**
     * Only a view with id layout_close finishes the screen; any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_close -> finish()
        }
    }

    private fun report() {

        val proposal = findViewById<EditText>(R.id.edit_content)?.text?.toString()

        // Empty text stops here with a toast, so no request is sent.
        if (XYStringUtils.isEmpty(proposal)) {
            XYToastUtil.show("编辑内容不能为空")
            return
        }

        ReportModel.postProposalText(proposal,
        {
            // Only the exact result "success" counts; a null response or any other value shows the
            // failure toast and keeps the screen open so the user can retry.
            if (it?.result == "success") {
                XYToastUtil.show("提交成功，非常感谢您的反馈~")
                XYSoftKeyUtil.hideSoftInput(this@RroposalActivity1)
                finish()
            } else {
                XYToastUtil.show("提交失败失败，重新尝试~")
            }
        })
    }

    fun refresh() {
        // Both branches set the same text colour, so only the background shows whether there is
        // text; report still does its own empty check.
        if (findViewById<EditText>(R.id.edit_content).length() > 0) {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.selector_common_button_style_red)
            findViewById<TextView>(R.id.tv_submit).setTextColor(Color.parseColor("#ffffff"))
        } else {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.shape_theme_gray_radius_8dp)
            findViewById<TextView>(R.id.tv_submit).setTextColor(Color.parseColor("#ffffff"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}

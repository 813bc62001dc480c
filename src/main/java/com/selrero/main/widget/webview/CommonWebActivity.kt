/*
 * Reads a WebParamBean from the launching intent, shows its title in the title bar with a fixed
 * fallback text, and loads its url into the BaseWebView. onCreate must set the layout before
 * initview and loadData look up views by id.
 */
package com.selrero.main.widget.webview

import android.os.Bundle
import com.selrero.R
import com.selrero.base.bean.WebParamBean
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.utils.XYStringUtils

/**
 * Shows the page given by the "web_param_bean" extra.
 */
class CommonWebActivity : BaseActivity(){
    private var mParam: WebParamBean ?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web)

        // The as? cast leaves mParam null when the extra is missing or has another type, so the
        // fallback title is used and a null url is passed on.
        mParam = intent?.getSerializableExtra("web_param_bean") as? WebParamBean

        initview()
        loadData()
    }

    fun initview(){
        // Any title that XYStringUtils.isEmpty rejects gets replaced by the fixed text.
        val title = if(!XYStringUtils.isEmpty(mParam?.title)){
            mParam?.title
        }else{
            "温馨提示"
        }
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setTitle(title)
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
        // The close area finishes the activity directly.
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener {
            this.finish()
        }
    }

    private fun loadData(){
        val url = mParam?.url
        findViewById<BaseWebView>(R.id.common_webview)?.loadUrl(url)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}

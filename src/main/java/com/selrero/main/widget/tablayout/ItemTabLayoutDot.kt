/*
 * Builds the tab views for a SmartTabLayout. normalTab chooses one of two layouts, the title at
 * the same position in mTitiles labels the tab, and the tab's root is sized to half the screen
 * width.
 */
package com.selrero.main.widget.tablayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.selrero.R
import com.selrero.utils.XYScreenInfo

class ItemTabLayoutDot(private val mContext: Context, private val mTitiles: List<String>, val normalTab:Boolean) : SmartTabLayout.TabProvider {
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        val view: View = if(normalTab){
            LayoutInflater.from(mContext).inflate(R.layout.item_tab_layout_dot, container, false)
        }else{
            LayoutInflater.from(mContext).inflate(R.layout.item_tab_layout2, container, false)
        }

        val text = view.findViewById<TextView>(R.id.tv_tab_text)
        // position must index into mTitiles, or this throws IndexOutOfBoundsException.
        text.text =mTitiles[position]
        var screenWidth = mContext.getResources().getDisplayMetrics().widthPixels
        // When the display metrics report 0, XYScreenInfo.WIDTH is used instead. If that is also
        // 0, the width from the layout is left as it is.
        if(screenWidth ==0){
            screenWidth = XYScreenInfo.WIDTH
        }
        if(screenWidth!=0){
            val rlTab = view.findViewById<RelativeLayout>(R.id.root)
            // Half of the width, so two tabs span the screen (1080 gives 540). Safe calls skip
            // this when the layout has no root.
            rlTab?.layoutParams?.width = screenWidth/2
        }
        return view
    }
}

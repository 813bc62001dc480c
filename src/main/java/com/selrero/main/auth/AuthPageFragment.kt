/*
 * Each subclass passes a fixed title, and the base class shows it in one centred 18 sp TextView
 * built in code, with no layout file.
 */
package com.selrero.main.auth

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * A page of AuthRealActivity: it names the kind of verification it stands for.
 */
open class AuthPageFragment(private val title: String) : Fragment() {
    /**
     * A new view on each call, so the title returns when the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = title
            gravity = Gravity.CENTER
            textSize = 18f
        }
}

class AuthPhoneFragment : AuthPageFragment("手机认证")

class AuthRealNameFragment : AuthPageFragment("实名认证")

class AuthProfessionFragment : AuthPageFragment("职业认证")

class AuthEducationFragment : AuthPageFragment("学历认证")

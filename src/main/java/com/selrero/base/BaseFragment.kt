/*
 * Fragment base with a protected TAG defaulting to "BaseFragment"; onCreate only defers to super.
 */
package com.selrero.base

import android.os.Bundle
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    protected var TAG: String = "BaseFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}

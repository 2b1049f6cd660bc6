/*
 * Fragment template that inflates the subclass layout without attaching it, then calls initData
 * and initView in that order once the view exists.
 */
package com.xy.clear.fastarrival.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseSDFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initData()

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(setLayoutResId(), container, false)

    /**
     * Runs after onCreateView, so requireView works in both hooks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }
}

/*
 * Subclasses supply the binding in createBinding. onCreateView stores it and returns its root, and
 * onViewCreated then calls initViews before initData, so both can use getBinding.
 */
package com.quaronia.substitute.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** Base of the substitute products' fragments: inflates the binding, then runs initViews and initData. */
abstract class BaseSubstituteFragment<VB : ViewBinding> : Fragment() {

    private var binding: VB? = null

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initViews()

    abstract fun initData()

    /**
     * Throws if called before onCreateView has stored a binding.
     */
    fun getBinding(): VB = binding ?: throw IllegalStateException("binding is set in onCreateView")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createBinding(inflater, container).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // initData runs after initViews, so data can go into views that are already set up.
        initData()
    }
}

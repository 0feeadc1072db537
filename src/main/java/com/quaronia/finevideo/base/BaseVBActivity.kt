/*
 * Turns the subclass's declared binding and view model classes into instances by reflection, then
 * shows the binding and runs three empty hooks. Both getters throw
 * UninitializedPropertyAccessException before onCreate, since the fields are lateinit.
 */
package com.quaronia.finevideo.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * An Activity with a view binding and a view model, both made from the subclass's type arguments
 * (VB's static `inflate(LayoutInflater)`, VM through ViewModelProvider). onCreate sets the binding's
 * root as content, then calls setupImmersionBar, bindToolbarListeners and initTemplatePager.
 */
abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {
    private lateinit var viewBinding: VB
    private lateinit var viewModel: VM

    fun getViewBinding(): VB = viewBinding

    fun getViewModel(): VM = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val types = typeArguments()
        // VB needs a public static inflate(LayoutInflater), as ActivityFuseFaceDetailBinding has;
        // otherwise getMethod throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        viewBinding = (types[0] as Class<*>).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        // ViewModelProvider returns the same instance after a configuration change recreates the
        // Activity.
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(this)[types[1] as Class<VM>]
        setContentView(viewBinding.root)
        // The hooks run after setContentView, so they can already use the binding's views.
        setupImmersionBar()
        bindToolbarListeners()
        initTemplatePager()
    }

    /** The type arguments given to BaseVBActivity by the first subclass below it. */
    private fun typeArguments(): Array<java.lang.reflect.Type> {
        var c: Class<*> = javaClass
        // Stops at the direct child of BaseVBActivity; its arguments must be concrete classes, or
        // the Class casts in onCreate fail.
        while (c.superclass != BaseVBActivity::class.java) c = c.superclass
        return (c.genericSuperclass as ParameterizedType).actualTypeArguments
    }

    protected open fun setupImmersionBar() {}

    protected open fun bindToolbarListeners() {}

    protected open fun initTemplatePager() {}
}

/*
 * Keeps two pieces of state through the fragment lifecycle: the root view, stored when the view is
 * created and null before that, and a single dismiss listener slot. The window is restyled in
 * every onStart, and the listener runs after the superclass has handled each dismiss. The page,
 * presenter and view model hooks return null unless a subclass overrides them.
 */
package com.quaronia.finevideo.base

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmeno.core.base.BaseDialog

/**
 * A dialog that rises from the bottom of the screen: inflates getLayoutId(), calls initView() once the
 * root exists, is getDialogHeight() tall and tells its OnDismissListener whenever it closes.
 */
abstract class BaseBottomSheetFragment : BaseDialog() {
    interface OnDismissListener {
        fun dismiss()
    }

    private var rootView: View? = null
    private var dismissListener: OnDismissListener? = null

    abstract fun getLayoutId(): Int

    open fun initView() {}

    /**
     * Passed straight to Window.setLayout as the height, so either a pixel size or a LayoutParams
     * constant works.
     */
    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getPageName(): String? = null

    open fun getPageSource(): String? = null

    open fun providePresenter(): Any? = null

    open fun provideViewModel(): Any? = null

    fun getRootView(): View? = rootView

    fun getAttachedActivity(): Activity? = activity

    fun setDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A later setDismissListener replaces the earlier listener, and passing null removes it.
        dismissListener?.dismiss()
    }
}

/*
 * Hosts three tab pages in the fl_main container and keeps a row of paired text and icon views
 * matched to the page being shown. initViews wires each pair to switchTab and then shows the first
 * page. switchTab resets every icon, marks the chosen one, swaps the page in a child fragment
 * transaction and records it in currentFragment. The next switch reads currentFragment to remove
 * the previous page.
 */
package com.quaronia.substitute.product.weita

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.WeitaFragmentAuditBinding
import com.quaronia.substitute.product.weita.tab1.WeitaTab1Fragment
import com.quaronia.substitute.product.weita.tab2.WeitaTab2Fragment
import com.quaronia.substitute.product.weita.tab3.WeitaTab3Fragment

class WeitaAuditFragment : BaseSubstituteFragment<WeitaFragmentAuditBinding>() {

    /**
     * Each page is created on first use and reused on later switches, so the same instance comes
     * back each time its tab is chosen.
     */
    private val tab1Fragment by lazy { WeitaTab1Fragment() }
    private val tab2Fragment by lazy { WeitaTab2Fragment() }
    private val tab3Fragment by lazy { WeitaTab3Fragment() }
    /**
     * This is null until showDefaultTab runs, and after that it is the last page committed into
     * fl_main.
     */
    private var currentFragment: Fragment? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WeitaFragmentAuditBinding {
        return WeitaFragmentAuditBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        getBinding().tvTab1.setOnClickListener { switchTab(tab1Fragment) }
        getBinding().ivTab1.setOnClickListener { switchTab(tab1Fragment) }

        getBinding().tvTab2.setOnClickListener { switchTab(tab2Fragment) }
        getBinding().ivTab2.setOnClickListener { switchTab(tab2Fragment) }

        getBinding().tvTab3.setOnClickListener { switchTab(tab3Fragment) }
        getBinding().ivTab3.setOnClickListener { switchTab(tab3Fragment) }

        // 默认显示第一个tab页
        showDefaultTab()
    }

    override fun initData() {
    }

    /**
     * 显示默认tab页
     */
    private fun showDefaultTab() {
        // The first page is added without a back-stack entry, unlike the pages that switchTab
        // later brings in.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_main, tab1Fragment)
            .commitAllowingStateLoss()
        // Only the first icon is set to its selected image here, and the other two keep the image
        // the layout gives them.
        getBinding().ivTab1.setImageResource(R.mipmap.weita_ic_tab1_sel)
        currentFragment = tab1Fragment
    }

    /**
     * 切换tab页
     * @param targetFragment 目标Fragment
     */
    private fun switchTab(targetFragment: Fragment) {
        // 先重置所有tab图标
        resetTabIcons()

        // 根据目标Fragment设置对应的选中图标
        when (targetFragment) {
            is WeitaTab1Fragment -> getBinding().ivTab1.setImageResource(R.mipmap.weita_ic_tab1_sel)
            is WeitaTab2Fragment -> getBinding().ivTab2.setImageResource(R.mipmap.weita_ic_tab2_sel)
            is WeitaTab3Fragment -> getBinding().ivTab3.setImageResource(R.mipmap.weita_ic_tab3_sel)
        }

        // 切换Fragment
        childFragmentManager.beginTransaction().apply {
            // The page tracked in currentFragment is removed in the same transaction that replaces
            // the content of fl_main.
            currentFragment?.let { remove(it) }
            replace(R.id.fl_main, targetFragment)
            // Every switch pushes a back-stack entry, so back presses undo the switches one at a
            // time.
            addToBackStack(null)  // 添加到返回栈
            // The commit goes through even after the host has saved its state, though the change
            // may not survive a restore.
            commitAllowingStateLoss()
        }
        // This is set once the commit is scheduled, so the next switch removes this page.
        currentFragment = targetFragment
    }

    /**
     * 重置所有tab图标为默认状态
     */
    private fun resetTabIcons() {
        // This runs before the selected icon is set, so only the chosen tab ends up showing a
        // selected image.
        getBinding().ivTab1.setImageResource(R.mipmap.weita_ic_tab1)
        getBinding().ivTab2.setImageResource(R.mipmap.weita_ic_tab2)
        getBinding().ivTab3.setImageResource(R.mipmap.weita_ic_tab3)
    }
}

/*
 * First page shown by WeitaAuditFragment, which paints its name and slogan text with horizontal
 * two-colour gradients. Each gradient is built inside a post callback because it spans the view's
 * width. Before layout that width is still zero.
 */
package com.quaronia.substitute.product.weita.tab1

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.WeitaFragmentTab1Binding

class WeitaTab1Fragment : BaseSubstituteFragment<WeitaFragmentTab1Binding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WeitaFragmentTab1Binding {
        return WeitaFragmentTab1Binding.inflate(inflater, container, false)
    }

    override fun initViews() {
        getBinding().tvName.post {
            // The gradient runs from x 0 to the view's width at y 0, so the colour changes left to
            // right. With null positions the two colours are spread evenly, and CLAMP holds the
            // end colours beyond that span.
            val shader = LinearGradient(
                0f,
                0f,
                getBinding().tvName.width.toFloat(),
                0f,
                intArrayOf(Color.parseColor("#F445FF"), Color.parseColor("#523AFF")),
                null,
                Shader.TileMode.CLAMP)
            getBinding().tvName.paint.setShader(shader)
        }
        // The slogan uses the same scheme with its own pair of colours, sized to its own width.
        getBinding().tvSlogan.post {
            val shader = LinearGradient(
                0f,
                0f,
                getBinding().tvSlogan.width.toFloat(),
                0f,
                intArrayOf(Color.parseColor("#F55AFF"), Color.parseColor("#644EFF")),
                null,
                Shader.TileMode.CLAMP)
            getBinding().tvSlogan.paint.setShader(shader)
        }
    }

    override fun initData() {
    }
}

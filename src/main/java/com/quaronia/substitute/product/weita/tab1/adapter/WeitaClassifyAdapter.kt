/*
 * RecyclerView adapter for classify rows, where each row is held by a ClassifyViewHolder that
 * keeps its inflated WeitaItemClassifyBinding so binding code can reach the row's views.
 */
package com.quaronia.substitute.product.weita.tab1.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.substitute.databinding.WeitaItemClassifyBinding

class WeitaClassifyAdapter :
    RecyclerView.Adapter<WeitaClassifyAdapter.ClassifyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyViewHolder {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: ClassifyViewHolder, position: Int) {
        TODO("Not yet implemented")
    }

    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }

    /**
     * The binding's root is passed up as itemView, so the holder and its binding always describe
     * the same row view.
     */
    class ClassifyViewHolder(val binding: WeitaItemClassifyBinding) :
        RecyclerView.ViewHolder(binding.root)

}

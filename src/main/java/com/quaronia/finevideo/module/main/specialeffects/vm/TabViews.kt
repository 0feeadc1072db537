/*
 * Builds the bare views shared by the tab pages: a vertical column, labelled rows of buttons that
 * scroll sideways, and a labelled two-column grid. showItems fills a row or grid with one button
 * per item, with a tap callback that receives the index. markSelected colours the chosen button in
 * a row. onMainTabSelected connects a fragment to MainVM's tab selections. Rows must hold only
 * buttons, since markSelected casts each child to Button.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.DensityUtils

/** The plain views of the home tabs and the effect pages: a column of labelled rows, each row one button per item. */
internal object TabViews {
    fun column(context: Context) = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /**
     * Resolves the string resource and delegates, so a resource label is never null.
     */
    fun row(column: LinearLayout, label: Int): LinearLayout = row(column, column.context.getString(label))

    /** Adds a label (none when null) and a scrolling row to [column]; returns the row. */
    fun row(column: LinearLayout, label: CharSequence?): LinearLayout {
        if (label != null) column.addView(TextView(column.context).apply { text = label })
        val row = LinearLayout(column.context)
        // The row sits inside a HorizontalScrollView, so many buttons scroll sideways instead of
        // being squeezed.
        column.addView(HorizontalScrollView(column.context).apply { addView(row) })
        return row
    }

    /** Adds a label and a two-column staggered list, spaced by StaggeredItemDecoration, to [column]; returns the list. */
    fun grid(column: LinearLayout, label: Int): RecyclerView {
        column.addView(TextView(column.context).apply { setText(label) })
        // 8dp, converted to pixels for the current density, is passed for all three spacings of
        // the decoration.
        val space = DensityUtils.dp2px(column.context, 8f)
        return RecyclerView(column.context).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(StaggeredItemDecoration(space, space, space))
            column.addView(this)
        }
    }
}

/** Shows one button per item; a tap calls [onTap] with its index and item. */
internal fun <T> LinearLayout.showItems(items: List<T>, label: (T) -> String, onTap: (Int, T) -> Unit) {
    removeAllViews()
    items.forEachIndexed { i, item ->
        addView(Button(context).apply {
            text = label(item)
            // The lambda keeps the i and item of this pass, so a tap reports the values from when
            // the row was drawn.
            setOnClickListener { onTap(i, item) }
        })
    }
    // A fresh list starts with nothing marked, and callers mark their saved index after this.
    markSelected(-1)
}

/** Marks the button at [index] as the selected one (none for -1). */
internal fun LinearLayout.markSelected(index: Int) {
    for (i in 0 until childCount) {
        val button = getChildAt(i) as Button
        // With -1 or an index past the end, no button matches, so all are drawn unselected.
        button.isSelected = i == index
        button.setBackgroundColor(ContextCompat.getColor(context, if (i == index) R.color.tabs_selected else R.color.tabs_unselected))
        button.setTextColor(ContextCompat.getColor(context, if (i == index) R.color.tabs_selected_text else R.color.tabs_unselected_text))
    }
}

/** Hands the main screen's tab selections (MainVM.onTabSelected) to [handler]: the last one made, then each new one. */
internal fun Fragment.onMainTabSelected(handler: (TabSelectEvent) -> Unit) {
    val main = ViewModelProvider(requireActivity())[MainVM::class.java]
    // Replays the last event at once, so a page created after the selection still receives it.
    main.tabSelectEvent?.let(handler)
    // Bound to viewLifecycleOwner, so this may only be called from onViewCreated or later.
    main.tabSelectLiveData.observe(viewLifecycleOwner) { handler(it) }
}

/** Shows one button per item in the list; a tap calls [onTap] with its index and item. */
internal fun <T> RecyclerView.showItems(items: List<T>, label: (T) -> String, onTap: (Int, T) -> Unit) {
    // Sets a new adapter on each call, so the whole list redraws. No selection is shown in a grid.
    adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            Button(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as Button).apply {
                text = label(items[position])
                // Reads items[position] at tap time, from the list this adapter captured.
                setOnClickListener { onTap(position, items[position]) }
            }
        }
    }
}

/*
 * Builds the image-matting page in code and connects it to ImageMattingVM, the main screen's tab
 * selections and the EventBus. onCreateView lays out a status line, a refresh button, three button
 * rows, a container for SpecialEffectChildFragment and the ImageMattingView. onViewCreated then
 * creates the VM and observes it, so vm must not be used before that point. A picked top or centre
 * option is loaded as a bitmap through Glide and added as a sticker. The view's replace button
 * steps the selected sticker through the same combined option list, tracked by replaceIndex.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.MessageEvent
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingOptionItem
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectChildFragment
import com.quaronia.finevideo.module.main.specialeffects.vm.TabViews
import com.quaronia.finevideo.module.main.specialeffects.vm.markSelected
import com.quaronia.finevideo.module.main.specialeffects.vm.onMainTabSelected
import com.quaronia.finevideo.module.main.specialeffects.vm.showItems
import com.quaronia.substitute.view.stickerview.ImageMattingView
import org.greenrobot.eventbus.Subscribe
import unnamed.DecorationElement
import unnamed.EventBusHelper

/**
 * The image-matting (抠图) tab: creates ImageMattingVM and shows its tabs, top and centre options and
 * (in a child) the face icons; picking an option adds its picture as a sticker to the ImageMattingView.
 */
class ImageMattingFragment : Fragment() {
    /**
     * Scoped to this fragment. SpecialEffectChildFragment reaches the same instance by asking its
     * parent's ViewModelProvider.
     */
    lateinit var vm: ImageMattingVM
    lateinit var mattingView: ImageMattingView
    private lateinit var status: TextView
    private lateinit var tabs: LinearLayout
    private lateinit var top: LinearLayout
    private lateinit var center: LinearLayout
    /** The option whose picture the next replace puts into the selected sticker. */
    private var replaceIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = TabViews.column(requireContext())
        status = TextView(requireContext())
        column.addView(status)
        column.addView(Button(requireContext()).apply {
            setText(R.string.tabs_refresh)
            // Starts all three reloads. The rows redraw only through the observers set in
            // onViewCreated.
            setOnClickListener { vm.loadTabList(); vm.loadTopList(); vm.loadCenterList() }
        })
        tabs = TabViews.row(column, R.string.tabs_classify)
        top = TabViews.row(column, R.string.tabs_top_options)
        center = TabViews.row(column, R.string.tabs_center_options)
        // SpecialEffectChildFragment is added into this container by this id in onViewCreated.
        column.addView(FrameLayout(requireContext()).apply { id = R.id.tabs_face_icons })
        mattingView = ImageMattingView(requireContext())
        // Zero height with weight 1 lets the sticker view take whatever height the rows above
        // leave.
        column.addView(mattingView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return column
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[ImageMattingVM::class.java]
        // Sets the status once at start, so it shows before any event arrives.
        showLoginStatus(MessageEvent(10002))
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBusHelper.instance.register(this)
        vm.tabItems.observe(viewLifecycleOwner) { items ->
            tabs.showItems(items, { it.name }) { i, _ -> selectTab(i) }
            // showItems clears every mark, so the VM's saved index is marked again after each
            // redraw.
            tabs.markSelected(vm.selectedTabIndex)
        }
        // A negative index means there is nothing to select and is ignored.
        vm.tabIndex.observe(viewLifecycleOwner) { if (it >= 0) selectTab(it) }
        onMainTabSelected { vm.onTabSelected(it) }
        vm.topOptions.observe(viewLifecycleOwner) { items -> top.showItems(items, { it.title }) { _, item -> pick(item) } }
        vm.centerOptions.observe(viewLifecycleOwner) { items -> center.showItems(items, { it.title }) { _, item -> pick(item) } }
        mattingView.setButtonActionListener(object : ImageMattingView.ButtonActionListener {
            override fun onCopy() {}
            // The element count is not needed, because the view removes whichever element is
            // selected.
            override fun onDelete(elementCount: Int) = mattingView.deleteSelectElement()
            override fun onMirror() {}
            override fun onScaleRotate() {}
            override fun onReplace() = replaceSelected()
        })
        // Only on a fresh start: after recreation the fragment manager restores the child itself,
        // and adding it again would create a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.tabs_face_icons, SpecialEffectChildFragment()).commit()
        }
    }

    /** The status line follows each save of the user (10002). */
    @Subscribe
    fun showLoginStatus(event: MessageEvent) {
        if (event.code == 10002) status.setText(if (vm.isLoggedOut) R.string.tabs_logged_out else R.string.tabs_logged_in)
    }

    override fun onDestroyView() {
        EventBusHelper.instance.unregister(this)
        super.onDestroyView()
    }

    private fun selectTab(index: Int) {
        vm.selectedTabIndex = index
        tabs.markSelected(index)
    }

    /**
     * Top options first, then centre ones. pick and replaceSelected both index this one combined
     * list, so its order matters.
     */
    private fun options(): List<ImageMattingOptionItem> = vm.topOptions.value.orEmpty() + vm.centerOptions.value.orEmpty()

    /** Adds the option's picture as a new, selected sticker. */
    fun pick(item: ImageMattingOptionItem) {
        vm.trackTarget(item.title)
        // The next replace starts just after the picked option. Picking index 2 of five sets 3, so
        // the first replace uses index 3. An item no longer in the list gives indexOf -1, so the
        // value becomes 0.
        replaceIndex = options().indexOf(item) + 1
        picture(item) { mattingView.addSelectAndUpdateElement(DecorationElement(requireContext(), it)) }
    }

    /** Puts the next option's picture into the selected sticker. */
    private fun replaceSelected() {
        val options = options()
        // Only a DecorationElement can take a new bitmap. With no such element selected, nothing
        // happens.
        val element = mattingView.selectElement as? DecorationElement ?: return
        if (options.isEmpty()) return
        // The modulo wraps the index: with 4 options and replaceIndex 5, the item at index 1 is
        // used. The list size may change between calls as the lists reload.
        val item = options[replaceIndex % options.size]
        replaceIndex++
        picture(item) { element.bitmap = it }
    }

    /** Loads the option's picture from its imgUrl through Glide, then hands it to [onReady]. */
    private fun picture(item: ImageMattingOptionItem, onReady: (Bitmap) -> Unit) {
        Glide.with(this).asBitmap().load(item.imgUrl).into(object : CustomTarget<Bitmap>() {
            // onReady runs only when the load succeeds. A failed load calls nothing, so the
            // sticker is left unchanged.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onReady(resource)
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}

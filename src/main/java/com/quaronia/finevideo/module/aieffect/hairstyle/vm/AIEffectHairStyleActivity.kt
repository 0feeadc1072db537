/*
 * Runs the hairstyle page. The parent view model loads the tabs and holds the photo and the shown
 * image, and each tab gets a keyed child view model that loads its hairstyles and fuses them.
 * Every tab is a labelled row in a column under the status line, and taps need a photo first. A
 * picked photo is used directly, without a preview, and a second one restarts the page.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.vm

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.aieffect.common.AIEffectViews
import com.quaronia.finevideo.module.aieffect.common.AIEffectViews.showBase64
import com.quaronia.finevideo.module.main.specialeffects.vm.TabViews
import com.quaronia.finevideo.module.main.specialeffects.vm.markSelected
import com.quaronia.finevideo.module.main.specialeffects.vm.showItems

/**
 * The hairstyle page: creates [AIEffectHairStyleVM] and one [AIEffectHairStyleChildVM] per tab (a
 * labelled row of hairstyles); a tap fuses the user's photo with that hairstyle.
 */
class AIEffectHairStyleActivity : AppCompatActivity() {
    val vm: AIEffectHairStyleVM by lazy { ViewModelProvider(this)[AIEffectHairStyleVM::class.java] }
    val tabs = ArrayList<AIEffectHairStyleChildVM>()
    private lateinit var tabsColumn: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.aieffect_hair_title)
        val (_, image, status) = AIEffectViews.page(this) {
            tabsColumn = TabViews.column(context)
            addView(tabsColumn)
        }
        // Only the first tab is flagged, and configure passes that on as isFirstTab.
        vm.tabsLiveData.observe(this) { infos -> infos.forEachIndexed { i, info -> addTab(info.classifyUrl, info.name, i == 0) } }
        vm.imageLiveData.observe(this) { image.showBase64(it) }
        vm.loadingLiveData.observe(this) { AIEffectViews.showLoading(status, it) }
        vm.errorLiveData.observe(this) { status.text = it }
        // A restarted page gets its photo before the tabs load.
        AIEffectViews.restartedPhoto(this)?.let { vm.setOriginImage(it) }
        vm.fetchTabs()
    }

    private fun addTab(classifyId: String, name: String, first: Boolean) {
        // Keyed by classify id, so each tab has its own child in the activity's store and gets the
        // same child back after a recreation.
        val child = ViewModelProvider(this).get("hairstyle_$classifyId", AIEffectHairStyleChildVM::class.java)
        // Missing extras become empty strings.
        child.configure(classifyId, name, intent.getStringExtra(KEY_SPECIFY_CLASSIFY_ID).orEmpty(),
            intent.getStringExtra(KEY_SPECIFY_TEMPLATE_ID).orEmpty(), isFirstTab = first)
        child.bindParentVM(vm)
        tabs.add(child)
        val row = TabViews.row(tabsColumn, name)
        child.videoListLiveData.observe(this) { items ->
            row.showItems(items, { it.name.orEmpty() }) { _, item ->
                if (!child.isParentReady()) return@showItems Toast.makeText(this, R.string.aieffect_pick_first, Toast.LENGTH_SHORT).show()
                child.trackTabClick("换发型-${item.name}")
                child.selectItem(item)
            }
        }
        child.positionLiveData.observe(this) { row.markSelected(it) }
        // An unlock reapplies the tab's current item.
        child.lockTypeLiveData.observe(this) { AIEffectViews.openLockDialog(this, it, ACTION_HAIR_STYLE) { child.reapplyCurrent() } }
        // Each tab starts loading its list as soon as its row exists.
        child.fetchStyleList()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AIEffectViews.readPhoto(this, requestCode, resultCode, data)?.let {
            // isReady means a photo is already stored, so a new photo restarts the page instead of
            // replacing the stored one.
            if (vm.isReady()) AIEffectViews.restartWithPhoto(this, it) else vm.setOriginImage(it)
        }
    }

    companion object {
        /** Optional: the tab (classify id) and the template id to apply at once. */
        const val KEY_SPECIFY_CLASSIFY_ID = "key_specify_classify_id"
        const val KEY_SPECIFY_TEMPLATE_ID = "key_specify_template_id"
        /** The 换发型 action (AIEffectCommonViewModel.getActionName). */
        const val ACTION_HAIR_STYLE = 7
    }
}

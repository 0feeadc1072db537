/*
 * Runs the AI effect page: it builds the views through AIEffectViews, passes the user's taps to
 * AIEffectViewModel and redraws from the view model's LiveData. A picked photo goes through a
 * preview dialog and becomes the page's photo only once; a later pick restarts the page with the
 * new photo. Categories can't be chosen until a photo is set. A lock type posted by the view model
 * opens the unlock dialog, which retries the conversion once the item is unlocked. While the
 * result is unsaved, back asks before leaving.
 */
package com.quaronia.finevideo.module.aieffect.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectViews.showBase64
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.main.specialeffects.vm.TabViews
import com.quaronia.finevideo.module.main.specialeffects.vm.markSelected
import com.quaronia.finevideo.module.main.specialeffects.vm.showItems

/**
 * The AI effect page: the categories (from [KEY_CLASSIFY_INFO] or the server), the user's photo and
 * the selected category's result, save and cancel. Creates [AIEffectViewModel].
 */
class AIEffectActivity : AppCompatActivity() {
    val vm: AIEffectViewModel by lazy { ViewModelProvider(this)[AIEffectViewModel::class.java] }
    private lateinit var categories: LinearLayout
    /**
     * Set only by usePhoto; it gates select and decides whether a new photo restarts the page or
     * becomes its first photo.
     */
    private var hasPhoto = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.aieffect_title)
        // Both rows go inside the column after the status line; inside this lambda this is the
        // column, not the activity.
        val (_, image, status) = AIEffectViews.page(this) {
            categories = TabViews.row(this, null)
            val actions = TabViews.row(this, null)
            actions.addView(Button(context).apply {
                setText(R.string.aieffect_save)
                setOnClickListener { vm.reportSaveClick(); vm.saveResult() }
            })
            actions.addView(Button(context).apply {
                setText(R.string.aieffect_cancel)
                setOnClickListener { vm.cancelWork() }
            })
        }
        // The Intent from intent() carries no track info, so callers add KEY_TRACK_INFO
        // themselves; when it is absent or of another type it becomes null.
        vm.setTrackInfo(intent.getSerializableExtra(KEY_TRACK_INFO) as? AIEffectTrackInfo)
        vm.classifyInfos.observe(this) { items ->
            categories.showItems(items, { it.name }) { _, item -> select(item) }
            // Marks the current index again after the row is redrawn, or the first item when no
            // index is set yet.
            categories.markSelected(vm.selectedIndexLiveData.value ?: 0)
        }
        vm.selectedIndexLiveData.observe(this) { categories.markSelected(it) }
        vm.resultLiveData.observe(this) { image.showBase64(it) }
        vm.loadingLiveData.observe(this) { AIEffectViews.showLoading(status, it) }
        // Empty errors are skipped, so clearing the error leaves the status line as it is.
        vm.errorLiveData.observe(this) { if (it.isNotEmpty()) status.text = it }
        vm.saveStateLiveData.observe(this) {
            // FAILED and any other state show the failure text.
            status.setText(when (it) {
                VolcEngineSaveState.SUCCESS -> R.string.aieffect_saved
                VolcEngineSaveState.SAVED -> R.string.aieffect_already_saved
                else -> R.string.aieffect_save_failed
            })
        }
        vm.lockTypeLiveData.observe(this) { lockType ->
            AIEffectViews.openLockDialog(this, lockType, vm.getPendingItem().actionType) { vm.retryConversion() }
        }
        // The restarted photo is set before handleIntent runs, so the view model already holds it
        // then.
        AIEffectViews.restartedPhoto(this)?.let(::usePhoto)
        vm.handleIntent(intent)
        vm.reportEditEntry()
    }

    private fun select(item: AIEffectClassifyInfoItem) {
        if (!hasPhoto) return Toast.makeText(this, R.string.aieffect_pick_first, Toast.LENGTH_SHORT).show()
        // The event label joins the action's name and the item's name with a dash: action name A
        // and item B give A-B.
        vm.reportSwitch("${AIEffectCommonViewModel.getActionName(item.actionType)}-${item.name}")
        vm.onItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AIEffectViews.previewPhoto(this, requestCode, resultCode, data) {
            // The first photo is used in place; a later one restarts the page, because the current
            // results belong to the first photo.
            if (hasPhoto) AIEffectViews.restartWithPhoto(this, it) else usePhoto(it)
        }
    }

    private fun usePhoto(base64: String) {
        hasPhoto = true
        vm.setOriginImage(base64)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When isNotSaved is false, back closes the page at once; otherwise a dialog asks, and its
        // negative button only closes the dialog.
        if (!vm.isNotSaved()) return super.onBackPressed()
        AlertDialog.Builder(this).setTitle(R.string.aieffect_leave_title)
            .setPositiveButton(R.string.aieffect_leave) { _, _ -> finish() }
            .setNegativeButton(R.string.aieffect_cancel, null).show()
    }

    companion object {
        /** ParcelableArrayList of AIEffectClassifyInfoItem: the categories (the server's when absent). */
        const val KEY_CLASSIFY_INFO = "key_classify_info"
        /** Optional: the classifyUrl of the category to convert at once. */
        const val KEY_SPECIFY_CLASSIFY_URL = "key_specify_classify_url"
        /** Optional Serializable AIEffectTrackInfo for the page's events. */
        const val KEY_TRACK_INFO = "key_ai_effect_track_info"

        fun intent(context: Context, items: ArrayList<AIEffectClassifyInfoItem>?, specifyClassifyUrl: String? = null): Intent =
            Intent(context, AIEffectActivity::class.java)
                .putParcelableArrayListExtra(KEY_CLASSIFY_INFO, items)
                .putExtra(KEY_SPECIFY_CLASSIFY_URL, specifyClassifyUrl)
    }
}

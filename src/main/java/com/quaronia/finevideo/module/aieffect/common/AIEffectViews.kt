/*
 * Builds the views the effect pages share and handles their photos: it picks a photo through the
 * system picker, copies it into the cache, previews it, and carries it across a restart of the
 * page in a cache file. Both effect activities forward their onActivityResult here, and
 * REQUEST_PICK_PHOTO ties each pick to its result. It also decodes base64 images into an
 * ImageView, manages the status line's converting text and opens the unlock dialog.
 */
package com.quaronia.finevideo.module.aieffect.common

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.specialeffects.vm.TabViews
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewDialog
import java.io.File
import unnamed.AppLogger
import unnamed.TrackHelper

/** The effect pages' plain views and their photo, image and lock handling. */
internal object AIEffectViews {
    /**
     * Request code used by pickPhoto; copyPhoto ignores results that arrive under any other code.
     */
    const val REQUEST_PICK_PHOTO = 7001
    private const val KEY_RESTART_PHOTO = "key_restart_photo"

    /** A column with a photo button, the image, a status line; [build] adds the rest. */
    fun page(activity: Activity, build: LinearLayout.() -> Unit): Triple<LinearLayout, ImageView, TextView> {
        val column = TabViews.column(activity)
        column.addView(Button(activity).apply {
            setText(R.string.aieffect_pick_photo)
            setOnClickListener { pickPhoto(activity) }
        })
        val image = ImageView(activity).apply { setBackgroundColor(ContextCompat.getColor(activity, R.color.aieffect_image_bg)) }
        // A height of 0 with weight 1 lets the image take all the height the other views leave
        // free.
        column.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val status = TextView(activity)
        column.addView(status)
        // Runs after the status line is added, so whatever build adds appears below it.
        column.build()
        activity.setContentView(column)
        return Triple(column, image, status)
    }

    fun pickPhoto(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO)
    }

    /** The picked photo as base64, or null. */
    fun readPhoto(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): String? =
        copyPhoto(activity, requestCode, resultCode, data)?.let { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }

    /** The picked photo copied to a file of its own in the cache (the previous one is deleted), or null. */
    private fun copyPhoto(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): File? {
        val uri: Uri = data?.data ?: return null
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK) return null
        // Only picked_ files are removed, so the cache holds one picked photo at a time.
        activity.cacheDir.listFiles { f -> f.name.startsWith("picked_") }?.forEach { it.delete() }
        val file = File(activity.cacheDir, "picked_${System.currentTimeMillis()}")
        // Any failure while copying is logged and returns null, just like a cancelled pick.
        return try {
            activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
            file
        } catch (e: Exception) {
            AppLogger.w("AIEffectViews", "readPhoto $uri: $e")
            null
        }
    }

    /** Shows the picked photo in TemplatePreviewDialog; ticking its checkbox hands it to [onTaken] as base64. */
    fun previewPhoto(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?, onTaken: (String) -> Unit) {
        val file = copyPhoto(activity, requestCode, resultCode, data) ?: return
        TemplatePreviewDialog(activity).apply {
            setMediaFile(LocalFile(file.path, 0))
            setListener(object : TemplatePreviewDialog.SelectionListener {
                override fun onSelectionChanged(position: Int, isSelected: Boolean, localFile: LocalFile?) {
                    // Each tick reads the cached file again and calls onTaken; unticking does
                    // nothing.
                    if (isSelected) onTaken(Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
                }
            })
            showPreview()
        }
    }

    /** 转换中 while [loading]; when it ends, clears only that text, so an error posted just before stays. */
    fun showLoading(status: TextView, loading: Boolean) {
        val converting = status.context.getString(R.string.aieffect_converting)
        // For example, an error text set during a conversion survives the false that follows,
        // while the converting text itself is cleared.
        if (loading) status.text = converting else if (status.text.toString() == converting) status.text = ""
    }

    /**
     * A second photo: the page's results belong to the first one, so the page starts afresh (its own
     * Intent) with [base64] as its photo, kept in a cache file ([restartedPhoto] reads it).
     */
    fun restartWithPhoto(activity: Activity, base64: String) {
        // The file name is fixed, so each restart overwrites the previous restart's photo.
        val file = File(activity.cacheDir, "restart_photo").apply { writeText(base64) }
        // Intent(activity.intent) copies the action, component and extras, so the new page gets
        // the same categories and options plus the photo's path.
        activity.startActivity(Intent(activity.intent).putExtra(KEY_RESTART_PHOTO, file.path))
        activity.finish()
    }

    /** The photo a restarted page starts with (base64), or null. */
    fun restartedPhoto(activity: Activity): String? =
        activity.intent.getStringExtra(KEY_RESTART_PHOTO)?.let { File(it) }?.takeIf { it.exists() }?.readText()

    fun ImageView.showBase64(base64: String?) {
        // A null or empty result clears the image, so no stale result stays on screen.
        if (base64.isNullOrEmpty()) return setImageDrawable(null)
        val bytes = Base64.decode(base64, Base64.NO_WRAP)
        // BitmapFactory returns null for bytes it can't decode, which also leaves the view empty.
        setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }

    /**
     * A locked item for a non-VIP: opens the unlock dialog (VipSubscribePlanDialog) for [lockType];
     * [onUnlocked] converts the item once the user has paid or unlocked it.
     */
    fun openLockDialog(activity: AppCompatActivity, lockType: Int, actionId: Int, onUnlocked: () -> Unit) {
        AppLogger.i("AIEffectViews", "openLockDialog lockType = $lockType, actionId = $actionId")
        // Closing the dialog without paying or a free unlock does nothing, so the item stays
        // unconverted.
        VipSubscribePlanDialog.newInstance(lockType, TrackHelper.getTrackInfo(), actionId = actionId, dismissListener = { state ->
            if (state.hasPay || state.isFreeUnlocked) onUnlocked()
        }).show(activity.supportFragmentManager, "VipSubscribePlanDialog")
    }
}

/*
 * Shows one template of a detail pager and keeps it in step with the activity-scoped
 * FuseFaceDetailActivityVM that all pages share. Detail reaches a page in three ways:
 * setDetailSource from the activity, the view model's cache when the view is created, and a fetch
 * started in onResume if the page still has none. render redraws the views from whatever detail is
 * held. Errors from the view model apply only to this page's template, and the back callback and
 * playback follow onResume and onPause.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceDetailActivityVM
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import unnamed.VideoConfig

/**
 * One template of the detail pager: its name, a status line, its description, its video (DesPlayView;
 * back leaves its full screen first) and a button that sets the video as the live wallpaper. The
 * detail comes through setDetailSource; the current page (the only resumed one) asks for its own
 * detail through the activity's view model when it has none yet. A 1026 result asks again.
 */
class FuseFaceDetailFragment : Fragment() {
    private var templateId: String? = null
    /**
     * Once set, a null never clears it: setDetailSource keeps the earlier detail.
     */
    private var response: VideoDetailResponse? = null
    /**
     * The URL last handed to the player, so render prepares each video only once per view.
     */
    private var shownVideoUrl: String? = null
    private var nameView: TextView? = null
    private var statusView: TextView? = null
    private var descView: TextView? = null
    private var videoView: DesPlayView? = null
    private var wallpaperButton: Button? = null

    /** While this page is resumed, back first leaves the player's full screen, then goes on. */
    private val backCallback = object : OnBackPressedCallback(true) {
        // If the player takes the back press, handling stops here; otherwise the callback turns
        // itself off, re-dispatches so the next handler or the activity gets the press, and turns
        // itself on again.
        override fun handleOnBackPressed() {
            if (videoView?.onBackPressed() == true) return
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    companion object {
        private const val KEY_CATEGORY_NAME = "categoryName"
        private const val KEY_TEMPLATE_SOURCE = "templateSource"
        private const val KEY_INDEX = "index"

        @JvmStatic
        fun newInstance(categoryName: String?, templateSource: Int, index: Int) = FuseFaceDetailFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_CATEGORY_NAME, categoryName)
                putInt(KEY_TEMPLATE_SOURCE, templateSource)
                putInt(KEY_INDEX, index)
            }
        }
    }

    /**
     * Activity scope: every page of the pager shares one view model and its cache.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[FuseFaceDetailActivityVM::class.java] }

    /**
     * True between onViewCreated and onDestroyView, which nulls the views.
     */
    fun isViewCreated(): Boolean = nameView != null

    fun setDetailSource(templateId: String?, response: VideoDetailResponse?) {
        this.templateId = templateId
        if (response != null) this.response = response
        // Without a view the detail is only stored, and onViewCreated renders it later.
        if (isViewCreated()) render(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fuse_face_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nameView = view.findViewById(R.id.tv_template_name)
        statusView = view.findViewById(R.id.tv_detail_status)
        descView = view.findViewById(R.id.tv_template_desc)
        videoView = view.findViewById<DesPlayView>(R.id.dpv_template_video)?.apply { setParentViewGroup(parent as ViewGroup) }
        wallpaperButton = view.findViewById<Button>(R.id.btn_set_wallpaper)?.apply {
            // Uses the detail held at click time; nothing happens without a video URL.
            setOnClickListener { response?.videoUrl?.let { VideoConfig.applyAsWallpaper(requireActivity(), it) } }
        }
        // A neighbour's detail may have come before this view existed (the activity skips pages without views).
        if (response == null) response = viewModel.getCachedDetail(templateId)
        render(null)
        // Errors for other templates, or errors that arrive after a detail, are ignored.
        viewModel.getErrorLiveData().observe(viewLifecycleOwner) { (id, message) ->
            if (id == templateId && response == null) render(getString(R.string.fuseface_load_failed, message))
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a page still without detail fetches one; playback and the back callback start here
        // too.
        if (response == null) viewModel.fetchTemplateDetail(templateId)
        videoView?.play()
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
        // Removing the callback on pause keeps back presses from reaching a page that isn't
        // current.
        backCallback.remove()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            render(getString(R.string.fuseface_made))
            // The detail is fetched again, and the old one stays shown until the new one arrives.
            viewModel.fetchTemplateDetail(templateId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoView?.release()
        nameView = null
        statusView = null
        descView = null
        videoView = null
        wallpaperButton = null
        // Reset so that a recreated view prepares its video again.
        shownVideoUrl = null
    }

    private fun render(status: String?) {
        val detail = response
        nameView?.text = detail?.name ?: ""
        // An explicit status wins; otherwise the loading text shows until a detail arrives, and
        // after that the line is empty.
        statusView?.text = status ?: if (detail == null) getString(R.string.fuseface_loading) else ""
        descView?.text = detail?.description ?: ""
        val url = detail?.videoUrl
        wallpaperButton?.isEnabled = !url.isNullOrEmpty()
        if (!url.isNullOrEmpty() && url != shownVideoUrl) {
            shownVideoUrl = url
            // A page that isn't resumed yet prepares the video without playing it; the play call
            // in onResume starts it.
            videoView?.setAutoPlay(isResumed)
            videoView?.prepareWithUrl(url)
        }
    }
}

/*
 * Builds the video-show page in code and drives it from VideoShowVM. Each response on
 * videoShowList redraws the status (the failure text or the campaign titles), the classify row and
 * the current classify. showClassify is also reached from the VM's scroll position and the main
 * screen's tab selections. It stores the index on the VM, lists that classify's templates in the
 * grid and previews the first one. A tap on a template opens FuseFaceDetailActivity with the whole
 * list and the tapped index.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.HomeListInfo
import com.quaronia.finevideo.module.fuseface.page.FuseFaceDetailActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.widget.paly.HomeListPlayView
import unnamed.AppLogger
import unnamed.DensityUtils

/**
 * The video-show (视频特效) tab: creates VideoShowVM, shows its classifies, the templates of the
 * current one in two columns and a preview (cover, then video) of its first template; a tap on a
 * template opens the face-fusion detail page.
 */
class VideoShowFragment : Fragment() {
    lateinit var vm: VideoShowVM
    private lateinit var hint: TextView
    private lateinit var status: TextView
    private lateinit var classifies: LinearLayout
    private lateinit var templates: RecyclerView
    private lateinit var preview: HomeListPlayView
    /**
     * The video the preview was last prepared with. It stops showClassify from restarting the same
     * video, and is cleared along with the view.
     */
    private var previewUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = TabViews.column(requireContext())
        hint = TextView(requireContext())
        column.addView(hint)
        status = TextView(requireContext())
        column.addView(status)
        column.addView(Button(requireContext()).apply {
            setText(R.string.tabs_refresh)
            setOnClickListener { vm.getVideoShowList(true) }
        })
        classifies = TabViews.row(column, R.string.tabs_classify)
        templates = TabViews.grid(column, R.string.tabs_templates)
        preview = HomeListPlayView(requireContext())
        column.addView(preview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(requireContext(), 160f)))
        return column
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[VideoShowVM::class.java]
        // The hint is set only when the VM reports a first launch.
        if (vm.isFirstLaunch()) hint.setText(R.string.tabs_first_launch)
        vm.videoShowList.observe(viewLifecycleOwner) { response ->
            if (response == null) status.setText(R.string.tabs_load_failed)
            else status.text = getString(R.string.tabs_activities, response.activityList.joinToString("、") { it.title })
            // With a null response, the classify row is emptied; showClassify then finds no
            // templates and hides the preview.
            classifies.showItems(response?.classifyList.orEmpty(), { it.name }) { i, _ -> showClassify(i) }
            // Redraws the classify the VM remembers, so a recreated view returns to where it was.
            showClassify(vm.currentPosition)
        }
        vm.tabScrollPosition.observe(viewLifecycleOwner) { if (it >= 0) showClassify(it) }
        onMainTabSelected { vm.handleTabSelectEvent(it) }
        vm.getVideoShowList()
    }

    private fun showClassify(index: Int) {
        vm.currentPosition = index
        classifies.markSelected(index)
        // A missing response or an index out of range gives an empty list rather than an
        // exception.
        val list = vm.response?.classifyList?.getOrNull(index)?.templateList.orEmpty()
        templates.showItems(list, { it.templateName }) { i, _ -> openFuseFaceDetail(list, i) }
        showPreview(list.firstOrNull())
    }

    /** Shows [template]'s cover, then plays its video muted (none: the preview is hidden). */
    private fun showPreview(template: HomeListInfo.TemplateBean?) {
        // Hidden when there is no template or the template has no video URL.
        preview.visibility = if (template?.videoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // If the URL is the one already prepared, it returns early, so showing the same classify
        // again leaves the playing video alone.
        if (template == null || template.videoUrl.isEmpty() || template.videoUrl == previewUrl) return
        previewUrl = template.videoUrl
        // An empty cover URL leaves the current cover in place.
        if (template.coverUrl.isNotEmpty()) preview.setCoverUrl(template.coverUrl)
        preview.setAutoPlay(true)
        preview.prepareLocalSource(template.videoUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with the view, and previewUrl is reset so the next view prepares
        // its video again.
        preview.release()
        previewUrl = null
    }

    /** Opens the face-fusion detail page with `videoList` = [list], `itemIndex` = [index] and `templateSource` = [TEMPLATE_SOURCE]. */
    fun openFuseFaceDetail(list: List<HomeListInfo.TemplateBean>, index: Int) {
        AppLogger.i("VideoShowFragment", "openFuseFaceDetail ${list[index].templateId} at $index of ${list.size}")
        // Each template is reduced to its id and name. categoryName is the current classify's
        // name, or null when there is none.
        startActivity(Intent(requireContext(), FuseFaceDetailActivity::class.java)
            .putExtra("videoList", ArrayList(list.map { VideoTemplateItem(it.templateId, it.templateName) }))
            .putExtra("itemIndex", index)
            .putExtra("templateSource", TEMPLATE_SOURCE)
            .putExtra("categoryName", vm.response?.classifyList?.getOrNull(vm.currentPosition)?.name))
    }

    companion object {
        /** 模版来源 of the templates opened here: this tab's place among the home tabs. */
        const val TEMPLATE_SOURCE = 2
    }
}

/*
 * Shows a horizontal pager of template detail pages, built from a template list and start index
 * passed in the launching Intent. Each page selection records the current template id, updates the
 * toolbar title and the next-template hint, and preloads the previous and next templates, either
 * from a position-keyed cache or by asking the view model to fetch them. Fetched details arrive in
 * handleTemplateResponse, which matches them by id to the previous, next or current page, caches
 * them by position and passes them to that page's fragment once its view exists. Until
 * initTemplatePager succeeds, the list is empty and pagerAdapter is null, so every fragment lookup
 * yields nothing.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.LongSparseArray
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceDetailActivityVM
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter

import unnamed.PrefsStore
import unnamed.ToolbarHelper
import unnamed.VideoEffectTracker
import unnamed.isEmptyText
import unnamed.isNotEmptyText
import unnamed.showToast

class FuseFaceDetailActivity : BaseVBActivity<ActivityFuseFaceDetailBinding, FuseFaceDetailActivityVM>() {
    /**
     * Replaced by the Intent's list in initTemplatePager, and left empty when the extras are
     * invalid, so every size-based check then fails.
     */
    private var templateList: ArrayList<VideoTemplateItem> = ArrayList()
    /**
     * -1 means no page is selected; each use checks the range or compares against size - 1.
     */
    private var currentIndex = -1
    /**
     * The previous, current and next ids are rewritten on every page selection and are the only
     * keys handleTemplateResponse uses to decide where a result belongs.
     */
    private var prevTemplateId: String? = null
    private var currentTemplateId: String? = null
    private var nextTemplateId: String? = null

    private var prevResponse: VideoDetailResponse? = null
    private var currentResponse: VideoDetailResponse? = null
    private var nextResponse: VideoDetailResponse? = null

    private var categoryName: String? = null
    private var templateSource: Int = -1
    /**
     * Keyed by page position as a Long, not by template id. It is filled from
     * handleTemplateResponse and the refresh methods, and read on selection so a neighbour seen
     * before is not fetched again.
     */
    private val responseCache = LongSparseArray<VideoDetailResponse>()
    private var slideGuideShown = false
    /**
     * The delayed hint message uses this id. It is removed before each new post, so at most one is
     * pending.
     */
    private val nextTemplateMessageWhat = 1000
    private var pagerAdapter: FragmentPagerAdapter? = null
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // Both flags are needed so the toast fires only when the user already rests on the last
        // page and drags again. With 5 templates, selecting page 4 sets isLastSelected. The settle
        // scroll at position 4 still sees wasLastWhenIdle false from the idle at page 3. Only
        // after the idle at page 4 does a further drag show the toast.
        private var wasLastWhenIdle = false
        private var isLastSelected = false
        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            // 已停在最后一页时继续滑动，提示没有更多模板
            if (position < templateList.size - 1 || positionOffset != 0F) return
            // Clearing isLastSelected limits the toast to once per selection of the last page.
            if (isLastSelected && wasLastWhenIdle) {
                "没有更多模板啦~".showToast(this@FuseFaceDetailActivity)
                isLastSelected = false
            }
        }

        override fun onPageSelected(position: Int) {
            // Set before the range check; with an empty list, size - 1 is -1, so this is false.
            isLastSelected = (position == templateList.size - 1)
            if (position >= 0 && position < templateList.size) {
                val name = templateList[position].templateName
                currentTemplateId = templateList[position].templateId
                currentIndex = position
                setToolbarTitle(name)
                val response = responseCache[currentIndex.toLong()]
                // The hint shows only when a later page exists. Its animation starts 6000 ms after
                // landing, through uiHandler, and then loops indefinitely.
                if (currentIndex < templateList.size - 1) {
                    getViewBinding().lavNextTemplate.visibility = View.VISIBLE
                    getViewBinding().lavNextTemplate.imageAssetsFolder = "lottie/images"
                    getViewBinding().lavNextTemplate.setAnimation("lottie/next_template.json")
                    getViewBinding().lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                    uiHandler.removeMessages(nextTemplateMessageWhat)
                    uiHandler.sendEmptyMessageDelayed(nextTemplateMessageWhat, 6000)
                } else {
                    getViewBinding().lavNextTemplate.visibility = View.INVISIBLE
                    uiHandler.removeMessages(nextTemplateMessageWhat)
                }
                //初始化上一个
                if (position - 1 >= 0) {
                    prevTemplateId = templateList[position - 1].templateId
                    getCachedResponse(position - 1)?.let {
                        prevResponse = it
                        refreshPrevPage(it)
                    } ?: kotlin.run {
                        // A fetch happens only for a non-empty id.
                        if (prevTemplateId.isNotEmptyText())
                            getViewModel().fetchTemplateDetail(prevTemplateId)
                    }
                } else {
                    // At the edges the neighbour id is cleared, so a late response cannot match a
                    // page that no longer exists.
                    prevTemplateId = null
                    prevResponse = null
                }
                if (position + 1 < templateList.size) {
                    nextTemplateId = templateList[position + 1].templateId
                    getCachedResponse(position + 1)?.let {
                        nextResponse = it
                        refreshNextPage(it)
                    } ?: kotlin.run {
                        if (nextTemplateId.isNotEmptyText())
                            getViewModel().fetchTemplateDetail(nextTemplateId)
                    }
                } else {
                    nextTemplateId = null
                    nextResponse = null
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (ViewPager.SCROLL_STATE_IDLE == state) {
                // Recorded only when scrolling stops, so onPageScrolled can tell a settle onto the
                // last page from a drag past it.
                wasLastWhenIdle = (currentIndex == templateList.size - 1)
            }
        }
    }
    /**
     * Bound to the main looper so the hint animation runs on the UI thread; onDestroy clears its
     * queue.
     */
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                nextTemplateMessageWhat -> startNextHintAnimation()
            }
        }
    }

    /**
     * Returns null when the position has no entry.
     */
    private fun getCachedResponse(position: Int): VideoDetailResponse? {
        if (responseCache.indexOfKey(position.toLong()) >= 0) {
            return responseCache.get(position.toLong())
        }
        return null
    }

    /**
     * 获取模版详情成功
     */
    private fun handleTemplateResponse(response: VideoDetailResponse) {
        // Responses are matched to a page by template id. A prev or next id match fills that
        // neighbour, a current id match the current page; a late answer for a page left behind is
        // dropped.
        if (response.videoTemplateId == prevTemplateId){
            prevResponse = response
            prevTemplateId = response.videoTemplateId
            refreshPrevPage(response) //视频上一页
            return
        }
        if (response.videoTemplateId == nextTemplateId){
            nextResponse = response
            nextTemplateId = response.videoTemplateId
            refreshNextPage(response) //视频下一页
            return
        }
        if (response.videoTemplateId != currentTemplateId) return
        currentResponse = response
        currentTemplateId = response.videoTemplateId
        // A current-page match still needs a valid index, because the cache and the fragment
        // lookup are keyed by position.
        if (currentIndex < 0 || currentIndex >= templateList.size) return
        // An empty name from the server falls back to the app name for the title.
        val name = if (response.name.isEmptyText()) getString(R.string.app_name) else response.name
        setToolbarTitle(name)
        cacheResponse(currentIndex, response)
        val fragment = pagerAdapter?.getItem(currentIndex)
        // Data reaches the fragment only if it is added and its view exists. Otherwise the
        // response is kept only in the cache, which onPageSelected reads when this page becomes a
        // neighbour.
        if (fragment is FuseFaceDetailFragment && fragment.isAdded) {
            if (fragment.isViewCreated()) {
                fragment.setDetailSource(currentTemplateId, currentResponse)
            }
        }
        // Same hint handling as in onPageSelected, applied again now that the current page's
        // detail has arrived.
        if (currentIndex < templateList.size - 1) {
            getViewBinding().lavNextTemplate.visibility = View.VISIBLE
            getViewBinding().lavNextTemplate.imageAssetsFolder = "lottie/images"
            getViewBinding().lavNextTemplate.setAnimation("lottie/next_template.json")
            getViewBinding().lavNextTemplate.repeatCount = ValueAnimator.INFINITE
            uiHandler.removeMessages(nextTemplateMessageWhat)
            uiHandler.sendEmptyMessageDelayed(nextTemplateMessageWhat, 6000)
        } else {
            getViewBinding().lavNextTemplate.visibility = View.INVISIBLE
            uiHandler.removeMessages(nextTemplateMessageWhat)
        }
    }

    /**
     * Works from the nextResponse field, which callers set just before calling, and stores it
     * under currentIndex + 1. It therefore depends on currentIndex still being the page that set
     * nextTemplateId.
     */
    private fun refreshNextPage(response: VideoDetailResponse) {
        if (currentIndex + 1 < templateList.size) {
            if (nextResponse != null) {
                cacheResponse(currentIndex + 1, nextResponse!!)
                val fragment = pagerAdapter?.getItem(currentIndex + 1)
                if (fragment is FuseFaceDetailFragment && fragment.isAdded) {
                    if (fragment.isViewCreated()) {
                        fragment.setDetailSource(nextTemplateId, nextResponse)
                    }
                }
            }
        }

    }

    /**
     * Mirror of refreshNextPage for currentIndex - 1, using prevResponse and prevTemplateId.
     */
    private fun refreshPrevPage(response: VideoDetailResponse) {
        if (currentIndex - 1 >= 0) {
            if (prevResponse != null) {
                cacheResponse(currentIndex - 1, prevResponse!!)
                val fragment = pagerAdapter?.getItem(currentIndex - 1)
                if (fragment is FuseFaceDetailFragment && fragment.isAdded) {
                    if (fragment.isViewCreated()) {
                        fragment.setDetailSource(prevTemplateId, prevResponse)
                    }
                }
            }
        }
    }

    /**
     * 上滑引导
     */
    private fun showSlideGuide() {
        if (PrefsStore.getBoolean("showVideoDetailSlideGuide", true)
            && currentIndex >= 0 && currentIndex < templateList.size - 1
            && !slideGuideShown
        ) {
            PrefsStore.putBoolean(
                "showVideoDetailSlideGuide", false
            )
            getViewBinding().flGuide.visibility = View.VISIBLE
            getViewBinding().flGuide.setOnClickListener {
                getViewBinding().vpTemplateDetail.stopGuideAnimation()
                getViewBinding().lavGuide.clearAnimation()
                getViewBinding().flGuide.visibility = View.GONE
            }
            getViewBinding().lavGuide.imageAssetsFolder = "lottie/video_detail_guide/images"
            getViewBinding().lavGuide.setAnimation("lottie/video_detail_guide/data.json")
            getViewBinding().lavGuide.addAnimatorUpdateListener { animation ->
                if (animation.animatedFraction == 1F) {
                    getViewBinding().flGuide.visibility = View.GONE
                }
            }
            getViewBinding().lavGuide.playAnimation()
            getViewBinding().root.postDelayed({ getViewBinding().vpTemplateDetail.startGuideAnimation() }, 175)
        }
    }

    /**
     * The pager is built only when videoList is a non-empty ArrayList and itemIndex lies inside
     * it; otherwise only the error toast is shown. Each template gets one fragment, created with
     * its index and id and no detail yet.
     */
    override fun initTemplatePager() {
        currentIndex = intent.getIntExtra("itemIndex", -1)
        templateSource = intent.getIntExtra("templateSource", -1)
        categoryName = intent.getStringExtra("categoryName") ?: ""
        val obj = intent.getSerializableExtra("videoList")
        if (obj is ArrayList<*>) {
            if (obj.isNotEmpty()) {
                if (currentIndex >= 0 && currentIndex < obj.size) {
                    templateList = obj as ArrayList<VideoTemplateItem>
                    val name = templateList[currentIndex].templateName
                    currentTemplateId = templateList[currentIndex].templateId
                    setToolbarTitle(name)
                    ToolbarHelper.setupToolbar(this, getViewBinding().tbToolbar, false)
                    pagerAdapter = FragmentPagerAdapter(this.supportFragmentManager)
                    templateList.forEachIndexed { i, item ->
                        pagerAdapter?.addFragment(FuseFaceDetailFragment.newInstance(categoryName,templateSource, i).apply {
                            this.setDetailSource(item.templateId, null)
                        }, item.templateName ?: "")
                    }
                    getViewBinding().vpTemplateDetail.apply {
                        // Keeps up to three pages on each side alive, so neighbour fragments are
                        // more likely to have views when their data arrives.
                        offscreenPageLimit = 3
                        adapter = pagerAdapter
                        overScrollMode = View.OVER_SCROLL_NEVER
                        setOnPageChangeListener(pageChangeListener)
                        setCurrentItem(
                            currentIndex
                        )
                    }
                    // The pager already stands on page 0, so selecting it fires no page change.
                    if (currentIndex == 0) pageChangeListener.onPageSelected(0)
                    return
                }
            }
        }
        // Reached only when the extras fail validation; the toast is posted through the root view.
        getViewBinding().root.post {
            getString(R.string.toast_template_error).showToast(this)
        }
    }

    override fun bindToolbarListeners() {
        setSupportActionBar(getViewBinding().tbToolbar)
        getViewBinding().tbToolbar.setNavigationOnClickListener {
            this.finish()
        }
        // Bound to this activity's lifecycle; every detail the view model emits goes through
        // handleTemplateResponse.
        getViewModel().getDetailLiveData().observe(this) { handleTemplateResponse(it) }
    }

    override fun setupImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true).transparentStatusBar().init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1026 with RESULT_OK is forwarded, to the current page's fragment, and
        // the result Intent is not passed on.
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            val fragment = pagerAdapter?.getItem(currentIndex)
            fragment?.onActivityResult(
                1026,
                Activity.RESULT_OK, null
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending hint message so the handler cannot touch the binding after
        // destruction.
        uiHandler.removeCallbacksAndMessages(null)
        // The tracking event is sent only when the tracker returns info.
        VideoEffectTracker.getTrackInfo()?.let{
            VideoEffectTracker.trackEvent("AI素材详情页点击返回",it)
        }
    }
    private fun getPageType(data: VideoDetailResponse?): Int {
        return if (isSpecialVideoType(data)) {
            3
        } else {
            1
        }
    }
    private fun isSpecialVideoType(data: VideoDetailResponse?): Boolean {
        return data?.videoType == 2 || data?.videoType == 3
    }

    /**
     * A later response for the same position overwrites the earlier one.
     */
    private fun cacheResponse(position: Int, response: VideoDetailResponse) {
        responseCache.put(position.toLong(), response)
    }

    private fun setToolbarTitle(title: String) {
        // If the toolbar has no view with this id, the title is silently not set.
        getViewBinding().tbToolbar.findViewById<TextView>(R.id.tv_toolbar_title)?.let {
            it.text = title
        }
    }

    private fun startNextHintAnimation() {
        // Runs from the delayed handler message, using the asset and repeat count set when the
        // page was selected.
        getViewBinding().lavNextTemplate.playAnimation()
    }
}

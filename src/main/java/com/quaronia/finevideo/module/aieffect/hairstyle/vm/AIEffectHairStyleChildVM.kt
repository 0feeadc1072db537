/*
 * Drives one hair-style category tab: it loads that category's templates, turns a tap into either
 * a cached result or a face-fusion request, and tracks which locked templates this tab has
 * unlocked. Result cache, cross-tab selection, loading state and error display all live in the
 * parent VM, so configure and bindParentVM must run before fetchStyleList or selectItem. A
 * successful pick flows selectItem → requestConvert → parent
 * saveResult/applyFusedImage/recordSelection, and the parent's selection broadcast comes back
 * through onSelectedItemChanged to set currentItem and the list position. On the first tab, an
 * origin entry is placed at the head of the list and selected after each load.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.vm

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.drake.net.scope.NetCoroutineScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.aieffect.net.TCNetHelper
import com.quaronia.finevideo.module.aieffect.net.bean.MergeInfo
import com.quaronia.finevideo.module.aieffect.net.bean.TCVisualError
import com.quaronia.finevideo.module.fuseface.bean.FuseFaceTemplateInfoItem
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.Dispatchers
import unnamed.AppLogger
import unnamed.EventTracker
import unnamed.LogUtil
import unnamed.NetCallback
import unnamed.ServerException
import unnamed.StringUtils

/**
 * AI发型 单个分类 Tab 的 VM: 列表拉取、点击转换、标记解锁;
 * 结果缓存与选中态由宿主 [AIEffectHairStyleVM] 承载。
 */
class AIEffectHairStyleChildVM : ViewModel() {

    /**
     * Holds the running convert request so onCleared can cancel it; the request's finally block
     * sets it back to null.
     */
    private var netScope: AndroidScope? = null

    /** 父 VM: 跨 Tab 选中态 / 缓存都在那里 */
    private lateinit var parentVM: AIEffectHairStyleVM

    /** 当前选中的 VideoItem */
    private var currentItem: VideoItem? = null
    var loading = false

    /**
     * When true, originItem is placed at the head of the fetched list and reported as selected
     * after every successful fetch.
     */
    private var firstTab = false

    /** 当前实例绑定的服务端分类 id, 用于过滤父 VM 的全局选中态 */
    private var classifyId: String = ""

    /** 当前实例绑定的子分类名称 */
    var categoryName: String = ""

    /**
     * The template to select once the list arrives; it is honoured only when specifyClassifyId
     * equals this tab's classifyId.
     */
    private var specifyClassifyId = ""
    private var specifyTemplateId = ""
    private var tabIndex = 2

    /**
     * 发型列表
     */
    private val _videoListLiveData = UnPeekLiveData<List<VideoItem>>()
    /**
     * Receives the lockType of a locked item picked by a non-VIP user who has not unlocked it; the
     * UI reacts to that value.
     */
    private val _lockTypeLiveData = UnPeekLiveData<Int>(4)
    /**
     * Index of the selected item in this tab's list, or -1 when the selection belongs to another
     * tab or the item is not in the list.
     */
    private val _positionLiveData = UnPeekLiveData<Int>(0)

    private var pageNum = 1


    /**
     * 已解锁的 item id
     */
    private val unlockedItemIds = HashMap<String, Boolean>(6)


    /**
     * 首 Tab 列表首位的「原发型」项
     */
    private val originItem = VideoItem(
        "ORIGIN_ITEM_ID", "原发型", "", null, null, null, null, 0, 0f, 0, null, 0, 0, null, null,
        extraJsonUrl = "ORIGIN_ITEM_ID"
    )

    /** One instance, so binding again adds no second observer; onCleared removes it. */
    private val selectedObserver = Observer<Pair<String, VideoItem?>> { pair ->
        onSelectedItemChanged(pair)
    }

    /**
     * 绑定父 VM, 并把父 VM 的 [AIEffectHairStyleVM.selectedLiveData] 转发为
     * [currentItem] 与列表位置。
     */
    fun bindParentVM(parentVM: AIEffectHairStyleVM) {
        this.parentVM = parentVM
        // observeForever is not tied to a lifecycle, so the observer stays attached until
        // onCleared removes it.
        parentVM.selectedLiveData.observeForever(selectedObserver)
    }

    /**
     * 获取Style列表数据, 区分首Tab和其他Tab
     */
    fun fetchStyleList(): NetCoroutineScope {
        return scopeNetLife {
            // classifyId and tabIndex come from configure, so a fetch made before configure asks
            // for the default empty classifyId.
            val videoClassifyListRequest = VideoListRequest(1, 100, classifyId, false, tabIndex)
            RetrofitHelper.request(
                    "nice-finevideo-service/api/video/list",
                    videoClassifyListRequest,
                    object : NetCallback<HttpResultList<VideoListResponse>>() {
                        override fun onSuccess(data: HttpResultList<VideoListResponse>) {
                            val videoItems = ArrayList<VideoItem>()
                            if (firstTab) {
                                videoItems.add(originItem)
                            }

                            // Flattens the templates of every returned video into one list; videos
                            // with a null or empty template list add nothing.
                            for (video in data.data.videos) {
                                if (!video.videoTemplates.isNullOrEmpty()) {
                                    videoItems.addAll(video.videoTemplates)
                                }
                            }
                            _videoListLiveData.postValue(videoItems)
                            // Gets the list directly, not through the LiveData, since postValue
                            // applies the new value later.
                            checkFirstSelect(videoItems)
                        }
                    }
            ) {
                // On failure the tab gets an empty list rather than keeping stale items.
                _videoListLiveData.postValue(emptyList())
            }
        }
    }

    /**
     * 检查一下是否需要选中某一项
     */
    fun checkFirstSelect(videoItems: List<VideoItem>) {
        AppLogger.d(
            TAG,
            "checkFirstSelect, specifyClassifyId = $specifyClassifyId, specifyTemplateId = $specifyTemplateId"
        )
        if (firstTab) {
            // The origin item is reported first; if a matching specified template is found below,
            // its selection replaces this one.
            notifyParentSelected(originItem)
            currentItem = originItem
        }
        // Any missing specified id, or a target meant for another category, ends the check with
        // only the first-tab default applied.
        if (StringUtils.isEmpty(specifyClassifyId)
            || StringUtils.isEmpty(specifyTemplateId)
            || specifyClassifyId != classifyId
        ) {
            return
        }
        // Only the first template whose id matches is selected.
        for (videoItem in videoItems) {
            if (videoItem.id == specifyTemplateId) {
                AppLogger.d(
                    TAG,
                    "筛选到有匹配的指定TemplateFaceId = $specifyTemplateId, 执行跳转${videoItem.name}"
                )
                selectItem(videoItem)
                break
            }
        }
    }

    /**
     * 重新应用当前选中项: 标记解锁后走 selectItem → 缓存命中直接展示, 未命中重新请求。
     */
    fun reapplyCurrent() {
        val item = currentItem ?: return
        // Marking the item unlocked first lets checkUnlocked pass inside selectItem, so the
        // convert request runs this time.
        markUnlocked(item)
        selectItem(item)
    }

    /**
     * Must run before fetchStyleList, because classifyId both builds the request and filters the
     * parent's selection broadcasts.
     */
    fun configure(
        classifyId: String,
        categoryName: String,
        specifyClassifyId: String,
        specifyTemplateId: String,
        tabIndex: Int = 2,
        isFirstTab: Boolean = false
    ) {
        this.classifyId = classifyId
        this.categoryName = categoryName
        this.specifyClassifyId = specifyClassifyId
        this.specifyTemplateId = specifyTemplateId
        this.tabIndex = tabIndex
        this.firstTab = isFirstTab
        AppLogger.d(
            TAG,
            "classifyId = $classifyId, specifyTemplateId = $specifyTemplateId, isFirstTab = $isFirstTab"
        )
    }

    override fun onCleared() {
        super.onCleared()
        netScope?.cancel()
        // The isInitialized check covers a VM cleared before bindParentVM was ever called.
        if (::parentVM.isInitialized) parentVM.selectedLiveData.removeObserver(selectedObserver)
    }

    val videoListLiveData: ProtectedUnPeekLiveData<List<VideoItem>>
        get() = _videoListLiveData

    val lockTypeLiveData: ProtectedUnPeekLiveData<Int>
        get() = _lockTypeLiveData

    val positionLiveData: ProtectedUnPeekLiveData<Int>
        get() = _positionLiveData

    /**
     * Like refreshParent, this throws if bindParentVM has not been called yet, since parentVM is
     * lateinit.
     */
    fun isParentReady(): Boolean = parentVM.isReady()

    fun refreshParent() {
        parentVM.refresh()
    }

    /**
     * 选中某个发型: 缓存命中直接展示, 否则检查解锁后请求转换。
     */
    fun selectItem(item: VideoItem) {
        // 先拿着extraJsonUrl, 到时候按照这个ID解析缓存并获取
        val cachedBase64 = parentVM.getCachedResult(parseTemplateFaceId(item.extraJsonUrl ?: ""))
        // The cache key is the template's faceId. The origin item's key is "ORIGIN_ITEM_ID", so a
        // cache hit here needs no unlock check and no network call.
        if (cachedBase64.isNotEmpty()) {
            // 直接展示缓存结果, 不更新currentItem
            AppLogger.d(TAG, "缓存中有结果, 直接展示结果. name = ${item.name}")
            parentVM.applyFusedImage(cachedBase64)
            notifyParentSelected(item)
            return
        }

        // Set before the unlock check, so reapplyCurrent can retry the same item after the user
        // unlocks it.
        currentItem = item

        if (!checkUnlocked(item)) {
            AppLogger.e(TAG, "需要权限执行, name = ${item.name}")
            return
        }
        // Only unlocked or free items reach the network.
        netScope = requestConvert(item)
    }

    /**
     * The pair is (classifyId, item) as recorded by notifyParentSelected in whichever tab made the
     * selection.
     */
    private fun onSelectedItemChanged(pair: Pair<*, *>) {
            // 仅处理属于本 Tab classifyId 的选中变更，忽略其他 Tab 的广播（避免错位同步）
        if (pair.first == classifyId) {
            val selected = pair.second as (VideoItem?)
            currentItem = selected
            _positionLiveData.postValue(indexOfItem(selected))
        } else {
            // Another tab's selection clears this tab's highlight and current item.
            _positionLiveData.postValue(-1)
            currentItem = null
        }
    }

    private fun indexOfItem(selected: VideoItem?): Int {
        val list = _videoListLiveData.value ?: mutableListOf()
        if (list.isEmpty()) {
            return -1;
        }
        // Relies on VideoItem equality and returns -1 when the item is absent.
        return list.indexOf(selected)
    }

    /**
     * Order: VIP passes all items, then items unlocked in this tab, then lockType 0 is free.
     * Example: a non-VIP picks an unlocked-map miss with lockType 2, so 2 is posted and false
     * returned.
     */
    private fun checkUnlocked(item: VideoItem): Boolean {
        if (AppContext.getInstance().isVip()) {
            return true
        }
        if (unlockedItemIds[item.id] == true) {
            return true
        } else {
            if (item.lockType != 0) {
                _lockTypeLiveData.postValue(item.lockType)
                return false
            }
        }
        return true
    }

    /**
     * Runs on the IO dispatcher, and the parent's loading flag is raised for the whole request.
     */
    private fun requestConvert(item: VideoItem) = scopeNetLife(Dispatchers.IO) {
        AppLogger.d(TAG, "开始请求接口")
        parentVM.setParentLoading(true)

        // 原图从父 VM 的结果缓存中读取
        val originImage = parentVM.getCachedResult("ORIGIN_ITEM_ID")
        val faceId = parseTemplateFaceId(item.extraJsonUrl ?: "")
        val mergeInfos = arrayListOf(MergeInfo(faceId, originImage))
        val response = TCNetHelper.fuseFace(
            mergeInfos,
            item.uiJsonUrl ?: "",
            item.configJsonUrl ?: ""
        ).response
        val fusedImage = response.fusedImage
        val visualError = response.error
        // A fused image wins over an error; if both are null, the only effect is clearing the
        // loading flag.
        if (fusedImage != null) {
            // 成功: 写缓存 + 让父直接展示
            AppLogger.d(TAG, "成功返回结果, name = ${item.name}")
            parentVM.saveResult(faceId, fusedImage)
            parentVM.applyFusedImage(fusedImage)
            notifyParentSelected(item)
            trackSwitch(true, item.name ?: "")
        } else if (visualError != null) {
            handleVisualError(visualError)
        }
        parentVM.setParentLoading(false)
    }.catch {
        handleError(it)
        parentVM.setParentLoading(false)
    }.finally {
        netScope = null
    }

    private fun markUnlocked(item: VideoItem) {
        // A null id is stored under the empty-string key.
        unlockedItemIds[item.id ?: ""] = true
    }

    /** 让父 VM 记录本 Tab 的选中 item */
    private fun notifyParentSelected(item: VideoItem) {
        parentVM.recordSelection(classifyId, item)
    }

    private fun trackSwitch(success: Boolean, sceneName: String, errorCode: String? = null) {
        // Reads lockType from the parent's current selection, not from the item just converted,
        // and tracks nothing when there is no selection.
        val item = parentVM.selectedItem ?: return
        val successOrFail = if (success) "成功" else "失败"
        EventTracker.trackEffectEvent("玩法特效切换$successOrFail", "换发型-$sceneName", errorCode, item.lockType, "")
    }

    /**
     * Returns the first template's faceId from the JSON array in extraJsonUrl. For example, an
     * array whose first element has faceId "abc" gives "abc". An empty string gives "", and the
     * origin marker is passed through unchanged.
     */
    private fun parseTemplateFaceId(extraJsonUrl: String): String {
        if (StringUtils.isEmpty(extraJsonUrl)) {
            return "";
        }
        if (extraJsonUrl == "ORIGIN_ITEM_ID") {
            return "ORIGIN_ITEM_ID"
        }
        // A non-array value, malformed JSON or an empty array (template[0]) throws, and the catch
        // turns that into "".
        try {
            val jsonArray = JsonParser.parseString(extraJsonUrl).asJsonArray
            val type = object : TypeToken<List<FuseFaceTemplateInfoItem>>() {}.type
            val template = Gson().fromJson<List<FuseFaceTemplateInfoItem>>(jsonArray, type)
            return template[0].faceId

        } catch (e: Exception) {
            AppLogger.e(TAG, "parseTemplateFaceId failed, extraJsonUrl = $extraJsonUrl")
            return ""
        }
    }

    /**
     * Shared failure path: it logs, hands the code to the parent for display, tracks a failed
     * switch under the current item's name, then refreshes the parent.
     */
    private fun handleRequestError(serverException: ServerException) {
        val errorMsg = "serverMsg = ${serverException.serverMsg}"
        LogUtil.log(Log.ERROR, "handleRequestError", errorMsg, null)
        parentVM.reportError(serverException.code)
        trackSwitch(false, currentItem?.name.toString(), serverException.serverMsg)
        refreshParent()
    }

    protected fun handleError(throwable: Throwable) {
        // Both handlers turn their input into a ServerException with the same fallback message.
        val serverException = TCNetHelper.parseThrowable(throwable, "转换失败，请尝试使用其他图片")
        handleRequestError(serverException)
    }

    protected fun handleVisualError(tcVisualError: TCVisualError) {
        val serverException = TCNetHelper.parseVisualError(tcVisualError, "转换失败，请尝试使用其他图片")
        handleRequestError(serverException)
    }

    fun trackTabClick(target: String) {
        val selectedItem = parentVM.selectedItem
        // No click is tracked until the parent has a selection.
        selectedItem ?: return
        EventTracker.trackEffectEvent("玩法特效点击切换", target, lockType = selectedItem.lockType, extra = "")
    }

    companion object {
        const val TAG = "AIEffectHairStyleChildVM"
    }
}

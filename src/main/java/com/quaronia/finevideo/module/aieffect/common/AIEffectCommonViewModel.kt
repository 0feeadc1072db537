/*
 * Drives an AI image-effect screen in which subclasses supply the conversion call, the default
 * category, the file extension and the source type, while this base class keeps the category list,
 * per-category result, save and unlock caches, the request throttle and album saving. A selection
 * goes through onItemSelected, which either reposts a cached Base64 result, rejects the request
 * inside the throttle window, or cancels the running job, records pendingItem and, once
 * checkPermission passes, launches startConversion. Each conversion reads the original image
 * stored under ORIGINAL_IMAGE_KEY, so setOriginImage has to run first. The UI learns about
 * loading, errors, lock prompts, results, selection and save state only through the UnPeekLiveData
 * fields.
 */
package com.quaronia.finevideo.module.aieffect.common

import android.content.Intent
import android.util.Base64
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfo
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.aieffect.net.TCNetHelper
import com.quaronia.finevideo.module.aieffect.net.VolcNetHelper
import com.quaronia.finevideo.module.aieffect.net.bean.TCVisualError
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLogger
import unnamed.GalleryUtils
import unnamed.LogUtils
import unnamed.RequestCallback
import unnamed.RequestError
import unnamed.StringUtils
import unnamed.TextUtil
import java.io.File
import java.io.FileOutputStream

/**
 * @Description AI特效页面公共的 ViewModel
 */
abstract class AIEffectCommonViewModel : ViewModel() {

    companion object {

        /**
         * Temp directory plus separator, computed once when the companion loads;
         * decodeBase64ToFile appends prefix, underscore, millisecond timestamp and extension to
         * it.
         */
        private val filePathPrefix = "${FileUtils.getTempDirPath()}${File.separator}"
        /**
         * Album directory that saveFileFromBase64 creates and then joins directly to the generated
         * file name.
         */
        private val fileNameBase = FileUtils.getAlbumDirPath()

        const val ZERO = 0
        /**
         * Cache key of the untransformed image. setOriginImage stores it already marked SAVED, and
         * startConversion reads its input from this key.
         */
        const val ORIGINAL_IMAGE_KEY = "-1"
        //最小请求间隔
        private const val MIN_REQUEST_INTERVAL_MS = 3000
        /**
         * Default value of getFileNamePrefix, so saved files are named like
         * FineVideo_<millis><extension> unless a subclass overrides the prefix.
         */
        private const val APP_NAME = "FineVideo"

        const val JPG_EXTENSION = ".jpg"
        const val MP4_EXTENSION = ".mp4"

        /**
         * 获取动作名称
         */
        fun getActionName(actionType: Int): String = when (actionType) {
            // Type 8 and any unlisted value fall through to an empty string, so tracking labels
            // then begin with a bare dash before the item name.
            1 -> "照片漫画风"
            2 -> "智能变美"
            3 -> "年龄变换"
            4 -> "老照片修复"
            5 -> "活照片"
            6 -> "异性的你"
            7 -> "换发型"
            9 -> "名画滤镜"
            10 -> "照相馆"
            else -> ""
        }
    }

    private val defaultLogTag: String = "AIEffectCommonViewModel"

    /**
     * 请求的加载状态
     */
    val loadingLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData<Boolean>(false)

    /**
     * 错误提示
     */
    val errorLiveData: UnPeekLiveData<String> = UnPeekLiveData<String>("")

    /**
     * Starts as an empty list. Both fetchClassifyList and handleIntent insert a fresh default item
     * at index 0 before they publish.
     */
    private var classifyInfosData: UnPeekLiveData<AIEffectClassifyInfo> =
        UnPeekLiveData<AIEffectClassifyInfo>(AIEffectClassifyInfo())

    /**
     * 获取分类信息的响应
     */
    val classifyInfos: ProtectedUnPeekLiveData<AIEffectClassifyInfo>
        get() = classifyInfosData

    /**
     * Starts as FAILED, which is also the value getSaveState returns for keys it has never seen.
     */
    private val saveStateData: UnPeekLiveData<VolcEngineSaveState> =
        UnPeekLiveData<VolcEngineSaveState>(VolcEngineSaveState.FAILED)

    /**
     * 保存的状态用于监听
     */
    val saveStateLiveData: ProtectedUnPeekLiveData<VolcEngineSaveState>
        get() = saveStateData

    /**
     * Holds the Base64 image on display. It is fed from the cache, from a finished conversion or
     * from setOriginImage.
     */
    protected val resultData: UnPeekLiveData<String> = UnPeekLiveData<String>("")

    /**
     * 结果图片的响应
     */
    val resultLiveData: ProtectedUnPeekLiveData<String>
        get() = resultData

    /**
     * checkPermission posts the denied item's lockType here. retryConversion is the path that
     * marks pendingItem unlocked and runs it again.
     */
    private val lockTypeData: UnPeekLiveData<Int> = UnPeekLiveData<Int>(4)

    /**
     * 解锁的逻辑
     */
    val lockTypeLiveData: ProtectedUnPeekLiveData<Int>
        get() = lockTypeData

    /**
     * Receives -1 when the updated item is not in the published list, or when that list is empty.
     */
    private val selectedIndexData: UnPeekLiveData<Int> = UnPeekLiveData<Int>(0)

    /**
     * 当前选中分类的 position
     */
    val selectedIndexLiveData: ProtectedUnPeekLiveData<Int>
        get() = selectedIndexData

    /** 各类型转换后的图片 */
    private val resultCache: HashMap<String, String> = HashMap(6)

    /** 各类型的保存状态 */
    private val saveStateCache: HashMap<String, VolcEngineSaveState> = HashMap(6)

    /** 各类型的解锁状态 */
    private val unlockedCache: HashMap<String, Boolean> = HashMap(6)

    /**
     * 默认分类
     */
    private val defaultItem: AIEffectClassifyInfoItem = createDefaultItem()

    // 当前已展示结果的分类
    private var currentItem: AIEffectClassifyInfoItem = defaultItem

    /**
     * 当前待执行转换（包含触发锁弹窗或重试场景）
     */
    private var pendingItem: AIEffectClassifyInfoItem = defaultItem

    /** 埋点信息 */
    private var trackInfo: AIEffectTrackInfo = AIEffectTrackInfo(-1, "undefined", "undefined")

    /**
     * The conversion currently in flight. cancelWork cancels it, and startConversion's finally
     * clears it only if it is still the same scope.
     */
    private var workScope: AndroidScope? = null
    private var trackingEnabled: Boolean = false
    /**
     * Set when a conversion starts and reset to zero by updateCurrentItem. isThrottleExpired
     * measures the gap from this value.
     */
    private var lastRequestTime: Long = 0L
    open fun getLogTag() : String = defaultLogTag

    /**
     * Receives the original image's Base64 (empty if none was stored) and must return the result's
     * Base64. It runs on the IO dispatcher, and anything it throws ends up in handleVolcError.
     */
    abstract suspend fun convertImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem) : String

    /**
     * Fallback text passed to every error parser and to handleErrorMessage.
     */
    protected open fun getConvertFailMessage(): String = "转换失败，请尝试使用其他图片"
    /**
     * Called from the base constructor to build defaultItem, before subclass properties are
     * initialised, and called again whenever a category list is built.
     */
    abstract fun createDefaultItem(): AIEffectClassifyInfoItem
    protected open fun getFileNamePrefix(): String = APP_NAME
    abstract fun getFileExtension(): String

    /**
     * Sent in AIEffectClassifyInfoRequest so the server returns the categories for this screen.
     */
    abstract fun getSourceType(): Int

    /**
     * 统一的错误处理
     */
    private fun handleRequestError(error: RequestError) {
        // After logging, reloadCurrentItem re-selects the last shown item, which normally reposts
        // its cached image and so reverts the failed switch. The failure is then tracked.
        LogUtils.println(Log.ERROR, "handleRequestError", "serverMsg = ${error.message}", null)
        errorLiveData.postValue(error.error)
        reloadCurrentItem()
        reportSwitchResult(false, error.message)
    }

    /**
     * 检查会员或解锁状态
     */
    private fun checkPermission(targetItem: AIEffectClassifyInfoItem): Boolean {
        // VIP status wins first. Next come a per-URL unlock or lockType 0. Otherwise the lock type
        // is posted for the UI and false is returned, leaving pendingItem set for a retry.
        if (AppContext.getInstance().isVip()) {
            return true
        }
        if (unlockedCache[targetItem.classifyUrl] == true || targetItem.lockType == 0)
            return true

        lockTypeData.postValue(targetItem.lockType)
        return false
    }

    /**
     * 获取分类的索引
     */
    private fun indexOfItem(item: AIEffectClassifyInfoItem): Int =
        (classifyInfos.value ?: arrayListOf()).takeIf { it.isNotEmpty() }?.indexOf(item) ?: -1

    /**
     * 开始图片转换
     */
    protected open fun startConversion(targetItem: AIEffectClassifyInfoItem): AndroidScope = scopeNetLife(Dispatchers.IO) {
        AppLogger.d(getLogTag(), "开始请求接口")
        // Stamped before the network call, so the throttle window runs from the start of the
        // request rather than from its end.
        lastRequestTime = System.currentTimeMillis()// 记录请求时间
        setLoading(true)

        // The input is always the original image, never an earlier result, so effects do not stack
        // on one another.
        val resultBase64 = convertImage(getCachedResult(ORIGINAL_IMAGE_KEY), targetItem)
        // cancelWork cancels this scope when the user switches away, so the late result of a
        // cancelled conversion is dropped instead of overwriting the newly shown item or its cache.
        if (!isActive) {
            AppLogger.w(getLogTag(), "任务被取消, 不再执行结果回调")
            return@scopeNetLife
        }
        AppLogger.d(getLogTag(), "成功返回结果, name = ${targetItem.name}")
        // Keyed by classifyUrl, so picking this category again is served from the cache without a
        // request.
        putResultCache(targetItem.classifyUrl, resultBase64)// 缓存转换结果
        resultData.postValue(resultBase64)
        // Besides updating the selection, this resets lastRequestTime to zero, so a successful
        // result lifts the throttle at once.
        updateCurrentItem(targetItem)
        reportSwitchResult(true)
        setLoading(false)
    }.catch {
        // A cancelled conversion that fails late leaves the one under way alone.
        if (isActive) {
            // Every failure from convertImage is parsed as a Volc error, and loading is cleared
            // only for the job that is still live.
            handleVolcError(it)
            setLoading(false)
        }
    }.finally {
        // A newer conversion may already have replaced workScope, so only the scope's own
        // reference is cleared.
        if (getWorkScope() === this) setWorkScope(null)
    }

    /**
     * 获取分类列表
     */
    fun fetchClassifyList() {
        // The list is published via value assignment, which LiveData permits only on the main
        // thread. Failures only reach logFetchError, so the list stays empty and no error is
        // shown.
        RetrofitHelper.post("nice-finevideo-service/api/classify/getClassifyInfo",
            AIEffectClassifyInfoRequest(sourceType = getSourceType()), object :
                RequestCallback<HttpResult<AIEffectClassifyInfo>>() {
                override fun onSuccess(data: HttpResult<AIEffectClassifyInfo>) {
                    AppLogger.d(getLogTag(), "fetchTypeItemList data size = ${data.data.size}")
                    val infos = data.data
                    // The server list is changed in place so the default category always sits at
                    // index 0.
                    infos.add(ZERO, createDefaultItem())
                    classifyInfosData.value = infos
                }
            }, ::logFetchError)
    }

    private fun logFetchError(e: Throwable) {
        AppLogger.w(getLogTag(), "fetchTypeItemList error, e = $e")
    }

    /**
     * 设置原始图片（初始加载）
     */
    fun setOriginImage(originImgBase64: String) {
        // Empty input is ignored and keeps any earlier original. The original is marked SAVED, so
        // saving an unchanged image reports it as already saved.
        if (TextUtil.isEmpty(originImgBase64)) return
        putResultCache(ORIGINAL_IMAGE_KEY, originImgBase64)
        putSaveState(ORIGINAL_IMAGE_KEY, VolcEngineSaveState.SAVED)
        resultData.value = originImgBase64
    }

    fun reportEditEntry() {
        StringUtils.trackEvent("进入玩法功能编辑页面",
            trackInfo.templateType,
            lockType = trackInfo.lockType,
            materialShow = trackInfo.materialShow)
    }

    /**
     * 分类选择回调
     *
     * @param targetItem 选中的分类
     */
    fun onItemSelected(targetItem: AIEffectClassifyInfoItem) {
        // The cache is checked before the throttle, so cached categories switch at once even
        // inside the three-second window.
        val cached = getCachedResult(targetItem.classifyUrl)
        when {
            // 缓存存在 → 直接复用
            TextUtil.isNotEmpty(cached) -> {
                cancelWork()  // 取消当前任务
                AppLogger.d(getLogTag(), "缓存中有结果, 直接展示结果. name = ${targetItem.name}")
                resultData.postValue(cached)  // 复用缓存
                updateCurrentItem(targetItem)
                return
            }

            // 频率限制
            !isThrottleExpired() -> {
                AppLogger.w(getLogTag(), "请求太频繁啦~请稍后再试")
                // A throttled request leaves pendingItem and the running job untouched.
                errorLiveData.postValue("请求太频繁啦~请稍后再试")
                return
            }

            else -> cancelWork()
        }

        // Recorded before the permission check so that, after unlocking, retryConversion reruns
        // exactly this item.
        pendingItem = targetItem  // 先记录意图
        if (checkPermission(targetItem)) {
            // Kept so that a later selection or cancelWork can stop this job.
            workScope = startConversion(targetItem)
        } else {
            AppLogger.w(getLogTag(), "需要权限执行, name = ${targetItem.name}")
        }
    }


    fun reportSwitch(target: String) {
        StringUtils.trackEvent("玩法特效点击切换", target,
            lockType = trackInfo.lockType, materialShow = trackInfo.materialShow)
    }

    /**
     * 将 Base64 数据解码写入临时文件，返回文件路径
     */
    protected suspend fun decodeBase64ToFile(fileExtension : String, base64Str: String): String {
        val targetFilePath = "$filePathPrefix${getFileNamePrefix()}_${System.currentTimeMillis()}$fileExtension"
        // The file is created empty first. If decoding or writing then fails, the exception
        // reaches the caller.
        val outputFile = File(targetFilePath).apply { createNewFile() }
        return try {
            FileOutputStream(outputFile).apply { use {
                // NO_WRAP decoding. A decode or write failure closes the stream and is rethrown to
                // the caller after the stack trace is printed.
                val imageBytes = Base64.decode(base64Str, Base64.NO_WRAP)
                write(imageBytes)
                flush()
                close()
            } }
            // The path is returned only after the stream has written and been closed.
            targetFilePath
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * 当前选中分类更新
     */
    fun updateCurrentItem(targetItem: AIEffectClassifyInfoItem) {
        currentItem = targetItem
        // The index comes from the currently published list, matched by equality via indexOf.
        selectedIndexData.postValue(indexOfItem(targetItem))
        // 更新 pendingItem（对应当前 item）
        pendingItem = targetItem  // 确保 pendingItem 与当前成功状态的 item 一致
        lastRequestTime = ZERO.toLong()             // 重置时间，允许 3 秒内立即切换到其他 tab
    }

    /**
     * 取消正在进行的任务
     */
    fun cancelWork() {
        // Nothing is cancelled unless the loading flag is true and the scope is still active.
        // Loading is cleared here because a cancelled startConversion returns before its own
        // setLoading(false).
        if (isLoading() && workScope?.isActive == true) {
            workScope?.let {
                AppLogger.w(getLogTag(), "cancelWork")
                it.cancel()
                loadingLiveData.postValue(false)
            }
        }
    }

    /**
     * 处理传入的 Intent 数据
     */
    fun handleIntent(intent: Intent) {
        val classifyInfoList = intent.getParcelableArrayListExtra<AIEffectClassifyInfoItem>("key_classify_info")
        when {
            // A missing or empty extra falls back to the network list.
            classifyInfoList.isNullOrEmpty() -> {
                AppLogger.w(getLogTag(), "未解析出入参有列表数据, 请求接口获取")
                fetchClassifyList() // 入参没有列表数据，request 接口
            }
            else -> {
                val newInfos = AIEffectClassifyInfo().apply {
                    add(ZERO, createDefaultItem())
                    addAll(classifyInfoList)
                }
                // postValue publishes later, so the specified-URL lookup below searches the local
                // newInfos instead.
                classifyInfosData.postValue(newInfos)
                val specifyClassifyUrl = intent.getStringExtra("key_specify_classify_url")
                if (TextUtil.isNotEmpty(specifyClassifyUrl)) {
                    val item = newInfos.firstOrNull {
                        it.classifyUrl == specifyClassifyUrl
                    } ?: return
                    AppLogger.d(getLogTag(), "specifyClassifyUrl = $specifyClassifyUrl, 直接执行指定类型转换")
                    setPendingItem(item)
                    // retryConversion marks the item unlocked before selecting it, so an item
                    // named in the intent passes checkPermission.
                    retryConversion()
                }
            }
        }
    }

    /**
     * 保存结果
     */
    fun saveResult() {
        // Saving always targets currentItem, the item last shown successfully, not pendingItem.
        val cacheKey = currentItem.classifyUrl
        val currentSaveState = getSaveState(cacheKey)
        // 已保存过
        if (currentSaveState == VolcEngineSaveState.SUCCESS || currentSaveState == VolcEngineSaveState.SAVED) {
            // Reports SAVED for both SUCCESS and SAVED, so a second tap never writes a duplicate
            // file.
            setSaveState(VolcEngineSaveState.SAVED)
            reportSaveResult(false, "图片已经保存过")
            return
        }
        // 没有转换结果
        val resultBase64 = getCachedResult(cacheKey)
        if (TextUtil.isEmpty(resultBase64)) {
            val state = VolcEngineSaveState.FAILED
            setSaveState(state)
            reportSaveResult(false, "转换失败")
            // The FAILED state is cached, so isNotSaved stays true for this item.
            putSaveState(cacheKey, state)
            return
        }

        // 开始保存文件
        viewModelScope.launch {
            // The file work runs on IO inside saveFileFromBase64, and the state updates follow on
            // the viewModelScope dispatcher.
            val isSaveSuccess = saveFileFromBase64(getFileExtension(), resultBase64)
            val newSaveState = if (isSaveSuccess) VolcEngineSaveState.SUCCESS else VolcEngineSaveState.FAILED
            setSaveState(newSaveState)
            putSaveState(cacheKey, newSaveState)
            reportSaveResult(isSaveSuccess, if (isSaveSuccess.not()) "存储文件失败" else null)
        }
    }

    protected fun handleVolcError(throwable: Throwable)  {
        // Turns the throwable into a RequestError, using getConvertFailMessage as the fallback,
        // and then takes the shared reload-and-report path.
        handleRequestError(VolcNetHelper.parseThrowable(throwable, getConvertFailMessage()))
    }

    /**
     * 将待转换的分类标记为已解锁并重新执行转换
     */
    fun retryConversion() {
        // The unlock lasts for this ViewModel's lifetime. onItemSelected still applies the cache
        // and throttle checks, so a retry within three seconds of a failed request's start is
        // rejected.
        markUnlocked(pendingItem)
        onItemSelected(pendingItem)
    }

    protected fun handleErrorMessage(message: String) {
        // Wraps a plain message together with the fallback text and takes the same
        // reload-and-report path.
        handleRequestError(RequestError(getConvertFailMessage(), message))
    }

    protected fun handleTcError(throwable: Throwable)  {
        handleRequestError(TCNetHelper.parseThrowable(throwable, getConvertFailMessage()))
    }
    override fun onCleared() {
        // Result and save-state caches are emptied when the ViewModel is cleared.
        super.onCleared()
        resultCache.clear()
        saveStateCache.clear()
    }

    fun reportSaveResult(isSuccess: Boolean, error: String? = null) {
        // The label is built from currentItem, for example "<action>-<name>", so it describes the
        // last shown item.
        StringUtils.trackResult("玩法特效保存${if (isSuccess) {"成功"} else {"失败"}}",
            "${getActionName(currentItem.actionType)}-${currentItem.name}",
            error,
            trackInfo.lockType,
            trackInfo.materialShow)
    }


    fun reportSaveClick() {
        StringUtils.trackEvent("玩法特效点击保存", "${getActionName(currentItem.actionType)}-${currentItem.name}", lockType = trackInfo.lockType, materialShow = trackInfo.materialShow)
    }

    protected fun handleTcVisualError(error: TCVisualError)  {
        handleRequestError(TCNetHelper.parseVisualError(error, getConvertFailMessage()))
    }

    /**是否没有保存*/
    fun isNotSaved(): Boolean {
        // Unknown keys default to FAILED, so an item that was never saved counts as not saved.
        val saveState = getSaveState(currentItem.classifyUrl)
        return saveState != VolcEngineSaveState.SUCCESS && saveState != VolcEngineSaveState.SAVED
    }

    fun reportSwitchResult(isSuccess: Boolean, error: String? = null) {
        StringUtils.trackResult("玩法特效切换${if (isSuccess) {"成功"} else {"失败"}}",
            "${getActionName(currentItem.actionType)}-${currentItem.name}",
            error,
            trackInfo.lockType,
            trackInfo.materialShow)
    }

    /**
     * Reposts the last shown item. If it has no cache entry, it goes through the throttle and
     * permission checks again.
     */
    fun reloadCurrentItem() = onItemSelected(currentItem)

    /**
     * 获取保存状态（内部使用） 获取保存状态 默认为FAILED
     */
    private fun getSaveState(type: String) : VolcEngineSaveState {
       return saveStateCache[type]?: VolcEngineSaveState.FAILED
    }

    protected fun setLoading(isLoading: Boolean) {
        // postValue lets workers on IO call this, but isLoading sees the new value only after the
        // main thread delivers it.
        this.loadingLiveData.postValue(isLoading)
    }

    protected fun setSaveState(state: VolcEngineSaveState) {
        this.saveStateData.postValue(state)
    }

    /**
     * Together with setWorkScope, this lets subclasses that override startConversion keep the
     * single-job and cancel rules.
     */
    protected fun getWorkScope(): AndroidScope? = workScope

    protected fun setWorkScope(scope: AndroidScope?) {
        this.workScope = scope
    }

    protected fun setLastRequestTime(time: Long) {
        this.lastRequestTime = time
    }

    protected fun putResultCache(type: String, resultBase64: String) {
        this.resultCache[type] = resultBase64
    }

    protected fun putSaveState(type : String, status: VolcEngineSaveState) {
        this.saveStateCache[type] = status
    }

    private fun markUnlocked(targetItem: AIEffectClassifyInfoItem) {
        // Unlocks are keyed by classifyUrl, so every item sharing a URL shares the unlock.
        this.unlockedCache[targetItem.classifyUrl] = true
    }

    protected fun getCachedResult(type : String) : String {
        // An empty string means "no result". Callers test it with TextUtil emptiness checks.
        return this.resultCache[type]?:""
    }

    fun getPendingItem() : AIEffectClassifyInfoItem = pendingItem

    fun getTrackInfo(): AIEffectTrackInfo = trackInfo

    fun setTrackInfo(trackInfo: AIEffectTrackInfo?) {
        if (trackInfo == null) {
            return
        }
        this.trackInfo = trackInfo
    }

    protected fun getLastRequestTime(): Long = lastRequestTime

    /**
     * A null value counts as not loading.
     */
    fun isLoading(): Boolean = loadingLiveData.value == true

    /**
     * Items are compared by classifyUrl, not by identity or full equality.
     */
    fun isPendingItem(item: AIEffectClassifyInfoItem): Boolean = item.classifyUrl == pendingItem.classifyUrl

    fun setPendingItem(item: AIEffectClassifyInfoItem) {
        this.pendingItem = item
    }

    /**
     * The comparison is strict, so with a request at 10000 ms a selection at 13000 is rejected and
     * one at 13001 is allowed. After a reset to zero, any current time passes.
     */
    private fun isThrottleExpired(): Boolean = System.currentTimeMillis() - lastRequestTime > MIN_REQUEST_INTERVAL_MS

    fun setTrackingEnabled(enable: Boolean) {
        this.trackingEnabled = enable
    }

    fun isTrackingEnabled() : Boolean = this.trackingEnabled

    /**
     * Creates the album directory, writes the decoded bytes to a millisecond-named file and asks
     * the gallery to rescan it. Any exception, including a bad Base64 string, yields false.
     */
    private suspend fun saveFileFromBase64(fileExtension: String, base64Str: String): Boolean = withContext(Dispatchers.IO) {
        // 生成文件路径
        FileUtils.createDir(fileNameBase)
        val targetFilePath = "$fileNameBase${getFileNamePrefix()}_${System.currentTimeMillis()}$fileExtension"
        val outputFile = File(targetFilePath)

        return@withContext try {
            // 解码并写入文件
            FileOutputStream(outputFile).use { fos ->
                val bytes = Base64.decode(base64Str, Base64.NO_WRAP)
                fos.write(bytes)
                fos.flush()
            }

            // 通知系统刷新相册
            GalleryUtils.refreshGallery(outputFile.absolutePath)

            // true is reached only after the write and the gallery refresh both return without
            // throwing.
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}

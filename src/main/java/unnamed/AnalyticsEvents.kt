/*
 * Builds analytics events for the app's screens, dialogs and buttons, and sends each one through
 * the SensorsDataAPI singleton. Every public track method fills a fresh JSONObject with keys from
 * EventKeys or with literal keys, then hands it to the private track helper. That helper adds the
 * app name and sends the event. Null strings are usually replaced with an empty string, while
 * optional numbers holding a sentinel such as -1 are left out. initSuperProperties, which first
 * runs the one-time user-profile setup, and registerActivityChannel register properties the SDK
 * keeps for later events. registerFirstAppStart adds a listener only while a stored first-start
 * flag is still true, and those flags live in PrefsStore.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.utils.NotificationUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless singleton: the only mutable state it touches is in PrefsStore and the SDK instance.
 * The constants below are plain String labels that callers pass in as page titles or button
 * modules.
 */
object AnalyticsEvents {
    /**
     * Some constants with a numeric suffix hold exactly the same text as their base name, for
     * example CONFIRM_2 and CONFIRM_3 beside CONFIRM, or WECHAT_FRIEND_2 beside WECHAT_FRIEND. A
     * receiver that only sees the sent value cannot tell which constant the caller chose.
     */
    const val POPUP_GENERATE                   = "弹窗-生成"
    const val CANCEL                                = "取消"
    const val YES                                       = "是的"
    const val BOTTOM_RIGHT_BUTTON          = "右下角按钮"
    const val SHARE_MOST                          = "分享最多"
    const val ADD_VIDEO                                 = "添加视频"
    const val POPUP_CONTINUE_EDIT         = "弹窗-继续编辑"
    const val TAKE_PHOTO                          = "拍照"
    const val NO_THANKS                          = "不了"
    const val CLICK_CLAIM                          = "点击领取"
    const val RISING_FASTEST_RANK     = "上升最快榜"
    const val COPY                                      = "复制"
    const val POINTS_LACK_DIALOG_NON_VIP             = "积分不足弹窗（非VIP）"
    const val MULTIPLE                                    = "多张"
    const val START_PRODUCING                   = "开始制作"
    const val CHANGE_IMAGE                          = "换图"
    const val PICK_FROM_ALBUM                   = "从相册中选择"
    const val UPGRADE_VIP_LOWER                 = "升级vip"
    const val CLICK_REPLAY                             = "点击重播"
    const val SHARE                                       = "分享"
    const val DELETE                                    = "删除"
    const val EMOJI_FACE_SWAP_PAGE                 = "表情换脸页"
    const val ZOOM_IN                                    = "放大"
    const val BATCH_IMPORT                             = "批量导入"
    const val EARN_POINTS                              = "去赚积分"
    const val CONTINUE_PAY                             = "继续支付"
    const val WECHAT_FRIEND                           = "微信好友"
    const val TRANSITION                                = "转场"
    const val UNLOCK_TEMPLATE_DIALOG_POINTS_ENOUGH          = "解锁模板弹框-积分充足"
    const val CREATE_HOME                = "创作首页"
    const val SINGLE_TEMPLATE_PAY_DIALOG          = "单模板付费弹框"
    const val DISCOVER_HOME                = "发现主页"
    const val ZOOM_OUT                         = "缩小"
    const val CLICK_PHOTO                  = "点击照片"
    const val EARN_MORE_POINTS          = "赚更多积分"
    const val ONE_TAP_LOGIN                     = "一键登录"
    const val MOMENTS                                  = "朋友圈"
    const val CLIP_TAB                  = "剪辑tab"
    const val CONFIRM                             = "确定"
    const val CONFIRM_2                        = "确定"
    const val CHECKIN_NOT_SWIPED                      = "签到-未上滑"
    const val TOP_RIGHT_CHECKIN_REWARD                = "右上角-签到有奖（非红包模式）"
    const val WECHAT_FRIEND_2                  = "微信好友"
    const val THEME_TAB                        = "主题tab"
    const val TEMPLATE_APPLY_PAGE                      = "模板套用页"
    const val EXPORT_WORK                         = "导出作品"
    const val NEXT_STEP                                = "下一步"
    const val CHECKIN_SWIPED                          = "签到-上滑状态"
    const val TOP_RIGHT_CASH_RED_PACKET               = "右上角-现金红包（红包模式）"
    const val MOMENTS_2                               = "朋友圈"
    const val CONFIRM_ADJUST                   = "确认调整"
    const val PERMISSION_DIALOG                         = "权限弹窗"
    const val WECHAT_FRIEND_3                          = "微信好友"
    const val CLICK_COLOR_TAB                         = "点击颜色tab"
    const val GET_POINTS_NOT_SWIPED                = "领积分-未上滑"
    const val EXCHANGE_NOW                          = "立即兑换"
    const val QQ                                       = "QQ"
    const val CANCEL_2                          = "取消"
    const val MOMENTS_3                          = "朋友圈"
    const val CLICK_FORMAT                      = "点击格式"
    const val GET_POINTS_SWIPED                       = "领积分-已上滑"
    const val FULL_SCREEN                             = "全屏"
    const val DOUYIN                               = "抖音"
    const val EDIT                                = "编辑"
    const val CLICK_COLOR                      = "点击颜色"
    const val CASH_RED_PACKET_NOT_SWIPED               = "现金红包-未上滑"
    const val CLOSE_AD_FEED                       = "关闭广告-瀑布流"
    const val KUAISHOU                                 = "快手"
    const val PHONE_LOGIN                             = "手机号登录"
    const val PICK_IMAGE_PAGE                              = "选择图片页"
    const val SAVE                                          = "保存"
    const val MORE                                          = "更多"
    const val CHOOSE_FONT                              = "选择字体"
    const val CASH_RED_PACKET_SWIPED                  = "现金红包-上滑状态"
    const val CLOSE_AD_TOP_BANNER                = "关闭广告-上方横条"
    const val WEIBO                                           = "微博"
    const val CAMERA_IMAGE_CROP_PAGE           = "相机图片裁剪页"
    const val HISTORY_WORKS_PAGE               = "历史作品页"
    const val UNLOCK_TEMPLATE_DIALOG_POINTS_LACK            = "解锁模板弹框-积分不足"
    const val TRY_NOW                                 = "立即体验"
    const val EDIT_PROFILE_PAGE                        = "编辑个人信息页"
    const val CAMERA_VIDEO_CROP_PAGE              = "相机视频裁剪页"
    const val MESSAGE_CENTER                         = "消息中心"
    const val CLICK_LEFT_ALIGN                             = "点击左对齐"
    const val BOTTOM_RIGHT_FLOAT                  = "右下角小浮窗"
    const val CLOSE_AD_PREVIEW_VIDEO = "关闭广告-预览视频"
    const val COPY_LINK                                     = "复制链接"
    const val SETTINGS                                      = "设置"
    const val CLICK_CENTER                                   = "点击居中"
    const val SET_RINGTONE_ENTRY_CLICK             = "『设为彩铃』入口点击"
    const val CLOSE_AD_TOP_BANNER_2            = "关闭广告-上方横条"
    const val MORE_2                                       = "更多"
    const val INVITE                                          = "邀请"
    const val CLICK_RIGHT_ALIGN                            = "点击右对齐"
    const val BIND_PHONE                               = "绑定手机号"
    const val JUMP_VIP_PURCHASE_PAGE             = "跳转vip购买页"
    const val SHARE_MOMENTS                        = "分享朋友圈"
    const val GO_INVITE                               = "去邀请"
    const val DONE                                         = "完成"
    const val ALIPAY_PAY                                 = "支付宝支付"
    const val CLOSE_DIALOG                            = "关闭弹窗"
    const val SHARE_WECHAT_FRIEND           = "分享微信好友"
    const val MOFEI_AD_DETAIL_PAGE                   = "墨菲广告详情页"
    const val IMAGE_MAKE_PAGE                            = "图片制作页"
    const val UPGRADED_VIP                              = "已升级VIP"
    const val NEXT_STEP_MAKE_PAGE                    = "下一步（制作页）"
    const val WECHAT_PAY_DIALOG               = "微信支付弹框"
    const val WECHAT                                       = "微信"
    const val SHARE_MOMENTS_2                      = "分享朋友圈"
    const val UPGRADE_VIP_PAGE                        = "升级VIP页"
    const val LEARN_DETAILS                             = "了解详情"
    const val PLAY_DEEP_MAKE_PAGE                   = "播放（深度制作页）"
    const val PAID_TEMPLATE_UPGRADE         = "付费模板（升级VIP）"
    const val WEIBO_2                                     = "微博"
    const val PUSH_GUIDE_PAGE                           = "推送引导页"
    const val SHARE_WECHAT_FRIEND_2    = "分享微信好友"
    const val EMOJI_DIY_PAGE                          = "表情DIY页"
    const val RATING_GUIDE_DIALOG         = "评分引导弹窗"
    const val POINTS_6                                      = "6元积分"
    const val PAUSE_DEEP_MAKE_PAGE              = "暂停（深度制作页）"
    const val CAMERA_ENTRY                                   = "相机入口"
    const val QQ_2                                = "QQ"
    const val SHARE_EARN_POINTS               = "分享赚积分"
    const val CLIP_PAGE                         = "剪辑页"
    const val WATERMARK_DIALOG_POINTS_ENOUGH = "去水印弹框-积分充足"
    const val POINTS_12                                  = "12元积分"
    const val DRAG_PROGRESS_BAR                       = "拖动进度条"
    const val BEAUTY                                         = "美颜"
    const val QQ_ZONE                        = "QQ空间"
    const val TELL_THEM                                     = "告诉他们"
    const val ALBUM_MV                                       = "相册mv"
    const val CONFIRM_3                       = "确定"
    const val BUY_VIP                             = "购买VIP"
    const val CHOOSE_MUSIC                            = "选择音乐"
    const val COUNTDOWN                                   = "倒计时"
    const val SPECIAL_PURCHASE                           = "特惠购买"
    const val SHARE_RED_PACKET_VIDEO             = "分享红包视频"
    const val GET_POINTS_LACK                 = "获取积分(积分不足)"
    const val CHOOSE_FILTER                       = "选择滤镜"
    const val FLIP                                              = "翻转"
    const val WATCH_AGAIN                                 = "再看一下"
    const val SHARE_REWARD                                = "分享有奖"
    const val ALL_WORKS_PAGE                             = "全部作品页"
    const val UPGRADE_VIP_POINTS_LACK             = "升级VIP(积分不足)"
    const val GENERATE_DEEP_MAKE_PAGE            = "生成（深度制作页）"
    const val THINK_AGAIN                               = "再想下"
    const val GIVE_UP                                       = "放弃"
    const val MAKE_VIDEO_GET_RED_PACKET             = "做视频，领红包！"
    const val CANCEL_3                       = "取消"
    const val BUY_POINTS                              = "购买积分"
    const val MY_WORKS                             = "我的作品"
    const val CHANGE_IMAGE_VIDEO                      = "换图/视频"
    const val MAKE_AGAIN                                  = "再做一次"
    const val SIGN_IN_NOW                                 = "马上签到"
    const val WATCH_OTHER_RED_PACKET_VIDEO    = "看其他红包视频"
    const val SHORT_VIDEO_FLOW                          = "短视频瀑布流"
    /**
     * Private tag for the AppLogger lines in setFirstInitUserProfile, registerFirstAppStart and
     * initSuperProperties. It sits among the public labels but is never sent as a property.
     */
    private const val LOG_TAG = "SAUtilLog"
    const val MY_WALLET                                = "我的钱包"
    const val PLAY_PAUSE                               = "播放/暂停"
    const val TOP_RIGHT                                   = "右上角"
    const val JUMP_PAGE                                   = "跳转页面"
    const val MAKE_THIS_VIDEO                          = "做这个视频！"
    const val HOME                                              = "首页"
    const val CAMERA_SHOOT_PAGE                         = "相机拍摄页"
    const val SHARE_WECHAT_FRIEND_3           = "分享微信好友"
    const val RECEIVE_RED_PACKET                     = "收下红包（激励红包）"
    const val PLAY                                            = "播放"
    const val KEEP                                            = "保留"
    const val BROWSE_OTHERS                           = "逛逛其他的"
    const val QUICK_LOGIN                            = "快速登录"
    const val SHARE_MOMENTS_3                        = "分享朋友圈"
    const val CONFIRM_DIALOG                  = "确认（弹窗）"
    const val PAUSE                                              = "暂停"
    const val DISCARD                                            = "丢弃"
    const val CLAIM                                             = "领取"
    const val MAKE_COMPLETE_PAGE                          = "制作完成页"
    const val CAMERA_EDIT_PAGE                       = "相机编辑页"
    const val MATERIAL_SELECT_PAGE               = "素材选择页"
    const val BEAT_SYNC_TOOL                   = "卡点神器"
    const val WECHAT_LOGIN                          = "微信登录"
    const val DELETE_2                                         = "删除"
    const val CONFIRM_UPLOAD_DIALOG           = "确定（上传弹窗）"
    const val OPEN_TAKE_A_LOOK                       = "打开看看"
    const val PREVIEW_BUTTON                        = "预览按钮"
    const val CLOSE                                 = "关闭"
    const val NEW_VIDEO_CATEGORY_PAGE     = "新版视频分类页"
    const val EMOJI_MAKE_PAGE                            = "表情制作页"
    const val QQ_LOGIN                                 = "QQ登录"
    const val GO_MAKE                               = "去制作"
    const val USE_REDEEM_CODE                      = "使用兑换码"
    const val FLASH                                              = "闪光灯"
    const val SELECTED_BUTTON                           = "选中按钮"
    const val UPLOAD_WORK_WECHAT                = "上传作品-微信"
    const val BIND_WECHAT                              = "绑定微信"
    const val REMOVE_WATERMARK                = "去水印"
    const val BACK                                                = "返回"
    const val SPEED_SLOW_FAST                         = "快慢速"
    const val MAGIC_EFFECT                                = "魔法效果"
    const val UPLOAD_WORK_MOMENTS             = "上传作品-朋友圈"
    const val BIND_QQ                                    = "绑定QQ"
    const val CANCEL_4                       = "取消"
    const val GO_ENABLE                               = "去开启"
    const val UPLOAD                                     = "上传"
    const val ACTIVITY_RULES                             = "活动规则"
    const val UPLOAD_WORK_COPY_LINK           = "上传作品-复制链接"
    const val VIDEO_DETAIL_UPGRADE_VIP_DIALOG           = "视频详情新升级vip弹框"
    const val EXPORT_DIALOG                            = "导出弹窗"
    const val WATERMARK_DIALOG_POINTS_LACK = "去水印弹框-积分不足"
    const val VIDEO_DETAIL_POINTS_LACK_DIALOG = "视频详情页积分不足弹窗"
    const val MATERIAL_COLLECTION                     = "素材征集"
    const val CONFIRM_4                       = "确认"
    const val GO_NOW                               = "立即前往"
    const val OPEN_VIP_MEMBERSHIP                    = "开通vip会员"
    const val COME_TOMORROW                              = "明天再来"
    const val UPLOAD_WORK_CLOSE                   = "上传作品-关闭"
    const val CHECK_IN                                 = "签到"
    const val SHARE_EARN_POINTS_2            = "分享赚积分"
    const val HISTORY_WORKS                          = "历史作品"
    const val WELFARE_TASK                               = "福利任务"
    const val PLAY_NOW                                  = "马上去玩"
    const val UPLOAD_FAIL_CLOSE                  = "上传失败-关闭"
    const val ADD_MATERIAL_PAGE                          = "添加素材页"
    const val MUSIC_TEMPLATE_PAGE                   = "音乐模板页"
    const val VIEW_ALL_CATEGORIES                  = "查看全部分类"
    const val PLAY_WORK                                = "播放作品"
    const val DOWNLOAD                                  = "下载"
    const val EXPORT_540P                                = "导出540P"
    const val CLAIM_VIP                                   = "去领VIP"
    const val UPLOAD_FAIL_RETRY                 = "上传失败-重新上传"
    const val POINTS_LACK_DIALOG_VIP                  = "积分不足弹窗（VIP）"
    const val SCROLL_TO_TOP                             = "滑到顶部"
    const val EXPORT_WORK_2                         = "导出作品"
    const val NO_REMOVE_WATERMARK                      = "不去水印"
    const val EXPORT_720P                                   = "导出720P"
    const val ENABLE_SYSTEM_NOTIFICATION         = "开启系统通知"
    const val EMPTY                                                   = ""
    const val AD_TRIAL_BUTTON                                 = "广告试用按钮"
    const val SHARE_MOMENTS_4                     = "分享朋友圈"
    const val REMOVE_WATERMARK_2               = "去水印"
    const val VIDEO_720P                                          = "720p视频"
    const val NEW_RELEASE_NOTICE                              = "上新通知"
    const val START_PRODUCING_2                           = "开始制作"
    const val NETWORK_ENV_DIALOG               = "网络环境提示弹窗"
    const val VIDEO_DETAIL_PAGE                                = "视频详情页"
    const val GET_VERIFY_CODE                         = "获取验证码"
    const val BUY_VIP_PAGE                          = "购买VIP页面"
    const val MAKE_BUTTON                            = "制作按钮"
    const val SHARE_WECHAT_FRIEND_4          = "分享微信好友"
    const val CLICK_PIN_TOP                         = "点击置顶"
    const val EXPORT_WORK_UPGRADE_VIP             = "导出作品升级VIP"
    const val CHANGE_HAIRSTYLE                      = "换发型"
    const val DOWNLOAD_VIDEO                          = "下载视频"
    const val UPGRADE_VIP_POINTS_LACK_2             = "升级VIP(积分不足)"
    const val DELETE_3                         = "删除"
    const val ENCOURAGE                               = "鼓励"
    const val CANCEL_SHARE                      = "取消分享"
    const val FACE_SWAP                                   = "换脸"
    const val GO_LOGIN                                   = "去登录"
    const val BIND_PHONE_NUMBER             = "绑定手机号码"
    const val RED_PACKET_DETAIL                             = "红包明细"
    const val CASH_CHECK_IN                   = "现金签到"
    const val MINE                                            = "我的"
    const val UPGRADE_VIP_POINTS_LACK_3             = "升级VIP(积分不足)"
    const val GO_MAKE_2                        = "去制作"
    const val COMPLAIN                                 = "吐槽"
    const val HOME_TAB                          = "首页tab"
    const val COMIC_FACE                              = "漫画脸"
    const val BATCH_IMPORT_2                       = "批量导入"
    const val UPGRADE_VIP_EXCLUSIVE_MATERIAL       = "升级VIP(专属素材)"
    const val CLICK_AVATAR                               = "点击头像"
    const val CLOSE_2                           = "关闭"
    const val EMOJI_TAB                             = "表情tab"
    const val SMART_BEAUTY                           = "智能变美"
    const val FINGER_PASSWORD                       = "指尖口令"
    const val GIVE_UP_EXCLUSIVE_MATERIAL       = "放弃(专属素材)"
    const val NICKNAME                               = "昵称"
    const val CLICK_EXPAND                             = "点击展开"
    const val RANKING_TAB                         = "榜单tab"
    const val AGE_CHANGE                              = "年龄变换"
    const val GO_CLAIM                                = "去领取"
    const val VIP_ICON_LIT                      = "VIPicon（点亮）"
    const val GENDER                                 = "性别"
    const val DRAFT                                           = "草稿"
    const val MINE_TAB                              = "我的tab"
    const val OLD_PHOTO_RESTORE                      = "老照片修复"
    const val COUNTDOWN_2                     = "倒计时"
    const val VIP_ICON_GREY                     = "VIPicon（置灰）"
    const val LOCATION                               = "所在地"
    const val BROWSE_HISTORY                      = "浏览历史"
    const val TOP_RIGHT_VIP_ENTRY             = "右上角VIP入口"
    const val LIVE_PHOTO                            = "活照片"
    /**
     * ZERO and ONE are Strings, not numbers, so a property filled from them is sent as text.
     */
    const val ZERO                                                    = "0"
    const val PAY_UPGRADE_VIP               = "去支付（升级VIP）"
    const val SIGNATURE                              = "个性签名"
    const val FAVORITE                                   = "收藏"
    const val TRIAL                                           = "试用"
    const val GENDER_CHANGE                   = "性别变换"
    const val ONE                                                 = "1"
    const val UPGRADE_VIP_PAGE_2               = "升级vip页"
    const val FULLSCREEN_EDIT_PAGE               = "全屏编辑页"
    const val MORE_PAGE                              = "更多页面"
    const val CHECK_IN_DIALOG                         = "签到弹窗"
    const val AD_TRIAL_VIP_TEMPLATE_DIALOG    = "获得广告试用VIP模板机会弹框"
    const val BUY_VIP_UPGRADE                    = "购买VIP（升级VIP）"
    const val SAVE_2                            = "保存"
    const val VIEW_MORE                                 = "查看更多"
    const val GIVE_UP_2                       = "放弃"
    const val MONTHLY_HOT_RANK                        = "每月最热榜"
    const val CLIP                                             = "剪辑"
    const val REGISTER_LOGIN          = "注册/登录"
    const val BUY_ONE_GET_ONE                           = "买一送一"
    const val CONTACT_SERVICE                          = "联系客服"
    const val GET_POINTS                              = "领积分"
    const val PRIVACY_POLICY                             = "隐私政策"
    const val DOUYIN_RANK                             = "抖音榜"
    const val SIZE                                            = "尺寸"
    const val SINGLE                                       = "单张"
    const val RANK_LIST                               = "榜单"
    const val MAKE_PAGE                               = "制作页"
    const val DEEP_MAKE_PAGE                      = "深度制作页"
    const val GO_BUY                              = "去购买"
    const val MAKE_TUTORIAL                         = "制作教程"
    const val NOT_FOUND_WORK                   = "找不到作品"
    const val SERVICE_AGREEMENT                          = "服务协议"
    const val HISTORY_MAKE_RANK                   = "历史制作榜"
    const val STICKER                           = "贴纸"
    const val SHARE_2                               = "分享"
    const val CONTACT_US                        = "联系我们"
    const val CLICK_FACE_SWAP                    = "点击换脸"
    const val AGREE                             = "同意"
    const val RISING_FASTEST_RANK_2   = "上升最快榜"
    const val FILTER                            = "滤镜"
    const val WECHAT_FRIEND_5                 = "微信好友"
    const val GIVE_GOOD_REVIEW                     = "给个好评"
    const val CLICK_PICK_IMAGE                     = "点击选图"
    const val DISAGREE                            = "不同意"
    const val HOT_TOPIC                              = "热门话题"
    const val MUSIC                           = "音乐"
    const val IMAGE_DONE_PAGE                   = "图片完成页"
    const val MOMENTS_5                                     = "朋友圈"
    const val VERSION_NUMBER                      = "版本号"
    const val CLICK_DONE                         = "点击完成"
    const val ALIPAY_PAY_2                             = "支付宝支付"
    const val ALL                                     = "全部"
    const val SPEED_CHANGE                        = "变速"
    const val EMOJI_PICK_PAGE                             = "表情选图页"
    const val FINGER_PASSWORD_DIALOG                    = "指尖口令弹窗"
    const val EDIT_IMAGE                         = "编辑图片"
    const val LOGOUT                            = "退出登录"
    const val UPGRADE_VIP_2                             = "升级vip"
    const val WECHAT_PAY                                  = "微信支付"
    const val VIEW_MORE_2                        = "查看更多"
    const val ROTATE                                            = "旋转"
    const val THEME_APPLY_PAGE                               = "主题套用页"
    const val EDIT_TEXT                                 = "编辑文字"
    const val CHECK_IN_2                     = "签到"
    const val POINTS_BLOCK                           = "积分豆腐块"
    const val BUY_BUTTON_CLICK                        = "购买按钮点击"
    const val LIVE_PREVIEW                              = "实时预览"
    const val REVERSE                                          = "倒放"
    const val EMOJI_DONE_PAGE                            = "表情完成页"
    const val TOP_RIGHT_GENERATE                    = "右上角生成"
    const val CONFIRM_5                       = "确定"
    const val CLICK_CHECKIN_MODULE               = "点击签到模块"
    const val OPEN_VIP_BUTTON_TITLE        = "开通VIP-（按钮标题）"
    const val HOTTEST_ON_NET                             = "全网最热"
    const val FLIP_2                                             = "翻转"
    const val VIDEO_CLIP                                  = "视频剪辑"
    const val RED_PACKET_SPECIAL                         = "红包专场"
    const val VERSION_UPDATE_DIALOG               = "版本更新弹框"

    /**
     * AppShare分享事件上报
     * @param pageTitle         页面标题
     * @param ck_module         按钮模块
     * @param contentId         内容id
     * @param templateId        新版模板id
     * @param templateType      新版模版类型
     * @param templateName      新版模板名字
     * @param categoryName      分类标签名字
     * @param shareType         分享类型
     * @param watermark         水印状态，为-1时不上报
     * @param isChecked         是否有待领取
     */
    fun trackShare(
        pageTitle: String?,
        ck_module: String,
        contentId: String,
        templateId: String?,
        templateType: Int,
        templateName: String?,
        categoryName: String?,
        shareType: Int,
        watermark: Int = -1,
        isChecked: Boolean = false
    ) {
        // The null check happens before the try block and cannot throw, so a null id, name or
        // category always reaches the payload as an empty string rather than a missing key.
        val newTemplateId = if (templateId == null) {
            ""
        } else templateId
        val newTemplateName = if (templateName == null) {
            ""
        } else templateName
        val newCategoryName = if (categoryName == null) {
            ""
        } else categoryName
        try {
            val jsonObject = JSONObject()
            // TextUtils.isEmpty is true for both null and "", so a blank page title leaves the key
            // out entirely instead of sending an empty value.
            if (!TextUtils.isEmpty(pageTitle)) {
                jsonObject.put(EventKeys.pageTitle, pageTitle)
            }
            jsonObject.put(EventKeys.ckModule, ck_module)
            jsonObject.put(EventKeys.contentId, contentId)
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.shareType, shareType)
            jsonObject.put(EventKeys.isChecked, isChecked)
            // 是否绑定手机号
            jsonObject.put(EventKeys.isBindPhone, !TextUtils.isEmpty(UserStore.phone))
            // -1 is the default sentinel for watermark. For example, trackShare(..., watermark =
            // 0) sends 0, while omitting the argument leaves the key out.
            if (watermark != -1) {
                jsonObject.put(EventKeys.watermark, watermark)
            }
            // The event name here is the literal AppShare, not a value from EventNames.
            track("AppShare", jsonObject)
        } catch (e: JSONException) {
            // Only JSONException is caught. An exception from UserStore, AppContext or the SDK
            // call inside track propagates to the caller instead of being printed.
            e.printStackTrace()
        }
    }

    /**
     * 附带应用名后上报事件
     */
    private fun track(eventName: String, props: JSONObject) {
        // Mutates the caller's object before sending: any appName the caller put earlier is
        // overwritten. Every public track method in this object ends here, so all of their events
        // carry this key.
        props.put(EventKeys.appName, AppUtils.getAppName())
        // Sends the final property set under eventName. Any super properties registered through
        // initSuperProperties or registerActivityChannel are added by the SDK, not by this code.
        SensorsDataAPI.sharedInstance().track(eventName, props)
    }

    /**
     * Called only from initSuperProperties, which wraps it in a catch for Exception. Any failure
     * here is therefore logged there and stops the super-property registration that follows.
     */
    private fun setFirstInitUserProfile(
        channel: String,
        phoneId: String?
    ) {
        // The flag defaults to true, so the body runs on the first launch and on every later
        // launch until the flag has been written as false below.
        if (!PrefsStore.getBoolean("key_first_init_sa_user_profile", true)) {
            return
        }
        val properties = JSONObject()
        // The same literal is used for b_channel and prd_id, both here and in initSuperProperties.
        // Keep the four values in step when changing one.
        properties.put("b_channel", "1410804")
        properties.put("s_channel", channel)
        properties.put("s_channel_code", channel)
        // phoneId may be null. Android's JSONObject.put removes the key for a null value, so the
        // profile is then set without phone_id.
        properties.put("phone_id", phoneId)
        properties.put("prd_id", "1410804")
        // profileSetOnce only writes profile fields that are not yet set on the SDK side. The
        // local flag additionally stops this block from running again.
        SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        // The flag is cleared only after profileSetOnce returns. If anything above throws, the
        // flag stays true and the next initSuperProperties call tries again.
        PrefsStore.putBoolean("key_first_init_sa_user_profile", false)
        AppLogger.d(LOG_TAG, "setUserProfileOnce")
    }
    /**
     * 推送方式引导：上报通知开关状态与当前页面
     */
    fun trackPushGuide() {
        // Both values come from the app config at send time. The caller supplies nothing, so this
        // event reflects whatever page and notification state the config holds at that moment.
        try {
            val props = JSONObject()
            // getNotificationStatus receives the app config object itself. Whatever it returns is
            // stored as-is; a null result would drop the key, as put removes null mappings.
            props.put(
                EventKeys.notificationStatus,
                NotificationUtils.getNotificationStatus(AppContext.getAppConfig())
            )
            // getCurrentPage is read after the notification status. If it returns null, the
            // currentPage key is left out of the event.
            val currentPage =
                AppContext.getAppConfig().getCurrentPage()
            props.put(EventKeys.currentPage, currentPage)
            track(EventNames.pushGuidePage, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 相机拍摄页
     */
    fun trackCameraShoot(picCount: Int, totalCount: Int) {
        // Sends both counts unchanged. No range check is made, so zero or negative values are
        // reported as they are.
        try {
            val props = JSONObject()
            props.put(EventKeys.picCount, picCount)
            props.put(EventKeys.totalCount, totalCount)
            track(EventNames.cameraShootPage, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** 历史作品页
     * @param title
     * @param label
     * @param pushSource
     */
    fun trackHistoryWorks(title: String?, label: String?, pushSource: Int?) {
        // Kotlin parameters are read-only, so the nulls are replaced on shadowing vars. Both keys
        // are always present, with "" standing for a missing title or label.
        var title = title
        var label = label
        if (title == null) title = ""
        if (label == null) label = ""
        // The config is read outside the try block. An exception from getAppConfig, isPhoneLogin
        // or getUserId is not caught here.
        val config = AppContext.getAppConfig()
        // Login type is derived, not passed in: a phone login sends 1, and any other state,
        // including not logged in as far as this code can tell, sends 2.
        val loginType = if (config.isPhoneLogin()) 1 else 2
        try {
            val props = JSONObject()
            props.put(EventKeys.userId, config.getUserId())
            props.put(EventKeys.title, title)
            props.put(EventKeys.label, label)
            // pushSource is an Int?. A null value makes put remove the key, so the event then has
            // no pushSource at all rather than a 0.
            props.put(EventKeys.pushSource, pushSource)
            props.put(EventKeys.loginType, loginType)
            track(EventNames.historyWorksPage, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param subName
     * @param count
     * @param templateType
     */
    fun trackDeepMake(subName: String?, count: Int, templateType: Int) {
        var subName = subName
        try {
            // Only subName is defaulted. count and templateType are sent unchanged, including zero
            // or negative values.
            if (subName == null) subName = ""
            val props = JSONObject()
            props.put(EventKeys.subName, subName)
            props.put(EventKeys.count, count)
            props.put(EventKeys.templateType, templateType)
            track(EventNames.deepMakePage, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 单模板付费弹框
     *
     * @param isVip             是否VIP
     * @param templateId        新版模板id
     * @param templateType      新版模板类型
     * @param templateName      新版模板名称
     * @param templateLockType  模版锁定类型
     * @param categoryName      分类标签
     * @param templateIndex     分类标签排序
     */
    fun trackSingleTemplatePay(
        isVip: Boolean,
        templateId: String?,
        templateType: Int,
        templateName: String?,
        templateLockType: Int,
        categoryName: String?,
        templateIndex: Int,
        durationA: Int = -1,
        durationB: Int = -1
    ) {
        // templateId, templateName and categoryName default to "". The two durations keep their
        // default of -1 and are always sent, unlike the sentinels in trackShare or trackVideoClip.
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val newCategoryName = categoryName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.isVip, isVip)
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            // A caller that passes no durations reports -1 for both durationA and durationB.
            // Analysis has to treat -1 as "not given" here because the key is present.
            jsonObject.put(EventKeys.durationA, durationA)
            jsonObject.put(EventKeys.durationB, durationB)
            track(EventNames.singleTemplatePayDialog, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateId     模板id
     * @param templateName   模板名称
     * @param categoryName   分类标签
     * @param templateType   模板分类
     * @param templateIndex  分类标签排序
     * @param templateLockType 模版锁定类型
     * @param templateSource   模版来源
     * @param pageTitle        页面标题
     */
    fun trackVideoDetailPointsLack(
        templateId: String?, templateName: String?,
        categoryName: String?, templateType: Int,
        templateIndex: Int, templateLockType: Int, templateSource: Int, pageTitle: String? = null
    ) {
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            // categoryName is put without a default. A null category removes the key instead of
            // sending "", unlike templateId and templateName just above.
            jsonObject.put(EventKeys.categoryName, categoryName)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.templateSource, templateSource)
            // pageTitle defaults to null, so a call that leaves it out sends no page title.
            if (!TextUtils.isEmpty(pageTitle)) {
                jsonObject.put(EventKeys.pageTitle, pageTitle)
            }
            // trackVideoDetailPoints sends to the same event name, with a "无" default for a null
            // template name and an isSlide flag in place of pageTitle.
            track(
                EventNames.videoDetailPointsLackDialog,
                jsonObject
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param amount           付费金额
     * @param source           来源
     * @param templateId
     * @param templateName
     * @param templateType
     * @param payment          支付方式
     * @param app_vip_activity 会员活动
     * @param app_goods_name   商品名称
     * @param app_goods_id     商品ID
     */
    fun trackVideoClip(
        amount: Int,
        source: Int = 1,
        templateId: String? = null,
        templateName: String? = null,
        templateType: Int? = -1,
        payment: Int = -1,
        app_vip_activity: Int = 0,
        app_goods_name: String? = null,
        app_goods_id: String? = null
    ) {
        // Unlike most methods here, the "" defaults do not force the keys in: the emptiness checks
        // below leave out both a null and an empty id or name.
        val newTemplateId = templateId ?: ""
        val newTemplateName = templateName ?: ""
        try {
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.amount, amount)
            jsonObject.put(EventKeys.source, source)
            // For example, templateId = null becomes "", so isEmpty is true and no templateId key
            // is sent.
            if (!TextUtils.isEmpty(newTemplateId)) {
                jsonObject.put(EventKeys.templateId, newTemplateId)
            }
            if (!TextUtils.isEmpty(newTemplateName)) {
                jsonObject.put(EventKeys.templateName, newTemplateName)
            }
            // templateType defaults to -1 and is also nullable. Only values of 0 or more are sent,
            // so both null and -1 leave the key out.
            if (templateType != null && templateType >= 0) {
                jsonObject.put(EventKeys.templateType, templateType)
            }
            // Only 0 and 1 are reported as paymentType. The default -1, or any other number such
            // as 2, leaves the key out.
            if (payment == 0 || payment == 1) {
                jsonObject.put(EventKeys.paymentType, payment)
            }
            // vipActivity is always present, with 0 when the caller does not pass it.
            jsonObject.put(EventKeys.vipActivity, app_vip_activity)
            // The goods fields are checked only for null, not for emptiness, so an empty goods
            // name or id is still sent as "".
            if (app_goods_name != null) {
                jsonObject.put(EventKeys.goodsName, app_goods_name)
            }
            if (app_goods_id != null) {
                jsonObject.put(EventKeys.goodsId, app_goods_id)
            }
            track(EventNames.videoClip, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateId       模板id
     * @param templateType     新版模板分类
     * @param templateName     新版模板名字
     * @param picNums          照片数量
     * @param textNums         文本数量
     * @param videoNums        视频数量
     * @param alignEditCount   批量位置大小编辑次数
     * @param colorEditCount   批量字号色彩编辑次数
     * @param fontEditCount    批量字体样式编辑次数
     * @param templateLockType 模版锁定类型
     * @param categoryName     分类标签
     * @param templateIndex    分类标签排序
     * @param templateSource   模版来源
     */
    fun trackBuyPoints(
        templateId: String?, templateType: Int?, templateName: String?,
        picNums: Int?, textNums: Int?, videoNums: Int?, alignEditCount: Int?,
        colorEditCount: Int?, fontEditCount: Int?, templateLockType: Int?,
        categoryName: String?, templateIndex: Int?, templateSource: Int?,
        isTemplateMulti: Boolean = false,
        isUseMulti: Boolean = false,
        isUserPreview: Boolean = false,
        previewTime: Int = 0,
        changePagerTime: Int = 0
    ) {
        // Only the three strings are defaulted. Each nullable Int below is put directly, and a
        // null removes its key, so a payload may lack counts such as textNums.
        val newTemplateId = templateId ?: ""
        val newTemplateName = templateName ?: ""
        val newCategoryName = categoryName ?: ""
        try {
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            // templateType is Int?. For example, a null templateType with picNums = 3 sends
            // picNums but no templateType key.
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.picNums, picNums)
            jsonObject.put(EventKeys.textNums, textNums)
            jsonObject.put(EventKeys.videoNums, videoNums)
            jsonObject.put(EventKeys.alignEditCount, alignEditCount)
            jsonObject.put(EventKeys.colorEditCount, colorEditCount)
            jsonObject.put(EventKeys.fontEditCount, fontEditCount)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateSource, templateSource)
            // The five trailing flags and times have non-null defaults, so they are always
            // present, with false or 0 when the caller omits them.
            jsonObject.put(EventKeys.isMultiTemplate, isTemplateMulti)
            jsonObject.put(EventKeys.isMultiUse, isUseMulti)
            jsonObject.put(EventKeys.isUserPreview, isUserPreview)
            jsonObject.put(EventKeys.previewTime, previewTime)
            jsonObject.put(EventKeys.changePagerTime, changePagerTime)
            track(EventNames.buyPoints, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param adType       广告类型
     * @param adPosition   广告位置
     * @param adId         广告id
     */
    fun trackEmojiPick(adType: Int, adPosition: String, adId: String) {
        // The three ad properties use literal keys rather than EventKeys. The same trio appears in
        // trackImageDone, trackEmojiMake and trackEmojiFaceSwap, so a key change must be made in
        // all four.
        try {
            val properties = JSONObject()
            properties.put("app_ad_type", adType)
            properties.put("app_sceneadd_id", adPosition)
            properties.put("app_ad_id", adId)
            track(EventNames.emojiPickPage, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 营销红点点击
     * @param redpointType       营销红点类型
     * @param redpointName        营销红点名称
     */
    fun trackRedpointClick(redpointType: Int, redpointName: String?) {
        try {
            val properties = JSONObject()
            properties.put("app_redpoint_type", redpointType)
            // Only null is tested, so an empty name is still sent as "". The exposure event below
            // follows the same rule.
            if (redpointName != null) {
                properties.put("app_redpoint_name", redpointName)
            }
            track("AppRedpointClick", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param makeResult       制作结果（是否成功）
     * @param makeTime         制作耗时
     * @param templateId     模板id
     * @param templateType   新版模板分类
     * @param templateName   新版模板名字
     * @param picNums        照片数量
     * @param textNums       文本数量
     * @param videoNums      视频数量
     * @param alignEditCount 批量位置大小编辑次数
     * @param colorEditCount 批量字号色彩编辑次数
     * @param fontEditCount  批量字体样式编辑次数
     * @param templateLockType 模版锁定类型
     * @param categoryName     分类标签
     * @param templateIndex    分类标签排序
     * @param templateSource   模版来源
     */
    fun trackFullscreenEdit(
        makeResult: Boolean, makeTime: Long, templateId: String?,
        templateType: Int?, templateName: String?, picNums: Int?,
        textNums: Int?, videoNums: Int?, alignEditCount: Int?,
        colorEditCount: Int?, fontEditCount: Int?, templateLockType: Int?,
        categoryName: String?, templateIndex: Int?, templateSource: Int?,
        isUserPreview: Boolean = false,
        previewTime: Int = 0,
        changePagerTime: Int = 0
    ) {
        // This payload matches trackBuyPoints field for field, minus the two multi flags and plus
        // makeResult and makeTime. A null nullable Int drops its key here in the same way.
        val newTemplateId = templateId ?: ""
        val newTemplateName = templateName ?: ""
        val newCategoryName = categoryName ?: ""
        try {
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.picNums, picNums)
            jsonObject.put(EventKeys.textNums, textNums)
            jsonObject.put(EventKeys.videoNums, videoNums)
            jsonObject.put(EventKeys.alignEditCount, alignEditCount)
            jsonObject.put(EventKeys.colorEditCount, colorEditCount)
            jsonObject.put(EventKeys.fontEditCount, fontEditCount)
            // makeTime is a Long and is sent as a number. Its unit is whatever the caller
            // measured.
            jsonObject.put(EventKeys.makeResult, makeResult)
            jsonObject.put(EventKeys.makeTime, makeTime)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateSource, templateSource)
            jsonObject.put(EventKeys.isUserPreview, isUserPreview)
            jsonObject.put(EventKeys.previewTime, previewTime)
            jsonObject.put(EventKeys.changePagerTime, changePagerTime)
            track(EventNames.fullscreenEditPage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param isNewPush       是否是新推送数据
     */
    fun trackPushStatus(isNewPush: Boolean) {
        try {
            val properties = JSONObject()
            properties.put("app_is_new_push", isNewPush)
            // This method sends one boolean and nothing else, under the event name
            // EventNames.redPacketSpecial.
            track(EventNames.redPacketSpecial, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 首次上报 AppStart 前注册监听事件
     */
    fun registerFirstAppStart() {
        // This flag is only read in this method and is not written here. While it stays true,
        // every call registers a listener.
        val isFirst = PrefsStore.getBoolean("key_is_first_track_app_start", true)
        if (!isFirst) {
            return
        }
        // Each call while the flag is true builds a new FirstAppStartListener and passes it to
        // addEventListener.
        val listener = FirstAppStartListener()
        SensorsDataAPI.sharedInstance().addEventListener(listener)
        // The backslash keeps Kotlin from treating $AppStart as a template, so the log shows the
        // literal text $AppStart.
        AppLogger.d(LOG_TAG, "addEventListener of first \$AppStart")
    }

    /**
     * @param templateId        模板id
     * @param templateType      新版模板分类
     * @param templateName      新版模板名字
     * @param categoryName      分类标签
     * @param templateSource    模版来源
     * @param pageTitle         页面标题
     * @param templateLockType  模版锁定类型
     * @param tryType           是否试用，小于0时不上报
     */
    fun trackEditProfile(
        templateId: String?, templateType: Int, templateName: String?,
        categoryName: String?, templateSource: Int? = -1, pageTitle: String,
        templateLockType: Int, tryType: Int = -1
    ) {
        val newTemplateId = templateId ?: ""
        try {
            val newTemplateName = templateName ?: ""
            val newCategoryName = categoryName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            // templateSource defaults to -1 and, unlike in trackAddMaterial, is sent even then.
            // Only a null templateSource removes the key.
            jsonObject.put(EventKeys.templateSource, templateSource)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            // pageTitle is non-null here and always sent, even when empty, unlike the
            // isEmpty-guarded page titles elsewhere.
            jsonObject.put(EventKeys.pageTitle, pageTitle)
            // tryType of -1, the default, or any other negative number, leaves the key out. 0 and
            // above are sent.
            if (tryType >= 0) {
                jsonObject.put(EventKeys.tryType, tryType)
            }
            track(EventNames.editProfilePage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 导出弹窗
     * @param templateId        模板id
     * @param templateType      新版模板分类
     * @param templateName      新版模板名字
     * @param templateLockType  模版锁定类型
     * @param categoryName      分类标签
     * @param templateIndex     分类标签排序
     * @param templateSource    模版来源，小于0时不上报
     * @param isDownloadSuccess 是否下载成功
     * @param downloadTime      下载耗时
     * @param pageTitle         页面标题
     */
    fun trackExportDownload(
        templateId: String?, templateType: Int, templateName: String?,
        templateLockType: Int, categoryName: String?, templateIndex: Int,
        templateSource: Int, isDownloadSuccess: Boolean, downloadTime: Long,
        pageTitle: String? = null
    ) {
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val newCategoryName = categoryName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            // These two use literal keys, not EventKeys. The download time is a Long, sent as-is.
            jsonObject.put("app_is_download_success", isDownloadSuccess)
            jsonObject.put("app_download_time", downloadTime)
            // templateSource is a non-null Int here, so only a negative value drops the key. For
            // example, -1 is omitted and 0 is sent.
            if (templateSource >= 0) {
                jsonObject.put(EventKeys.templateSource, templateSource)
            }
            if (!TextUtils.isEmpty(pageTitle)) {
                jsonObject.put(EventKeys.pageTitle, pageTitle)
            }
            // This method reports under EventNames.exportDialog, and trackExportDialog below
            // reports under EventNames.imageMakePage. Search by event name, not by method name.
            track(EventNames.exportDialog, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 素材选择
     * @param pageTitle       页面标题
     * @param materialTime    素材时长
     * @param materialType    素材类型
     * @param isChoose        是否选中
     * @param videoNums       视频数量
     * @param picNums         照片数量
     * @param materialAmount  素材数量
     * @param uploadPath      上传途径
     * @param pageType        页面类型
     * @param isToast         是否弹出提示
     * @param uploadStyle     上传样式
     */
    fun trackMaterialChoose(
        pageTitle: String?, materialTime: Int, materialType: Int, isChoose: Boolean,
        videoNums: Int, picNums: Int, materialAmount: Int, uploadPath: Int,
        pageType: String, selectIndex: Int, isToast: Boolean, uploadStyle: Int
    ) {
        // A null page title is sent as "" so the key is always present, unlike methods that drop
        // an empty title.
        val newPageTitle = pageTitle ?: ""
        try {
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.pageTitle, newPageTitle)
            // Most keys in this event are literals. Only pageTitle, videoNums, picNums and
            // selectIndex come from EventKeys.
            jsonObject.put("app_material_time", materialTime)
            jsonObject.put("app_material_type", materialType)
            jsonObject.put("app_is_choose", isChoose)
            jsonObject.put("app_material_amount", materialAmount)
            jsonObject.put(EventKeys.videoNums, videoNums)
            jsonObject.put(EventKeys.picNums, picNums)
            jsonObject.put("app_upload_path", uploadPath)
            jsonObject.put("app_page_type", pageType)
            // selectIndex has no doc entry above but is always sent.
            jsonObject.put(EventKeys.selectIndex, selectIndex)
            jsonObject.put("app_is_toast", isToast)
            jsonObject.put("app_upload_style", uploadStyle)
            track("AppMaterialChoose", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateId       模板id
     * @param templateName         新版模板名字
     * @param templateLockType 模版锁定类型
     * @param categoryName     分类标签
     * @param templateIndex    分类标签排序
     * @param templateSource   模版来源
     * @param isMute           是否静音
     */
    fun trackExportDialog(
        templateId: String?, templateName: String?,
        templateLockType: Int?, categoryName: String?, templateIndex: Int?,
        templateSource: Int? = -1, isMute: Boolean
    ) {
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val newCategoryName = categoryName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            // templateLockType and templateIndex are Int?. A null value removes the key instead of
            // sending 0.
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            // The default -1 is sent as -1. Only an explicit null drops templateSource.
            jsonObject.put(EventKeys.templateSource, templateSource)
            jsonObject.put("app_is_mute", isMute)
            // Although named for the export dialog, the event name here is
            // EventNames.imageMakePage.
            track(EventNames.imageMakePage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 网络环境提示弹窗
     * @param templateId       模板id
     * @param templateType       新版模板分类
     * @param templateName         新版模板名字
     * @param templateSource   模版来源
     */
    fun trackNetworkEnvDialog(
        templateId: String?, templateType: Int, templateName: String?,
        templateSource: Int?
    ) {
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.templateType, templateType)
            // templateSource is Int? with no default, so the caller must pass it. A null drops the
            // key, and any number, negative included, is sent.
            jsonObject.put(EventKeys.templateSource, templateSource)
            track(EventNames.networkEnvDialog, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 积分充足弹框
     * @param templateId     模板id
     * @param templateType   模板分类
     * @param categoryName   分类标签
     * @param templateName   模板名称
     * @param templateIndex  分类标签排序
     * @param templateLockType  模版锁定类型
     * @param templateSource 模版来源
     * @param pageTitle    页面标题
     */
    fun trackUnlockTemplate(
        templateId: String?, templateType: Int, categoryName: String?,
        templateName: String?, templateIndex: Int?, templateLockType: Int?,
        templateSource: Int, pageTitle: String? = null, isTemplateSlide: Boolean = false
    ) {
        try {
            val newTemplateId = templateId ?: ""
            val newCategoryName = categoryName ?: ""
            val newTemplateName = templateName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            // templateIndex and templateLockType are nullable. A null removes their keys, while
            // templateSource is a non-null Int and is always sent.
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.templateSource, templateSource)
            // isSlide is always present and is false unless the caller sets isTemplateSlide.
            jsonObject.put(EventKeys.isSlide, isTemplateSlide)
            if (!TextUtils.isEmpty(pageTitle)) {
                jsonObject.put(EventKeys.pageTitle, pageTitle)
            }
            track(EventNames.unlockTemplateDialogPointsEnough, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 营销红点曝光
     * @param redpointType    营销红点类型
     * @param redpointName    营销红点名称
     */
    fun trackRedpointExposure(redpointType: Int, redpointName: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("app_redpoint_type", redpointType)
            // As in trackRedpointClick, only null leaves the name out.
            if (redpointName != null) {
                jsonObject.put("app_redpoint_name", redpointName)
            }
            // This method is the same as trackRedpointClick apart from the literal event name.
            track("AppRedpointExposure", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 登录
     * @param loginSource         登录来源
     * @param loginMethod         登录方式
     * @param openId              登录方式为14时上报的 openId
     */
    fun trackLogin(loginSource: Int, loginMethod: Int, openId: String? = null) {
        // The first-login flag is only read here, defaulting to true. Whether it is ever cleared
        // is decided elsewhere; this method does not write it.
        val isFirstLogin = PrefsStore.getBoolean("is_first_login", true)
        try {
            val props = JSONObject()
            props.put(EventKeys.loginSource, loginSource)
            props.put(EventKeys.loginMethod, loginMethod)
            props.put(EventKeys.isFirstLogin, isFirstLogin)
            // openId is attached only for loginMethod 14 and a non-empty id. For example, method
            // 14 with null openId, or method 3 with an id, sends no openId.
            if (loginMethod == 14 && !TextUtils.isEmpty(openId)) {
                props.put(EventKeys.openId, openId)
            }
            // Although this is the login event, it is sent under EventNames.permissionDialog.
            track(EventNames.permissionDialog, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * @param templateType    新版模板分类
     * @param templateName    新版模板名字
     * @param waitTime        去水印时间
     * @param templateLockType  锁定类型
     * @param status      状态
     * @param retryCount   重试次数，小于0时不上报
     */
    fun trackWatermarkDialogLack(
        templateType: Int,
        templateName: String?,
        waitTime: Int,
        templateLockType: Int,
        status: Int,
        retryCount: Int = -1
    ) {
        try {
            val newTemplateName = templateName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.waitTime, waitTime)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.status, status)
            // retryCount defaults to -1 and is then left out. 0 and up are sent, so a first
            // attempt with 0 retries still appears.
            if (retryCount >= 0) {
                jsonObject.put(EventKeys.retryCount, retryCount)
            }
            track(EventNames.watermarkDialogPointsLack, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Meant to run once the SDK instance is ready. The catch covers every Exception, so a failing
     * channel lookup or SDK call is only logged and the app carries on without these super
     * properties.
     */
    fun initSuperProperties(application: Application) {
        try {
            // If getChannel throws, neither the profile setup nor the registration below runs.
            val channel: String = ChannelUtil.getChannel(application)
            val phoneId = DeviceInfo.getPhoneId()
            // Runs before the super-property registration. Its own prefs flag makes it a no-op
            // after the first successful run, while the registration below repeats on every call.
            setFirstInitUserProfile(channel, phoneId)

            // 以下为注册超级属性
            val properties = JSONObject()
            // The super properties repeat the profile values and add platformType and
            // activity_channel. The SDK attaches registered super properties to events sent after
            // this call.
            properties.put("b_channel", "1410804")
            properties.put("prd_id", "1410804")
            properties.put("s_channel", channel)
            properties.put("s_channel_code", channel)
            properties.put("phone_id", phoneId)
            properties.put("platformType", "Android")
            // The activity channel comes from ChannelUtil at call time. A later
            // registerActivityChannel replaces it, but calling this method again resets it to
            // ChannelUtil's value.
            properties.put("activity_channel", ChannelUtil.getActivityChannel())
            // registerSuperProperties merges by key, so registering again overwrites earlier
            // values with the same keys rather than adding duplicates.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
            AppLogger.d(LOG_TAG, "registerSuperProperties")
        } catch (e: Exception) {
            // Logged through AppLogger with the exception's toString, not printed as a stack trace
            // like the JSONException handlers.
            AppLogger.e(LOG_TAG, "registerSuperProperties error. error = $e")
        }
    }

    /**
     * This builds the same three keys as trackRankTab but sends them under the literal AppTabClick
     * instead of EventNames.rankTab.
     */
    fun trackTabClick(tabName: String, groupName: String, tabIndex: Int) {
        try {
            val properties = JSONObject()
            properties.put(EventKeys.tabName, tabName)
            properties.put(EventKeys.groupName, groupName)
            properties.put(EventKeys.tabIndex, tabIndex)
            track("AppTabClick", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param adType       广告类型
     * @param adPosition   广告位置
     * @param adId         广告id
     */
    fun trackImageDone(adType: Int, adPosition: String, adId: String) {
        try {
            val properties = JSONObject()
            properties.put("app_ad_type", adType)
            properties.put("app_sceneadd_id", adPosition)
            properties.put("app_ad_id", adId)
            // Same three ad properties as trackEmojiPick, but reported under
            // EventNames.imageDonePage.
            track(EventNames.imageDonePage, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param adType       广告类型
     * @param adPosition   广告位置
     * @param adId         广告id
     */
    fun trackEmojiMake(adType: Int, adPosition: String, adId: String) {
        try {
            val properties = JSONObject()
            properties.put("app_ad_type", adType)
            properties.put("app_sceneadd_id", adPosition)
            properties.put("app_ad_id", adId)
            // Same three ad properties as trackEmojiPick, but reported under
            // EventNames.emojiMakePage.
            track(EventNames.emojiMakePage, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateType     模板分类
     * @param categoryName     分类标签
     * @param stage            阶段
     * @param duration         制作时长，大于0时才上报
     */
    fun trackBeatSync(
        templateType: Int,
        categoryName: String?,
        stage: Int,
        duration: Int = 0,
        pageTitle: String? = null
    ) {
        try {
            // A null category becomes "", so the categoryName key is always present.
            var newCategoryName = categoryName
            if (newCategoryName == null) {
                newCategoryName = ""
            }
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.stage, stage)
            // Duration must be strictly positive. The default 0 and any negative value leave the
            // key out, so a zero-length run is not reported.
            if (duration > 0) {
                jsonObject.put(EventKeys.duration, duration)
            }
            // Only null is tested here, not emptiness, so an empty pageTitle is sent as "".
            // trackCompletePage uses the same rule.
            if (pageTitle != null) {
                jsonObject.put(EventKeys.pageTitle, pageTitle)
            }
            // Sent under EventNames.watermarkDialogPointsEnough, not under a name matching the
            // method.
            track(EventNames.watermarkDialogPointsEnough, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param title         标题
     * @param templateId    模板id
     * @param templateType  新版本模板分类
     * @param templateName   新版本模板名字
     * @param isFirstExport  是否首次导出
     * @param isWaterMask   水印状态
     * @param templateLockType  模版锁定类型，为空时不上报
     * @param exportQuality     导出质量
     * @param tryType           是否试用，小于0时不上报
     */
    fun trackExportSetting(
        title: String?, templateId: String?, templateType: Int,
        templateName: String?, isFirstExport: Boolean, isWaterMask: Boolean,
        templateLockType: Int?, exportQuality: Int = 0, tryType: Int = -1
    ) {
        try {
            var newTitle = title
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            // The title is sent under the pageTitle key, with "" for null, so the key is always
            // present.
            if (newTitle == null) {
                newTitle = ""
            }
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.pageTitle, newTitle)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.isFirstExport, isFirstExport)
            // This is the same watermark key trackShare uses, but here the value is a Boolean,
            // whereas trackShare sends an Int.
            jsonObject.put(EventKeys.watermark, isWaterMask)
            jsonObject.put(EventKeys.exportQuality, exportQuality)
            // Unlike most methods here, a null lock type is checked explicitly, though put would
            // drop the key for null anyway. exportQuality is always sent, with 0 by default.
            if (templateLockType != null) {
                jsonObject.put(EventKeys.templateLockType, templateLockType)
            }
            if (tryType >= 0) {
                jsonObject.put(EventKeys.tryType, tryType)
            }
            // Reported under EventNames.morePage. tryType follows the same rule as elsewhere:
            // negative values are omitted.
            track(EventNames.morePage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateId       模板id
     * @param categoryName     分类标签
     * @param templateType     模板分类
     * @param templateName     新版模板名字
     * @param templateIndex    分类标签排序
     * @param templateLockType 模版锁定类型
     * @param templateSource   模版来源
     */
    fun trackVideoDetailPoints(
        templateId: String?, templateName: String?,
        categoryName: String?, templateType: Int,
        templateIndex: Int, templateLockType: Int,
        templateSource: Int, isSlide: Boolean = false
    ) {
        try {
            val newTemplateId = templateId ?: ""
            // A null template name becomes the literal "无", not "", so this event and
            // trackUnlockTemplateLack never send an empty placeholder for a missing name.
            var newTemplateName = templateName
            if (newTemplateName == null) {
                newTemplateName = "无"
            }
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            // categoryName has no default. A null category removes the key.
            jsonObject.put(EventKeys.categoryName, categoryName)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.templateSource, templateSource)
            jsonObject.put(EventKeys.isSlide, isSlide)
            // Same event as trackVideoDetailPointsLack. This variant always sends isSlide and
            // never sends pageTitle.
            track(EventNames.videoDetailPointsLackDialog, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 解锁模板弹框-积分不足
     *
     * @param templateId        模板id
     * @param categoryName      分类标签
     * @param pageTitle         页面标题
     * @param templateName      新版模板名称
     * @param templateType      新版模板分类
     * @param templateIndex     分类标签排序
     * @param templateLockType  模版锁定类型
     * @param templateSource    模版来源
     */
    fun trackUnlockTemplateLack(
        templateId: String?, templateName: String?,
        categoryName: String?, templateType: Int,
        templateIndex: Int, templateLockType: Int, templateSource: Int, pageTitle: String? = null
    ) {
        try {
            val newTemplateId = templateId ?: ""
            var newTemplateName = templateName
            // Same "无" default as trackVideoDetailPoints. For example, templateName = null sends
            // templateName "无".
            if (newTemplateName == null) newTemplateName = "无"
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            // As in trackVideoDetailPoints, a null category drops the key rather than sending "".
            jsonObject.put(EventKeys.categoryName, categoryName)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.templateSource, templateSource)
            if (!TextUtils.isEmpty(pageTitle)) {
                jsonObject.put(EventKeys.pageTitle, pageTitle)
            }
            track(EventNames.unlockTemplateDialogPointsLack, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 注册/登录
     * @param name                名称，仅在页面标题非空时上报
     * @param pageTitle           页面标题
     */
    fun trackRegisterLogin(name: String?, pageTitle: String? = null) {
        try {
            val props = JSONObject()
            // Both the name and the page title depend on pageTitle. If the page title is null or
            // empty, the event is sent with no properties of its own, only the app name added by
            // track.
            if (!TextUtils.isEmpty(pageTitle)) {
                props.put(EventKeys.name, name)
            }
            if (!TextUtils.isEmpty(pageTitle)) {
                props.put(EventKeys.pageTitle, pageTitle)
            }
            track(EventNames.registerLogin, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param subtitle    弹窗副标题文字
     * @param priority    优先级
     * @param templateType  模板分类
     */
    fun trackCheckInDialog(subtitle: String?, priority: Int, templateType: Int) {
        try {
            // The var is never reassigned. A null subtitle is sent as "", and priority and
            // templateType are sent unchanged.
            var newSubTitle = subtitle ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.subtitle, newSubTitle)
            jsonObject.put(EventKeys.priority, priority)
            jsonObject.put(EventKeys.templateType, templateType)
            track(EventNames.checkInDialog, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 红包明细
     * @param redpackSource       红包来源
     * @param friendNickname      好友昵称
     * @param redpackAmount       红包数量
     */
    fun trackRedPacketDetail(redpackSource: Int, friendNickname: String?, redpackAmount: String?) {
        try {
            val newFriendNickName = friendNickname ?: ""
            // A missing amount is sent as the string "0", not as a number, so the property stays a
            // string in every case.
            val newRedpackAmount = redpackAmount ?: "0"
            val jsonObject = JSONObject()
            jsonObject.put("app_redpack_source", redpackSource)
            jsonObject.put("app_friend_nickname", newFriendNickName)
            jsonObject.put("app_redpack_amount", newRedpackAmount)
            track(EventNames.redPacketDetail, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param contentId   内容id
     * @param templateType  新版模板分类
     * @param templateName  新版模板名字
     * @param templateLockType 模版锁定类型
     * @param categoryName 分类标签
     * @param templateIndex 分类标签排序
     * @param templateSource 模版来源
     * @param isSelected    是否选中模板
     * @param tryType  是否试用
     * @param uploadPath    上传途径
     * @param materialName   素材名字
     * @param clipCount     片段个数
     */
    fun trackAddMaterial(
        contentId: String?, templateType: Int, templateName: String?,
        templateLockType: Int, categoryName: String?, templateIndex: Int,
        templateSource: Int, isSelected: Boolean, tryType: Int = -1, uploadPath: Int = -1,
        materialName: String? = null, clipCount: Int = -1
    ) {
        // contentId is sent in place of a template id; this method takes no templateId. The
        // defaulted strings are always present, and materialName is sent as "" when not given.
        val newContentId = contentId ?: ""
        val newTemplateName = templateName ?: ""
        val newCategoryName = categoryName ?: ""
        val newMaterialName = materialName ?: ""
        try {
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.contentId, newContentId)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            // Four optional ints share the same sentinel rule: negative means omit. For example,
            // templateSource = -1 and clipCount = 2 send clipCount only.
            if (templateSource >= 0) {
                jsonObject.put(EventKeys.templateSource, templateSource)
            }
            jsonObject.put(EventKeys.isSelected, isSelected)
            // The material name is always present even when the caller passes nothing, unlike the
            // optional ints below.
            jsonObject.put(EventKeys.materialName, newMaterialName)
            // tryType, clipCount and uploadPath all default to -1, so a caller passing none of
            // them gets none of those keys.
            if (tryType >= 0) {
                jsonObject.put(EventKeys.tryType, tryType)
            }
            if (clipCount >= 0) {
                jsonObject.put(EventKeys.clipCount, clipCount)
            }
            if (uploadPath >= 0) {
                jsonObject.put(EventKeys.uploadPath, uploadPath)
            }
            track(EventNames.addMaterialPage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param pageTitle   页面弹窗标题
     * @param bannerName   按钮标题
     * @param bannerType   活动类型
     * @param bannerId     活动id
     * @param bannerAddress 跳转地址
     * @param bannerSource  来源
     * @param secondTitle   按钮副标题
     * @param bannerIndex      Banner 第几个元素
     * @param multipleLinks   是否多链接
     */
    fun trackBindPhone(
        pageTitle: String?, bannerName: String?, bannerType: Int,
        bannerIndex: Int, bannerAddress: String?, bannerSource: Int,
        bannerId: String?, secondTitle: String? = null, multipleLinks: Boolean? = false
    ) {
        try {
            val newBannerName = bannerName ?: ""
            val newBannerAddress = bannerAddress ?: ""
            val newBannerId = bannerId ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.bannerName, newBannerName)
            jsonObject.put(EventKeys.bannerType, bannerType)
            jsonObject.put(EventKeys.bannerIndex, bannerIndex)
            jsonObject.put(EventKeys.bannerAddress, newBannerAddress)
            jsonObject.put(EventKeys.bannerSource, bannerSource)
            jsonObject.put(EventKeys.bannerId, newBannerId)
            // secondTitle is only sent when non-empty, so a blank subtitle does not create the
            // key.
            if (!TextUtils.isEmpty(secondTitle)) {
                jsonObject.put(EventKeys.secondTitle, secondTitle)
            }
            // The page title is defaulted inline. It is always present, as "" when null.
            jsonObject.put(EventKeys.pageTitle, pageTitle ?: "")
            // multipleLinks is Boolean?. The default false is sent, while an explicit null removes
            // the key.
            jsonObject.put(EventKeys.multipleLinks, multipleLinks)
            track(EventNames.bindPhoneNumber, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces only the activity_channel super property; the others registered in
     * initSuperProperties stay. If this runs before initSuperProperties, that later call resets
     * the value to ChannelUtil.getActivityChannel().
     */
    fun registerActivityChannel(activityChannel: String) {
        try {
            val properties = JSONObject()
            properties.put("activity_channel", activityChannel)
            // No null check is needed because activityChannel is a non-null String; an empty
            // string is registered as-is.
            SensorsDataAPI.sharedInstance()
                .registerSuperProperties(properties) // 覆盖原来的activity_channel
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param title        标题
     * @param label        标签
     * @param pushSource    推送来源
     */
    fun trackUpgradeVip(title: String?, label: String?, pushSource: Int?) {
        var title = title
        var label = label
        if (title == null) title = ""
        if (label == null) label = ""
        // Built the same way as trackHistoryWorks, with loginType 1 for a phone login and 2
        // otherwise, but sent under EventNames.upgradeVipPage.
        val config = AppContext.getAppConfig()
        val loginType = if (config.isPhoneLogin()) 1 else 2
        try {
            val props = JSONObject()
            props.put(EventKeys.userId, config.getUserId())
            props.put(EventKeys.title, title)
            props.put(EventKeys.label, label)
            props.put(EventKeys.pushSource, pushSource)
            props.put(EventKeys.loginType, loginType)
            track(EventNames.upgradeVipPage, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** 常规点击事件上报
     *
     * @param page         页面
     * @param ck_module    按钮标题
     * @param contentId    内容id
     */
    fun trackClick(page: String, ck_module: String, contentId: String) {
        // All three arguments are non-null, so every AppClick event carries pageTitle, ckModule
        // and contentId, possibly as empty strings.
        try {
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.pageTitle, page)
            jsonObject.put(EventKeys.ckModule, ck_module)
            jsonObject.put(EventKeys.contentId, contentId)
            track("AppClick", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param pageTitle    标题
     * @param bannerName   banner标题
     * @param bannerIndex     Banner 第几个元素
     * @param bannerType   活动类型
     * @param bannerUrl   banner链接
     * @param bannerSource  来源
     * @param bannerId     活动id
     * @param secondTitle   按钮副标题
     * @param multipleLinks   是否多链接
     */
    fun trackHome(
        pageTitle: String?,
        bannerName: String?,
        bannerIndex: Int,
        bannerType: Int,
        bannerUrl: String?,
        bannerSource: Int,
        bannerId: String?,
        secondTitle: String? = null,
        multipleLinks: Boolean? = false
    ) {
        // The four nullable strings are replaced with "" before the try block, so those keys are
        // always sent.
        var pageTitle = pageTitle
        var bannerName = bannerName
        var bannerUrl = bannerUrl
        var bannerId = bannerId
        if (pageTitle == null) pageTitle = ""
        if (bannerName == null) bannerName = ""
        if (bannerUrl == null) bannerUrl = ""
        if (bannerId == null) bannerId = ""
        try {
            val props = JSONObject()
            props.put(EventKeys.pageTitle, pageTitle)
            props.put(EventKeys.bannerName, bannerName)
            props.put(EventKeys.bannerIndex, bannerIndex)
            props.put(EventKeys.bannerType, bannerType)
            // Uses the bannerUrl key, while trackBindPhone sends its link under bannerAddress.
            props.put(EventKeys.bannerUrl, bannerUrl)
            props.put(EventKeys.bannerSource, bannerSource)
            if (!TextUtils.isEmpty(secondTitle)) {
                props.put(EventKeys.secondTitle, secondTitle)
            }
            props.put(EventKeys.bannerId, bannerId)
            // As in trackBindPhone, the default false is sent and an explicit null removes the
            // key.
            props.put(EventKeys.multipleLinks, multipleLinks)
            track(EventNames.home, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param tabName    tab名称
     * @param groupName  tab分类
     * @param tabIndex   tab排序
     */
    fun trackRankTab(tabName: String, groupName: String, tabIndex: Int) {
        try {
            val properties = JSONObject()
            properties.put(EventKeys.tabName, tabName)
            properties.put(EventKeys.groupName, groupName)
            properties.put(EventKeys.tabIndex, tabIndex)
            // Same keys as trackTabClick, but sent under EventNames.rankTab.
            track(EventNames.rankTab, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** 我的 个人资料数据上报
     *
     * @param itemId        item的ID
     * @param itemType      item种类
     * @param ckModule      点击模块
     */
    fun trackMine(
        itemId: String?,
        itemType: Int,
        ckModule: String?,
        itemSubName: String? = null,
        templateName: String? = null
    ) {
        try {
            val props = JSONObject()
            // itemId is put without a default, so a null id removes the key, while ckModule below
            // falls back to "".
            props.put(EventKeys.itemId, itemId)
            props.put(EventKeys.itemType, itemType)
            props.put(EventKeys.ckModule, ckModule ?: "")
            // itemSubName and templateName both default to null and are only sent when non-empty.
            // trackVersionUpdate applies the same rule.
            if (!TextUtils.isEmpty(itemSubName)) {
                props.put(EventKeys.itemSubName, itemSubName)
            }
            if (!TextUtils.isEmpty(templateName)) {
                props.put(EventKeys.templateName, templateName)
            }
            track(EventNames.mine, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateId        模板id
     * @param templateType      新版本模板分类
     * @param templateName      新版本模板名字
     * @param templateLockType  模版锁定类型
     * @param templateSource    模版来源
     * @param tryType      是否试用
     */
    fun trackPointsLackVip(
        templateId: String?, templateType: Int, templateName: String?,
        templateSource: Int, templateLockType: Int, tryType: Int = -1
    ) {
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            // Both optional ints are dropped when negative. Since templateSource has no default
            // here, the caller must pass -1 to leave it out.
            if (templateSource >= 0) {
                jsonObject.put(EventKeys.templateSource, templateSource)
            }
            if (tryType >= 0) {
                jsonObject.put(EventKeys.tryType, tryType)
            }
            track(EventNames.pointsLackDialogVip, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateType     模板分类
     * @param categoryName     分类标签
     * @param stage            阶段
     * @param pageTitle     页面标题
     */
    fun trackCompletePage(templateType: Int, categoryName: String?, stage: Int, pageTitle: String? = null) {
        try {
            val newCategoryName = categoryName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.stage, stage)
            // Null is the only value dropped, so an empty title is sent. The category is always
            // present, as "" when null.
            if (pageTitle != null) {
                jsonObject.put(EventKeys.pageTitle, pageTitle)
            }
            track(EventNames.makeCompletePage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param contentId         内容id
     * @param templateId        模板ID
     * @param templateType      模板分类
     * @param templateName      模板的名称
     * @param templateLockType  模版锁定类型
     * @param categoryName      分类标签
     * @param templateIndex     分类标签序号
     * @param templateSource    模版来源
     * @param isSelected        是否选中
     * @param tryType       是否试用
     */
    fun trackEmojiDone(
        contentId: String?, templateId: String?, templateType: Int,
        templateName: String?, templateLockType: Int, categoryName: String?, templateIndex: Int,
        templateSource: Int, isSelected: Boolean, tryType: Int = -1
    ) {
        val newContentId = contentId ?: ""
        val newTemplateId = templateId ?: ""
        val newTemplateName = templateName ?: ""
        val newCategoryName = categoryName ?: ""
        try {
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.contentId, newContentId)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            // This event matches trackAddMaterial's core fields but also sends templateId. It has
            // no material name, clip count or upload path.
            if (templateSource >= 0) {
                jsonObject.put(EventKeys.templateSource, templateSource)
            }
            jsonObject.put(EventKeys.isSelected, isSelected)
            if (tryType >= 0) {
                jsonObject.put(EventKeys.tryType, tryType)
            }
            track(EventNames.emojiDonePage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The inviter fields are put without defaults, so each null drops its key. Only the template
     * name falls back to "".
     */
    fun trackInviteActivate(
        inviterId: String?,
        inviteChannel: String?,
        inviteType: String?,
        templateName: String?
    ) {
        try {
            val newTemplateName = templateName ?: ""
            val properties = JSONObject()
            properties.put(EventKeys.inviterId, inviterId)
            properties.put(EventKeys.inviteChannel, inviteChannel)
            properties.put(EventKeys.inviteType, inviteType)
            properties.put(EventKeys.templateName, newTemplateName)
            track("AppInviteActivate", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateId        模板ID
     * @param templateType      模板分类
     * @param templateName      模板的名称
     * @param isFlip            是否翻转
     * @param subName           子模版名称
     * @param count             数量
     * @param isSharable        是否可以分享
     * @param subtitle          弹窗副标题
     * @param priority          优先级
     * @param templateLockType  模版锁定类型
     * @param categoryName      分类标签
     * @param templateIndex     分类标签排序
     */
    fun trackAllWorks(
        templateId: String?, templateType: Int, templateName: String?,
        isFlip: Boolean, subName: String?, count: Int, isSharable: Boolean,
        subtitle: String?, priority: Int, templateLockType: Int,
        categoryName: String?, templateIndex: Int
    ) {
        // Every string is defaulted to "" and every other argument is non-null, so all twelve keys
        // are always present.
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val newCategoryName = categoryName ?: ""
            val newSubName = subName ?: ""
            val newSubtitle = subtitle ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.isFlip, isFlip)
            jsonObject.put(EventKeys.subName, newSubName)
            jsonObject.put(EventKeys.count, count)
            jsonObject.put(EventKeys.isSharable, isSharable)
            jsonObject.put(EventKeys.subtitle, newSubtitle)
            jsonObject.put(EventKeys.priority, priority)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            track(EventNames.allWorksPage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param name         榜单名称
     * @param pageTitle    页面标题
     */
    fun trackRankList(name: String?, pageTitle: String? = null) {
        try {
            val props = JSONObject()
            // A null name removes the key, and pageTitle is added only when non-empty. A call with
            // both missing sends no properties of its own.
            props.put(EventKeys.name, name)
            if (!TextUtils.isEmpty(pageTitle)) {
                props.put(EventKeys.pageTitle, pageTitle)
            }
            track(EventNames.rankList, props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param dragTime    拖动时长
     * @param editTime    编辑时长
     * @param isLoop     是否循环状态
     * @param speed     倍速
     * @param templateName      模板的名称
     */
    fun trackSpeedChange(
        dragTime: Int, editTime: Int, isLoop: Boolean, speed: Int,
        templateName: String? = null, templateId: String? = null
    ) {
        try {
            val newTemplateName = templateName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.dragTime, dragTime)
            jsonObject.put(EventKeys.editTime, editTime)
            jsonObject.put(EventKeys.isLoop, isLoop)
            jsonObject.put(EventKeys.speed, speed)
            // The emptiness test reads templateName, but newTemplateName is what gets put. They
            // hold the same text whenever the test passes.
            if (!TextUtils.isEmpty(templateName)) {
                jsonObject.put(EventKeys.templateName, newTemplateName)
            }
            if (!TextUtils.isEmpty(templateId)) {
                jsonObject.put(EventKeys.templateId, templateId)
            }
            // Reported under EventNames.videoDetailPage. The four numbers and the flag are always
            // sent.
            track(EventNames.videoDetailPage, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 现金签到
     * @param templateId        模板id
     * @param categoryName      分类标签
     * @param templateName      新版模板名称
     * @param templateType      新版模板分类
     * @param templateIndex     分类标签排序
     * @param templateLockType  模版锁定类型
     * @param templateSource    模版来源
     */
    fun trackCashCheckIn(
        templateId: String?, templateName: String?, categoryName: String?,
        templateType: Int, templateIndex: Int, templateLockType: Int, templateSource: Int
    ) {
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val newCategoryName = categoryName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            jsonObject.put(EventKeys.templateLockType, templateLockType)
            jsonObject.put(EventKeys.categoryName, newCategoryName)
            jsonObject.put(EventKeys.templateIndex, templateIndex)
            // As in trackAddMaterial, only a negative templateSource is dropped, so 0 is reported.
            if (templateSource >= 0) {
                jsonObject.put(EventKeys.templateSource, templateSource)
            }
            track(EventNames.cashCheckIn, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param itemId        item的ID
     * @param itemType      item种类
     * @param itemSubName   item子名称
     * @param templateName  模板的名称
     */
    fun trackVersionUpdate(
        itemId: String?,
        itemType: Int,
        itemSubName: String? = null,
        templateName: String? = null
    ) {
        try {
            val properties = JSONObject()
            properties.put(EventKeys.itemId, itemId)
            properties.put(EventKeys.itemType, itemType)
            // itemId is put directly and dropped when null. The two optional strings are sent only
            // when non-empty.
            if (!TextUtils.isEmpty(itemSubName)) {
                properties.put(EventKeys.itemSubName, itemSubName)
            }
            if (!TextUtils.isEmpty(templateName)) {
                properties.put(EventKeys.templateName, templateName)
            }
            track(EventNames.versionUpdateDialog, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param adType          广告类型
     * @param adPosition      广告位置
     * @param adId            广告id
     * @param adStatus        广告状态
     * @param failType        失败类型
     */
    fun trackEmojiFaceSwap(
        adType: Int,
        adPosition: String,
        adId: String,
        adStatus: Int,
        failType: Int
    ) {
        try {
            val properties = JSONObject()
            properties.put("app_ad_type", adType)
            properties.put("app_sceneadd_id", adPosition)
            properties.put("app_ad_id", adId)
            // Adds status and failure type to the ad trio shared with trackEmojiPick, all under
            // literal keys, sent to EventNames.emojiFacePage's sibling event
            // EventNames.emojiFaceSwapPage.
            properties.put("app_adstatus", adStatus)
            properties.put("app_fail_type", failType)
            track(EventNames.emojiFaceSwapPage, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateId        模板id
     * @param templateType      模板分类
     * @param templateName      模板名称
     * @param rankIndex         榜单序号
     */
    fun trackRankTemplate(templateId: String?, templateType: Int, templateName: String?, rankIndex: Int) {
        try {
            val newTemplateId = templateId ?: ""
            val newTemplateName = templateName ?: ""
            val jsonObject = JSONObject()
            jsonObject.put(EventKeys.templateId, newTemplateId)
            jsonObject.put(EventKeys.templateType, templateType)
            jsonObject.put(EventKeys.templateName, newTemplateName)
            // rankIndex is sent as given. The id and name fall back to "".
            jsonObject.put(EventKeys.rankIndex, rankIndex)
            track(EventNames.rankTemplate, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * @param templateType  模板
     * @param fontName      字体名称 选中的字体名字
     * @param fontIndex     字体选中排序
     * @param fontColor     字体色彩 字体选中的颜色值
     */
    fun trackPickImage(
        templateType: Int?,
        fontName: String?,
        fontIndex: Int,
        fontColor: String?,
        bgColor: String? = null
    ) {
        // A null font name or colour becomes "", so those keys are always present.
        var fontName = fontName
        if (fontName == null) {
            fontName = ""
        }
        try {
            val newFontColor = fontColor ?: ""
            val properties = JSONObject()
            // templateType is Int?, so null removes the key, while fontIndex is a non-null Int and
            // is always sent.
            properties.put(EventKeys.templateType, templateType)
            properties.put("app_font_name", fontName)
            properties.put("app_font_index", fontIndex)
            properties.put("app_font_color", newFontColor)
            // The background colour is optional and only sent when non-empty. Its default null
            // leaves it out.
            if (!TextUtils.isEmpty(bgColor)) {
                properties.put("app_bg_color", bgColor)
            }
            // All font keys here are literals rather than EventKeys, sent under
            // EventNames.pickImagePage.
            track(EventNames.pickImagePage, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

/*
 * Gathers the string keys, slash-separated paths, query and URI prefixes, file names and integer
 * codes that separate parts of the code must spell identically, together with a few numeric
 * factors and ratios. Every property is a val inside one singleton object, so there is nothing to
 * initialise and no order in which calls must happen. Most members are public const values that
 * Kotlin copies into each use site at compile time, while a few private keys are reached only
 * through getter properties or functions. Nested objects group the action, lock, mode, AI-feature
 * and gender-swap keys, and the flat members often repeat one number under several names.
 */
package unnamed

object AppConstants {

    /**
     * Groups ACTION_TYPE_KEY with the codes declared beside it; values 1 to 14 are contiguous, so
     * a range test such as in 1..14 accepts every one of them and rejects CODE_101.
     */
    object ActionKeys {
        const val ACTION_TYPE_KEY = "key_action_type"

        /**
         * The outer object declares CODE_1 to CODE_14 with the same numbers, so ActionKeys.CODE_3
         * == AppConstants.CODE_3 is true; only the qualifier at a use site shows which group is
         * meant.
         */
        const val CODE_1 = 1
        const val CODE_2 = 2
        const val CODE_3 = 3
        const val CODE_4 = 4
        const val CODE_5 = 5
        const val CODE_6 = 6
        const val CODE_7 = 7
        const val CODE_8 = 8
        const val CODE_9 = 9
        const val CODE_10 = 10
        const val CODE_11 = 11
        const val CODE_12 = 12
        const val CODE_13 = 13
        const val CODE_14 = 14
        /**
         * 101 stands apart from the 1-to-14 run, so any loop or check written over that run never
         * reaches it.
         */
        const val CODE_101 = 101
    }

    /**
     * Declares 0, 1, 2 and 4 with no 3, so a 3 read back under LOCK_TYPE_KEY matches none of these
     * names and falls through a when that lists only them.
     */
    object LockKeys {
        const val LOCK_TYPE_KEY = "lockType"

        const val CODE_1 = 1
        const val CODE_2 = 2
        const val CODE_4 = 4
        /**
         * Declared last yet smallest; it equals the outer unsetState, notSet, NOT_SET,
         * noPermission, cancelResult and LEVEL_0, which are all 0 as well.
         */
        const val CODE_0 = 0
    }

    /**
     * Defines only 1 and 3; the same numbers exist outside as MODE_1 and MODE_3, which compare
     * equal to these.
     */
    object ModeCodes {
        const val CODE_1_MODE = 1
        const val CODE_3_MODE = 3
    }

    /**
     * Six distinct key strings sharing the lowercase key_ prefix; none is a prefix of another, so
     * a startsWith test on any one of them matches only itself.
     */
    object AiFeatureKeys {
        const val JPCARTOON_KEY = "key_jpcartoon"
        const val ALL_AGE_GENERATION_KEY = "key_all_age_generation"
        const val FACE_PRETTY_KEY = "key_face_pretty"
        const val IMAGE_ANIMATION_KEY = "key_image_animation"
        const val CONVERT_PHOTO_KEY = "key_convert_photo"
        const val HAIR_STYLE_KEY = "key_hair_style"
    }

    object SwapGenderKeys {
        const val SWAP_GENDER_KEY = "key_swap_gender"
    }

    /**
     * Private, so code outside this object reaches it only through the userTokenKey property
     * below; the literal is what every reader and writer must agree on.
     */
    private const val USER_TOKEN_KEY = "UserToken"

    private const val CURRENT_USER_ID_KEY = "current_user_id"

    /**
     * Reached only via getCaptureStartFromKey; each private constant in this stretch is paired
     * with exactly one public accessor.
     */
    private const val CAPTURE_START_FROM_KEY = "START_ACTIVITY_FROM_CAPTURE"

    private const val MAIN_SELECTED_TAB_KEY = "mainSelectedTab"

    private const val FIRST_VIDEO_DETAIL_KEY = "KEY_IS_FRIST_VIDEO_DEATIL"

    /**
     * Written without a leading slash, unlike the two-segment paths such as COMM_WEB_ACTIVITY_PATH
     * further down, so the two forms cannot be swapped without adjusting the slash.
     */
    private const val RED_PACKAGE_PAGE_PATH = "pages/redpack/index"

    private const val SHARE_PAGE_PATH = "pages/detail/share"

    //小程序ID
    private const val MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"

    /**
     * 方图
     */
    val SQUARE_RATIO = intArrayOf(1, 1)
    /**
     * Index 0 holds 9 and index 1 holds 16. An IntArray is one mutable instance shared by all
     * readers, so writing an element changes it everywhere; call copyOf() before editing. As
     * floats, 9 / 16 = 0.5625, the same value as RATIO_9_16.
     */
    val PORTRAIT_916_RATIO = intArrayOf(9, 16)
    /**
     * In Int arithmetic 3 / 4 is 0, so convert an element to Float first: 3f / 4f = 0.75, equal to
     * RATIO_3_4.
     */
    val PORTRAIT_34_RATIO = intArrayOf(3, 4)

    /**
     * A plain val rather than const: Kotlin reads it the same way, but it cannot appear in
     * annotation arguments or other constant expressions, and Java reaches it through
     * AppConstants.INSTANCE.getCODE_5000() instead of a static field. The same holds for CODE_5001
     * to CODE_5006.
     */
    val CODE_5000 = 5000
    val CODE_5001 = 5001
    val CODE_5002 = 5002
    val CODE_5003 = 5003
    val CODE_5004 = 5004
    val CODE_5005 = 5005
    val CODE_5006 = 5006

    /**
     * Custom getter with no backing field, so it returns the private constant on every read; Java
     * sees it as getUserTokenKey().
     */
    val userTokenKey: String
        get() = USER_TOKEN_KEY

    /**
     * Same shape as userTokenKey; these two use property syntax, while the accessors below are
     * functions called with parentheses.
     */
    val currentUserIdKey: String
        get() = CURRENT_USER_ID_KEY

    /**
     * Returns the private literal unchanged, with no lookup or check; the accessors after it
     * follow the same one-line pattern.
     */
    fun getCaptureStartFromKey(): String {
        return CAPTURE_START_FROM_KEY
    }

    fun getMainSelectedTabKey(): String {
        return MAIN_SELECTED_TAB_KEY
    }

    fun getFirstVideoDetailKey(): String {
        return FIRST_VIDEO_DETAIL_KEY
    }

    /**
     * Returns a page path in the same slash-free form as getRedPackagePagePath.
     */
    fun getSharePagePath(): String {
        return SHARE_PAGE_PATH
    }

    fun getRedPackagePagePath(): String {
        return RED_PACKAGE_PAGE_PATH
    }

    /**
     * Returns MINI_PROGRAM_ID exactly as written, so whatever literal that constant holds is what
     * callers receive.
     */
    fun getMiniProgramId(): String {
        return MINI_PROGRAM_ID
    }

    /**
     * From here on most keys are public const; Kotlin inlines the literal at each use site during
     * compilation, so editing a value here reaches a caller only once that caller is recompiled.
     */
    const val VIP_FROM_KEY = "vipFrom"
    const val VIDEO_MATERIAL_KEY = "videoMaterial"
    const val VIDEO_TYPE_KEY = "videoType"
    const val USE_BEAUTY_KEY = "useBeauty"
    const val USE_FRONT_CAMERA_KEY = "useFrontCamera"
    const val USE_COUNTDOWN_KEY = "useCountdown"
    const val RECORD_DURATION_KEY = "recordDuration"
    const val USE_DEFAULT_BG_KEY = "useDefaultBg"
    const val TAB_INDEX_KEY = "tabIndex"
    const val ITEM_INDEX_KEY = "itemIndex"
    /**
     * These keys use the upper-case KEY_ style while those just above are camelCase; the style has
     * no effect, and only the exact literal must match between writer and reader.
     */
    const val FILTER_TAB_BEANS_KEY = "KEY_FILTER_TABBEANS"
    const val STICKER_TAB_BEANS_KEY = "KEY_STICKER_TABBEANS"
    const val VIDEO_EDIT_MATERIAL_KEY = "KEY_VIDEO_EDIT_VIDEO_MATRAIL"
    const val VIDEO_EDIT_LEFT_VOLUME_KEY = "KEY_VIDEO_EDIT_VIDEO_LEFT_VOLUME"
    const val VIDEO_EDIT_DIALOG_TYPE_KEY = "KEY_VIDEO_EDIT_DIALOG_TYPE"
    const val FRAGMENT_TAB_TYPE_KEY = "KEY_FRAGMENT_TAB_TYPE"
    const val MATERIAL_PATH_KEY = "materialPath"


    const val MAGIC_EFFECT_TAB_DATAS_KEY = "KEY_MAGIC_EFFECT_TAB_DATAS"

    const val MAGIC_EFFECT_GUIDE_KEY = "KEY_MAGIC_EFFECT_GUIDE"

    const val MAGIC_EFFECT_LIST_GUIDE_KEY = "KEY_MAGIC_EFFECT_LIST_GUIDE"

    /**
     * 魔法特效选择tab位置
     */
    const val MAGIC_EFFECT_TAB_INDEX_KEY = "KEY_MAGIC_EFFECT_TAB_INDEX"

    const val FLASH_MATERIAL_PAGE_TYPE_KEY = "KEY_FLASH_MATERIAL_PAGE_TYPE"

    const val SDK_WHEEL_TEMPLATE_ID_KEY = "sdkWheelTemplateId"

    const val FLASH_MATERIAL_POINT_MATERIAL_ID_KEY = "KEY_FLASH_MATERIAL_POINT_MATERIAL_ID"

    const val FLASH_MATERIAL_POINT_SIZE_KEY = "KEY_FLASH_MATERIAL_POINT_SIZE"

    const val DOCUMENT_NAME = "Document"

    /**
     * Both actions use a dotted reverse-domain form found nowhere else in this object; whatever
     * matches on an action needs this identical string, so use the constant rather than retyping
     * it.
     */
    const val DOWNLOAD_MATERIAL_ACTION = "com.quaronia.finevideo.download_material"

    const val UPLOAD_VIDEO_ACTION = "com.quaronia.finevideo.upload_video"
    /**
     * TEMPLATE_NAME_PREFIX further down is exactly this literal followed by =, so changing one
     * without the other breaks their correspondence.
     */
    const val TEMPLATE_NAME_KEY = "templateName"
    const val TEMPLATE_ID_KEY = "templateId"
    const val TEMPLATE_INDEX_KEY = "templateIndex"
    const val TEMPLATE_SOURCE_KEY = "templateSource"
    const val TEMPLATE_TYPE_KEY = "templateType"
    const val VIDEO_PATH_KEY = "videoPath"
    const val MUSIC_PATH_KEY = "musicPath"
    /**
     * coverUrlShortKey and coverGifUrlKey below are separate literals, not derived from this one;
     * a value saved under one is not found under the others.
     */
    const val COVER_URL_KEY = "coverUrl"
    const val VIDEO_ID_KEY = "videoId"
    const val H5_URL_KEY = "h5Url"
    const val H5_TITLE_KEY = "h5Title"
    const val MEDIA_TYPE_KEY = "mediaType"
    const val PAGE_TITLE_KEY = "pageTitle"
    const val SIMPLE_TITLE_KEY = "simpleTitle"
    const val SHOW_NAV_KEY = "showNav"
    const val SPLASH_AGE_CHANGE_IDEA_KEY = "key_from_splash_age_change_idea"
    const val CATEGORY_TYPE_KEY = "categoryType"

    const val CATEGORY_NAME_KEY = "categoryName"

    const val FACE_CLASSIFY_KEY = "isFaceClassify"
    const val AD_INFO_KEY = "key_adInfo"
    const val OLD_CLASSIFY_KEY = "key_ues_old_classify"
    const val CREATE_CACHE_KEY = "create_cache"
    const val CLASSIFY_TITLE_KEY = "KEY_CLASSIFY_TITLE"
    const val LEVEL_KEY = "key_level"
    const val SELECTED_MUSIC_MV_TEMPLATE_KEY = "selectedMusicMVTemplate"
    const val SELECTED_STICKER_FLASH_TEMPLATE_KEY = "selectedStickingingPointFlashTemplate"
    const val SELECTED_CLIP_TEMPLATE_KEY = "selectedClipTemplate"
    const val SELECTED_DURATION_KEY = "selectedDuration"
    const val DOWNLOAD_FILE_PATH_KEY = "downloadFilePath"
    const val DOWNLOAD_FILE_MD5_KEY = "downloadFileMd5"
    const val LAST_UPLOAD_KEY = "key_last_upload"
    const val MAIN_SHOOT_GUIDE_SHOWN_KEY = "mainShootGuideShown"

    const val WALLPAPER_PREVIEW_BUY_VIP_KEY = "key_wallpaper_preview_buy_vip"
    const val DOWNLOAD_PROGRESS_KEY = "downloadProgress"

    const val NEW_USER_GUIDE_SHOWN_KEY = "newUserGuideShown"

    const val VIP_FULL_PAGE_MARK_KEY = "key_vip_full_page_out_of_trial_mark"
    /**
     * Its literal ends with VIP_FULL_PAGE_MARK_KEY's literal minus the leading key_, yet the two
     * are separate strings, so writing under one never touches the slot of the other.
     */
    const val LAST_UPDATE_VIP_FULL_PAGE_MARK_KEY =
        "key_last_update_vip_full_page_out_of_trial_mark"
    const val IS_UPDATE_USER_KEY = "isUpdateUser"
    const val FIRST_SHOW_PUSH_KEY = "KEY_FIRST_SHOW_PUSH"

    /**
     * Three distinct non-zero results; noPermission below is 0, so a value > 0 test covers all
     * three and zero stays apart from each of them.
     */
    const val permissionGranted: Int = 1
    const val permissionDenied: Int = 2
    const val permissionNeverAsk: Int = 3

    /**
     * Typed Float, so an expression like width * oneFloat is computed in Float even when width is
     * an Int.
     */
    const val oneFloat: Float = 1f

    /**
     * negativeOne and cancelResult, -1 and 0, both lie below every flag from oneFlag to fiveFlag,
     * so value >= oneFlag separates the flags from them.
     */
    const val negativeOne: Int = -1
    const val cancelResult: Int = 0

    /**
     * oneFlag to fiveFlag run 1 to 5 without a gap, so value in oneFlag..fiveFlag accepts exactly
     * these five.
     */
    const val oneFlag: Int = 1

    const val twoFlag: Int = 2

    const val threeFlag: Int = 3

    const val fourFlag: Int = 4

    const val fiveFlag: Int = 5

    /**
     * Typed Long so products stay in Long: 3000 * million = 3,000,000,000, which exceeds
     * Int.MAX_VALUE of 2,147,483,647 and would wrap in Int arithmetic.
     */
    const val million: Long = 1000000L

    /**
     * Typed Double so division keeps the fraction: 7 / tenDouble = 0.7, whereas 7 / 10 in Int
     * arithmetic is 0.
     */
    const val tenDouble: Double = 10.0

    const val noPermission: Int = 0

    /**
     * unsetState, notSet and the later NOT_SET are all 0 and compare equal; the chosen name is the
     * only difference at a use site.
     */
    const val unsetState: Int = 0

    const val shumeiActivityKey: String = "key_is_activity_shumei"

    const val notSet: Int = 0

    const val currentTemplateKey: String = "current_template_id"

    const val templateCountKey: String = "templateCount"

    const val finevideoDetailUpgradeWechatKey: String =
        "FINEVIDEO_DETAIL_UPGRADE_VIP_WECHAT"

    const val finevideoDetailUpgradeAlipayKey: String =
        "FIVEVIDEO_DETAIL_UPGRADE_VIP_ALIPAY"

    /**
     * This literal is a prefix of the literals of the VIP keys for mine, detail, H5, buy integral,
     * work list and promotion, so a startsWith test on it matches all seven; compare with equality
     * to pick one.
     */
    const val finevideoVipKey: String = "FIVEVIDEO_VIP"

    const val finevideoVipMineKey: String = "FIVEVIDEO_VIP_MINE"

    const val finevideoVipDetailKey: String = "FIVEVIDEO_VIP_DETAIL"

    const val finevideoVipH5Key: String = "FIVEVIDEO_VIP_H5"

    const val finevideoAlipayVipKey: String = "FIVEVIDEO_ALIPAY_VIP"

    const val finevideoAlipayTemplateKey: String = "FIVEVIDEO_ALIPAY_TEMPLATE"

    const val finevideoVipBuyIntegralKey: String = "FIVEVIDEO_VIP_BUY_INTEGRAL"

    const val finevideoVipWorkListKey: String = "FIVEVIDEO_VIP_WORK_LIST"

    const val finevideoVipPromotionKey: String = "FIVEVIDEO_VIP_PROMOTION"

    const val finevideoIntegralKey: String = "FIVEVIDEO_INTEGRAL"

    /**
     * Ends in utm_source=, so a source value is appended straight after it; the next prefix ends
     * in ? and expects name=value pairs such as CHANNEL_CODE_PREFIX plus a code. Neither supplies
     * &, which the caller must place between further pairs.
     */
    const val JMHDT_SCHEME_PREFIX = "finevideo://jmhdt?utm_source="

    const val COMMON_PROMOTION_SCHEME_PREFIX = "finevideo://CommonPromotion?"

    /**
     * Ends with = so only the value follows: CHANNEL_CODE_PREFIX + 7 gives channel_code=7, and
     * INVITER_CHANNEL_PREFIX works the same way.
     */
    const val CHANNEL_CODE_PREFIX = "channel_code="

    const val INVITER_CHANNEL_PREFIX = "inviterChannel="

    /**
     * Unlike the two prefixes above it has no =, so it is a bare name rather than a query
     * fragment.
     */
    const val ORIGINAL_CHANNEL_CODE_KEY = "originalChannelCode"

    /**
     * The two cancel actions differ only in their leading segment; they are distinct strings, so
     * code matching one never matches the other.
     */
    const val ALIPAY_VIP_PAY_CANCEL_ACTION = "ALIPAY_REQ_VIP_PAY_CANCEL"

    const val WXIPAY_VIP_PAY_CANCEL_ACTION = "WXIPAY_REQ_VIP_PAY_CANCEL"

    /**
     * These four paths each have a leading slash and two segments; three share the first segment,
     * and WEB_MAIN_ACTIVITY_PATH does not.
     */
    const val COMM_WEB_ACTIVITY_PATH = "/com/CommWebActivity"

    const val START_ACTIVITY_PATH = "/com/StartActivity"

    const val BIND_PHONE_ACTIVITY_PATH = "/com/BindPhoneActivity"

    const val WEB_MAIN_ACTIVITY_PATH = "/web/MainActivity"

    const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * The keys in this run spell out the String type, which changes nothing in the compiled
     * constant; only the literal matters to readers and writers.
     */
    const val currentUserKey: String = "KEY_CURRENT_USER"

    const val currentProductDetailKey: String = "KEY_CURRENT_PRODUCT_DETAIL"

    const val currentRequestUserKey: String = "KEY_CURRENT_REQUEST_USER"

    const val guestInfoKey: String = "KEY_GUEST_INFO"

    const val lastLoginTypeKey: String = "KEY_LAST_LONGIN_TYPE"

    const val isLoginCloseKey: String = "isLoginClose"

    const val videoListKey: String = "videoList"

    const val replaceSecondsKey: String = "replaceSeconds"

    const val downloadUrlKey: String = "downloadUrl"

    const val videoNameKey: String = "videoName"

    const val coverUrlShortKey: String = "coverUrlShort"

    const val coverGifUrlKey: String = "coverGifUrl"

    const val checkInSourceKey: String = "checkInSource"

    const val lastWelfareTaskClickTimeKey: String =
        "lastWelfareTaskClickTime"

    const val totalCountKey: String = "totalCount"

    const val creationSelectedTabKey: String = "creationSelectedTab"

    const val vipLastLeftoverCountKey: String = "vipLastLeftoverCount"

    const val creationTypeKey: String = "creationType"

    const val vipDetailResponseKey: String = "vipDetailResponse"

    const val registerTypeKey: String = "KEY_REGISTER_TYPE"

    const val isNatureUserKey: String = "isNatureUser"

    /**
     * CODE_1 to CODE_45 run without a gap, then 46 is skipped and CODE_47 and CODE_48 follow; the
     * first fourteen repeat the numbers in ActionKeys.
     */
    const val CODE_1 = 1

    const val CODE_2 = 2

    const val CODE_3 = 3

    const val CODE_4 = 4

    const val CODE_5 = 5

    const val CODE_6 = 6

    const val CODE_7 = 7

    const val CODE_8 = 8

    const val CODE_9 = 9

    const val CODE_10 = 10

    const val CODE_11 = 11

    const val CODE_12 = 12

    const val CODE_13 = 13

    const val CODE_14 = 14

    const val CODE_15 = 15

    const val CODE_16 = 16

    const val CODE_17 = 17

    const val CODE_18 = 18

    const val CODE_19 = 19

    const val CODE_20 = 20

    const val CODE_21 = 21

    const val CODE_22 = 22

    const val CODE_23 = 23

    const val CODE_24 = 24

    const val CODE_25 = 25

    const val CODE_26 = 26

    const val CODE_27 = 27

    const val CODE_28 = 28

    const val CODE_29 = 29

    const val CODE_30 = 30

    const val CODE_31 = 31

    const val CODE_32 = 32

    const val CODE_33 = 33

    const val CODE_34 = 34

    const val CODE_35 = 35

    const val CODE_36 = 36

    const val CODE_37 = 37

    const val CODE_38 = 38

    const val CODE_39 = 39

    const val CODE_40 = 40

    const val CODE_41 = 41

    const val CODE_42 = 42

    const val CODE_43 = 43

    const val CODE_44 = 44

    const val CODE_45 = 45

    /**
     * No CODE_46 is declared, so a 46 has no CODE_ name in this object.
     */
    const val CODE_47 = 47

    const val CODE_48 = 48

    /**
     * STEP_1, ROUND_1, RANK_1, PHASE_1, TIER_1, STAGE_1 and GRADE_1 all equal 1 and compare equal
     * to CODE_1; only the name at a use site tells their meanings apart.
     */
    const val STEP_1: Int = 1

    const val SORT_2: Int = 2

    const val ROUND_1: Int = 1

    const val RANK_1: Int = 1

    const val PHASE_1: Int = 1

    const val TIER_1: Int = 1

    const val STAGE_1: Int = 1

    /**
     * Across the object the KIND_ values cover 1 through 16 plus 18, with no KIND_17, and are
     * declared out of numeric order; check the whole object before adding one so a number is not
     * given a second KIND_ name.
     */
    const val KIND_3 = 3

    const val KIND_7 = 7

    const val KIND_2 = 2

    const val KIND_4 = 4

    const val PHASE_2 = 2

    const val KIND_12 = 12

    /**
     * The SORT_ values scattered through this stretch cover 1 to 9 and 11, with no SORT_10.
     */
    const val SORT_1: Int = 1

    const val KIND_14 = 14

    const val KIND_8 = 8

    const val KIND_9 = 9

    const val SORT_4 = 4

    /**
     * STATE_1 to STATE_6 are consecutive, so in 1..6 tests for the whole set.
     */
    const val STATE_1 = 1

    const val STATE_2 = 2

    const val STATE_3 = 3

    const val STATE_4 = 4

    const val STATE_5 = 5

    const val STATE_6 = 6

    /**
     * MODE_1 to MODE_4 are consecutive; MODE_1 and MODE_3 equal ModeCodes.CODE_1_MODE and
     * ModeCodes.CODE_3_MODE.
     */
    const val MODE_1 = 1

    const val MODE_2 = 2

    const val MODE_3 = 3

    const val MODE_4 = 4

    const val SORT_3 = 3

    /**
     * Only TYPE_4 and TYPE_5 exist in this series; no lower TYPE_ number is declared.
     */
    const val TYPE_4 = 4

    const val SORT_11 = 11

    const val SORT_9 = 9

    const val KIND_6 = 6

    const val KIND_15 = 15

    const val KIND_10 = 10

    /**
     * Once all their scattered declarations are counted, RANK_ runs 1 to 4, GRADE_ 1 to 5 and
     * STAGE_ 1 to 3.
     */
    const val RANK_4 = 4

    const val GRADE_3 = 3

    const val STAGE_2 = 2

    const val KIND_1 = 1

    const val GRADE_1: Int = 1

    const val STEP_2 = 2

    const val TYPE_5 = 5

    const val SORT_8 = 8

    const val SORT_5 = 5

    const val KIND_16 = 16

    const val SORT_7 = 7

    const val CODE_720 = 720

    const val CODE_1280 = 1280

    const val GRADE_4 = 4

    const val GRADE_2 = 2

    const val SORT_6 = 6

    const val RANK_2 = 2

    const val GRADE_5 = 5

    const val STAGE_3 = 3

    const val RANK_3 = 3

    const val CHOICE_2 = 2

    const val LAST_CHECK_IN_KEY = "lastCheckIn"

    const val IS_FIRST_CHECK_IN_KEY = "isFirstCheckIn"

    const val AI_TYPE_KEY = "key_ai_type"

    const val WATER_MARK_POINT_KEY = "waterMarkPoint"

    const val IMAGE_PATH_KEY = "imagePath"

    const val IMAGE_WIDTH_KEY = "imageWidth"

    const val IMAGE_HEIGHT_KEY = "imageHeight"

    const val IMAGE_SELECT_MAX_KEY = "key_image_select_max"

    const val IMAGE_SELECT_KEY = "key_image_select"

    /**
     * Together CODE_1000 to CODE_1037 give every number in that range exactly one CODE_ name,
     * interleaved with the keys around them; ALT_CODE_1000 to ALT_CODE_1003 and KB_1024 repeat
     * some of those numbers under other names.
     */
    const val CODE_1000 = 1000

    const val CAN_SELECT_VIDEO_KEY = "canSelectVideo"

    const val BG_WIDTH_KEY = "bgWidth"

    const val BG_HEIGHT_KEY = "bgHeight"

    const val MASK_WIDTH_KEY = "maskWidth"

    const val MASK_HEIGHT_KEY = "maskHeight"

    const val MASK_START_X_KEY = "maskStartX"

    const val MASK_START_Y_KEY = "maskStartY"

    const val CAN_REQUEST_AD_INFO_KEY = "canRequestAdInfo"

    const val CODE_1001 = 1001

    const val CODE_1002 = 1002

    const val CAN_REPLACE_VIDEO_KEY = "canReplaceVideo"

    const val IS_MUTE_KEY = "isMute"

    const val CODE_1003 = 1003

    const val SHARE_PHONE_ID_KEY = "key_share_phone_id"

    const val SHARE_PATH_KEY = "sharePath"

    const val SHARE_PIC_URL_KEY = "sharePicUrl"

    const val OPPO_NEW_USER_TIP_KEY = "key_has_showed_oppo_new_user_guide_tip"

    /**
     * Equal to oneFlag, POSITIVE_ONE, CHOICE_1 and OPTION_1; Kotlin names are case-sensitive, so
     * ONE_FLAG and oneFlag exist side by side as two members.
     */
    const val ONE_FLAG: Int = 1

    const val CODE_1004 = 1004

    const val FROM_MY_CREATION_KEY = "fromMyCreation"

    const val SHOW_ONE_KEY_LOGIN_KEY = "showOneKeyLogin"

    const val LOGIN_SCENE_KEY = "loginScene"

    const val CODE_1005 = 1005

    const val IS_FIRST_LOGIN_KEY = "is_first_login"

    const val IS_BIND_PHONE_KEY = "isBindPhone"

    const val  IS_BIND_FOR_VIP_SUCCESS_KEY = "isBindForVipSuccess"

    const val WX_BIND_LOGIN_KEY = "KEY_IS_WX_OR_BIND_WX_LOGING"

    const val LOGIN_TYPE_KEY = "KEY_LOGIN_TYPE"

    const val CODE_1006 = 1006

    const val  LOGIN_CODE_KEY = "KEY_LOGIN_CODE"

    const val  LOGIN_PHONE_KEY = "KEY_LOGIN_PHONE"

    const val VIP_TEMPLATE_DIALOG_SHOWN_KEY = "isVipTemplateDialogShown"

    const val MAIN_RED_PACKAGE_SHOWN_KEY = "mainRedPackageDialogShown"

    const val RED_PACKAGE_MODE_KEY = "redPackageMode"

    const val HAS_CLICK_RED_BAG_KEY = "KEY_HAS_CLICK_RED_BAG"

    const val SHOW_DETAIL_VIP_DIALOG_KEY = "showDetailVipDialog"

    const val STORE_CHECK_HIDE_KEY = "isStoreCheckHide"

    const val CODE_1007 = 1007

    const val TRY_VIP_DIALOG_KEY = "key_is_try_vip_dialog"

    const val CHANGE_FACE_NEW_SHOWN_KEY = "changeFaceNewShown"

    const val SPLASH_AD_TIMEOUT_KEY = "splashAdTimeOutTime"

    const val START_AD_INFO_KEY = "startAdInfo"

    const val INSTALL_PERMISSION_SHOWN_KEY = "install_permission_shown"

    const val CUSTOM_AD_TIPS_TEXT_KEY = "customAdTipsText"

    const val CUSTOM_JOIN_VIP_TEXT_KEY = "customJoinVipText"

    const val CUSTOM_FREE_MAKE_TEXT_KEY = "customFreeMakeText"

    const val SHOW_AUTO_PLAY_TIPS_KEY = "showAutoPlayTips"

    const val ANDROID_ID_KEY = "androidId"

    const val OAID_KEY = "oaid"

    const val CODE_1008 = 1008

    const val PUSH_PASS_KEY = "KEY_PUSH_PASS"

    const val PUSH_RESPONSE_KEY = "KEY_PUSH_RESPONSE"

    const val TODAY_IS_SHARE_KEY = "key_today_is_share"

    const val TODAY_IS_MARK_KEY = "key_today_is_mark"

    const val AD_SHOW_TIMES_KEY = "adShowTimes"

    const val CUSTOM_ACTIVITY_CHANNEL_KEY = "customActivityChannel"

    const val PREJUDGE_ACTIVITY_CHANNEL_KEY = "hasPrejudgeActivityChannel"

    const val VIDEO_FROM_DRAFT_KEY = "key_video_from_draft"

    const val VIDEO_DRAFT_KEY = "videoDraft"

    const val START_TIME_KEY = "startTime"

    const val ADD_SCENE_KEY = "addScene"

    const val VIDEO_SHOW_FIRST_LAUNCH_KEY = "key_video_show_first_launch_app"

    /**
     * The four OLD_USER_PURCHASE keys share the literal prefix oldUserPurchase, and no other
     * literal here starts with it, so a startsWith on that prefix selects exactly these four.
     */
    const val OLD_USER_PURCHASE_COMMODITY_ID_KEY =
        "oldUserPurchaseCommodityId"

    const val OLD_USER_PURCHASE_MAKE_NUM_KEY = "oldUserPurchaseMakeNum"

    const val OLD_USER_PURCHASE_UNIT_PRICE_KEY =
        "oldUserPurchaseUnitPrice"

    const val OLD_USER_PURCHASE_AB_VALUE_KEY = "oldUserPurchaseAbValue"

    const val CODE_1009 = 1009

    const val SETTING_EXPORT_720P_KEY = "settingExport720P"

    const val MESSAGE_ID_KEY = "messageId"

    const val FROM_NOTIFICATION_KEY = "fromNotification"

    const val UPGRADE_VIP_SUCCESS_KEY = "upgradeVipSuccess"

    const val CODE_1010 = 1010

    /**
     * This and the four keys after it have literals beginning with last, so a startsWith("last")
     * scan would also pick up lastOpenAppTime, lastCheckIn and lastWelfareTaskClickTime from
     * elsewhere in the object.
     */
    const val LAST_HOME_AD_SHOWN_TIME_KEY = "lastHomeAdShownTime"

    const val LAST_BOX_ACTIVITY_END_TIME_KEY = "lastBoxActivityEndTime"

    const val TODAY_EMOJI_AD_SHOWN_TIME_KEY = "lastEmojiAdShownTime"

    const val LAST_DISCOVERY_AD_SHOWN_TIME_KEY = "lastDiscoveryAdShownTime"

    const val LAST_DISCOVERY_HOVER_TIME_KEY = "lastDiscoveryHoverShownTime"

    const val  DISCOVERY_HOVER_SHOWN_TIMES_KEY = "discoveryHoverShownTimes"

    const val DB_ID_KEY = "dbId"

    const val CODE_1011 = 1011

    const val VIDEO_DETAIL_SLIDE_GUIDE_KEY = "showVideoDetailSlideGuide"

    const val CODE_1012 = 1012

    const val IMAGE_EDIT_GUIDE1_KEY = "imageEditGuide1Shown"

    const val IMAGE_EDIT_GUIDE2_KEY = "imageEditGuide2Shown"

    const val FIRST_INTO_KEY = "KEY_FIRST_INTO"

    const val FIRST_OPEN_APP_TIME_KEY = "firstOpenAppTime"

    const val FIRST_OPEN_COMPLETE_TIME_KEY = "keyFirstOpenCompleteTime"

    const val LAST_OPEN_APP_TIME_KEY = "lastOpenAppTime"

    const val CODE_1013 = 1013

    const val REFRESH_DETAIL_KEY = "refreshDetail"

    const val CODE_1014 = 1014

    const val IMAGE_MATTING_GUIDE_SHOWN_KEY = "imageMattingGuideShown"

    const val ENABLE_AD_SHOW_TIP_KEY = "key_enable_ad_show_tip"

    const val CODE_1015 = 1015

    const val SHOW_BIND_ACCOUNT_CANCEL_KEY = "showBindAccountCancel"

    const val NEED_CHECK_VIP_AGREEMENT_KEY = "needCheckVipAgreement"

    const val SHOW_AGREEMENT_CHECKBOX_KEY = "showAgreementCheckBox"

    const val UPGRADE_VIP_CLOSE_TIP_SHOWN_KEY = "upgradeVipCloseTipsShown"

    /**
     * Upper-case counterparts of SHOW_AGREEMENT_CHECKBOX_KEY, SHOW_ONE_KEY_LOGIN_KEY and
     * SHOW_BIND_ACCOUNT_CANCEL_KEY; the literals differ, so each pair names two independent slots.
     */
    const val CAMERA_SHOW_AGREEMENT_KEY = "CAMERA_SHOW_AGREEMENT_CHECKBOX"

    const val CAMERA_SHOW_ONE_KEY_LOGIN_KEY = "CAMERA_SHOW_ONE_KEY_LOGIN"

    const val CAMERA_SHOW_BIND_CANCEL_KEY = "CAMERA_SHOW_BIND_ACCOUNT_CANCEL"

    const val TEXT_FONT_LIST_KEY = "textFontList"

    const val ORDER_SOURCE_KEY = "key_order_source"

    const val VIDEO_COMPLETED_FROM_KEY = "videoCompletedFrom"

    const val CODE_1016 = 1016

    const val UPLOAD_ADDRESS_KEY = "uploadAddress"

    const val UPLOAD_AUTH_KEY = "uploadAuth"

    const val UPLOAD_STATUS_KEY = "uploadStatus"

    const val IS_TEST_MODE_KEY = "isTestMode"

    const val ALBUM_MV_CLIP_GUIDE_KEY = "KEY_ALBUM_MV_CLIP_SHOW_GUIDE"

    const val ALBUM_MV_THEME_GUIDE_KEY = "KEY_ALBUM_MV_THEME_SHOW_GUIDE"

    const val FIRST_SHOW_GUIDE_KEY = "KEY_FIRST_SHOW_GUIDE"

    const val ASSESSMENT_KEY = "KEY_ASSESSMENT"

    const val ASSESSMENT_TIME_KEY = "KEY_ASSESSMENT_TIME"

    const val FULL_SCREEN_EDIT_INFO_KEY = "fullScreenEditInfo"

    const val FULL_SCREEN_EDIT_RETURN_INFO_KEY =
        "fullScreenEditReturnInfo"

    const val POSITIVE_ONE = 1

    const val IS_USE_FLASH_KEY = "isUseFlash"

    const val PHOTO_NUM_KEY = "photoNum"

    const val TEXT_NUM_KEY = "textNum"

    const val FROM_HOT_START_KEY = "fromHotStart"

    const val COMPLETE_GUIDE_SHOWN_KEY = "KEY_IS_SHOW_COMPLETE_GUIDE"

    const val PLAY_TIP_SHOWN_KEY = "ket_is_show_play_tip"

    const val PLAY_AUTO_KEY = "ket_play_auto"

    const val SORT_TYPE_KEY = "sortType"

    const val CODE_1017 = 1017

    const val FIRST_TRACK_APP_START_KEY = "key_is_first_track_app_start"

    const val SHOW_RANK_SETTING_KEY = "showRankSetting"

    const val CLICK_PUSH_SCENE_KEY = "clickPushSence"

    const val CODE_1018 = 1018

    const val LOCAL_FILE_KEY = "localFile"

    const val FONT_REQUEST_DATE_KEY = "fontRequestDate"

    const val CODE_1019 = 1019

    const val CODE_1020 = 1020

    const val CAPTURE_Y_COORDINATE_KEY = "captureYCoordinate"

    const val CODE_1021 = 1021

    const val VIDEO_RECORD_INFO_KEY = "KEY_VIDEO_RECORD_INFO"

    const val VIDEO_UPLOAD_OBJECT_KEY = "key_video_upload_object"

    const val MATERIAL_CARRY_SHOWN_KEY = "materialCarryShown"

    const val CODE_1022 = 1022

    const val CREATION_DAO_UI_FILE_PATH_KEY = "uiFilePath"

    const val FROM_SELECT_MATERIAL_KEY = "fromSelectMaterial"

    const val IS_VIP_KEY = "isVip"

    const val FREE_VIP_DIALOG_LAST_SHOWN_TIME_KEY = "freeVipDialogLastShownTime"

    const val MINE_NEW_NOTIFY_KEY = "mineNewNotify"

    const val NEW_NOTIFY_STATE_KEY = "newNotifyState"

    const val SETTING_NOTIFY_RED_DOT_KEY = "settingNotifyRedDot"

    const val MINE_SETTING_RED_DOT_KEY = "mineSettingRedDot"

    const val MINE_MORE_RED_DOT_KEY = "mineMoreRedDot"

    const val CODE_1023 = 1023

    const val VIDEO_DESC_KEY = "videoDesc"

    const val CODE_1024 = 1024

    const val EMOJI_BG_KEY = "emojiBg"

    const val VIDEO_AUDIOS_KEY = "videoAudios"

    const val SHOW_MY_WALLET_KEY = "showMyWallet"

    const val CODE_1025 = 1025

    const val STICKER_POINT_FLASH_REUSE_KEY = "KEY_STICKING_POINT_FLASH_REUSE"

    const val VIDEO_CLIP_INFO_KEY = "KEY_VIDEO_CLIP_INFO"

    const val QUESTION_NAME_KEY = "key_question_name"

    const val CODE_1026 = 1026

    const val FROM_FREE_VIP_KEY = "fromFreeVip"

    const val BUY_INTEGRAL_SOURCE_KEY = "buyIntegralSource"

    const val BUY_VIP_SOURCE_KEY = "buyVipSource"

    const val MINE_INTEGRAL_TIP_SHOWN_KEY = "mineIntegralTipShown"

    const val MINE_INTEGRAL_TIP_SHOWN_TIME_KEY = "mineIntegralTipShownTime"

    const val CODE_1027 = 1027

    const val CODE_1028 = 1028

    const val AI_EFFECT_TRACK_INFO_KEY = "key_ai_effect_track_info"

    const val SDK_LICENSE_CREATE_TIME_KEY = "sdk_license_createtime"

    const val CODE_1029 = 1029

    const val NEW_USER_GUIDE_RESULT_PATH_KEY = "newUserGuideResultFilePath"

    const val NEW_USER_GUIDE_VIEW_MODE_KEY = "newUserGuideViewMode"

    const val PUSH_MSG_KEY = "pushMsg"

    const val CODE_1030 = 1030

    const val NOT_SET = 0

    const val VIDEO_EFFECT_TRACK_INFO_KEY = "key_video_effect_track_info"

    const val CODE_1031 = 1031

    const val CODE_1032 = 1032

    const val CODE_960 = 960

    const val CODE_1033 = 1033

    const val CODE_2000 = 2000

    const val CODE_2001 = 2001

    const val CODE_2002 = 2002

    /**
     * Held as String, so the two compare as text; their literals differ only in the final
     * character.
     */
    const val ORDER_ID_SAMPLE_A = "1111200962158047235"

    const val ORDER_ID_SAMPLE_B = "1111200962158047236"

    const val CODE_2003 = 2003

    const val CODE_2004 = 2004

    /**
     * Ends with ?, and the five prefixes after it each end with =; a query is this prefix followed
     * by name=value pairs that the caller joins with &. For example, SHARE_TEMPLATE_ID_PREFIX + 12
     * gives shareTemplateId=12.
     */
    const val SHARE_PARAMS_PREFIX = "finevideo://shareParams?"

    const val SHARE_TEMPLATE_ID_PREFIX = "shareTemplateId="

    const val SHARE_PHONE_ID_PREFIX = "sharePhoneid="

    const val TEMPLATE_NAME_PREFIX = "templateName="

    const val SHARE_SCENE_PREFIX = "shareScene="

    const val INVITE_SCENE_PREFIX = "inviteScene="

    const val CODE_2005 = 2005

    const val CODE_2006 = 2006

    /**
     * FOUSE_VALUE_ONE to FOUSE_VALUE_SEVEN are consecutive from 1 to 7 and compare equal to the
     * CODE_, KIND_ and STATE_ members of the same number.
     */
    const val FOUSE_VALUE_ONE = 1

    const val FOUSE_VALUE_TWO = 2

    const val FOUSE_VALUE_THREE = 3

    const val FOUSE_VALUE_FOUR = 4

    const val FOUSE_VALUE_FIVE = 5

    const val FOUSE_VALUE_SIX = 6

    const val FOUSE_VALUE_SEVEN = 7

    const val CODE_2007 = 2007

    const val CODE_2008 = 2008

    const val CODE_1034 = 1034

    const val KB_1024 = 1024

    const val CODE_1035 = 1035

    const val CODE_1036 = 1036

    const val CODE_1037 = 1037

    /**
     * LEVEL_0 to LEVEL_3 are consecutive from 0; LEVEL_0 is one more name for zero.
     */
    const val LEVEL_0 = 0

    const val LEVEL_1 = 1

    const val LEVEL_2 = 2

    const val LEVEL_3 = 3

    /**
     * Equal to CODE_1000 through CODE_1003, so each ALT_ name and its CODE_ twin compare equal.
     */
    const val ALT_CODE_1000 = 1000

    const val ALT_CODE_1001 = 1001

    const val ALT_CODE_1002 = 1002

    const val ALT_CODE_1003 = 1003

    /**
     * OPTION_1 and CHOICE_1 are both 1, and OPTION_2 equals CHOICE_2, which is declared earlier.
     */
    const val OPTION_1 = 1

    const val OPTION_2 = 2

    const val CHOICE_1 = 1

    const val CODE_200 = 200

    const val CODE_300 = 300

    const val CODE_544 = 544

    /**
     * Precomputed 9 / 16. This value and 0.75 below are both exact in binary floating point, so 9f
     * / 16f == RATIO_9_16 and 3f / 4f == RATIO_3_4 hold.
     */
    const val RATIO_9_16: Float = 0.5625f

    const val RATIO_3_4: Float = 0.75f

    const val KIND_5 = 5

    const val KIND_11 = 11

    const val KIND_13 = 13

    const val KIND_18 = 18

    /**
     * Bare file names with no directory part, so callers join them onto a folder; the three differ
     * only in the stem before .json.
     */
    const val CONFIG_JSON_FILE_NAME = "config.json"

    const val UI_JSON_FILE_NAME = "ui.json"

    const val EXTRA_JSON_FILE_NAME = "extra.json"

    const val VIDEO_DETAIL_MODEL_KEY = "videoDetailModel"

    const val VIDEO_DETAIL_RESPONSE_KEY = "videoDetailResponse"

    const val CLASSIFY_PARENT_ID_KEY = "classifyParentId"

    const val CLASSIFY_ID_KEY = "classifyId"

    const val ORIGINAL_ID_KEY = "originalId"

    const val FIRST_WELCOME_KEY = "firstWelcome"

    const val FILE_PATH_KEY = "filePath"

    const val HIDE_MUSIC_FILTER_TAB_KEY = "hideMusicFilterTab"

    const val COMPLETED_DETAIL_KEY = "completedDetail"

    const val AD_RESPONSE_KEY = "adResponse"

    const val SDK_SIGN_IN_FROM_KEY = "sdkSignInFrom"

    /**
     * These keys only name slots for a storage domain, prefix, endpoint, access key pair and
     * bucket; the values they label are not held in this object.
     */
    const val ALIYUN_DOMAIN_KEY = "aliyunDomain"

    const val ALIYUN_PREFIX_KEY = "aliyunPrefix"

    const val ALIYUN_END_POINT_KEY = "aliyunEndPoint"

    const val ALIYUN_ACCESS_KEY_ID_KEY = "aliyunAccessKeyId"

    const val ALIYUN_ACCESS_KEY_SECRET_KEY = "aliyunAccessKeySecret"

    const val ALIYUN_BUCKET_NAME_KEY = "aliyunBucketName"

    const val NEED_TO_CHECK_VERSION_IN_VIP_PAGE_KEY = "needToCheckVersionInVipPage"

    const val FREE_VIP_COUNT_DOWN_START_TIME_KEY = "freeVipCountDownStartTime"

    const val FREE_VIP_COUNT_DOWN_END_TIME_KEY = "freeVipCountDownEndTime"

    const val IMAGE_MATTING_TAB_LIST_KEY = "imageMattingTabList"

    const val LOCAL_VIP_SUBSCRIBE_PLAN_KEY = "localVipSubscribePlan"

    const val CANCEL_UPGRADE_VIP_TIP_KEY = "key_cancel_upgrade_vip_tip"

    const val DOWNLOAD_NOTIFY_TYPE_KEY = "downloadNotifyType"

    const val MAKE_COMPLETED_WHEN_SET_WALLPAPER_KEY = "key_make_completed_when_set_wallpaper"

    const val CLOUD_STORAGE_CONFIG_KEY = "CLOUD_STORAGE_CONFIG_KEY"

    const val CAMERA_MARKET_CHANNEL_LIMIT_KEY = "CAMERA_MARKET_CHANNEL_LIMIT"

    const val APP_ENTRANCE_VIDEO_TIME_KEY = "APP_ENTRANCE_VIDEO_TIME"

    const val SHOW_PROGRESS_INDICATOR_KEY = "showProgressIndicator"

    const val H5_NAVIGATION_STATUS_KEY = "h5NavigationStatus "

    const val H5_IS_AD_KEY = "h5IsAd"

    const val H5_IS_AD_DOWNLOAD_KEY = "h5IsAdDownload"

    const val CAN_H5_BACK_KEY = "canH5Back"

    const val COMMON_H5_NEED_RESULT_KEY = "common_h5_need_result"

    const val CURRENT_INTEGRAL_KEY = "currentIntegral"

    const val BIND_ANDROID_ID_ALIAS_KEY = "KEY_BIND_ANDROID_ID_ALIAS"

    const val BIND_USER_ID_ALIAS_KEY = "KEY_BIND_USER_ID_ALIAS"

    const val TO_H5_KEY = "toH5"

    const val TO_MINI_PROGRAM_KEY = "KEY_TO_MINI_PROGRAM"

    const val PUSH_UPLOAD_RESPONSE_KEY = "KEY_PUSH_UPLOAD_RESPONSE"

    const val AD_SCENE_KEY = "key_ad_scene"

    const val FIRST_INTO_CAPTURE_KEY = "KEY_FIRST_INTO_CAPTURE"

    const val NEW_STICKER_KEY = "KEY_NEW_STICKER"

    const val UPLOAD_SOURCE_FROM_KEY = "KEY_UPLOAD_SOURCE_FROM"

    const val UPLOAD_PURPOSE_KEY = "uploadPurpose"

    /**
     * Ends with =, like the share prefixes, so ID_PREFIX + 5 gives id=5; callers add any ? or &
     * before it.
     */
    const val ID_PREFIX = "id="

    const val TRACK_SOURCE_KEY = "key_track_source"

    const val ADD_TEMPLATE_FIRST_GUIDE_KEY = "KEY_ADD_TEMPLATE_FIRST_GUIDE"

    /**
     * Its literal carries the lowercase key_ prefix shared by many keys here, so a
     * startsWith("key_") scan would include it along with them.
     */
    const val FIRST_INIT_SA_USER_PROFILE_KEY = "key_first_init_sa_user_profile"
}

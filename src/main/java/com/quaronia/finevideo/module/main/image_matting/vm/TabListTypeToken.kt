/*
 * Captures List<ImageMattingTabItem> as a generic type so Gson serializes it with its element
 * type.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem

class TabListTypeToken : TypeToken<List<ImageMattingTabItem>>()

/*
 * Wraps Glide. Plain loads add a placeholder and an error image only when their resource ids are
 * non-zero. Round-corner loads, from a URL or a resource id, apply a RoundedCornersTransformation
 * with the given radius, margin and corners. load is the same call as loadImage.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/** Image loading through Glide; a placeholder or error resource of 0 means none. */
object ImageLoader {
    @JvmStatic
    fun loadImage(context: Context, url: String?, view: ImageView, placeholderRes: Int, errorRes: Int) {
        var options = RequestOptions()
        // Each RequestOptions call returns an options object, so the result is assigned back; 0 is
        // skipped because it is no valid resource id.
        if (placeholderRes != 0) options = options.placeholder(placeholderRes)
        if (errorRes != 0) options = options.error(errorRes)
        Glide.with(context).load(url).apply(options).into(view)
    }

    @JvmStatic
    fun load(context: Context, url: String?, view: ImageView, placeholderRes: Int, errorRes: Int) =
        loadImage(context, url, view, placeholderRes, errorRes)

    @JvmStatic
    fun loadRoundCornerImage(
        context: Context, url: String, view: ImageView, radius: Int, margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) = loadRoundCorner(context, url, view, radius, margin, cornerType)

    @JvmStatic
    fun loadRoundCornerResource(
        context: Context, resId: Int, view: ImageView, radius: Int, margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) = loadRoundCorner(context, resId, view, radius, margin, cornerType)

    /**
     * Glide.with(context) ties the request to that context's lifecycle; the model is Any so one
     * path serves both a String URL and an Int resource.
     */
    private fun loadRoundCorner(
        context: Context, model: Any, view: ImageView, radius: Int, margin: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        Glide.with(context).load(model)
            .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(radius, margin, cornerType)))
            .into(view)
    }
}

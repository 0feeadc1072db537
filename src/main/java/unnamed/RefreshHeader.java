/*
 * Declares the callbacks and queries a refresh header implements for a refresh layout. These cover
 * setup with a kernel and sizes, drag progress as a percent and offset, release, animation start
 * and finish with a success flag, plus horizontal drag support, spinner style, colors and the
 * header's view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader extends RefreshComponent {
    /**
     * The RestrictTo scopes mark these callbacks for the library and subclasses, not for app code
     * to call directly.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onPulling/*下拉*/(float percent, int offset, int headerHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onReleased/*释放完成*/(@NonNull RefreshLayout layout, int headerHeight, int extendHeight);

    /**
     * Like onReleased, this gets the layout plus the header and extend heights.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator/*开始动画*/(@NonNull RefreshLayout layout, int headerHeight, int extendHeight);
    /**
     * 完成刷新
     * @param layout RefreshLayout
     * @param success 数据是否成功刷新或加载
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshLayout layout, boolean success);
    /**
     * The kernel handed in here is the header's link back to the layout; height and maxDragHeight
     * are given in the same call.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);
    /**
     * isDragging separates a finger drag from other movement; percent and offset describe how far
     * the header has moved relative to height.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    boolean isSupportHorizontalDrag();
    /**
     * Must never return null.
     */
    @NonNull SpinnerStyle getSpinnerStyle();
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);
    /**
     * Must return a non-null view for the layout to host.
     */
    @NonNull View getView();
}

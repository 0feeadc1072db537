/*
 * Concrete ViewlessTarget whose placeholder and resource-ready callbacks do nothing, so delivered
 * resources are dropped; the two-int constructor passes width and height to the base.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SizedTarget<T> extends ViewlessTarget<T> {

    public SizedTarget() {
    }

    public SizedTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public void setPlaceholder(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable ResourceTransition<? super T> transition) {
    }

}

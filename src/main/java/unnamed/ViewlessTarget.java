/*
 * Adapts Glide's view-independent target callbacks to two abstract hooks. The start, failure and
 * clear callbacks all go to setPlaceholder. A ready resource arrives with Glide's Transition
 * rewrapped as a ResourceTransition.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target with no view: Glide's placeholders go to setPlaceholder, loaded resources to
 * onResourceReady.
 */
public abstract class ViewlessTarget<T> extends CustomTarget<T> {
    public ViewlessTarget() {
    }

    public ViewlessTarget(int width, int height) {
        super(width, height);
    }

    public abstract void setPlaceholder(@Nullable Drawable placeholder);

    public abstract void onResourceReady(@NonNull T resource, @Nullable ResourceTransition<? super T> transition);

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        // The Transition is wrapped through a method reference to its transition method; a null
        // transition stays null rather than becoming a wrapper.
        onResourceReady(resource, transition == null ? null : (ResourceTransition<? super T>) transition::transition);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        setPlaceholder(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // On failure the error drawable, possibly null, replaces whatever placeholder was shown.
        setPlaceholder(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        setPlaceholder(placeholder);
    }
}

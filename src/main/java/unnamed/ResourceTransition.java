package unnamed;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's transition from the placeholder to a loaded resource.
 */
public interface ResourceTransition<R> extends Transition<R> {
}

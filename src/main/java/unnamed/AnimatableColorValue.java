package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Lottie's animatable gradient colour stops under the name GradientFillParser uses.
 */
public class AnimatableColorValue extends AnimatableGradientColorValue {
   public AnimatableColorValue(List<Keyframe<GradientColor>> keyframes) {
      super(keyframes);
   }
}

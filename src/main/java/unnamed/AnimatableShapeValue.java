package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Lottie's animatable point (a gradient's start or end) under the name GradientFillParser uses.
 */
public class AnimatableShapeValue extends AnimatablePointValue {
   public AnimatableShapeValue(List<Keyframe<PointF>> keyframes) {
      super(keyframes);
   }
}

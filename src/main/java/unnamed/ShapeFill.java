/*
 * An immutable value that holds a Lottie gradient fill's parsed properties for drawing. The
 * constructor copies each argument into a public final field and checks none of them, so any
 * reference field may be null if the parser passes null.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.content.GradientType;

/**
 * A gradient fill as read from a Lottie shape: stops, opacity, start and end point, fill rule.
 */
public class ShapeFill {
   public final String name;
   public final GradientType gradientType;
   /**
    * The Path fill rule, such as winding or even-odd, decides which regions of overlapping
    * subpaths are painted.
    */
   public final Path.FillType fillType;
   public final AnimatableGradientColorValue colors;
   public final AnimatableFloatValue opacity;
   /**
    * AnimatablePointValue is what ShapeParserHelper.parseAnimatableShape returns, with points
    * already multiplied by Utils.dpScale().
    */
   public final AnimatablePointValue startPoint;
   public final AnimatablePointValue endPoint;
   public final AnimatableFloatValue highlightLength;
   public final AnimatableFloatValue highlightAngle;
   public final boolean hidden;

   /**
    * Argument order matches the field order; the two point values and the two highlight values
    * share types, so swapped arguments would compile unnoticed.
    */
   public ShapeFill(String name, GradientType gradientType, Path.FillType fillType, AnimatableGradientColorValue colors,
                    AnimatableFloatValue opacity, AnimatablePointValue startPoint, AnimatablePointValue endPoint,
                    AnimatableFloatValue highlightLength, AnimatableFloatValue highlightAngle, boolean hidden) {
      this.name = name;
      this.gradientType = gradientType;
      this.fillType = fillType;
      this.colors = colors;
      this.opacity = opacity;
      this.startPoint = startPoint;
      this.endPoint = endPoint;
      this.highlightLength = highlightLength;
      this.highlightAngle = highlightAngle;
      this.hidden = hidden;
   }
}

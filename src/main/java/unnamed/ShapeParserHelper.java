/*
 * Turns a Lottie shape's JSON into animatable gradient colours, floats and points. Colours and
 * points go through parseKeyframes, which reads the value under "k" either as one static value or
 * as an array of keyframe objects, hands each value to a ValueParser, and then links each
 * keyframe's end frame and end value to the next one. Floats are left entirely to Lottie's
 * AnimatableValueParser. Every keyframe shares one LinearInterpolator.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.GradientColorParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the animatable properties of a Lottie gradient fill with Lottie's public value parsers.
 */
final class ShapeParserHelper {
   /**
    * selectName matches a name against these Options and returns its index: 0 for "k" here, and 0,
    * 1 and 2 for t, s and h in KEYFRAME_KEYS.
    */
   private static final JsonReader.Options VALUE_KEYS = JsonReader.Options.of("k");
   private static final JsonReader.Options KEYFRAME_KEYS = JsonReader.Options.of("t", "s", "h");
   private static final Interpolator LINEAR = new LinearInterpolator();

   static AnimatableGradientColorValue parseColors(JsonReader reader, LottieComposition composition, int points) throws IOException {
      // points is the number of colour stops GradientColorParser expects; a scale of 1 leaves
      // colour values unscaled.
      return new AnimatableGradientColorValue(parseKeyframes(reader, composition, 1f, new GradientColorParser(points)::parse));
   }

   static AnimatableFloatValue parseAnimatableFloat(JsonReader reader, LottieComposition composition) throws IOException {
      // false tells Lottie's parser not to multiply the float by the screen density.
      return AnimatableValueParser.parseFloat(reader, composition, false);
   }

   static AnimatablePointValue parseAnimatableShape(JsonReader reader, LottieComposition composition) throws IOException {
      // Positions are multiplied by Utils.dpScale(), the screen density, so they come out in
      // pixels.
      return new AnimatablePointValue(parseKeyframes(reader, composition, Utils.dpScale(), PointFParser.INSTANCE::parse));
   }

   /**
    * Reads {"k": value} or {"k": [{"t": frame, "s": value, "h": 1}, ...]}. Keyframes run linearly
    * to the next one ("h": 1 holds); eases are not read. Other names are skipped.
    */
   private static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition, float scale,
                                                      ValueParser<T> parser) throws IOException {
      List<Keyframe<T>> keyframes = new ArrayList<>();
      reader.beginObject();
      while (reader.hasNext()) {
         // Any name other than "k" gives -1 and is still unread, so the name must be skipped
         // before its value.
         if (reader.selectName(VALUE_KEYS) != 0) {
            reader.skipName();
            reader.skipValue();
         } else if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
            // A bare value such as a plain number becomes one static keyframe.
            keyframes.add(new Keyframe<>(parser.parse(reader, scale)));
         } else {
            reader.beginArray();
            // A static array value ([x, y] or the stops) is read from inside the opened array.
            if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
               keyframes.add(new Keyframe<>(parser.parse(reader, scale)));
            }
            while (reader.hasNext()) {
               // Each keyframe object yields its start frame, start value and hold; its end frame
               // is filled in after the object closes.
               keyframes.add(parseKeyframe(reader, composition, scale, parser));
            }
            reader.endArray();
         }
      }
      reader.endObject();
      // Each keyframe runs to the next; a last one with nothing to run to only marks the end frame.
      for (int i = 0; i + 1 < keyframes.size(); i++) {
         Keyframe<T> keyframe = keyframes.get(i);
         // Example: keyframes starting at frames 0, 10 and 30 get end frames 10 and 30. The one at
         // 30 has no end value and is dropped below, leaving segments 0–10 and 10–30.
         keyframe.endFrame = keyframes.get(i + 1).startFrame;
         // A hold keyframe already has its own value as endValue, so it keeps that value instead
         // of taking the next start value.
         if (keyframe.endValue == null) keyframe.endValue = keyframes.get(i + 1).startValue;
      }
      int last = keyframes.size() - 1;
      // last > 0 keeps a lone keyframe, such as a static value; a trailing hold keyframe is kept
      // too, because its endValue is set.
      if (last > 0 && keyframes.get(last).endValue == null) keyframes.remove(last);
      return keyframes;
   }

   private static <T> Keyframe<T> parseKeyframe(JsonReader reader, LottieComposition composition, float scale,
                                               ValueParser<T> parser) throws IOException {
      // Defaults: a keyframe missing "t" starts at frame 0, one missing "s" has a null value, and
      // one without "h" does not hold.
      float frame = 0f;
      T value = null;
      boolean hold = false;
      reader.beginObject();
      while (reader.hasNext()) {
         // The case index follows KEYFRAME_KEYS order: t, s, h.
         switch (reader.selectName(KEYFRAME_KEYS)) {
            case 0:
               // Frame numbers may be fractional, so they are read as double and narrowed to
               // float.
               frame = (float) reader.nextDouble();
               break;
            case 1:
               value = parser.parse(reader, scale);
               break;
            case 2:
               // Only exactly 1 means hold; 0 or any other number does not.
               hold = reader.nextInt() == 1;
               break;
            default:
               reader.skipName();
               reader.skipValue();
         }
      }
      reader.endObject();
      // The end value is taken from the next keyframe unless this one holds.
      return new Keyframe<>(composition, value, hold ? value : null, LINEAR, frame, null);
   }

   private ShapeParserHelper() {
   }
}

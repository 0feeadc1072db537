/*
 * Reads one gradient fill object from a streaming JSON reader into a ShapeFill. The outer loop
 * matches each key by its position in NAME_KEYS and skips keys it does not know, so top-level key
 * order does not matter. Inside "g", though, "p" must come before "k": the colors parser receives
 * whatever point count has been read so far, and that is -1 if "p" has not appeared yet. Keys that
 * are absent leave their values null, while fill type defaults to winding and hidden to false.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class GradientFillParser {
   /**
    * The position of each name here is the case label that handles it below.
    */
   private static final JsonReader.Options NAME_KEYS = JsonReader.Options.of("nm", "g", "o", "t", "s", "e", "r", "hd");
   private static final JsonReader.Options VALUE_KEYS = JsonReader.Options.of("p", "k");

   static ShapeFill parse(JsonReader reader, LottieComposition composition) throws IOException {
      Path.FillType fillType = Path.FillType.WINDING;
      String name = null;
      GradientType gradientType = null;
      AnimatableGradientColorValue colors = null;
      AnimatableFloatValue opacity = null;
      AnimatablePointValue startPoint = null;
      AnimatablePointValue endPoint = null;
      boolean hidden = false;

      while(reader.hasNext()) {
         switch(reader.selectName(NAME_KEYS)) {
         case 0:
            name = reader.nextString();
            break;
         case 1:
            // -1 marks that no "p" has been read before "k".
            int points = -1;
            reader.beginObject();

            while(reader.hasNext()) {
               switch(reader.selectName(VALUE_KEYS)) {
               case 0:
                  points = reader.nextInt();
                  break;
               case 1:
                  colors = ShapeParserHelper.parseColors(reader, composition, points);
                  break;
               default:
                  reader.skipName();
                  reader.skipValue();
               }
            }

            reader.endObject();
            break;
         case 2:
            opacity = ShapeParserHelper.parseAnimatableFloat(reader, composition);
            break;
         case 3:
            // Only 1 gives linear; any other value, such as 2, gives radial.
            gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
            break;
         case 4:
            startPoint = ShapeParserHelper.parseAnimatableShape(reader, composition);
            break;
         case 5:
            endPoint = ShapeParserHelper.parseAnimatableShape(reader, composition);
            break;
         case 6:
            // 1 maps to winding and any other value to even-odd; when "r" is absent, the winding
            // default set above is kept.
            fillType = reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
            break;
         case 7:
            hidden = reader.nextBoolean();
            break;
         default:
            reader.skipName();
            reader.skipValue();
         }
      }

      // The two nulls fill constructor slots that no key in this object supplies.
      return new ShapeFill(name, gradientType, fillType, colors, opacity, startPoint, endPoint, null, null, hidden);
   }

   private GradientFillParser() {
   }
}

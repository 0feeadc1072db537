/*
 * Reads a JSON array of points with Lottie's PointFParser, scaling each point, and returns them in
 * array order; an empty array gives an empty list. The reader must stand at the array's start and
 * is left just past its end.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a Lottie point list such as [[0,0],[10,5]], each point multiplied by scale.
 */
final class PathPointParser {
   static List<PointF> parsePoints(JsonReader reader, float scale) throws IOException {
      List<PointF> points = new ArrayList<>();
      reader.beginArray();
      while (reader.hasNext()) {
         points.add(PointFParser.INSTANCE.parse(reader, scale));
      }
      reader.endArray();
      return points;
   }

   private PathPointParser() {
   }
}

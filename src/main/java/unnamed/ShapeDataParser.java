/*
 * Parses one path shape into ShapeData, which holds a start point, a closed flag and a list of
 * cubic curves. The input lists vertices together with in and out tangents that are relative to
 * their own vertex, so each control point is built as vertex plus tangent. The object may come
 * wrapped in an array, which is opened and closed when present. A single shared INSTANCE is used
 * because the constructor is private.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.MiscUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements ValueParser<ShapeData> {
   public static final ShapeDataParser INSTANCE = new ShapeDataParser();
   private static final JsonReader.Options SHAPE_KEYS = JsonReader.Options.of("c", "v", "i", "o");

   @Override
   public ShapeData parse(JsonReader reader, float scale) throws IOException {
      // The shape object may arrive wrapped in an array.
      if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
         reader.beginArray();
      }

      reader.beginObject();
      List<PointF> vertices = null;
      List<PointF> inTangents = null;
      List<PointF> outTangents = null;
      boolean closed = false;

      while(reader.hasNext()) {
         int key = reader.selectName(SHAPE_KEYS);
         // Key indices follow SHAPE_KEYS: 0 is the closed flag, 1 the vertices, 2 the in tangents
         // and 3 the out tangents.
         if (key != 0) {
            if (key != 1) {
               if (key != 2) {
                  if (key != 3) {
                     reader.skipName();
                     reader.skipValue();
                  } else {
                     outTangents = PathPointParser.parsePoints(reader, scale);
                  }
               } else {
                  inTangents = PathPointParser.parsePoints(reader, scale);
               }
            } else {
               vertices = PathPointParser.parsePoints(reader, scale);
            }
         } else {
            closed = reader.nextBoolean();
         }
      }

      reader.endObject();
      if (reader.peek() == JsonReader.Token.END_ARRAY) {
         reader.endArray();
      }

      // All three point lists are required, while closed is optional and defaults to false.
      if (vertices != null && inTangents != null && outTangents != null) {
         if (vertices.isEmpty()) {
            // With no vertices, the result starts at the origin, is open and has no curves, even
            // if closed was true.
            return new ShapeData(new PointF(), false, Collections.emptyList());
         } else {
            int size = vertices.size();
            PointF initialPoint = vertices.get(0);
            List<CubicCurveData> curves = new ArrayList<>(size);

            // Curve i ends at vertex i; its first control point is the previous vertex plus that
            // vertex's out tangent, and its second is vertex i plus its in tangent. E.g. previous
            // vertex (0,0) with out tangent (1,0), and vertex (3,0) with in tangent (-1,0), give
            // control points (1,0) and (2,0). The tangent lists need at least as many entries as
            // there are vertices, or get throws.
            for(int i = 1; i < size; ++i) {
               PointF vertex = vertices.get(i);
               int previousIndex = i - 1;
               PointF previousVertex = vertices.get(previousIndex);
               PointF previousOutTangent = outTangents.get(previousIndex);
               PointF inTangent = inTangents.get(i);
               PointF controlPoint1 = MiscUtils.addPoints(previousVertex, previousOutTangent);
               PointF controlPoint2 = MiscUtils.addPoints(vertex, inTangent);
               curves.add(new CubicCurveData(controlPoint1, controlPoint2, vertex));
            }

            // Adds the closing curve from the last vertex back to the first; with a single vertex
            // this curve starts and ends at the same point.
            if (closed) {
               PointF vertex = vertices.get(0);
               int previousIndex = size - 1;
               PointF previousVertex = vertices.get(previousIndex);
               PointF previousOutTangent = outTangents.get(previousIndex);
               PointF inTangent = inTangents.get(0);
               PointF controlPoint1 = MiscUtils.addPoints(previousVertex, previousOutTangent);
               PointF controlPoint2 = MiscUtils.addPoints(vertex, inTangent);
               curves.add(new CubicCurveData(controlPoint1, controlPoint2, vertex));
            }

            // The result holds size-1 curves, or size curves when closed.
            return new ShapeData(initialPoint, closed, curves);
         }
      } else {
         throw new IllegalArgumentException("Shape data was missing information.");
      }
   }

   private ShapeDataParser() {
   }
}

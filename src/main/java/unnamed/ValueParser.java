/*
 * The functional interface ShapeParserHelper takes as method references when it reads colours and
 * points from the reader.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one value from Lottie JSON, with points and lengths multiplied by scale.
 */
public interface ValueParser<V> {
   V parse(JsonReader reader, float scale) throws IOException;
}

/*
 * Mutable holder of a cell's position, size, text and encoding guess; the copy constructor copies
 * every field and shares the same String objects.
 */
package unnamed;

/**
 * A grid cell's place and size, its text and the text's detected encoding.
 */
public class GridStateBase {
    public int x;
    public int y;
    public int width;
    public int height;
    public int textEncodingDetectedConfidenceLevel;
    public String text;
    public String textEncodingDetected;

    public GridStateBase() {
    }

    public GridStateBase(GridStateBase other) {
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
        textEncodingDetectedConfidenceLevel = other.textEncodingDetectedConfidenceLevel;
        text = other.text;
        textEncodingDetected = other.textEncodingDetected;
    }
}

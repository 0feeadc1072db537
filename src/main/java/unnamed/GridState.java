/*
 * Extends a grid base with scale factors, row and column counts and two cell matrices; the copy
 * constructor assigns only base fields, leaving these at zero or null.
 */
package unnamed;

public class GridState extends GridStateBase {
    public double scaleX;
    public double scaleY;
    public int rows;
    public int columns;
    public int[][] cellsA;
    public int[][] cellsB;

    public GridState(GridStateBase other) {
        super(other);
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
        textEncodingDetectedConfidenceLevel = other.textEncodingDetectedConfidenceLevel;
        text = other.text;
        textEncodingDetected = other.textEncodingDetected;
    }

}

/**
 * An integer rectangle giving its centre x, right edge and bottom edge.
 */
public class Rect {

    public int x, y, width, height;

    public int centerX() {
        return x + width / 2;
    }

    public int right() {
        return x + width;
    }

    public int bottom() {
        return y + height;
    }
}

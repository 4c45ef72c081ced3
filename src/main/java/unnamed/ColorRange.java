/*
 * Marks an inclusive span of menu item indices drawn in one color; ScrollingMenu extends endIndex
 * as lines of the same color are added.
 */
package unnamed;

public final class ColorRange {
    private int color;
    public int startIndex;
    public int endIndex;

    public ColorRange(ScrollingMenu owner, int c) {
        this.color = c;
        this.startIndex = 0;
        this.endIndex = 0;
    }

    public final boolean covers(int i) {
        return (i >= this.startIndex && i <= this.endIndex);
    }
    
    public static int getColor(ColorRange c) {
        return c.color;
    }
}

/*
 * Integer min/max pair. interpolate(50) on 2..10 gives 6, because 0.5 is added before truncation.
 */
package unnamed;

public final class IntRange {

    public int max;

    public int min;

    public IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public final int interpolate(int percent) {
        return (int)((float)min + 0.5f + (percent * ((float)max - (float)min) / 100f));
    }
}

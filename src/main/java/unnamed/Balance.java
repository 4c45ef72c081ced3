package unnamed;

/**
 * Shared game balance values.
 */
public final class Balance {
    /**
     * Experience needed for the next level up.
     */
    public static int levelUpThreshold;

    private Balance() {
    }
}

package unnamed;

/**
 * Told the tile picked with a GridMenu.
 */
public interface MenuListener {
    void castAt(int x, int y);
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something that stands in a TileMap cell. On remembered cells TileMap.draw reads isVisible of the
 * base tile (true gets the shadow overlay) and isDead of the objects above it (true stays drawn).
 */
public interface Tile {
    void render(Graphics g, int x, int y);

    boolean isVisible();

    boolean isDead();
}

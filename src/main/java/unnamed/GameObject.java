package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base for map objects. Subclasses draw themselves at the given coordinates.
 */
public abstract class GameObject implements Tile {
    // The name of the object
    public String name;

    public boolean walkable;

    // Is it visible?
    public boolean visible = true;

    // Has the object been killed
    public boolean dead = false;

    // Whether the object can be removed
    public boolean removable = false;

    /**
     * New objects are not walkable. The field initialisers also make them visible, alive and not
     * removable.
     */
    public GameObject() {
        name = "Game Object";
        walkable = false;
    }

    public String toString() {
        return name;
    }

    public abstract void render( Graphics g , int x , int y );

    public boolean isVisible() {
        return visible;
    }

    public final boolean isDead() {
        return dead;
    }

    public boolean isRemovable() {
        return removable;
    }
}

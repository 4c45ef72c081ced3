package unnamed;

/**
 * An item whose magic bonuses are hidden until it is identified.
 */
public interface IdentifiableItem {
    boolean isIdentified();

    void setIdentified(boolean identified);

    AttributeSet getModifiers();
}

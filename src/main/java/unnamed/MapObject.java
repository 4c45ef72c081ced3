package unnamed;

/**
 * Marks images that are drawn on the map.
 */
public interface MapObject {
}

package unnamed;

/**
 * Marks items that fit an equipment slot.
 */
public interface Enchantable {
}

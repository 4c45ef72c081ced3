package unnamed;

/**
 * An item with a base set of stat bonuses.
 */
public interface Consumable {
    AttributeSet getEnchantments();
}

package unnamed;

/**
 * A spell aimed at a tile picked with a GridMenu.
 */
public abstract class TargetedSpell extends Spell implements MenuListener {
}

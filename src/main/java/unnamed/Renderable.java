package unnamed;

/**
 * Told by a StatBlock after one of its stats changed.
 */
public interface Renderable {
    void onStatChanged(StatBlock stats);
}

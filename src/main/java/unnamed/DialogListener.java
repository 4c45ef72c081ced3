package unnamed;

/**
 * A map object that reacts when a creature steps on it.
 */
public interface DialogListener {
    void activate();
}

package unnamed;

import java.io.DataOutputStream;

/**
 * The effect of a usable item.
 */
public interface Action {
    void cast();

    void save(DataOutputStream out);
}

/*
 * Subclasses supply a logged quest's title and description, react to each monster kill, and save
 * and load their own state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A quest in the hero's quest log.
 */
public abstract class Quest {
    public abstract String getTitle();

    public abstract String getDescription();

    public abstract void onMonsterKilled(Monster monster);

    public abstract void save(DataOutputStream out);

    public abstract void load(DataInputStream in);
}

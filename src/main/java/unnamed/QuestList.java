/*
 * Holds the hero's quests in a Vector, in the order they were added; get throws when the index is
 * out of range.
 */
package unnamed;

import java.util.Vector;

/**
 * The hero's quest log.
 */
public final class QuestList {
    private Vector quests = new Vector();

    public final int size() {
        return quests.size();
    }

    public final Quest get(int index) {
        return (Quest) quests.elementAt(index);
    }

    public final void add(Quest quest) {
        quests.addElement(quest);
    }

    /**
     * Removes only the first entry equal to the given quest, so a quest added twice is still
     * listed once.
     */
    public final void remove(Quest quest) {
        quests.removeElement(quest);
    }
}

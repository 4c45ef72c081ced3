/*
 * An item that carries an Action and saves and restores it. save writes a "Usable" tag, the name,
 * and then the action's own data. load reads the name, then a label and an int, and from these
 * builds a RestoreManaEffect or a RestoreHealthAction.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PotionItem extends Item {
	public Action spell;

	public final Action getSpell() {
		return spell;
	}

	public final void save(DataOutputStream out) {
		try {
			// load does not read this tag, so the caller must consume it before calling load.
			out.writeUTF("Usable");

			out.writeUTF(name);
			spell.save(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void load(DataInputStream in) {
		try {
			name = in.readUTF();
			String spellLabel = in.readUTF();
			// Any other label leaves spell unchanged.
			if (spellLabel.equals("Restore Mana")) {
				spell = new RestoreManaEffect(in.readInt(), this);
			} else if (spellLabel.equals("Restore Health")) {
				spell = new RestoreHealthAction(in.readInt(), this);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

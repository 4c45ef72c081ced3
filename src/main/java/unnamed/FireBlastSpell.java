/*
 * A targeted spell that damages monsters on the target tile and its eight neighbours. castAt
 * checks the top object of each of the nine tiles. Monsters that implement LiveFireSkill are only
 * woken. Every other monster loses damage from stat 5 and, on reaching zero, grants XP to the
 * player's stat 7; otherwise it is woken. Each cast that hits counts toward a level-up every 25
 * casts, which raises mana cost and damage. A cast that hits nothing refunds mana to stat 9.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FireBlastSpell extends TargetedSpell {
	private int damage;

	public FireBlastSpell() {
		manaCost = 3;
		damage = 1;

		name = "Fire Blast";

		cooldown = 5;
	}

	public final void castAt(int tileX, int tileY) {
		Tile object = null;
		boolean attacked = false;

		// Target tile and its eight neighbours
		for (int i = 0; i < 9; ++i) {
			// Only the top object of each tile is examined, so a monster lying under another
			// object is not hit.
			if (i == 0) object = GameState.getInstance().dungeon.map.topObject(tileX, tileY);
			else if (i == 1) object = GameState.getInstance().dungeon.map.topObject(tileX - 1, tileY);
			else if (i == 2) object = GameState.getInstance().dungeon.map.topObject(tileX + 1, tileY);
			else if (i == 3) object = GameState.getInstance().dungeon.map.topObject(tileX, tileY - 1);
			else if (i == 4) object = GameState.getInstance().dungeon.map.topObject(tileX, tileY + 1);
			else if (i == 5) object = GameState.getInstance().dungeon.map.topObject(tileX - 1, tileY + 1);
			else if (i == 6) object = GameState.getInstance().dungeon.map.topObject(tileX + 1, tileY + 1);
			else if (i == 7) object = GameState.getInstance().dungeon.map.topObject(tileX - 1, tileY - 1);
			else if (i == 8) object = GameState.getInstance().dungeon.map.topObject(tileX + 1, tileY - 1);

			if (object instanceof Monster) {
				Monster monster = (Monster)object;

				// The message box is created on first use and stored on GameState for later calls.
				MessageScreen log = GameState.getInstance().messageBox;
				if (log == null) {
					log = new MessageScreen();
					GameState.getInstance().messageBox = log;
				}

				if (monster instanceof LiveFireSkill) {
					log.addLine("This creature is immune to fire!");
					monster.wake();
				} else {
					log.addLineWithIcon(((GameObject)monster).name + " (" + CombatMath.averageDifference(monster) + ") " +
										" was hit for " + damage, 0x00AA00);

					monster.stats.addValue(5, -damage);

					if (monster.stats.getValue(5) <= 0) {
						// {todo} Simplify with actual numbers in a chart
						int xp = 100 + 100 * (CombatMath.averageDifference(monster) -
							   CombatMath.averageDifference(GameState.getInstance().player)) / 3;
						if (xp < 0) xp = 0;

						GameState.getInstance().player.stats.addValue(7, xp);

						log.addLine("XP gained : " + xp);
					} else {
						monster.wake();
					}

					// Only non-immune monsters set this, so a blast that touches only immune
					// monsters refunds the mana.
					attacked = true;
				}
			}
		}

		if (attacked) {
			castCount++;
			// Example: reaching level 2 gives manaCost 3 + (int)1.5 = 4 and damage 1 + (int)1.2 =
			// 2. Level 3 gives 6 and 3.
			if (castCount == getLevelUpCasts()) {
				castCount = 0;
				this.level++;
				manaCost = 3 + (int)( (this.level - 1) * 1.5f);
				damage = 1 + (int)( (this.level - 1) * 1.2f);
			}
		} else {
			// Nothing was hit, so the mana is refunded
			GameState.getInstance().player.stats.addValue(9, manaCost);
		}
	}

	public final void cast() {
		ScreenManager.getInstance().push(new GridMenu(this));
	}

	public final String getDescription() {
		return "Throws fireball at target and nearby monsters, makes " + damage + " damage.";
	}

	public final int getLevelUpCasts() {
		return 25;
	}

	public final void writeState(DataOutputStream out) {
		try {
			// readState() starts at manaCost, so the name must be read before it; the int order
			// here must match readState.
			out.writeUTF(name);

			out.writeInt(manaCost);
			out.writeInt(level);
			out.writeInt(cooldown);

			out.writeInt(castCount);
			out.writeInt(damage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void readState(DataInputStream in) {
		try {
			// If an IOException occurs partway through, fields read before it keep their new
			// values and the rest keep their old ones.
			manaCost = in.readInt();
			level = in.readInt();
			cooldown = in.readInt();
			castCount = in.readInt();
			damage = in.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

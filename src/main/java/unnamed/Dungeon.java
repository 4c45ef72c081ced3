/*
 * Tracks the current dungeon level and the highest level reached, and owns the level's tile map
 * and its generation seed. generate seeds a Random, either freshly or from a given seed, and draws
 * VillageScreen's seed from it. It then reseeds the global game state and picks map size and
 * generator parameters by level band. After that it populates the map, enables fog of war and the
 * shadow overlay, and finally notifies the listener.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Dungeon {
	public int level;
	private int maxLevel;
	public TileMap map;
	public DialogListener listener = null;

	private Random random;

	public boolean hasStairs = false;

	public boolean started = false;

	public long seed;

	public Dungeon() {
		setLevel(1);
		maxLevel = 1;
	}

	private void setLevel(int level) {
		this.level = level;
		// setLevel only ever raises maxLevel, never lowers it.
		if (this.level > maxLevel) maxLevel = this.level;
	}

	public final void reset() {
		setLevel(1);
		// This is set directly because setLevel(1) cannot lower a larger maxLevel.
		maxLevel = 1;
		started = false;
	}

	// {todo} Maybe move this elsewhere?
	public final void generate(int level, boolean useSeed, long seed) {
		started = true;

		random = new Random();
		// A fresh seed is drawn and then set back, so the stored seed reproduces this exact map
		// when passed again with useSeed true.
		if (!useSeed) {
			seed = random.nextLong();
			random.setSeed(seed);
			this.seed = seed;
		} else {
			random.setSeed(seed);
			this.seed = seed;
		}

		// This is drawn from the seeded Random before any map draws. Reordering random calls
		// changes every map produced for a given seed.
		VillageScreen.seed = random.nextLong();

		setLevel(level);

		GameState.getInstance().reseed();

		// {todo} Magic numbers
		int width = 22;
		int height = 22;
		boolean hasExits = true;

		// Example: level 7 falls in the below-10 band, so minWidth is 15 plus nextInt(5), giving
		// 15 to 19, with 10 extra connections and 5 entrances.
		int minWidth, minHeight,
			entranceCount = 0, extraConnections = 0;
		if (level < 5) {
			minWidth = 12;
			minHeight = 12;
			minWidth += random.nextInt(5);
			minHeight += random.nextInt(5);
			map = new TileMap(minWidth, minHeight, width, height, hasExits);
			extraConnections = 5;
			entranceCount = 1;
			DungeonGenerator.generate(map, random, extraConnections, entranceCount);
		} else if (level < 10) {
			minWidth = 15;
			minHeight = 15;
			minWidth += random.nextInt(5);
			minHeight += random.nextInt(5);
			map = new TileMap(minWidth, minHeight, width, height, hasExits);
			extraConnections = 10;
			entranceCount = 5;
			DungeonGenerator.generate(map, random, extraConnections, entranceCount);
		} else if (level < 20) {
			minWidth = 20;
			minHeight = 20;
			minWidth += random.nextInt(5);
			minHeight += random.nextInt(5);
			map = new TileMap(minWidth, minHeight, width, height, hasExits);
			extraConnections = 15;

			// {todo} MAGIC NUMBER
			entranceCount = 5;

			DungeonGenerator.generate(map, random, extraConnections, entranceCount);
		} else if (level < 30) {
			minWidth = 30;
			minHeight = 30;
			minWidth += random.nextInt(5);
			minHeight += random.nextInt(5);
			map = new TileMap(minWidth, minHeight, width, height, hasExits);
			extraConnections = 25;

			// {todo} MAGIC NUMBER
			entranceCount = 5;

			DungeonGenerator.generate(map, random, extraConnections, entranceCount);
		} else if (level < 50) {
			minWidth = 40;
			minHeight = 40;
			minWidth += random.nextInt(5);
			minHeight += random.nextInt(5);
			map = new TileMap(minWidth, minHeight, width, height, hasExits);
			extraConnections = 35;

			// {todo} MAGIC NUMBER
			entranceCount = 5;

			DungeonGenerator.generate(map, random, extraConnections, entranceCount);
		} else if (level < 60) {
			minWidth = 50;
			minHeight = 50;
			minWidth += random.nextInt(10);
			minHeight += random.nextInt(10);
			map = new TileMap(minWidth, minHeight, width, height, hasExits);
			extraConnections = 50;

			// {todo} MAGIC NUMBER
			entranceCount = 20;

			DungeonGenerator.generate(map, random, extraConnections, entranceCount);
		} else {
			minWidth = 12;
			minHeight = 12;
			minWidth += random.nextInt(5);
			minHeight += random.nextInt(5);
			map = new TileMap(minWidth, minHeight, width, height, hasExits);
			extraConnections = 5;
			entranceCount = 1;
			DungeonGenerator.generate(map, random, extraConnections, entranceCount);
		}

		hasStairs = LevelGenerator.populate(map, random, level);

		map.fogOfWar = true;

		map.overlay = new AnchoredImage("/shadow.png", Graphics.BOTTOM|Graphics.RIGHT);

		// The listener runs only after the map is populated and configured.
		if (listener != null) {
			listener.activate();
		}
	}
}

package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Handles placement of chests, treasure, stairs and enemies on a floor.
 */

public final class LevelGenerator
{
	/**
	 * Add enemies and treasure to a map.
	 * @param map map to populate
	 * @param random random number generator
	 * @param level dungeon level
	 * @return true if the player is able to descend
	 */
	
	public static boolean populate(TileMap map, Random random, int level)
	{
		// add some treasure...
		AnchoredImage chest = new AnchoredImage("/chest.png", Graphics.BOTTOM|Graphics.RIGHT);
		
		// place some treasure
		for (int i = 1 + random.nextInt(2); i > 0;)
		{
			// Columns and rows stay one cell away from the edge, so the neighbour checks stay
			// inside the map. The loop only ends once enough matching cells are found.
			int column = 1 + random.nextInt(map.columns - 2);
			int row = 1 + random.nextInt(map.rows - 2);
			
			GameObject go = (GameObject)map.getObjectAt(column, row, 0);
			
			// A cell qualifies when its base tile has walkable set and it and its four neighbours
			// hold one object each. Chests are placed first, so later stairs, portals, shrines and
			// quests never land on or beside them.
			if (go.walkable == true && map.countObjects(column, row) == 1
					&& map.countObjects(column - 1, row) == 1
					&& map.countObjects(column + 1, row) == 1
					&& map.countObjects(column, row - 1) == 1
					&& map.countObjects(column, row + 1) == 1)
			{
				map.addObject(column, row, new Chest(chest, column, row));
				// Only a successful placement counts, so one or two chests are placed.
				i--;
			}
		}
		
		// and some stairs, mark start point with player...
		int stairsPlaced = 0;
		boolean canLevel = false;
		GameObject stairs;
		
		// 59 of the 100 outcomes give down stairs that allow descending.
		if (random.nextInt(100) > 40)
		{
			stairs = new DownStairs("/holeDown.png");
			canLevel = true;
		} else
			stairs = new DungeonStairs("/holeDown.png");
		
		stairs.walkable = true;
		stairs.name = "Stairs Down";
		
		while (stairsPlaced < 2)
		{
			int column = 1 + random.nextInt(map.columns - 2);
			int row = 1 + random.nextInt(map.rows - 2);
			
			GameObject go = (GameObject)map.getObjectAt(column, row, 0);
			boolean br = false; // walkable to the right
			boolean bd = false; // walkable below
			
			if (go.walkable == true && map.countObjects(column, row) == 1
					&& map.countObjects(column - 1, row) == 1
					&& map.countObjects(column + 1, row) == 1
					&& map.countObjects(column, row - 1) == 1
					&& map.countObjects(column, row + 1) == 1)
			{
				go = (GameObject)map.getObjectAt(column + 1, row, 0);
				
				if (go.walkable == true)
					br = true;
				
				go = (GameObject)map.getObjectAt(column, row + 1, 0);
				
				if (go.walkable == true)
					bd = true;
				
				// The cells to the right and below must also have base tiles with walkable set.
				if (br == true && bd == true)
				{
					// The first matching cell receives the player and the second receives the
					// stairs. A single stairs object is used.
					if (stairsPlaced == 0)
					{
						// the first spot is the player's start point
						GameState.getInstance().player.setPosition(column, row);
						map.addObject(column, row, GameState.getInstance().player);
						map.centerOn(column, row);
					} else
					{
						// depending on type of stairs popped earlier
						// but only if not on deepest level
						if (level != 60)
							map.addObject(column, row, stairs);
					}
					
					// On level 60 the count still advances, so the loop ends without placing
					// stairs.
					stairsPlaced++;
				}
			}
		}
		
		// On level 60 no portal, shrine or quest is placed, and canLevel is forced to false even
		// if down stairs were chosen.
		if (level != 60) // not on the deepest level
		{
			// Portals go on levels 3, 6, 9 and so on, shrines on 1, 4, 7, and quests on 2, 6, 10.
			// Level 6 gets both a portal and a quest.
			if (level % 3 == 0)
			{
				// place a portal to the village
				int portals = 0;
				
				while (portals < 1)
				{
					int column = 1 + random.nextInt(map.columns - 2);
					int row = 1 + random.nextInt(map.rows - 2);
					
					GameObject go = (GameObject)map.getObjectAt(column, row, 0);
					boolean br = false; // walkable to the right
					boolean bd = false; // walkable below
					
					if (go.walkable == true && map.countObjects(column, row) == 1
							&& map.countObjects(column - 1, row) == 1
							&& map.countObjects(column + 1, row) == 1
							&& map.countObjects(column, row - 1) == 1
							&& map.countObjects(column, row + 1) == 1)
					{
						go = (GameObject)map.getObjectAt(column + 1, row, 0);
						
						if (go.walkable == true)
							br = true;
						
						go = (GameObject)map.getObjectAt(column, row + 1, 0);
						
						if (go.walkable == true)
							bd = true;
						
						if (br == true && bd == true)
						{
							map.addObject(column, row, new ReturnVillageScreen(new AnchoredImage("/portal.png", Graphics.BOTTOM|Graphics.RIGHT), column, row));
							portals++;
						}
					}
				}
			}
			
			// place shrines where needed
			if ((level - 1) % 3 == 0)
			{
				AnchoredImage shOpen = new AnchoredImage("/shrine-full.png", Graphics.BOTTOM|Graphics.RIGHT);
				AnchoredImage shEmpty = new AnchoredImage("/shrine-empty.png", Graphics.BOTTOM|Graphics.RIGHT);
				
				int shrines = 0;
				
				while (shrines < 1)
				{
					int column = 1 + random.nextInt(map.columns - 2);
					int row = 1 + random.nextInt(map.rows - 2);
					
					GameObject go = (GameObject)map.getObjectAt(column, row, 0);
					boolean br = false; // walkable to the right
					boolean bd = false; // walkable below
					
					if (go.walkable == true && map.countObjects(column, row) == 1
							&& map.countObjects(column - 1, row) == 1
							&& map.countObjects(column + 1, row) == 1
							&& map.countObjects(column, row - 1) == 1
							&& map.countObjects(column, row + 1) == 1)
					{
						go = (GameObject)map.getObjectAt(column + 1, row, 0);
						
						if (go.walkable == true)
							br = true;
						
						go = (GameObject)map.getObjectAt(column, row + 1, 0);
						
						if (go.walkable == true)
							bd = true;
						
						if (br == true && bd == true)
						{
							map.addObject(column, row, new Shrine(shOpen, shEmpty));
							shrines++;
						}
					}
				}
			}
			
			if ((level - 2) % 4 == 0)
			{
				// place a quest...
				int quests = 0;
				
				while (quests < 1)
				{
					int column = 1 + random.nextInt(map.columns - 2);
					int row = 1 + random.nextInt(map.rows - 2);
					
					GameObject go = (GameObject)map.getObjectAt(column, row, 0);
					boolean br = false; // walkable to the right
					boolean bd = false; // walkable below
					
					if (go.walkable == true && map.countObjects(column, row) == 1
							&& map.countObjects(column - 1, row) == 1
							&& map.countObjects(column + 1, row) == 1
							&& map.countObjects(column, row - 1) == 1
							&& map.countObjects(column, row + 1) == 1)
					{
						go = (GameObject)map.getObjectAt(column + 1, row, 0);
						
						if (go.walkable == true)
							br = true;
						
						go = (GameObject)map.getObjectAt(column, row + 1, 0);
						
						if (go.walkable == true)
							bd = true;
						
						if (br == true && bd == true)
						{
							map.addObject(column, row, new QuestTome(column, row, level, random));
							quests++;
						}
					}
				}
			}
		} else
			canLevel = false;
		placeEnemies(map, random, level);
		
		return canLevel;
	}
	
	/**
	 * Place enemies. The kinds of enemies depend on the dungeon level.
	 * @param map map to place on
	 * @param random random number generator
	 * @param level dungeon level
	 */
	
	private static void placeEnemies(TileMap map, Random random, int level)
	{
		Monster m;
		Vector v = new Vector();
		// The count is capped at 30. A count of 0 places no enemies.
		int count = DungeonGenerator.doorCount; // use last layout to base enemy count from
		
		if (count > 30)
			count = 30;
		
		int placed = 0;
		
		if (level == 60) // create only one enemy - the lord dragon
			count = 1;
		
		while (placed < count)
		{
			int column = 1 + random.nextInt(map.columns - 2);
			int row = 1 + random.nextInt(map.rows - 2);
			
			GameObject go = (GameObject)map.getObjectAt(column, row, 0);
			
			// Enemies only need a single-object cell whose base tile has walkable set. Neighbours
			// are not checked.
			if (go.walkable == true && map.countObjects(column, row) == 1)
			{
				// Every candidate is constructed, even when a later roll overwrites it, so its
				// constructor runs.
				m = new Rat(column, row); // default enemy
				
				// proceed from orks, to skeletons, to golems, and finally dragons, introducing
				// at a particular level range and then progressively scaled to increase frequency
				// with which they're generated
				if (level > 1 && level < 5)
				{
					// nextInt(11) gives 0 to 10, so an ork appears with chance (level + 1) / 11,
					// for example 4/11 on level 3.
					if (random.nextInt(11) <= level)
						m = new OrkMonster(column, row);
				} else if (level > 4 && level < 7)
				{
					// nextInt(level + level / 2) fails only on the top level / 2 - 1 values. Level
					// 6 gives nextInt(9), which passes 7 of 9.
					if (random.nextInt(level + level / 2) <= level)
						m = new OrkMonster(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new SkeletonEnemy(column, row);
				} else if (level > 6 && level < 11)
				{
					if (random.nextInt(level + level / 2) <= level)
						m = new OrkMonster(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new SkeletonEnemy(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new GolemMonster(column, row);
				} else if (level > 10 && level < 14)
				{
					if (random.nextInt(level + level / 2) <= level)
						m = new OrkMonster(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new SkeletonEnemy(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new GolemMonster(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new LiveFireSkill(column, row);
				} else if (level > 13 && level < 17)
				{
					if (random.nextInt(level + level / 2) <= level)
						m = new OrkMonster(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new SkeletonEnemy(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new GolemMonster(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new LiveFireSkill(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new SmallDragon(column, row);
				} else if (level > 16 && level < 60)
				{
					if (random.nextInt(level + level / 2) <= level)
						m = new OrkMonster(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new SkeletonEnemy(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new GolemMonster(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new LiveFireSkill(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new SmallDragon(column, row);
					if (random.nextInt(level + level / 2) <= level)
						m = new Dragon(column, row);
				} else if (level == 60) // create only one enemy - the lord dragon
					m = new LordDragon(column, row);
				
				v.addElement(m);
				map.addObject(column, row, m);
				placed++;
			}
		}
		
		// Replaces the entity list with only the enemies placed here.
		GameState.getInstance().entities = v;
	}
}

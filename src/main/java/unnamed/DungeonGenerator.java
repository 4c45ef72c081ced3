package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The DungeonGenerator class is responsible for creating random generated
 * dungeon layouts with walls, floor and doors.
 */
public final class DungeonGenerator {

	/**
	 * The number of doors in the dungeon generated.
	 */
	public static int doorCount;

	/**
	 * Goes through the tilemap grid and generates a empty tilemap with
	 * walls surrounding the boundaries and floor inside, then splits it
	 * up with walls that each hold a door.
	 * 
	 * @param map The tilemap grid used in generating.
	 * @param random The random number generator for randoming things.
	 * @param doorMin The minimum number of doors in the level.
	 * @param doorMax The upper bound (exclusive) of the random extra doors.
	 */
	public static void generate(TileMap map, Random random, int doorMin, int doorMax) {
		// Create a wall tile
		DialogScreen wall = new DialogScreen("/wall.png");
		// One shared wall instance fills every wall square, and WallPainter compares by identity,
		// so this same object is handed to it.
		wall.name = "w";
		wall.walkable = false;
		wall.visible = false;
		wall.removable = true;
		
		// Create a half-wall tile
		DialogScreen halfWall = new DialogScreen("/wall_half.png");
		halfWall.name = "hw";
		halfWall.walkable = false;
		halfWall.visible = false;
		halfWall.removable = true;

		// Set WallPainter's stuffs ...
		WallPainter.setWallTile(wall);
		WallPainter.setHalfWallTile(halfWall);

		// Set this up for a double walled dungeon!
		WallPainter.setDoubleWalls(true);
		// Fixes the painting mode globally for every later WallPainter call.
		WallPainter.setFullReveal(true);
		
		// Create a floor tile
		DialogScreen floor = new DialogScreen("/floor.png");
		// Monster.move stops at objects whose walkable flag is false, so floor must be true to be
		// walkable.
		floor.walkable = true;
		floor.name = "floor";
		WallPainter.setFloorTile(floor);

		// Create doors
		AnchoredImage v1s = new AnchoredImage("/doorv1o.png", 
				Graphics.BOTTOM|Graphics.RIGHT);
		AnchoredImage h1s = new AnchoredImage("/doorh1o.png", 
			Graphics.BOTTOM|Graphics.RIGHT);
		AnchoredImage v1c = new AnchoredImage("/doorv1c.png", 
				Graphics.BOTTOM|Graphics.RIGHT);
		AnchoredImage h1c = new AnchoredImage("/doorh1c.png", 
			Graphics.BOTTOM|Graphics.RIGHT);
		
		// Fill the border with walls and the rest with floor
		for (int y = 0; y < map.rows; y++) {
			for (int x = 0; x < map.columns; x++) {
				// Process the tile at x + y ...
		    	if ((x == 0) || (x == map.columns - 1)) {
		    		// Every square gets exactly one layer-0 object, which all later layer-0 reads
		    		// rely on.
		    		map.addObject(x, y, wall);
		    	} else if ((y == 0) || (y == map.rows - 1)) {
		    		map.addObject(x, y, wall);
		    	} else {   		
		    		map.addObject(x, y, floor);
		    	}
			}
		}

		// Add doors until enough of them have been placed
		doorCount = doorMin + random.nextInt(doorMax);
		int placed = 0;
		while (placed < doorCount) {
			// Randomize a place to put in the door
			int x = 1 + random.nextInt(map.columns - 2);
			int y = 1 + random.nextInt(map.rows - 2);

			// Check if it's on a floor tile or not ...
			if (map.getObjectAt(x, y, 0) == floor) {
				// It is, check
				int project = random.nextInt(2);
				// A door needs floor on both sides with nothing else on them, so it is never
				// placed next to another door.
				if (project == 1) {
					// Check in the up + down direction ...
					if (((map.getObjectAt(x, y - 1, 0) == floor) 
							&& (map.getObjectAt(x, y + 1, 0) == floor)) 
							&& (map.countObjects(x, y - 1) == 1) 
							&& (map.countObjects(x, y + 1) == 1)) {
						// Alright, scan to the west + east for obstacles
						int wx = x;
						boolean loop = true;
						boolean success2 = true;
						// The border walls stop this scan. Any door on the way cancels the
						// placement, so a new wall never cuts through an existing door.
						while (loop) {
							wx--;
							for (int k = 0; k < map.countObjects(wx, y); k++) {
								if (map.getObjectAt(wx, y, k).toString().equals("Door")) {
									success2 = false;
									loop = false;
								}
							}
							
							// Check if we hit a wall or not ...
							if (map.getObjectAt(wx, y, 0) == wall) {
								loop = false;
							}
						}
						
						// Check if we succeeded or not ...
						if (success2 == true) {
							// Scanned only when the west side found no door.
							int ex = x;
							loop = true;
							while (loop) {
								ex++;
								for (int k = 0; k < map.countObjects(ex, y); k++) {
									if (map.getObjectAt(ex, y, k).toString().equals("Door")) {
										success2 = false;
										loop = false;
									}
								}
								
								// Check if we hit a wall or not ...
								if (map.getObjectAt(ex, y, 0) == wall) {
									loop = false;
								}
							}
														
							// Check if we succeeded or not ...
							if (success2 == true) {
								// Alright, place walls all over here!
								for (int k = wx + 1; k < ex; k++) {
									// Place a wall ...
									map.setObjectAt(k, y, 0, wall);
								}
								
								// Alright, place a door at the horizontal place ...
								map.setObjectAt(x, y, 0, floor);
								Door door = new Door(h1c, h1s);
								// A false flag makes Monster.move stop at the door.
								door.walkable = false;
								map.addObject(x, y, door);
								
								// Count the placed door
								placed++;
							}
						} 
					}
				} else {
					// Check in the west + east direction ...
					if (((map.getObjectAt(x - 1, y, 0) == floor) 
							&& (map.getObjectAt(x + 1, y, 0) == floor)) 
							&& (map.countObjects(x - 1, y) == 1) 
							&& (map.countObjects(x + 1, y) == 1)) {
						// Alright, scan to the north + south for obstacles
						int wy = y;
						boolean loop = true;
						boolean success2 = true;
						while (loop) {
							wy--;
							for (int k = 0; k < map.countObjects(x, wy); k++) {
								if (map.getObjectAt(x, wy, k).toString().equals("Door")) {
									success2 = false;
									loop = false;
								}
							}
							
							// Check if we hit a wall or not ...
							if (map.getObjectAt(x, wy, 0) == wall) {
								loop = false;
							}
						}
						
						// Check if we succeeded or not ...
						if (success2 == true) {
							// Scanned only when the north side found no door.
							int ey = y;
							loop = true;
							while (loop) {
								ey++;
								for (int k = 0; k < map.countObjects(x, ey); k++) {
									if (map.getObjectAt(x, ey, k).toString().equals("Door")) {
										success2 = false;
										loop = false;
									}
								}
								
								// Check if we hit a wall or not ...
								if (map.getObjectAt(x, ey, 0) == wall) {
									loop = false;
								}
							}
														
							// Check if we succeeded or not ...
							if (success2 == true) {
								// Alright, place walls all over here!
								for (int k = wy + 1; k < ey; k++) {
									// Place a wall ...
									map.setObjectAt(x, k, 0, wall);
								}
								
								// Alright, place a door at the vertical place!
								Door door = new Door(v1c, v1s);
								door.walkable = false;
								// Floor is set first so it stays at layer 0 with the door above
								// it; doors are recognised by toString "Door".
								map.setObjectAt(x, y, 0, floor);								
								map.addObject(x, y, door);
								
								// Count the placed door
								placed++;
							}
						}
					}
				}
			}
		}
	}
}

package unnamed;

/**
 * A helper class for affecting the visual appearance of walls, helping us
 * to make the dungeon look more acceptable.
 */
public final class WallPainter {

  /**
   * This is the default wall tile used when doing changes to walls or
   * adding edges.
   */
  private static DialogScreen wallTile;

  /**
   * This is the default half-wall tile used when doing changes to walls
   * or adding edges.
   */
  private static DialogScreen halfWallTile;

  /**
   * The floor tile we use on the map.
   */
  private static DialogScreen floorTile;

  /**
   * Whether double walls are used or not.
   */
  private static boolean doubleWalls = false;

  /**
   * Determines if the wall painter is revealing the full wall area or not.
   */
  private static boolean fullReveal = false;

  /**
   * Not meant to be instantiated.
   */
  private WallPainter() {}

  /**
   * Returns the default wall tile we use for dungeon creation.
   *
   * @return The wall tile we use.
   */
  private static DialogScreen getWallTile() {
    // Tiles are compared by identity throughout, so the instances set here must be the very
    // objects placed on the map.
    return wallTile;
  }

  /**
   * Sets the default wall tile we're going to use.
   *
   * @param wallTile The wall tile to use.
   */
  public static void setWallTile(DialogScreen wallTile) {
    WallPainter.wallTile = wallTile;
  }

  /**
   * Returns the current half-wall tile we use in painting ...
   *
   * @return The half-wall tile we use.
   */
  private static DialogScreen getHalfWallTile() {
    return halfWallTile;
  }

  /**
   * Sets the default half-wall tile we're going to use.
   *
   * @param halfWallTile The half-wall tile we're going to use.
   */
  public static void setHalfWallTile(DialogScreen halfWallTile) {
    WallPainter.halfWallTile = halfWallTile;
  }

  /**
   * Returns if we're doing double walls or not.
   *
   * @return If true, we're doing double walls, else not.
   */
  public static boolean isDoubleWalls() {
    return doubleWalls;
  }

  /**
   * Sets the double walls mode which tells us to either do double walls
   * or not.
   *
   * @param doubleWalls The double wall mode (true, do double walls,
   *          false otherwise)
   */
  public static void setDoubleWalls(boolean doubleWalls) {
    WallPainter.doubleWalls = doubleWalls;
  }

  /**
   * Tells the WallPainter if it should reveal/hide the walls or not.
   *
   * @param fullReveal If true, we reveal the walls 360 degree around.
   */
  public static void setFullReveal(boolean fullReveal) {
    WallPainter.fullReveal = fullReveal;
  }

  /**
   * Turns all half-walls around the given center back into full walls.
   * Rows are scanned from one row above the center, or from the full
   * radius above it when fully revealing, down to the radius below it.
   *
   * @param fromX The X location center to start scanning walls.
   * @param fromY The Y location center to start scanning walls.
   * @param tileRadius The tile radius of how many squares ahead to scan.
   */
  public static void convertWalls(int fromX, int fromY, int tileRadius) {
    // Only layer 0 of each square is checked. With fromY 10 and radius 3, rows 9 to 13 are
    // scanned, or 7 to 13 under full reveal; columns run fromX - 3 to fromX + 3.
    TileMap map = GameState.getInstance().dungeon.map;
    // Full reveal scans the whole radius above the center too
    int startY = (fullReveal == true) ? (fromY - tileRadius) : (fromY - 1);
    for (int y = startY; y <= (fromY + tileRadius); y++) {
      for (int x = fromX - tileRadius; x <= (fromX + tileRadius); x++) {
        // Is there anything on this tile square?
        if (map.countObjects(x, y) == 0) {
          continue;
        }

        // Check the ground object for a half-wall
        Tile tile = map.getObjectAt(x, y, 0);
        if (tile != getHalfWallTile()) {
          continue;
        }

        // Convert it to a full wall tile!
        map.setObjectAt(x, y, 0, getWallTile());
      }
    }
  }

  /**
   * Turns visible walls that have a floor tile to their north into
   * half-walls. When fully revealing, walls to the east of the center that
   * have a floor (or, on and below the center row, a half-wall) to their
   * west are turned as well. A wall next to a door only changes when it
   * lies between a full wall and a half-wall.
   *
   * @param fromX The X-center location to start scanning.
   * @param fromY The Y-center location to start scanning.
   * @param tileRadius The tile radius of how many tiles ahead to scan.
   */
  public static void addWallEdges(int fromX, int fromY, int tileRadius) {
    // Without full reveal only the south scan runs.
    TileMap map = GameState.getInstance().dungeon.map;
    ShadowCaster shadow = map.visibility;
    if (fullReveal == true) {
      // --------------------------------------------------- SCAN SOUTH ------
      for (int y = fromY + 1; y <= (fromY + tileRadius); y++) {
        // The outermost column on each side is left out, so with x 10 and radius 3 only 8 to 12
        // change.
        for (int x = fromX - tileRadius + 1; x <= (fromX + tileRadius - 1); x++) {
          // Is there anything to scan from ...
          if ((map.countObjects(x, y) == 0) || (map.countObjects(x, y - 1) == 0)) {
            continue;
          }

          // Look for a wall with a floor to its north
          Tile tile = map.getObjectAt(x, y, 0);
          Tile floor = map.getObjectAt(x, y - 1, 0);
          if ((tile != getWallTile()) || (floor != floorTile)) {
            continue;
          }

          // Found a wall with a floor to its north. Check whether that
          // floor holds a door!
          if (map.topObject(x, y - 1).toString().equals("Door")) {
            // Make sure the tile is shown on the screen
            if (shadow.isVisible(x, y)) {
              // Check if there is walls + properly seperated between 2
              // different dungeon rooms
              Tile west = map.getObjectAt(x - 1, y, 0);
              Tile east = map.getObjectAt(x + 1, y, 0);
              // x runs west to east, so a half-wall placed at x - 1 earlier in this row already
              // counts as the west neighbour.
              if ((east == wallTile) && (west == halfWallTile)) {
                // Replace it with a half-wall
                map.setObjectAt(x, y, 0, getHalfWallTile());
              }
            }
          } else {
            // Check visibility ...
            if (shadow.isVisible(x, y)) {
              // Yes ...
              map.setObjectAt(x, y, 0, getHalfWallTile());
            }
          }
        }
      }

      // --------------------------------------------------- SCAN EAST -------
      for (int y = fromY - tileRadius; y <= (fromY + tileRadius); y++) {
        // Only columns east of the center are scanned, over the full height of the radius.
        for (int x = fromX + 1; x <= (fromX + tileRadius - 1); x++) {
          // Is there ANYTHING in this square ...
          if ((map.countObjects(x, y) == 0) || (map.countObjects(x - 1, y) == 0)) {
            continue;
          }

          // This tile and the one to the west of it
          Tile tile1 = map.getObjectAt(x, y, 0);
          // tile2 may have become a half-wall earlier in this pass. On and below the center row
          // this cascades: with a floor at 11 and walls at 12 to 14, all three walls turn into
          // half-walls.
          Tile tile2 = map.getObjectAt(x - 1, y, 0);

          // Rows above the center are handled differently from the rest
          if (y < fromY) {
            // Look for a wall with a floor tile to its west
            if ((tile1 != getWallTile()) || (tile2 != floorTile)) {
              // Nothing here ...
              continue;
            }

            // Alright, check if we can or not for door checking ...
            if (map.topObject(x - 1, y).toString().equals("Door")) {
              // Check if we're displayed on screen or not ...
              if (shadow.isVisible(x, y)) {
                // Check + north and south for a possible wall
                Tile north = map.getObjectAt(x, y - 1, 0);
                Tile south = map.getObjectAt(x, y + 1, 0);
                // Rows run north to south, so the north square may already have been changed on
                // the previous row of this scan.
                if ((south == wallTile) && (north == halfWallTile)) {
                  // Replace it with a half-wall
                  map.setObjectAt(x, y, 0, getHalfWallTile());
                }
              }
            } else {
              // Are we showing up on the radar or not?
              if (shadow.isVisible(x, y)) {
                // Convert it to the edge wall
                map.setObjectAt(x, y, 0, getHalfWallTile());
              }
            }
          } else {
            // Find a wall that has a half-wall tile or floor tile to
            // its west ... if possible that is
            if ((tile1 != getWallTile()) || ((tile2 != floorTile) && (tile2 != getHalfWallTile()))) {
              // Nope ...
              continue;
            }

            // Is it showing up on radar?
            if (shadow.isVisible(x, y)) {
              // Convert it!
              map.setObjectAt(x, y, 0, getHalfWallTile());
            }
          }
        }
      }
    } else {
      // --------------------------------------------------- SCAN SOUTH ------
      for (int y = fromY + 1; y <= (fromY + tileRadius); y++) {
        // Same rules as the full-reveal south scan.
        for (int x = fromX - tileRadius + 1; x <= (fromX + tileRadius - 1); x++) {
          // Is there anything to scan from ...
          if ((map.countObjects(x, y) == 0) || (map.countObjects(x, y - 1) == 0)) {
            continue;
          }

          // Look for a wall with a floor to its north
          Tile tile = map.getObjectAt(x, y, 0);
          Tile floor = map.getObjectAt(x, y - 1, 0);
          if ((tile != getWallTile()) || (floor != floorTile)) {
            continue;
          }

          // Found a wall with a floor to its north. Check whether that
          // floor holds a door!
          if (map.topObject(x, y - 1).toString().equals("Door")) {
            // Make sure the tile is shown on the screen
            if (shadow.isVisible(x, y)) {
              // Check if there is walls + properly seperated between 2
              // different dungeon rooms
              Tile west = map.getObjectAt(x - 1, y, 0);
              Tile east = map.getObjectAt(x + 1, y, 0);
              if ((east == wallTile) && (west == halfWallTile)) {
                // Replace it with a half-wall
                map.setObjectAt(x, y, 0, getHalfWallTile());
              }
            }
          } else {
            // Check visibility ...
            if (shadow.isVisible(x, y)) {
              // Yes ...
              map.setObjectAt(x, y, 0, getHalfWallTile());
            }
          }
        }
      }
    }
  }

  /**
   * Sets the default floor tile used when adding edges.
   *
   * @param floorTile The floor tile to use.
   */
  public static void setFloorTile(DialogScreen floorTile) {
    // Must be the same floor instance placed on the map, since it is compared by identity.
    WallPainter.floorTile = floorTile;
  }
}

/*
 * Keeps a rows-by-columns grid in which each cell holds a Vector stack of Tile objects, indexed
 * tiles[y][x] with depth 0 at the bottom, and paints the part that falls inside a viewport.
 * SetViewport fixes the screen rectangle and how many cells to draw. CenterOn and scrollTo turn a
 * cell position into a pixel scroll and the first drawn row and column. Draw walks that window,
 * with optional fog of war read from the visible and explored arrays also handed to its
 * ShadowCaster. SetViewport must be called before draw, since visibleColumns and visibleRows stay
 * 0 until then and nothing is drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Stores a grid of tiles in its Vector array and renders them.
 */
public final class TileMap {
	private Vector[][] tiles;
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;
	private int scrollX, scrollY;
	public int columns;
	public int rows;
	private int tileWidth;
	private int tileHeight;
	/**
	 * Captured from the Graphics on the first draw only, then used to restore the clip after every
	 * draw.
	 */
	private int[] savedClip;
	private int visibleColumns, visibleRows;
	public int firstColumn = 0, firstRow = 0;
	private boolean wrapAround;
	public boolean fogOfWar = false;
	public boolean visible[][];
	private boolean explored[][];
	public AnchoredImage overlay;
	public ShadowCaster visibility;
	
	public TileMap(int cols, int rows, int tileWidth, int tileHeight, boolean wrapAround) {
		columns = cols;
		this.rows = rows;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.tiles = new Vector[rows][cols];
		this.wrapAround = wrapAround;
		
		// The same visible and explored arrays are passed to the ShadowCaster, and draw reads them
		// when fogOfWar is on.
		this.visible = new boolean[rows][cols];
		this.explored = new boolean[rows][cols];
		
		visibility = new ShadowCaster(visible, explored, this);
		
		// Sets firstColumn and firstRow. With wrapAround, scrollTo(0, 0) yields a scrollX of minus
		// one tile and a first column of -1.
		scrollTo(0, 0);
	}

	public final void addObject(int x, int y, Tile tile) {
		// Cells start null and get a Vector on their first add.
		if(tiles[y][x]==null) {
			tiles[y][x] = new Vector();
		}
		tiles[y][x].addElement(tile);
	}
	
	public final boolean containsObject(int x, int y, Tile tile) {
		if(x<0 || x >= columns) return false;
		if(y<0 || y >= rows) return false;
		if(tiles[y][x]==null) return false;
		return tiles[y][x].contains(tile);
	}
	
	public final Tile getObjectAt(int x, int y, int depth) {
		if(x<0 || x >= columns) return null;
		if(y<0 || y >= rows) return null;
		if(tiles[y][x]==null) return null;
		if(tiles[y][x].size() <= depth) return null;
		return (Tile)tiles[y][x].elementAt(depth);
	}
	
	public final Tile topObject(int x, int y) {
		if(x<0 || x >= columns) return null;
		if(y<0 || y >= rows) return null;
		if(tiles[y][x]==null) return null;
		if(tiles[y][x].size()==0) return null;
		return (Tile)tiles[y][x].lastElement();
	}
	
	public final void removeObject(int x, int y, Tile tile) {
		if(x<0 || x >= columns) return;
		if(y<0 || y >= rows) return;
		if(tiles[y][x]==null) return;
		tiles[y][x].removeElement(tile);
	}
	
	public final int countObjects(int x, int y) {
		if(x<0 || x >= columns) return 0;
		if(y<0 || y >= rows) return 0;
		if(tiles[y][x]==null) return 0;
		return tiles[y][x].size();
	}
	
	public final void setObjectAt(int x, int y, int depth, Tile tile) {
		if(x<0 || x >= columns) return;
		if(y<0 || y >= rows) return;
		if(tiles[y][x]==null) return;
		if(tiles[y][x].size() <= depth) return;
		
		tiles[y][x].setElementAt(tile,depth);
	}

	public final void insertObject(int x, int y, Tile tile, int depth) {
		if(x<0 || x >= columns) return;
		if(y<0 || y >= rows) return;
		if(tiles[y][x]==null) return;
		// Depth may equal the size, which appends, while setObjectAt needs an existing depth.
		if(tiles[y][x].size() < depth) return;
		
		tiles[y][x].insertElementAt(tile,depth);
	}
	
	public final void draw(Graphics g) {
		//Save the clipping region if necessary
		if(savedClip==null) {
			savedClip = new int[4];
			savedClip[0] = g.getClipX();
			savedClip[1] = g.getClipY();
			savedClip[2] = g.getClipWidth();
			savedClip[3] = g.getClipHeight();
		}
		
		//Set our new clipping region within the viewport area
		g.setClip(viewX, viewY, viewWidth, viewHeight);
		
		//Translate our coordinate system so that (viewX, viewY)
		//is (0, 0)
		g.translate(viewX, viewY);
		
		//Loop through our rows of tiles
		for(int y = firstRow;
				y < firstRow + visibleRows;
				y++) {
			//Skip this row if it isn't on the tilemap
			if(y < 0 || y >= rows) {
				continue;
			}
			
			//Loop through columns
			for(int x = firstColumn;
					x < firstColumn + visibleColumns;
					x++) {
				//Skip this column if it isn't on the tilemap
				if(x < 0 || x >= columns) {
					continue;
				}

				if(fogOfWar) {
					// With fog on, cells not currently marked visible are skipped entirely.
					if(!visible[y][x]) continue;
					if(tiles[y][x]==null) continue;
					if(tiles[y][x].isEmpty()) continue;

					if(explored[y][x]) {
						//Loop through and draw objects on this tile
						for(int i=0; i<tiles[y][x].size(); i++) {
							Tile tile = (Tile)tiles[y][x].elementAt(i);
							tile.render(g, x * tileWidth - scrollX,
											y * tileHeight - scrollY);
						}		
					} else {	
						// For a cell not marked explored, the bottom tile is always drawn. If its
						// isVisible returns true it counts as opaque, and then only tiles
						// reporting isDead are drawn over it, followed by the overlay, so overlay
						// must be set before such a cell is drawn.
						Tile base = (Tile)tiles[y][x].elementAt(0);
						base.render(g, x * tileWidth - scrollX,
									   y * tileHeight - scrollY);
						
						boolean opaque = base.isVisible();
						
						//Draw the remaining objects; over an opaque base only transparent ones
						for(int i=1; i<tiles[y][x].size(); i++) {
							Tile tile = (Tile)tiles[y][x].elementAt(i);
							if(opaque==false || tile.isDead()) {
								tile.render(g, x * tileWidth - scrollX,
								y * tileHeight - scrollY);
							}
						}
						
						//Draw the overlay
						if(opaque) {
							overlay.paint(g, x * tileWidth - scrollX, y * tileHeight - scrollY);
						}
					}
				} else {
					if(tiles[y][x]==null) continue;
					if(tiles[y][x].isEmpty()) continue;
					//Loop through and draw the objects on this tile
					for(int i=0; i<tiles[y][x].size(); i++) {
						Tile tile = (Tile)tiles[y][x].elementAt(i);
						tile.render(g, x * tileWidth - scrollX,
										y * tileHeight - scrollY);
					}					
				}
			}
		}
		
		//Restore translation
		g.translate(-viewX, -viewY);
		
		//Restore clipping region
		g.setClip(savedClip[0], savedClip[1],
				  savedClip[2], savedClip[3]);
	}
	
	private void scrollTo(int x, int y) {
		scrollX = x;
		scrollY = y;
		
		if(wrapAround) {
			scrollX -= tileWidth;
			scrollY -= tileHeight;
		}
		
		firstColumn = scrollX / tileWidth;
		firstRow = scrollY / tileHeight;
		
		// Java division truncates toward zero, so a negative scroll that is not a whole tile needs
		// one more column: scrollX -5 with 16-pixel tiles gives 0, corrected to -1.
		if(scrollX < 0 && scrollX % tileWidth != 0) firstColumn--;
		if(scrollY < 0 && scrollY % tileHeight != 0) firstRow--;
	}
	
	public final void setViewport(int x1, int y1, int x2, int y2) {
		viewX = x1;
		viewY = y1;
		viewWidth = x2 - x1;
		viewHeight = y2 - y1;
		
		// The two extra cells cover partly shown tiles at both edges. For example, a
		// 176-pixel-wide view of 16-pixel tiles draws 13 columns, or 14 with wrapAround.
		visibleColumns = (viewWidth / tileWidth) + 2;
		visibleRows = (viewHeight / tileHeight) + 2;
		
		if(wrapAround) {
			visibleColumns++;
			visibleRows++;
		}
	}

	public final void centerOn(int x, int y) {
		// This value is half the drawn width in pixels: 13 columns of 16 pixels give 104.
		int widthInTiles = visibleColumns * tileWidth / 2;
		int heightInTiles = visibleRows * tileHeight / 2;

		int viewLeft = x * tileWidth - widthInTiles;
		int viewTop = y * tileHeight - heightInTiles;
	
		if(wrapAround) {
			// This tile shift cancels the one scrollTo subtracts for wrapAround.
			viewLeft += tileWidth;
			viewTop += tileHeight;
		}
		
		// Adding half a tile centres on the cell's middle. For example, cell 10 with a 104-pixel
		// half width gives viewLeft 56, scroll 64 and first column 4.
		scrollTo(viewLeft + tileWidth / 2, viewTop + tileHeight / 2);
	}
}

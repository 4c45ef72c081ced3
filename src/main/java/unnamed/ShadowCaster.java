/*
 * Computes what can be seen from a point on a tile grid by casting straight rays out to the edge
 * of a square around it. castLight clears visible, then casts one ray from the source to each cell
 * on the border of the square, clamped to the grid. castRay walks each ray cell by cell, marking
 * cells visible and seen until it passes a cell that holds a blocking object. The visible and seen
 * arrays are the caller's own, indexed [y][x]; visible is rebuilt on every castLight call, while
 * seen only ever gains true entries here.
 */
package unnamed;

public final class ShadowCaster {
    private boolean seen[][];
    private boolean visible[][];
    private TileMap map;
    
    public ShadowCaster(boolean seen[][], boolean visible[][], TileMap map) {
        this.seen = seen;
        this.visible = visible;
        this.map = map;
    }
    
    private void fill(boolean value) {
        for(int sy = 0; sy < this.visible.length; sy++) {
            for(int sx = 0; sx < this.visible[sy].length; sx++) {
                this.visible[sy][sx] = value;
            }
        }
    }
    
    /**
     * Integer linear interpolation, taking step n1 of d1 from n2 to n3 and truncating toward zero:
     * step 2 of 4 from 3 to 6 gives 3 + 2 * 3 / 4 = 4.
     */
    private static int interpolate(int n1, int d1, int n2, int n3) {
        return n2 + (n1 * (n3 - n2) / d1);
    }
    
    /**
     * Walks along whichever axis has the larger distance, one cell per step, and derives the other
     * coordinate with interpolate; equal distances use the y branch. Returns false if any cell on
     * the ray, the target included, held a blocking object.
     */
    private boolean castRay(int targetX, int targetY, int sourceX, int sourceY) {
        int dx = targetX - sourceX;
        int dy = targetY - sourceY;
        int index2;
        int j;
        
        int ax, ay, sx, sy;
        
        boolean blocked = false;
        
        // sx and sy first hold the step direction and are then reused as the loop's x or y
        // coordinate.
        if(Math.abs(dx) > Math.abs(dy)) {
            if(dx < 0) {
                sx = -1; ax = Math.abs(dx);
            } else {
                sx = 1; ax = Math.abs(dx);
            }
            if(sx == 1) {
                index2 = 0;
                for (sx = sourceX; sx <= targetX; sx++) {
                    j = interpolate(index2, ax, sourceY, targetY);
                    index2++;
                    // A blocking cell is itself marked visible; only the cells beyond it are
                    // hidden.
                    this.visible[j][sx] = !blocked;
                    if(!blocked) this.seen[j][sx] = true;
                    if(!blocked) {
                        // A cell blocks when one of its map objects is a GameObject whose
                        // isRemovable returns true; once the ray is blocked, later cells are not
                        // checked.
                        for(int i = 0; i < this.map.countObjects(sx, j); i++) {
                            if(this.map.getObjectAt(sx, j, i) instanceof GameObject && ((GameObject)this.map.getObjectAt(sx, j, i)).isRemovable()) {
                                blocked = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                index2 = 0;
                for (sx = sourceX; sx >= targetX; sx--) {
                    j = interpolate(index2, ax, sourceY, targetY);
                    index2++;
                    this.visible[j][sx] = !blocked;
                    if(!blocked) this.seen[j][sx] = true;
                    if(!blocked) {
                        for(int i = 0; i < this.map.countObjects(sx, j); i++) {
                            if(this.map.getObjectAt(sx, j, i) instanceof GameObject && ((GameObject)this.map.getObjectAt(sx, j, i)).isRemovable()) {
                                blocked = true;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            if(dy < 0) {
                sy = -1; ay = Math.abs(dy);
            } else {
                sy = 1; ay = Math.abs(dy);
            }
            if(sy == 1) {
                index2 = 0;
                for (sy = sourceY; sy <= targetY; sy++) {
                    j = interpolate(index2, ay, sourceX, targetX);
                    index2++;
                    this.visible[sy][j] = !blocked;
                    if(!blocked) this.seen[sy][j] = true;
                    if(!blocked) {
                        for(int i = 0; i < this.map.countObjects(j, sy); i++) {
                            if(this.map.getObjectAt(j, sy, i) instanceof GameObject && ((GameObject)this.map.getObjectAt(j, sy, i)).isRemovable()) {
                                blocked = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                index2 = 0;
                for (sy = sourceY; sy >= targetY; sy--) {
                    j = interpolate(index2, ay, sourceX, targetX);
                    index2++;
                    this.visible[sy][j] = !blocked;
                    if(!blocked) this.seen[sy][j] = true;
                    if(!blocked) {
                        for(int i = 0; i < this.map.countObjects(j, sy); i++) {
                            if(this.map.getObjectAt(j, sy, i) instanceof GameObject && ((GameObject)this.map.getObjectAt(j, sy, i)).isRemovable()) {
                                blocked = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return !blocked;
    }
    
    public final void castLight(int sx, int sy, int radius) {
        fill(false);
        // The source cell is lit and seen before any ray is cast.
        this.visible[sy][sx] = true;
        this.seen[sy][sx] = true;
        int left, right, top, bottom;
        // Clamps the square to the grid, whose width is taken from row 0: a source at x 2 with
        // radius 5 on a grid 20 cells wide gives left 0 and right 7.
        if((left = sx - radius) < 0) left = 0;
        if((right = sx + radius) >= this.visible[0].length) right = this.visible[0].length-1;
        if((top = sy - radius) < 0) top = 0;
        if((bottom = sy + radius) >= this.visible.length) bottom = this.visible.length-1;
        // left and right walls
        for(int gy = top; gy <= bottom; gy++) {
            castRay(left, gy, sx, sy);
            castRay(right, gy, sx, sy);
        }
        // top and bottom walls
        for(int gx = left+1; gx <= right-1; gx++) {
            castRay(gx, top, sx, sy);
            castRay(gx, bottom, sx, sy);
        }
        if(WallPainter.isDoubleWalls()) {
            WallPainter.convertWalls(sx, sy, radius+4);
            WallPainter.addWallEdges(sx, sy, radius+1);
        }
    }
    
    /**
     * Reflects the last castLight call; takes x then y, although the array is indexed [y][x].
     */
    public final boolean isVisible(int x, int y) {
        return this.visible[y][x];
    }
}

/*
 * Converts stored point arrays into a linked BoardTile.Cell chain.
 */
package app.ads;

/**
 * Helpers for the [row, col] point lists that level files store.
 */
public class GridUtils {

    /**
     * Chains the points in order, so the walk starts at grid[0]. An empty grid gives null.
     */
    public static BoardTile.Cell cellFromGrid(int[][] grid) {
        BoardTile.Cell cell = null;
        for (int i = grid.length - 1; i >= 0; i--) {
            // Walking backwards lets each new cell link to the one after it: {{1,2},{3,4}} gives
            // (1,2) then (3,4); each point needs at least two entries.
            cell = new BoardTile.Cell(grid[i][0], grid[i][1], cell);
        }
        return cell;
    }
}

/*
 * Keeps one static passability grid for the whole map and answers path queries over it with a
 * breadth-first search, so every walk it returns has the fewest steps. setGrid must run before
 * findTile, and a later setGrid replaces the map for every caller.
 */
package app.ads;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * The passable cells of the loaded map (TileMap sets them) and shortest walks over them.
 */
public class Passability {
    private static boolean[][] grid;

    public static void setGrid(boolean[][] passable) {
        grid = passable;
    }

    /**
     * Breadth-first search in four directions. Returns the walk from the cell after the start to
     * the goal, or null when the goal is the start, blocked or out of reach.
     */
    public static BoardTile.Cell findTile(int fromRow, int fromCol, int toRow, int toCol) {
        int rows = grid.length, cols = grid[0].length;
        int[] parent = new int[rows * cols];
        Arrays.fill(parent, -1);
        // Each cell becomes one index, row * cols + col: in a 10-column grid, row 2 col 3 is 23.
        int start = fromRow * cols + fromCol, goal = toRow * cols + toCol;
        ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
        queue.add(start);
        // The start is its own parent, which both marks it visited and ends the walk back; its own
        // passability is never checked.
        parent[start] = start;
        while (!queue.isEmpty()) {
            int cur = queue.poll();
            if (cur == goal) {
                // Built backwards from the goal, so the chain reads in walking order.
                BoardTile.Cell cell = null;
                // A start equal to the goal skips this loop, which gives null.
                for (int p = goal; p != start; p = parent[p]) {
                    cell = new BoardTile.Cell(p / cols, p % cols, cell);
                }
                return cell;
            }
            int r = cur / cols, c = cur % cols;
            // This neighbour order, down, up, right, left, decides which of several equally short
            // walks is returned.
            int[][] around = { { r + 1, c }, { r - 1, c }, { r, c + 1 }, { r, c - 1 } };
            for (int[] n : around) {
                if (n[0] >= 0 && n[1] >= 0 && n[0] < rows && n[1] < cols && grid[n[0]][n[1]]
                        && parent[n[0] * cols + n[1]] == -1) {
                    parent[n[0] * cols + n[1]] = cur;
                    queue.add(n[0] * cols + n[1]);
                }
            }
        }
        return null;
    }
}

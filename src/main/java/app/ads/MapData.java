package app.ads;

import java.util.ArrayList;

/**
 * A holder for monsters and a grid; the getters return the stored references themselves.
 */
public class MapData {

    private ArrayList<Monster> objects;
    private int[][] grid;

    public ArrayList<Monster> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<Monster> objects) {
        this.objects = objects;
    }

    public void setGrid(int[][] grid) {
        this.grid = grid;
    }

    public int[][] getGrid() {
        return grid;
    }


}

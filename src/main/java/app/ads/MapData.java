package app.ads;

import java.util.ArrayList;

/**
 * A holder for monsters and a path; the getters return the stored references themselves.
 */
public class MapData {

    private ArrayList<Monster> monsters;
    private int[][] path;

    public ArrayList<Monster> getMonsters() {
        return monsters;
    }

    public void setMonsters(ArrayList<Monster> monsters) {
        this.monsters = monsters;
    }

    public void setPath(int[][] path) {
        this.path = path;
    }

    public int[][] getPath() {
        return path;
    }


}

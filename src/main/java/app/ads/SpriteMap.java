/*
 * Extends the tile map with two sprite groups: a SpriteList kept sorted by Y, and an overlays list
 * kept in insertion order. Update, scrolling, viewport setup and touch handling pass to both
 * groups after the base map's work, so sprite offsets follow the map's offsetX and offsetY.
 * readMap reads the tiles first, then hands the same stream to readSprites for subclasses to fill
 * in.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.io.DataInputStream;
import java.util.ArrayList;

public class SpriteMap extends TileMap {
	/**
	 * A sprite map is a map that contains animated sprites, but
	 * is still laid out in a tile map.
	 */

	protected SpriteList spriteList;
	protected ArrayList<Sprite> overlays;


	public SpriteMap(){
		spriteList = new SpriteList();
		overlays = new ArrayList<Sprite>();
	}

	public void update(){
		super.update();
		spriteList.updateAll();
		for(int i=0; i < overlays.size(); i++){
			Sprite s = overlays.get(i);
			s.update();
		}
	}
	
	public void readMap(Context context, DataInputStream dis, Paint p) throws Exception{
		super.readMap(context, dis, p);
		readSprites(context, dis, p);
	}
	
	/**
	 * Order sets layering: map, then overlays, then sorted sprites, then drawTop; the clip keeps
	 * all of it inside the view rectangle until restore.
	 */
	public void draw(Canvas g, Paint p){
    	g.save();
        g.clipRect(Config.viewX, Config.viewY, 
        		   Config.viewX + Config.viewWidth, 
        		   Config.viewY + Config.viewHeight);
    	drawMap(g, p);
    	drawOverlays(g, p);
    	spriteList.drawVisible(g, p);
    	drawTop(g, p);
        g.restore();
	}
	
	/**
	 * After the view moves, every sprite gets the new map offsets through setMapOffset.
	 */
	public void scrollBy(Paint p,int m, byte direction){
		super.scrollBy(p,m,direction);
 		spriteList.shiftAll(offsetX, offsetY);
 		for(int i=0; i < overlays.size(); i++){
 			Sprite s = overlays.get(i);
 			s.setMapOffset(offsetX, offsetY);
 		}
	}
	
	
	/**
	 * Pushes the current map offsets to every listed sprite so the new one draws in place.
	 */
	public void addSprite(Sprite s){
		spriteList.insertSorted(s);
		spriteList.shiftAll(offsetX, offsetY);
	}
	
	/**
	 * True moves the sprite from overlays into the sorted list, false the reverse; its offsets are
	 * not refreshed here.
	 */
	public void moveSprite(Sprite s, boolean toList){
		if(toList){
			overlays.remove(s);
			spriteList.insertSorted(s);
		} else{
			overlays.add(s);
			spriteList.remove(s);
		}
	}
	
	/**
	 * Sorted sprites are asked first, in list order, then overlays; the first sprite returning
	 * true stops the search, so later sprites never see that event.
	 */
	public boolean handleTouch(MotionEvent event){
		int count = spriteList.getCount();
		for(int i=0; i < count; i++){
			Sprite s = spriteList.getSprite(i);
			if(event != null && s.onTouch(event)){
				return true;
			}
		}
		
		for(int i=0; i < overlays.size(); i++){
			Sprite s = overlays.get(i);
			if(event != null && s.onTouch(event)){
				return true;
			}
		}
		return false;
	}

	public void readSprites(Context context, DataInputStream dis, Paint p) throws Exception{
	}
	
	/**
	 * The base call resets scroll and recomputes the offsets, so every sprite is refreshed
	 * afterward.
	 */
	public void initViewport(Paint p, int x, int y){
		super.initViewport(p, x, y);
		refreshSprites();
	}
	
	/**
	 * Unlike addSprite, this leaves offsets stale until refreshSprites or a scroll.
	 */
	public void insertSprite(Sprite c) {
		spriteList.insertSorted(c);
	}
	
	public void drawOverlays(Canvas g, Paint p){
		for(int i=0; i < overlays.size(); i++){
			Sprite s = overlays.get(i);
			if(s.isVisible()){
				s.draw(g, p);
			}
		}
	}
	
	public void removeSprite(Sprite s){
		spriteList.remove(s);
	}
	
	public void drawTop(Canvas g, Paint p){
	}
	
	public void refreshSprites(){
		spriteList.shiftAll(offsetX, offsetY);
		for(int i=0; i < overlays.size(); i++){
			Sprite s = overlays.get(i);
			s.setMapOffset(offsetX, offsetY);
		}
	}
	
}

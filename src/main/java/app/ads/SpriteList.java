package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Keeps sprites sorted by ascending getY so later, lower sprites paint over higher ones. Each
 * sprite's index mirrors its list position, and count tracks the size.
 */
public class SpriteList {
	
	/**
	 * This object maintains a list of all of the sprites that are
	 * drawn in the class.
	 * 
	 */
	
	private ArrayList<Sprite> sprites;
	private int count;
	
	public SpriteList(){
		/**
		 *  sprites is a list of sprites that al currently 
		 *  present on the map 
		 */
		sprites = new ArrayList<Sprite>();
	}
	
	/**
	 * Renumbers only from..index, so it suits moves toward the end.
	 */
	private void moveTo(Sprite s, int index){
		int from = s.getIndex();
		sprites.remove(s);
		s.setIndex(index);
		sprites.add(index,s);
		for(int i=from; i < index; i++){
			sprites.get(i).setIndex(i);
		}
	}
	
	public Sprite getSprite(int i){
		return sprites.get(i);
	}
	
	public void updateAll(){
		for(int i=0; i < count; i++){
			sprites.get(i).update();
		}
	}
	
	public void shiftAll(int offsetX, int offsetY){
		for(int i=0; i < count; i++){
			sprites.get(i).setMapOffset(offsetX, offsetY);
		}
	}
	
	public void drawVisible(Canvas g, Paint p){
		for(int i=0; i < count; i++){
			Sprite s = sprites.get(i);
			if(s.isVisible()){
				s.draw(g,p);
			}
		}
	}
	
	public void add(Sprite s){
		count++;
		s.setIndex(sprites.size());
		sprites.add(s);
	}
	
	public int getCount(){
		return count;
	}
	
	/**
	 * After removal, i steps back so the sprite that slid into slot i is renumbered. A sprite not
	 * in the list leaves everything unchanged.
	 */
	public void remove(Sprite s){
		boolean beyondIndex = false;
		
		for(int i=0; i < count; i++){
			Sprite nextSprite = sprites.get(i);
			
			if(beyondIndex){
				nextSprite.setIndex(i);
				continue;
			} else if(nextSprite.equals(s)){
				count--;
				i--;
				sprites.remove(s);
				beyondIndex = true;
			}
		}
	}
	
	/**
	 * Moves the sprite toward the front while its y is above the previous sprite's, renumbering
	 * after each step.
	 */
	public void bubbleUp(Sprite j){
		int index = j.getIndex()-1;
		for(int i=index; i >= 0; i--){
			Sprite nextSprite = sprites.get(i);
			
			if(j.getY() < nextSprite.getY()){
				sprites.remove(j);
				j.setIndex(i);
				sprites.add(i,j);
				
				for(int k = i+1; k < count; k++){
					sprites.get(k).setIndex(k);
				}
			} else {
				// Done Bubbling;
				break;
			}
		}
	}
	
	public void bubbleDown(Sprite j){
		int indexOf = j.getIndex();
		for(int i=indexOf+1; i < count; i++){
			Sprite nextSprite = sprites.get(i);
			
			if(j.getY() > nextSprite.getY()){
				/**
				 * The sprite (j) is lower than the next sprite, so it
				 * has to move past it
				 */
				if(i == count-1){
					moveTo(j,i);
					break;
				}
				
				/**
				 * If its not the last sprite on the list then stop here
				 * when j is not below the sprite after it. Otherwise 
				 * continue checking;
				 */
				nextSprite = sprites.get(i+1);
				if(j.getY() <= nextSprite.getY()){
					moveTo(j,i);
					break;
				}
			}
		}
	}
	
	/**
	 * A binary search narrows to a window of at most three, then settles linearly. An equal y
	 * inserts before the found sprite.
	 */
	public void insertSorted(Sprite s){

		if(count == 0){
			add(s);
			return;
		} 
		count++;
		
		int sY = s.getY();
		int low = 0, high = sprites.size() - 1;
		int mid = high/2;
		
		while(high-low > 2){
			int nY = sprites.get(mid).getY();
			if(sY == nY){
				s.setIndex(mid);
				sprites.add(mid,s);
				
				for(int k = mid+1; k < count; k++){
					sprites.get(k).setIndex(k);
				}

				// We've found where it was inserted in the list
				// Done
				return;
			} else if(sY > nY){
				low = mid;
				mid = low+(high-mid)/2;
			} else{
				high = mid;
				mid = low+(high-low)/2;
			}
		}

		int i = mid;
		if(sY > sprites.get(i).getY()){
			if(((i + 1) <= high) && (sY > sprites.get(i+1).getY())){
				i = i+2;
			} else{
				i = i+1;
			}
		} else if(sY < sprites.get(low).getY()){
			i = low;
		}

		s.setIndex(i);
		sprites.add(i,s);	
		
		for(int k = i+1; k < count; k++){
			sprites.get(k).setIndex(k);
		}
	}

}

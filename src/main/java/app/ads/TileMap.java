package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.io.DataInputStream;

/**
 * Scrollable tile map drawn through a wrap-around tile buffer. Scrolling redraws only the one tile
 * row or column that comes into view. The buffer is then copied into a view-sized bitmap.
 */
public class TileMap {
	
	
	/**
	 * Image references of the tiles, indexed by tile id
	 */
	private int[] tileImages;
	private int [][] tileGrid;
	private boolean [][] passable;
	private Canvas tileCanvas;
	private Bitmap tileBuffer;
	private int tileRow, tileCol;
	private int touchX, touchY;
	private boolean dragging;
	private int mapWidth;
	private int mapHeight;
	private int visibleCols, visibleRows;
	
	/**
	 * Where the map's top-left visible tile sits inside tileBuffer. The remainders below are the
	 * buffer size minus these offsets.
	 */
	private int wrapOffsetX;
	private int wrapOffsetY;
	private int remainderX;
	private int remainderY;
	private int scrollX, scrollY;
	private int bufferWidth;
	private int bufferHeight;
	
	protected int offsetX;
	protected int offsetY;
	
	private Bitmap viewBitmap;
    private Canvas viewCanvas;
	
	private int tileRows;
	private int tileCols;
	private String mapName;
	
	
	/**
	 * The Game Map - through which elements of game are drawn
	 */
	
	public TileMap(){

	}
	
	public void update(){
		
	}
	
	/**
	 * Moves the window one tile row toward the top and draws the new top row. Adding bufferHeight
	 * before % keeps the result non-negative; with tile 32 and buffer 320, offset 0 becomes 288.
	 */
	private void shiftRowUp(Paint p){
		scrollY -= Config.tileSize;
		tileRow--;
		wrapOffsetY = (wrapOffsetY - Config.tileSize + bufferHeight) % bufferHeight;
		remainderY = bufferHeight - wrapOffsetY;
		
		// Buffer columns start at wrapOffsetX and wrap to 0 at the buffer edge. Map columns
		// outside the map are skipped.
		for(int x = wrapOffsetX, col = 0, bufferCol = 0; col < visibleCols; col++, bufferCol++){
			if((x+bufferCol*Config.tileSize) >= bufferWidth){
				x = 0;
				bufferCol = 0;
			}
			
			if(tileCol + col >= tileCols || tileCol + col <= -1){
				continue;
			}
			
			BitmapRenderer.drawLayer(tileCanvas,
					                 p,
					                 tileImages[tileGrid[tileRow][tileCol+col]],
						             x+bufferCol*Config.tileSize,
					                 wrapOffsetY);
		}
	}
	
	/**
	 * Draws the row below the window into the slot of the row leaving at the top, then advances.
	 * Drawing must come before wrapOffsetY moves. The caller only gets here while tileRow <
	 * tileRows - visibleRows.
	 */
	private void shiftRowDown(Paint p){
		scrollY += Config.tileSize;
		
		for(int x = wrapOffsetX, col = 0, bufferCol = 0; col < visibleCols; col++, bufferCol++){
			if((x+bufferCol*Config.tileSize) >= bufferWidth){
				x = 0;
				bufferCol = 0;
			}
			
			int row = tileRow+visibleRows;
			if((tileCol + col >= tileCols) || 
			   (tileCol + col <= -1)){
					continue;
			}
			
			BitmapRenderer.drawLayer(tileCanvas,
					                p,
					                tileImages[tileGrid[row][tileCol+col]],
					                x+bufferCol*Config.tileSize, 
					                wrapOffsetY);
		}
		tileRow++;
		wrapOffsetY = (wrapOffsetY + Config.tileSize + bufferHeight) % bufferHeight;
		remainderY = bufferHeight - wrapOffsetY;
	}
	
	/**
	 * Direction 1 to 4 pans left, right, up, down by the given pixels, at most one tile. scrollX
	 * and scrollY stay at or below 0. A positive value triggers a one-tile shift back.
	 */
	private void applyScroll(Paint p, int pixels, byte direction){
		switch (direction) {
		case 1: // pan left
			if((tileCol <= 0) && (scrollX == 0)){
				return;
			}	
			scrollX += pixels;
			// At the first column scrollX is snapped to 0 rather than going positive, so the map's
			// left edge stays on the view's edge.
			if((tileCol == 0) && (scrollX > 0)){
				scrollX = 0;
			}
			
			if(scrollX > 0){
				shiftColumnLeft(p);
			}
			break;
			
			
		case 2: // pan right
			if(tileCol < (tileCols - visibleCols)){
				/*
				 * The view hasn't reached the end of the map yet, Scroll
				 */
				scrollX -= pixels;
				if(-scrollX >= Config.tileSize){
					shiftColumnRight(p);
				}
			} else{
				/*
				 * The view has reached the end of the map so we'll panLeft only
				 * as much as we need to show the end of the map
				 */
				
				/*
				 * If the buffer is exactly one tile wider than the view
				 */
				if(bufferWidth-Config.viewWidth == Config.tileSize){
					if(scrollX == -Config.tileSize){
						return;
					}
					scrollX -= pixels;
					if(-scrollX < Config.tileSize){
						return;
					}
					scrollX = -Config.tileSize;
				} else if((bufferWidth-Config.viewWidth) > Config.tileSize ) {
					/*
					 * Stop once the last column is fully shown; the extra tile
					 * accounts for a view width that is not a multiple of the
					 * tile size
      				 */
					if(scrollX == Config.viewWidth - bufferWidth + (Config.viewWidth%Config.tileSize != 0 ? Config.tileSize : 0)){
						return;
					}
					scrollX -= pixels;
					if(-scrollX > (bufferWidth-Config.viewWidth)){
						scrollX = Config.viewWidth-bufferWidth;
					}
				}
			}
			break;
			
		case 3: // pan up
			if(tileRow <= 0 && scrollY == 0){
				return;
			}
			scrollY += pixels;
			if((tileRow == 0) && (scrollY > 0)){
				scrollY = 0;
			}
			
			if(scrollY > 0){
				shiftRowUp(p);
			}
			break;
			
			
		case 4: // pan down
			if(tileRow < (tileRows - visibleRows)){
				/*
				 * The view hasn't reached the bottom of the map yet, Scroll
				 */
				scrollY -= pixels;
				if(-scrollY >= Config.tileSize){
					shiftRowDown(p);
				}
			} else{
				/*
				 * The view has reached the bottom of the map so we'll pan Up only
				 * as much as we needs to show the bottom of the map
				 */
				
				/*
				 * If the buffer is exactly one tile higher than the view
				 */
				if(bufferHeight-Config.viewHeight == Config.tileSize){
					if(scrollY == -Config.tileSize){
						return;
					}
					scrollY -= pixels;
					if(-scrollY < Config.tileSize){
						return;
					}
					scrollY = -Config.tileSize;
				} else if((bufferHeight-Config.viewHeight) > Config.tileSize ) {
					if(scrollY == Config.viewHeight - bufferHeight + (Config.viewHeight%Config.tileSize != 0 ? Config.tileSize : 0)){
						return;
					}
					scrollY -= pixels;
					if(-scrollY > (bufferHeight-Config.viewHeight)){
						scrollY = Config.viewHeight-bufferHeight;
					}
				}
			}
			break;
		}	
	}
	
	/**
	 * Draws the buffer up to four times so its wrapped pieces line up. The main copy is shifted by
	 * the wrap offsets, with further copies at remainderX and remainderY. The return after the
	 * four-way case skips drawing the bottom strip twice.
	 */
	private void drawBuffer(Canvas g, Paint p){
		int x, y;
		
		x = scrollX-wrapOffsetX;
		y = scrollY-wrapOffsetY;
		BitmapRenderer.drawBitmap(g,p,tileBuffer, x, y);
		
		if(wrapOffsetX > 0){
			// draw right strip
			x = remainderX+scrollX;
			y = scrollY-wrapOffsetY;
			BitmapRenderer.drawBitmap(g,p,tileBuffer,x,y);
			
			if(wrapOffsetY > 0){
				y = remainderY+scrollY;
				x = scrollX-wrapOffsetX;
				BitmapRenderer.drawBitmap(g,p,tileBuffer,x,y);
				
				x = remainderX+scrollX;
				y = remainderY+scrollY;
				BitmapRenderer.drawBitmap(g,p,tileBuffer,x,y);
				
				return;
			} 
		} 
		
		if(wrapOffsetY > 0){
			// draw bottom strip
			x = scrollX-wrapOffsetX;
			y = bufferHeight-wrapOffsetY+scrollY;
			BitmapRenderer.drawBitmap(g,p,tileBuffer,x,y);	
		} 
	}
	
	
	/**
	 * Horizontal counterpart of shiftRowUp: moves one column toward the start and draws the new
	 * first column at wrapOffsetX.
	 */
	private void shiftColumnLeft(Paint p){
			scrollX -= Config.tileSize;
			tileCol--;
			wrapOffsetX = (wrapOffsetX - Config.tileSize + bufferWidth) % bufferWidth; // wrap the buffer offset, even if it goes negative
			remainderX = bufferWidth - wrapOffsetX;
			for(int y = wrapOffsetY, row = 0, bufferRow = 0; row < visibleRows; row++, bufferRow++){
				if(y+bufferRow*Config.tileSize >= bufferHeight){
					y = 0;
					bufferRow = 0;
				}
				
				if(tileRow + row >= tileRows || tileRow + row <= -1 ){
					continue;
				}
				
				BitmapRenderer.drawLayer(tileCanvas,
						                 p,
						                 tileImages[tileGrid[tileRow+row][tileCol]],
						                 wrapOffsetX,
						                 y+bufferRow*Config.tileSize);
			}
	}
	
	/**
	 * Draws the column right of the window into the slot of the departing first column before
	 * advancing wrapOffsetX.
	 */
	private void shiftColumnRight(Paint p){
		scrollX += Config.tileSize;
		
		for(int y = wrapOffsetY, row = 0, bufferRow = 0; row < visibleRows; row++, bufferRow++){
			if(y+bufferRow*Config.tileSize >= bufferHeight){
				y = 0;
				bufferRow = 0;
			}
			
			int col = tileCol+visibleCols;
			if(tileRow + row >= tileRows || tileRow + row <= -1){
				//if row being painted is outside of tile map bounds, then skip
				continue;
			}
			
			BitmapRenderer.drawLayer(tileCanvas,
					                p,
					                tileImages[tileGrid[tileRow+row][col]], 
					                wrapOffsetX, 
					                y+bufferRow*Config.tileSize);
		}
		
		tileCol++;
		wrapOffsetX = (wrapOffsetX + Config.tileSize + bufferWidth) % bufferWidth;
		remainderX = bufferWidth - wrapOffsetX;
	}
	

	public final void loadLevel(Context context, Paint p, int levelNumber){
		loadLevelById(context,p,levelNumber);
		initViewport(p,0,0);
	}
	
	public final void loadLevelById(Context context, Paint p, int levelNumber){
		loadFromAsset(context, p, Config.getMapPath() + "map" + levelNumber +".map");
	}
	
	/**
	 * A new Canvas is created before reading because initViewport later binds it to the buffer.
	 * Any exception is only printed, and fields read before it keep their new values. The stream
	 * is closed either way.
	 */
	public final void loadFromAsset(Context context,Paint p, String filename){
    	tileCanvas = new Canvas();
    	try(DataInputStream dis = AssetLoader.openStream(context,filename)){
    		readMap(context, dis, p);
    	} catch(Exception ex){
    		ex.printStackTrace();
    	}
	}
	
	/**
	 * Stream layout: name, rows, cols, tile size, tile count, then per tile a file name, x, y and
	 * rotate flag. After that come rows*cols tile ids row by row, then a count of impassable (row,
	 * col) pairs. Every tile id must be below the tile count. This also overwrites the global
	 * Config.tileSize.
	 */
	protected void readMap(Context context, DataInputStream dis, Paint p) throws Exception{
		mapName = dis.readUTF();
		tileRows = dis.readInt();
		tileCols = dis.readInt();
		Config.tileSize = dis.readInt();			
		mapWidth = tileCols * Config.tileSize;
		mapHeight = tileRows * Config.tileSize;
        tileGrid = new int[tileRows][tileCols];
        passable = new boolean[tileRows][tileCols];
					
		int numTiles = dis.readInt();
		tileImages = new int[numTiles];
		
		for(int i=0; i< numTiles; i++){
			String filename = dis.readUTF();
			int x = dis.readInt();
			int y = dis.readInt();
			boolean rotate = dis.readBoolean();
			// each tile obviously stored as the drawable int reference number
			tileImages[i] = BitmapRenderer.getLayer(Config.getImagePath(filename), x, y,Config.tileSize,Config.tileSize,rotate? 4 : 0).getIndex();
		}

		/**
		 * Now read map tileMapContains by grid by row
		 */
		for(int cy=0; cy < tileRows; cy++){
			for(int cx=0; cx < tileCols; cx++){
				int tileID = dis.readInt();
				tileGrid[cy][cx] = tileID;
				passable[cy][cx] = true;
			}
		}
		
		// lastly read the impassable cells
		int numImpassable = dis.readInt();
		int cx = 0, cy = 0;
		for(int i=0; i< numImpassable; i++){
			cy = dis.readInt();
			cx = dis.readInt();
			passable[cy][cx] = false;
		}
		Passability.setGrid(passable);
		// The view size depends on mapWidth and mapHeight, so it must follow the header read.
		updateViewSize();
		Config.onMapLoaded();
	}
	
	public void draw(Canvas g, Paint paint){
        g.save();
        g.clipRect(Config.viewX, Config.viewY, 
        		   Config.viewX + Config.viewWidth, 
        		   Config.viewY + Config.viewHeight);
        drawMap(g, paint);
        g.restore();
	}
	
	public void drawViewport(Canvas g, Paint p, int x, int y){
		BitmapRenderer.drawBitmap(g, p, viewBitmap, x, y);
	}
	
	public void onTouch(MotionEvent event, Paint p){
		if(event == null){
			return;
		}
	
		// A drag only starts inside the map rectangle. Moving the finger down pans up (3), so the
		// content follows the finger. Vertical movement is applied before horizontal.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				int x = (int)event.getX();
				int y = (int)event.getY();
				if(!((x >= Config.viewX) && (x <= (Config.viewX + mapWidth)) &&
				   (y >= Config.viewY) && (y <= (Config.viewY + mapHeight)))){
					break;
				}
				dragging = true;
				touchX = x;
				touchY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if(!dragging){
					return;
				}
				x = (int)event.getX();
				y = (int)event.getY();			
				if(y > touchY){
					scrollBy(p, (y - touchY), (byte) 3);
					touchY = y;
				} else if(y < touchY){
					scrollBy(p, (touchY - y), (byte) 4);
					touchY = y;
				} 
				
				if(x > touchX){
					scrollBy(p, (x - touchX), (byte) 1);
					touchX = x;
				} else if(x < touchX){
					scrollBy(p, (touchX - x), (byte) 2);
					touchX = x;
				} 
				break;
				
			case MotionEvent.ACTION_UP:
				dragging = false;
				break;	
		}
	}
	
	/**
	 * applyScroll handles at most one tile per call. With tile 32, pixels = 70 runs as 32, 32 and 6.
	 */
	public void scrollBy(Paint paint, int pixels, byte direction){
		// scroll at most one tile per step
		if(pixels > Config.tileSize){
			int iter = pixels / Config.tileSize;
			for(int i=0; i < iter; i++){
				applyScroll(paint, Config.tileSize, direction);
			}
			pixels %= Config.tileSize;
			if(pixels != 0){
				applyScroll(paint, pixels, direction);
			}
		} else{
			applyScroll(paint, pixels, direction);
		}
		updateOffset();
		drawBuffer(viewCanvas, paint);
	}
	
	public void centerOn(Paint paint, int x, int y){
		initViewport(paint,x - (Config.viewWidth >> 1),y - (Config.viewHeight >> 1));
	}
	
	public int getMapWidth(){
		return mapWidth;
	}
	
	public int getMapHeight(){
		return mapHeight;
	}
	
	/**
	 * The buffer covers the visible tiles, plus extra rows and columns when the map is larger than
	 * the view. Both bitmaps are created anew on every call. Config.viewWidth and viewHeight must
	 * already be set.
	 */
	public void initViewport(Paint p, int x, int y){
		scrollX = scrollY = wrapOffsetX = wrapOffsetY = 0;	
		visibleRows = mapHeight <= Config.viewHeight ? (Config.viewHeight / Config.tileSize) : 
				                                  (Config.viewHeight / Config.tileSize) + Config.extraRows;
		visibleCols = mapWidth <= Config.viewWidth ? (Config.viewWidth / Config.tileSize) : 
			                                  (Config.viewWidth / Config.tileSize) + Config.extraCols;

		remainderX = visibleCols * Config.tileSize;
		remainderY = visibleRows * Config.tileSize;
		bufferWidth = remainderX;
		bufferHeight = remainderY;
		
		tileBuffer = Bitmap.createBitmap(bufferWidth, 
										 bufferHeight, 
										 Bitmap.Config.RGB_565);
		tileCanvas.setBitmap(tileBuffer);
		
		viewBitmap =  Bitmap.createBitmap(Config.viewWidth, 
										  Config.viewHeight, 
										  Bitmap.Config.RGB_565);
		viewCanvas = new Canvas();
		viewCanvas.setBitmap(viewBitmap);
		
		if(x <= 0){
			tileCol = 0;
		} else if(x >= mapWidth - Config.viewWidth){
			tileCol = tileCols - visibleCols;
			int extra = Config.viewWidth % Config.tileSize == 0 ? 0 : Config.viewWidth % Config.tileSize;
			scrollX = extra - Config.tileSize*Config.extraCols;
		} else {
			tileCol = x / Config.tileSize;
			scrollX = -x % Config.tileSize;
		}
		
		if(y <= 0){
			tileRow = 0;
		} else if(y >= mapHeight - Config.viewHeight){
			tileRow = tileRows - visibleRows;
			int extra = Config.viewHeight % Config.tileSize == 0 ? 0 : Config.viewHeight % Config.tileSize;
			scrollY =  extra - Config.tileSize*Config.extraRows;
		} else {
			tileRow = y / Config.tileSize;
			scrollY = -y % Config.tileSize;
		}

		int col, row;
		for(int j=0; j < visibleRows; j++){
			row = j;
			for(int i=0; i < visibleCols; i++){
				col = i;
				
				// Skip cells that lie outside the map
				if(!((tileRow+row >= tileRows) || 
						   (tileCol+col >= tileCols) ||
						   (tileRow+row <= -1) || 
						   (tileCol+col <= -1))){
					BitmapRenderer.drawLayer(tileCanvas,
							                 p,
							                 tileImages[tileGrid[tileRow+row][tileCol+col]], 
							                 i*Config.tileSize, 
							                 j*Config.tileSize);
				}
			}
		}
		
		updateOffset();
		drawBuffer(viewCanvas, p);
	}
	
	/**
	 * Map pixel shown at the view's top-left corner.
	 */
	protected void updateOffset(){
		offsetX = (tileCol * Config.tileSize) - scrollX;
		offsetY = (tileRow * Config.tileSize) - scrollY;
	}
	
	public void drawMap(Canvas g, Paint p){
		drawViewport(g, p, Config.viewX, Config.viewY);
	}
	
	public int getOffsetX(){
		return offsetX;
	}
	
	public int getOffsetY(){
		return offsetY;
	}

	/**
	 * The view is the smaller of map and screen, anchored at the screen origin.
	 */
	public void updateViewSize(){
        // the view is the map size, clamped to the screen size
        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        
        Config.viewX = 0;
        Config.viewY = 0;
        Config.viewWidth = mapWidth <= screenW ? mapWidth : screenW;
        Config.viewHeight = mapHeight <= screenH ? mapHeight : screenH;
	}
	
    /**
     * Nulling makes repeated calls harmless. initViewport must run again before scrolling or
     * drawing.
     */
    public void releaseBitmaps(){
    	if(tileBuffer != null){
    		tileBuffer.recycle();
    		tileBuffer = null;
    	}
    	if(viewBitmap != null){
    		viewBitmap.recycle();
    		viewBitmap = null;
    	}
    }
	
}

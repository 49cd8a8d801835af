/*
 * Shows the chapter map with one button for each entry in CHAPTER_BUTTON_POSITIONS, locked or
 * unlocked by the saved unlock index, and passes button clicks on to an outside listener. It loads
 * the map sprites through the inherited readSprites and then adds the buttons, each with this
 * scene as its click listener. A click therefore travels from the button through onClick and
 * dispatchItemClick to the listener given to setListener. updateViewSize keeps a margin around the
 * view whenever the map would otherwise come too close to the screen edges.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import java.io.DataInputStream;

public class MapSelectScene
        extends
            BaseScene
        implements
            ClickListener
{
    /**
     * chapter must be within CHAPTER_BUTTON_POSITIONS. The scroll goes to that button's position.
     */
    public void centerOnChapter(Paint p, int chapter)
    {
        centerOn(p, CHAPTER_BUTTON_POSITIONS[chapter][0], CHAPTER_BUTTON_POSITIONS[chapter][1]);
    }
    
    /**
     * Receives chapter button clicks; while it is null, clicks are dropped.
     */
    private ClickListener listener;
    
    public void setListener(ClickListener listener)
    {
        this.listener = listener;
    }
    
    public void dispatchItemClick(ButtonEvent event)
    {
        if (this.listener != null)
        {
            this.listener.onClick(event);
        }
    }
    
    @Override
    public void onClick(Sprite sprite)
    {
        // The cast relies on this scene being the click listener only of ButtonEvent sprites, as
        // readSprites sets up.
        dispatchItemClick((ButtonEvent) sprite);
    }
    
    @Override
    public void readSprites(Context context, DataInputStream in, Paint p)
            throws Exception
    {
        super.readSprites(context, in, p);
        
        int unlockIndex = UnlockManager.getInstance().getUnlockIndex();
        
        int count = CHAPTER_BUTTON_POSITIONS.length;
        Bitmap locked = Config.loadBitmap("mapscene1");
        Bitmap unlocked = Config.loadBitmap("mapscene2");
        for (int i = 0; i < count; i++)
        {
            ButtonEvent button = null;
            boolean isLocked = false;
            // Chapters past the unlock index get the locked bitmap and flag, e.g. unlock index 2
            // unlocks chapters 0 to 2 and locks 3 to 9. Locked buttons are still enabled, so they
            // still report clicks.
            if (i > unlockIndex)
            {
                button = new ButtonEvent(locked, 0);
                isLocked = true;
            }
            else
            {
                button = new ButtonEvent(unlocked, 0);
                isLocked = false;
            }
            button.setLocked(isLocked);
            button.setEnabled(true);
            button.setLevelId(i);
            button.setClickListener(this);
            // CHAPTER_BUTTON_POSITIONS entries are map coordinates.
            button.setPosition(CHAPTER_BUTTON_POSITIONS[i][0], CHAPTER_BUTTON_POSITIONS[i][1]);
            insertSprite(button);
        }
    }
    
    @Override
    public void updateViewSize()
    {
        int packedWidth = getMapWidth();
        int packedHeight = getMapHeight();
        
        int maxWidth = BitmapRenderer.getScreenWidth();
        int maxHeight = BitmapRenderer.getScreenHeight();
        
        int minSize = maxWidth > maxHeight ? maxHeight : maxWidth;
        
        // scrollPad is two sixteenths of the smaller screen side, e.g. 800x480 gives 480 / 16 * 2
        // = 60. With border 52, the view keeps the map's size only when at least 112 pixels are
        // left on that axis; otherwise it is the screen minus 112. Either way it is centred.
        int scrollPad = minSize / 16 * 2;
        int border = 52;
        
        if (packedWidth <= maxWidth
                && maxWidth - packedWidth >= scrollPad + border)
        {
            Config.viewWidth = packedWidth;
        }
        else
        {
            Config.viewWidth = maxWidth - scrollPad - border;
        }
        
        Config.viewX = (maxWidth - Config.viewWidth) / 2;
        
        if (packedHeight <= maxHeight
                && maxHeight - packedHeight >= scrollPad + border)
        {
            Config.viewHeight = packedHeight;
        }
        else
        {
            Config.viewHeight = maxHeight - scrollPad - border;
        }
        
        Config.viewY = (maxHeight - Config.viewHeight) / 2;
    }
    
    /**
     * Map coordinates of each chapter button, indexed by chapter number; the array length sets how
     * many buttons readSprites creates.
     */
    public static final int[][] CHAPTER_BUTTON_POSITIONS = new int[][]{
            {512, 1344},
            {640, 1088},
            {960, 896},
            {1216, 832},
            {1472, 576},
            {1856, 704},
            {1984, 896},
            {1856, 1088},
            {2176, 1152},
            {2240, 1600}
    };
}

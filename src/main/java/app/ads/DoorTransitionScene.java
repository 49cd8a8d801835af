/*
 * Draws a pair of doors built from two half-screen frames, each carrying a door, a lock and two
 * edge images, and moves them with two FloatTweens. onRelease starts both tweens, copies their
 * values into the frame offsets and calls setState(2) once both finish. While the left offset is
 * negative, onPrepare calls reverse() on the tweens and follows them the same way, then calls
 * exitScene, which switches to game assets, restarts the layer and posts messages to GameActivity.
 * drawStopped also draws a label with cycling dots and four monsters that update walks back and
 * forth. Every offset change must be followed by setPositions, because drawItem only reads cached
 * coordinates.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;

import com.empire.Defense;
import com.game.surface.main.GameScreen;
import com.game.surface.main.GameTask;
import com.studio.empire.defense.R;

/**
 * Created by GameSurfaceController.createTask with that controller as its screen, which is what
 * getHost relies on when it casts.
 */
public class DoorTransitionScene extends GameTask {
    private final String label;
    private final int textX;
    private final int textY;
    private final int textColor;
    private final int textSize;
    private final int monsterY;
    private final int itemWidth;
    /**
     * Per-update walking step in pixels, sized so that 80 steps cover the screen width minus five
     * item widths.
     */
    private final int itemScroll;
    private NinePatchFrame doorFrame;
    private NinePatchFrame secondDoorFrame;
    private Paint paint = new Paint();
    /**
     * X of the first monster; the other three are drawn at fixed itemWidth steps to its right.
     */
    private int itemOffset;
    /**
     * Guards the R.id.hn message so exitScene posts it only on the first exit of this instance.
     */
    private boolean firstExit;
    /**
     * Counts moving updates in the current walking direction; at 80 the direction flips.
     */
    private int walkTicks;
    private AnimatedImage speedMonster;
    private AnimatedImage bigSpeedMonster;
    private AnimatedImage defenseMonster;
    private AnimatedImage bossMonster;
    private int dotCount;
    private int dotTicks;
    private Defense defense;
    /**
     * Draw coordinates for doors, locks and edges, derived by setPositions from leftDoorOff and
     * rightDoorOff.
     */
    private int rightDoorX;
    private int rightDoorY;
    private int leftDoorY;
    private int leftDoorX;
    private int doorW;
    private int doorH;
    private int leftDoorImg;
    private int rightDoorImg;
    private int doorEdgeH;
    private int leftTopEdgeImg;
    private int leftBottomEdgeImg;
    private int rightTopEdgeImg;
    private int rightBottomEdgeImg;
    /**
     * X offsets of the two frames: closed means left at 0 and right at the left frame's width.
     */
    private int leftDoorOff;
    private int rightDoorOff;
    private int doorEdgeW;
    private int rightDoorEdgeX;
    private int rightDoorEdgeY;
    private int rightDoorEdgeEndX;
    private int rightDoorEdgeEndY;
    private int leftDoorEdgeEndY;
    private int leftDoorEdgeEndX;
    private int leftDoorEdgeY;
    private int leftDoorEdgeX;
    private int rightDoorLockX;
    private int rightDoorLockY;
    private int lockW;
    private int lockH;
    private int leftLockImg;
    private int rightLockImg;
    private int leftDoorLockY;
    private int leftDoorLockX;
    /**
     * Rebuilt by setUpAnim, so onStart returns both tweens to a not-started state.
     */
    private FloatTween leftAni;
    private FloatTween rightAni;

    public DoorTransitionScene(Context context, GameScreen surface) {
        super(context, surface);
        int viewWidth = BitmapRenderer.getScreenWidth();
        int viewHeight = BitmapRenderer.getScreenHeight();
        // Text and door sizes scale with the shorter screen side, so portrait and landscape get
        // the same proportions.
        int viewMin = viewWidth > viewHeight ? viewHeight : viewWidth;

        defense = Defense.getConfig();


        firstExit = true;
        label = ResourceHelper.getString(context, R.string.cy);

        textColor = context.getResources().getColor(R.color.by);

        textX = 100;

        // The label sits at four fifths of the screen height, and the monsters stand 20 pixels
        // above its baseline.
        textY = 4 * viewHeight / 5;
        // For example, a 1280x720 screen gives viewMin 720 and a text size of 24 * 720 / 600 = 28.
        textSize = 24 * viewMin / 600;
        monsterY = (textY - 20);
        itemWidth = 80;
        // For a width of 1280: (1280 - 400) / 80 = 11 pixels per update, so one walking leg moves
        // 880 pixels.
        itemScroll = (viewWidth - itemWidth * 5) / 80;
        int halfWidth = viewWidth / 2;
        // Both frames are half the screen wide; the right one is built two pixels wider than the
        // left.
        doorFrame = new NinePatchFrame(context, halfWidth, viewHeight, "door_frame", false);

        secondDoorFrame = new NinePatchFrame(context, halfWidth + 2, viewHeight, "door_frame", false);


        // The entry is kept after taking its index so its width and height can set the door's
        // aspect ratio.
        BitmapEntry entry = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("dorleft"), false);
        leftDoorImg = entry.getIndex();
        rightDoorImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("dorright"), false).getIndex();

        int doorImageW = entry.getWidth();
        int doorImageH = entry.getHeight();
        // Door height is a sixth of the shorter side; width keeps the image's aspect. For example,
        // viewMin 720 gives 120, and a 90x180 image gives 120 * 90 / 180 = 60.
        doorH = viewMin / 6;
        doorW = (doorH * doorImageW) / doorImageH;


        entry = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("doredgel_lefttop"), false);
        leftTopEdgeImg = entry.getIndex();
        leftBottomEdgeImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("doredgel_leftbottom"), false).getIndex();
        rightTopEdgeImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("doredgel_righttop"), false).getIndex();
        rightBottomEdgeImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("doredgel_rightbottom"), false).getIndex();

        // edge and lock sizes are scaled relative to the door image height
        int edgeImageW = entry.getWidth();
        int edgeImageH = entry.getHeight();
        // Multiplying before dividing keeps integer precision: doorH 120, edge image 40 high, door
        // image 180 high gives 4800 / 180 = 26. The width then keeps the edge image's own aspect.
        doorEdgeH = (doorH * edgeImageH) / doorImageH;
        doorEdgeW = (doorEdgeH * edgeImageW) / edgeImageH;

        entry = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("dorlockleft"), false);
        leftLockImg = entry.getIndex();
        rightLockImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("dorlockright"), false).getIndex();

        int lockImageW = entry.getWidth();
        int lockImageH = entry.getHeight();
        // Lock sizes use the same rule as the edges: height scaled by the door image height, width
        // from the lock's aspect.
        lockH = (doorH * lockImageH) / doorImageH;
        lockW = (lockH * lockImageW) / lockImageH;


        // The scene starts closed: the left frame at x 0 and the right one directly after it.
        leftDoorOff = 0;
        rightDoorOff = doorFrame.getWidth();
        doorFrame.setOffsetX(leftDoorOff);
        secondDoorFrame.setOffsetX(rightDoorOff);

        speedMonster = new AnimatedImage(getContext(), "small_speed_moster", false);
        speedMonster.setFrameDelay(5);
        bigSpeedMonster = new AnimatedImage(getContext(), "big_speed_moster", false);
        bigSpeedMonster.setFrameDelay(5);
        defenseMonster = new AnimatedImage(getContext(), "small_defense_moster", false);
        defenseMonster.setFrameDelay(5);
        bossMonster = new AnimatedImage(getContext(), "boss_moster_2", false);
        bossMonster.setFrameDelay(5);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // setPositions needs the sizes and offsets computed above, and setUpAnim needs the frame
        // widths.
        setPositions();
        setUpAnim();
    }

    /**
     * Each frame is drawn before its door, lock and edges, so those images appear on top of it.
     */
    private void drawItem(Canvas canvas, Paint paint) {
        doorFrame.draw(canvas, paint);
        BitmapRenderer.drawBitmapEntry(canvas, paint, leftDoorImg, leftDoorX, leftDoorY, doorW, doorH);
        BitmapRenderer.drawBitmapEntry(canvas, paint, leftLockImg, leftDoorLockX, leftDoorLockY, lockW, lockH);
        BitmapRenderer.drawBitmapEntry(canvas, paint, leftTopEdgeImg, leftDoorEdgeX, leftDoorEdgeY, doorEdgeW, doorEdgeH);
        BitmapRenderer.drawBitmapEntry(canvas, paint, leftBottomEdgeImg, leftDoorEdgeEndX, leftDoorEdgeEndY, doorEdgeW, doorEdgeH);

        secondDoorFrame.draw(canvas, paint);
        BitmapRenderer.drawBitmapEntry(canvas, paint, rightDoorImg, rightDoorX, rightDoorY, doorW, doorH);
        BitmapRenderer.drawBitmapEntry(canvas, paint, rightLockImg, rightDoorLockX, rightDoorLockY, lockW, lockH);
        BitmapRenderer.drawBitmapEntry(canvas, paint, rightTopEdgeImg, rightDoorEdgeX, rightDoorEdgeY, doorEdgeW, doorEdgeH);
        BitmapRenderer.drawBitmapEntry(canvas, paint, rightBottomEdgeImg, rightDoorEdgeEndX, rightDoorEdgeEndY, doorEdgeW, doorEdgeH);
    }

    /**
     * The left door hugs the left frame's outer edge, while its lock and edges sit on the inner
     * (right) edge; the right frame mirrors this. Doors and locks are centred vertically, top
     * edges sit at y 0 and bottom edges touch the screen bottom.
     */
    private void setPositions() {
        int height = BitmapRenderer.getScreenHeight();
        leftDoorY = ((height - doorH) / 2);
        leftDoorX = leftDoorOff;
        leftDoorLockY = ((height - lockH) / 2);
        leftDoorLockX = leftDoorOff + doorFrame.getWidth() - lockW;

        leftDoorEdgeX = leftDoorOff + doorFrame.getWidth() - doorEdgeW;
        leftDoorEdgeY = 0;
        leftDoorEdgeEndX = leftDoorOff + doorFrame.getWidth() - doorEdgeW;
        leftDoorEdgeEndY = height - doorEdgeH;

        rightDoorY = ((height - doorH) / 2);
        rightDoorX = (rightDoorOff + secondDoorFrame.getWidth()) - doorW;

        rightDoorLockY = ((height - lockH) / 2);
        rightDoorLockX = rightDoorOff;

        rightDoorEdgeX = rightDoorOff;
        rightDoorEdgeY = 0;
        rightDoorEdgeEndX = rightDoorOff;
        rightDoorEdgeEndY = height - doorEdgeH;

    }


    /**
     * Both tweens take 600 as their first argument and run from the closed offset outward by one
     * frame width each.
     */
    private void setUpAnim() {


        // The left frame moves from 0 to minus its width, so it ends fully left of x 0.
        leftAni = new FloatTween(600, 0, -doorFrame.getWidth());


        // The right frame moves from the left frame's width to that plus its own width.
        rightAni = new FloatTween(600, doorFrame.getWidth(), doorFrame.getWidth() + secondDoorFrame.getWidth());
    }

    private GameSurfaceController getHost() {
        return (GameSurfaceController) screen;
    }

    @Override
    public void drawStopped(Canvas canvas, Paint paint) {
        // Uses the scene's own paint, which carries textColor and textSize, for the doors as well
        // as the text, ignoring the paint passed in.
        drawItem(canvas, this.paint);

        // Dots are added to a local copy on each draw, so the label field never grows.
        String label = this.label;
        // dotCount cycles 0 to 3, so the label shows up to three dots, each step lasting six
        // updates.
        for (int i = 0; i < dotCount; i++) {
            label += " ．";
        }
        TextRenderer.drawText(canvas, this.paint, label, textX, textY);
        speedMonster.draw(canvas, this.paint, itemOffset, monsterY);
        bigSpeedMonster.draw(canvas, this.paint, itemOffset + itemWidth, monsterY);
        defenseMonster.draw(canvas, this.paint, itemOffset + itemWidth * 2, monsterY);
        bossMonster.draw(canvas, this.paint, itemOffset + itemWidth * 3, monsterY);

    }

    @Override
    public void drawIntro(Canvas canvas, Paint paint) {
        // The intro and main states draw only the doors, without the label or monsters.
        drawItem(canvas, paint);
    }

    @Override
    public void drawMain(Canvas canvas, Paint paint) {
        drawItem(canvas, paint);
    }

    @Override
    public void onDispose() {

        // The null checks let onDispose run more than once without recycling a frame twice.
        if (doorFrame != null) {
            doorFrame.recycle();
            doorFrame = null;
        }
        if (secondDoorFrame != null) {
            secondDoorFrame.recycle();
            secondDoorFrame = null;
        }
    }

    @Override
    public void update() {
        // A leg is 80 moving updates followed by one turning update that does not move. With
        // itemScroll 11, starting at 50, the row goes right to 50 + 880 = 930 and then back to 50.
        if (walkTicks < 80) {
            walkTicks++;
            // Mirrored monsters move right by adding itemScroll; unmirrored ones move left.
            int speed = !speedMonster.isMirrored() ? -itemScroll : itemScroll;
            itemOffset += speed;
        } else {
            walkTicks = 0;
            // The other three copy speedMonster's new mirroring, so all four turn on the same
            // update.
            boolean movingRight = speedMonster.isMirrored();
            speedMonster.setMirrored(!movingRight);
            bigSpeedMonster.setMirrored(speedMonster.isMirrored());
            defenseMonster.setMirrored(speedMonster.isMirrored());
            bossMonster.setMirrored(speedMonster.isMirrored());
        }
        // Animation frames advance on every update, including the turning one.
        speedMonster.nextFrame();
        bigSpeedMonster.nextFrame();
        defenseMonster.nextFrame();
        bossMonster.nextFrame();

        // dotTicks counts 0 to 5, so dotCount advances every sixth update.
        if (dotTicks < 5) {
            dotTicks++;
        } else {
            dotTicks = 0;
            if (dotCount < 3) {
                dotCount++;
            } else {
                dotCount = 0;
            }
        }


    }

    @Override
    public void onStart() {
        // Resets the walk to x 50, facing right, and rebuilds the tweens so both door animations
        // can start again.
        walkTicks = 0;
        itemOffset = 50;
        speedMonster.setMirrored(true);
        bigSpeedMonster.setMirrored(speedMonster.isMirrored());
        defenseMonster.setMirrored(speedMonster.isMirrored());
        bossMonster.setMirrored(speedMonster.isMirrored());
        setUpAnim();
    }

    @Override
    public void onPrepare() {

        // Only an open left door, with a negative offset, is animated here; otherwise the scene
        // exits at once.
        if (leftDoorOff < 0) {

            // reverse() is called only on a tween that has not started, so later calls just keep
            // reading its value.
            if (!leftAni.isStarted()) {
                leftAni.reverse();
            }
            if (!rightAni.isStarted()) {
                rightAni.reverse();
            }
            leftDoorOff = (int) leftAni.getValue();
            doorFrame.setOffsetX(leftDoorOff);

            rightDoorOff = (int) rightAni.getValue();
            secondDoorFrame.setOffsetX(rightDoorOff);

            setPositions();
            // The method returns while either tween is still running. On the call where both have
            // finished it falls through to exitScene.
            if (!leftAni.isFinished() || !rightAni.isFinished()) {
                return;
            }
        }


        exitScene();
    }

    @Override
    public void onRelease() {

        // Each tween is started once, and later calls only sample its current value.
        if (!leftAni.isStarted()) {
            leftAni.start();
        }
        if (!rightAni.isStarted()) {
            rightAni.start();
        }
        leftDoorOff = (int) leftAni.getValue();
        doorFrame.setOffsetX(leftDoorOff);

        // One pixel is subtracted from the right offset. For example, with a 640-wide left frame
        // the first value gives 639, and the end value 1280 gives 1279.
        rightDoorOff = (int) rightAni.getValue() - 1;
        secondDoorFrame.setOffsetX(rightDoorOff);

        setPositions();

        // setState(2) is called only after both tweens have finished, so each of the remaining
        // calls still updates the offsets.
        if (leftAni.isFinished() && rightAni.isFinished()) {

            setState(2);
        }

    }


    /**
     * Order matters here. The layer is released before game assets replace UI assets, the door
     * indices are looked up again, and the layer is then restarted and activated.
     */
    public void exitScene() {


        releaseLayer();
        AssetLoader2.loadGameAssets();
        // The constructor's indices are not reused after AssetLoader2.loadGameAssets; they are
        // fetched again by resource path.
        reloadDoorImages();
        System.gc();
        restart();
        activateLayer();

        GameSurfaceController surface = getHost();
        // A paused host gets the COM_BACK_CHOICEWORLD ad requested through
        // GameSurfaceController.requestShowAd, and its pause flag is then cleared.
        if (surface.isPaused()) {
            getHost().requestShowAd(GameAction.COM_BACK_CHOICEWORLD);
            surface.setPaused(false);

        }
        stop();
        // GameActivity answers R.id.hn by calling loadLink.
        if (firstExit) {
            defense.postEmptyMessage(R.id.hn);
            firstExit = false;
        }
        // GameActivity handles R.id.g2 by playing the sound named in msg.obj without looping, so
        // this plays "door_close".
        Message msg = Message.obtain();
        msg.what = R.id.g2;
        msg.obj = "door_close";
        Defense.getConfig().postMessage(msg);
    }

    /**
     * Refreshes only the bitmap indices; the sizes computed in the constructor are kept.
     */
    public void reloadDoorImages() {

        leftDoorImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("dorleft"), false).getIndex();
        rightDoorImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("dorright"), false).getIndex();

        leftLockImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("dorlockleft"), false).getIndex();
        rightLockImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("dorlockright"), false).getIndex();

        leftTopEdgeImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("doredgel_lefttop"), false).getIndex();
        leftBottomEdgeImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("doredgel_leftbottom"), false).getIndex();
        rightTopEdgeImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("doredgel_righttop"), false).getIndex();
        rightBottomEdgeImg = BitmapRenderer.getOrLoadBitmapEntry(ImageLoader.resolvePath("doredgel_rightbottom"), false).getIndex();
    }
}

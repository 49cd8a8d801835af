package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.studio.empire.defense.R;

/**
 * Top HUD bar showing coins, lives and wave progress, with attack, stop, start and menu
 * buttons. Start and stop share one spot, and setStartEnabled keeps only one of them enabled.
 */
public class GameHeadPanel extends OverlayGroup {
    private Context context;
    private TextLabel coinsLabel;
    private TextLabel livesLabel;
    private TextLabel waveLabel;
    private ImageItem groupBg;
    private ToggleImage menuButton;
    private ToggleImage stopButton;
    private ToggleImage startButton;
    private ToggleImage attackButton;
    private ImageItem escapeIcon;
    private ImageItem failIcon;

    public GameHeadPanel(Context context, Paint paint) {
        super(false);
        ToggleImage toggleImage;
        ImageItem imageItem;
        this.context = context;
        Bitmap bitmap = ImageLoader.getBitmap("game_head_bg");
        Bitmap moneyImg = ImageLoader.getBitmap("game_head_money");
        Bitmap escapeImg = ImageLoader.getBitmap("game_head_escape");
        Bitmap failImg = ImageLoader.getBitmap("game_head_fail");
        Bitmap groupImg = ImageLoader.getBitmap("game_head_group_bg");
        Bitmap attackNor = ImageLoader.getBitmap("game_head_attack_nor");
        Bitmap attackPre = ImageLoader.getBitmap("game_head_attack_pre");
        Bitmap stopNor = ImageLoader.getBitmap("game_head_stop_nor");
        Bitmap stopPre = ImageLoader.getBitmap("game_head_stop_pre");
        Bitmap startNor = ImageLoader.getBitmap("game_head_start_nor");
        Bitmap startPre = ImageLoader.getBitmap("game_head_start_pre");
        Bitmap menuNor = ImageLoader.getBitmap("game_head_menu_nor");
        Bitmap menuPre = ImageLoader.getBitmap("game_head_menu_pre");
        // The panel takes the background bitmap's size, and every item below is placed relative to
        // it.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        setWidth(width);
        setHeight(height);
        addItem(new ImageItem(bitmap));
        imageItem = new ImageItem(moneyImg);
        imageItem.setX(100);
        imageItem.setY((height - imageItem.getHeight()) / 2);
        addItem(imageItem);
        this.coinsLabel = new TextLabel("", paint);
        this.coinsLabel.setTextSize(34, paint);
        this.coinsLabel.setColor(context.getResources().getColor(R.color.be));
        this.coinsLabel.setY((height - this.coinsLabel.getHeight()) / 2);
        this.coinsLabel.setX((imageItem.getX() + imageItem.getWidth()) + 20);
        addItem(this.coinsLabel);
        this.escapeIcon = new ImageItem(escapeImg);
        // Leaves a fixed 140px for the coin text, whatever its current width.
        this.escapeIcon.setX(this.coinsLabel.getX() + 140);
        this.escapeIcon.setY((height - this.escapeIcon.getHeight()) / 2);
        addItem(this.escapeIcon);
        this.livesLabel = new TextLabel("", paint);
        this.livesLabel.setTextSize(34, paint);
        this.livesLabel.setColor(context.getResources().getColor(R.color.be));
        this.livesLabel.setY((height - this.livesLabel.getHeight()) / 2);
        this.livesLabel.setX((this.escapeIcon.getX() + this.escapeIcon.getWidth()) + 20);
        addItem(this.livesLabel);
        this.failIcon = new ImageItem(failImg);
        // Shares the escape icon's spot and starts disabled; setLives switches between the
        // two.
        this.failIcon.setX(this.escapeIcon.getX());
        this.failIcon.setEnabled(false);
        this.failIcon.setY((height - this.failIcon.getHeight()) / 2);
        addItem(this.failIcon);
        imageItem = new ImageItem(groupImg);
        // Centered group background; setWaveProgress centers the wave text on it.
        imageItem.setX((width - imageItem.getWidth()) / 2);
        imageItem.setY((height - imageItem.getHeight()) / 2);
        this.groupBg = imageItem;
        addItem(this.groupBg);
        this.waveLabel = new TextLabel("", paint);
        this.waveLabel.setTextSize(28, paint);
        this.waveLabel.setColor(context.getResources().getColor(R.color.bd));
        // X is set later in setWaveProgress, once the text width is known.
        this.waveLabel.setY((height - this.waveLabel.getHeight()) / 2);
        addItem(this.waveLabel);
        this.menuButton = new ToggleImage(menuNor, menuPre);
        this.menuButton.setY((height - this.menuButton.getHeight()) / 2);
        // Buttons run right to left from 100px before the right edge, with 10px between them.
        this.menuButton.setX((width - this.menuButton.getWidth()) - 100);
        addItem(this.menuButton);
        this.stopButton = new ToggleImage(stopNor, stopPre);
        this.stopButton.setY((height - this.stopButton.getHeight()) / 2);
        this.stopButton.setX((this.menuButton.getX() - this.stopButton.getWidth()) - 10);
        addItem(this.stopButton);
        toggleImage = new ToggleImage(startNor, startPre);
        toggleImage.setY((height - toggleImage.getHeight()) / 2);
        // Placed exactly over the stop button and starts disabled, so stop is the one enabled
        // first.
        toggleImage.setX(this.stopButton.getX());
        toggleImage.setEnabled(false);
        this.startButton = toggleImage;
        addItem(this.startButton);
        toggleImage = new ToggleImage(attackNor, attackPre);
        toggleImage.setY((height - toggleImage.getHeight()) / 2);
        toggleImage.setX((this.stopButton.getX() - toggleImage.getWidth()) - 10);
        this.attackButton = toggleImage;
        addItem(this.attackButton);
    }

    public void setWaveProgress(int wave, int waveCount, Paint paint) {
        this.waveLabel.setText(ResourceHelper.getString(this.context, R.string.ci, Integer.valueOf(wave), Integer.valueOf(waveCount)), paint);
        // Recenters after every change, because the text width varies with the numbers.
        this.waveLabel.setX(this.groupBg.getX() + ((this.groupBg.getWidth() - this.waveLabel.getWidth()) / 2));
    }

    public void setCoins(int coins, Paint paint) {
        // The label's X is fixed, so longer counts grow to the right.
        this.coinsLabel.setText(String.valueOf(coins), paint);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
    }

    public void setAttackEnabled(boolean enabled) {
        this.attackButton.setEnabled(enabled);
    }

    // A negative count swaps the lives counter for the fail icon
    public void setLives(int lives, Paint paint) {
        boolean outOfLives = lives < 0;
        this.escapeIcon.setEnabled(!outOfLives);
        this.livesLabel.setEnabled(!outOfLives);
        this.failIcon.setEnabled(outOfLives);
        // On a negative count, the label keeps its old text and is only disabled.
        if (!outOfLives) {
            this.livesLabel.setText(String.valueOf(lives), paint);
        }
    }

    public void setAttackListener(ItemListener itemListener) {
        this.attackButton.setListener(itemListener);
    }

    /**
     * true enables start and disables stop; false does the reverse.
     */
    public void setStartEnabled(boolean enabled) {
        this.startButton.setEnabled(enabled);
        this.stopButton.setEnabled(!enabled);
    }

    public void setStopListener(ItemListener itemListener) {
        this.stopButton.setListener(itemListener);
    }

    public void setStartListener(ItemListener itemListener) {
        this.startButton.setListener(itemListener);
    }

    public void setMenuListener(ItemListener itemListener) {
        this.menuButton.setListener(itemListener);
    }
}

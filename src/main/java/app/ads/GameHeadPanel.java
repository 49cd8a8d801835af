/*
 * Top bar for a battle, laid out over a background bitmap that sets the panel's size. It shows
 * coins, an escape or fail status, a wave caption, and menu, stop/start and attack buttons, each
 * vertically centered in that height. The constructor only builds the layout. Callers push values
 * through setCoins, setEscapeCount and setWaveProgress and attach behavior through the four
 * listener setters. Start and stop share one spot, and setStartEnabled enables exactly one of
 * them.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.studio.empire.defense.R;

public class GameHeadPanel extends OverlayGroup {
    /**
     * Kept so that setWaveProgress can look up its format string.
     */
    private Context context;
    private TextLabel coinsLabel;
    private TextLabel escapeLabel;
    private TextLabel waveLabel;
    private ImageItem groupBg;
    private ToggleImage menuButton;
    private ToggleImage stopButton;
    private ToggleImage startButton;
    private ToggleImage attackButton;
    /**
     * The fail icon takes the escape icon's spot and starts disabled, and setEscapeCount switches
     * between the two.
     */
    private ImageItem escapeIcon;
    private ImageItem failIcon;

    public GameHeadPanel(Context context, Paint paint) {
        super(false);
        ToggleImage toggleImage;
        ImageItem imageItem;
        this.context = context;
        Bitmap bitmap = ImageLoader.getBitmap("game_head_bg");
        Bitmap bitmap2 = ImageLoader.getBitmap("game_head_money");
        Bitmap bitmap3 = ImageLoader.getBitmap("game_head_escape");
        Bitmap bitmap4 = ImageLoader.getBitmap("game_head_fail");
        Bitmap bitmap5 = ImageLoader.getBitmap("game_head_group_bg");
        Bitmap bitmap6 = ImageLoader.getBitmap("game_head_attack_nor");
        Bitmap bitmap7 = ImageLoader.getBitmap("game_head_attack_pre");
        Bitmap bitmap8 = ImageLoader.getBitmap("game_head_stop_nor");
        Bitmap bitmap9 = ImageLoader.getBitmap("game_head_stop_pre");
        Bitmap bitmap10 = ImageLoader.getBitmap("game_head_start_nor");
        Bitmap bitmap11 = ImageLoader.getBitmap("game_head_start_pre");
        Bitmap bitmap12 = ImageLoader.getBitmap("game_head_menu_nor");
        Bitmap bitmap13 = ImageLoader.getBitmap("game_head_menu_pre");
        // The panel size comes from the background bitmap, so every vertical centering below uses
        // its height.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        setWidth(width);
        setHeight(height);
        addItem(new ImageItem(bitmap));
        imageItem = new ImageItem(bitmap2);
        // The coin icon sits at x = 100, and its label starts 20 px to the right of the icon.
        imageItem.setX(100);
        imageItem.setY((height - imageItem.getHeight()) / 2);
        addItem(imageItem);
        this.coinsLabel = new TextLabel("", paint);
        this.coinsLabel.setTextSize(34, paint);
        this.coinsLabel.setColor(context.getResources().getColor(R.color.be));
        this.coinsLabel.setY((height - this.coinsLabel.getHeight()) / 2);
        this.coinsLabel.setX((imageItem.getX() + imageItem.getWidth()) + 20);
        addItem(this.coinsLabel);
        this.escapeIcon = new ImageItem(bitmap3);
        // The escape icon is placed a fixed 140 px from the coin label's left edge, not from the
        // end of its text.
        this.escapeIcon.setX(this.coinsLabel.getX() + 140);
        this.escapeIcon.setY((height - this.escapeIcon.getHeight()) / 2);
        addItem(this.escapeIcon);
        this.escapeLabel = new TextLabel("", paint);
        this.escapeLabel.setTextSize(34, paint);
        this.escapeLabel.setColor(context.getResources().getColor(R.color.be));
        this.escapeLabel.setY((height - this.escapeLabel.getHeight()) / 2);
        this.escapeLabel.setX((this.escapeIcon.getX() + this.escapeIcon.getWidth()) + 20);
        addItem(this.escapeLabel);
        this.failIcon = new ImageItem(bitmap4);
        this.failIcon.setX(this.escapeIcon.getX());
        this.failIcon.setEnabled(false);
        this.failIcon.setY((height - this.failIcon.getHeight()) / 2);
        addItem(this.failIcon);
        imageItem = new ImageItem(bitmap5);
        // The wave background is centered. The wave label gets only its Y here, because
        // setWaveProgress sets its X once the text is known.
        imageItem.setX((width - imageItem.getWidth()) / 2);
        imageItem.setY((height - imageItem.getHeight()) / 2);
        this.groupBg = imageItem;
        addItem(this.groupBg);
        this.waveLabel = new TextLabel("", paint);
        this.waveLabel.setTextSize(28, paint);
        this.waveLabel.setColor(context.getResources().getColor(R.color.bd));
        this.waveLabel.setY((height - this.waveLabel.getHeight()) / 2);
        addItem(this.waveLabel);
        this.menuButton = new ToggleImage(bitmap12, bitmap13);
        this.menuButton.setY((height - this.menuButton.getHeight()) / 2);
        // Buttons are placed right to left: menu 100 px from the right edge, stop 10 px left of
        // menu, and attack 10 px left of stop.
        this.menuButton.setX((width - this.menuButton.getWidth()) - 100);
        addItem(this.menuButton);
        this.stopButton = new ToggleImage(bitmap8, bitmap9);
        this.stopButton.setY((height - this.stopButton.getHeight()) / 2);
        this.stopButton.setX((this.menuButton.getX() - this.stopButton.getWidth()) - 10);
        addItem(this.stopButton);
        toggleImage = new ToggleImage(bitmap10, bitmap11);
        toggleImage.setY((height - toggleImage.getHeight()) / 2);
        // Start shares stop's X and starts disabled, so stop is the button enabled until
        // setStartEnabled(true) is called.
        toggleImage.setX(this.stopButton.getX());
        toggleImage.setEnabled(false);
        this.startButton = toggleImage;
        addItem(this.startButton);
        toggleImage = new ToggleImage(bitmap6, bitmap7);
        toggleImage.setY((height - toggleImage.getHeight()) / 2);
        toggleImage.setX((this.stopButton.getX() - toggleImage.getWidth()) - 10);
        this.attackButton = toggleImage;
        addItem(this.attackButton);
    }

    public void setWaveProgress(int i, int i2, Paint paint) {
        // The text is R.string.ci formatted with i and i2, and the label is then re-centered on
        // the wave background. For example, a 200 px background at x = 500 and an 80 px label give
        // x = 500 + 60 = 560.
        this.waveLabel.setText(ResourceHelper.getString(this.context, R.string.ci, Integer.valueOf(i), Integer.valueOf(i2)), paint);
        this.waveLabel.setX(this.groupBg.getX() + ((this.groupBg.getWidth() - this.waveLabel.getWidth()) / 2));
    }

    public void setCoins(int i, Paint paint) {
        // X stays fixed here, so longer numbers extend to the right.
        this.coinsLabel.setText(String.valueOf(i), paint);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
    }

    public void setAttackEnabled(boolean z) {
        this.attackButton.setEnabled(z);
    }

    // A negative count swaps the escape counter for the fail icon
    public void setEscapeCount(int i, Paint paint) {
        // z ends up equal to z2. With -1, the escape icon and label are disabled and the fail icon
        // is enabled; with 3, the label reads 3 and the fail icon is disabled.
        boolean z = true;
        boolean z2 = i < 0;
        this.escapeIcon.setEnabled(!z2);
        this.escapeLabel.setEnabled(!z2);
        ImageItem imageItem = this.failIcon;
        if (!z2) {
            z = false;
        }
        imageItem.setEnabled(z);
        // When the count is negative, the label keeps its previous text.
        if (!z2) {
            this.escapeLabel.setText(String.valueOf(i), paint);
        }
    }

    public void setAttackListener(ItemListener itemListener) {
        this.attackButton.setListener(itemListener);
    }

    public void setStartEnabled(boolean z) {
        // Start and stop are set to opposite states, so exactly one of the two buttons sharing the
        // spot is enabled.
        this.startButton.setEnabled(z);
        this.stopButton.setEnabled(!z);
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

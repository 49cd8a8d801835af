package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;
import com.empire.Defense;
import com.studio.empire.defense.R;

/**
 * Full-screen rating dialog with five star check boxes, a decline button and an accept button. A
 * tap on the group itself disables it.
 */
public class FiveStarDialog extends OverlayGroup {
    private CheckBox star1Button;
    private CheckBox star2Button;
    private CheckBox star3Button;
    private CheckBox star4Button;
    private CheckBox star5Button;
    private int selectedStars;

    public FiveStarDialog(Context context, Paint paint) {
        // -1 means no star has been chosen, and openFeedback does nothing until one is tapped.
        this.selectedStars = -1;
        setX(0);
        setY(0);
        int screenWidth = BitmapRenderer.getScreenWidth();
        int screenHeight = BitmapRenderer.getScreenHeight();
        setWidth(screenWidth);
        setHeight(screenHeight);
        setListener(new FiveStarDismissClick(this));
        Bitmap bitmap = ImageLoader.getBitmap("five_star_bg");
        ImageItem imageItem = new ImageItem(bitmap);
        imageItem.setX((screenWidth - bitmap.getWidth()) / 2);
        imageItem.setY((screenHeight - bitmap.getHeight()) / 2);
        bitmap = ImageLoader.getBitmap("five_star_head_bg");
        ImageItem headerItem = new ImageItem(bitmap);
        headerItem.setX((screenWidth - bitmap.getWidth()) / 2);
        // The header sits 35px above the background's top, so it overlaps that edge.
        headerItem.setY(imageItem.getY() - 35);
        TextLabel textLabel = new TextLabel(ResourceHelper.getString(context, R.string.cb), paint);
        textLabel.setTextSize(28, paint);
        // The title is centered on the header, shifted 10px left, and placed 28px above its bottom
        // edge.
        textLabel.setX((((headerItem.getWidth() - textLabel.getWidth()) / 2) + headerItem.getX()) - 10);
        textLabel.setY(((headerItem.getHeight() + headerItem.getY()) - textLabel.getHeight()) - 28);
        Bitmap starOn = ImageLoader.getBitmap("five_star_check");
        Bitmap starOff = ImageLoader.getBitmap("five_star_uncheck");
        // Left edge of a centered row of five stars with four 20px gaps (80px). For example, 800
        // wide with 60px stars gives (800-380)/2 = 210.
        int rowLeft = (screenWidth - ((starOn.getWidth() * 5) + 80)) / 2;
        this.star1Button = new CheckBox(false, starOn, starOff, null);
        this.star1Button.setOrder(1);
        this.star1Button.setX(rowLeft);
        this.star1Button.setY((headerItem.getY() + headerItem.getHeight()) + 22);
        this.star1Button.setListener(new FiveStarListener1(this));
        this.star2Button = new CheckBox(false, starOn, starOff, null);
        this.star2Button.setOrder(2);
        this.star2Button.setX((this.star1Button.getX() + this.star1Button.getWidth()) + 20);
        this.star2Button.setY(this.star1Button.getY());
        this.star2Button.setListener(new FiveStarListener2(this));
        this.star3Button = new CheckBox(false, starOn, starOff, null);
        this.star3Button.setOrder(3);
        this.star3Button.setX((this.star2Button.getX() + this.star2Button.getWidth()) + 20);
        this.star3Button.setY(this.star2Button.getY());
        this.star3Button.setListener(new FiveStarListener3(this));
        this.star4Button = new CheckBox(false, starOn, starOff, null);
        this.star4Button.setOrder(4);
        this.star4Button.setX((this.star3Button.getX() + this.star3Button.getWidth()) + 20);
        this.star4Button.setY(this.star3Button.getY());
        this.star4Button.setListener(new FiveStarListener4(this));
        this.star5Button = new CheckBox(false, starOn, starOff, null);
        this.star5Button.setOrder(5);
        this.star5Button.setX((this.star4Button.getX() + this.star4Button.getWidth()) + 20);
        this.star5Button.setY(this.star4Button.getY());
        this.star5Button.setListener(new FiveStarListener5(this));
        bitmap = ImageLoader.getBitmap("five_star_refuse_normal");
        Bitmap pressedImage = ImageLoader.getBitmap("five_star_refuse_press");
        // Centers both buttons with a 30px gap between them, assuming both share the decline
        // bitmap's width.
        rowLeft = (screenWidth - ((bitmap.getWidth() * 2) + 30)) / 2;
        int laterColor = context.getResources().getColor(R.color.at);
        LabeledImage laterButton = new LabeledImage(bitmap, pressedImage, ResourceHelper.getString(context, R.string.cd), paint);
        laterButton.setTextSize(28, paint);
        laterButton.setX(rowLeft);
        laterButton.setY((this.star1Button.getY() + this.star1Button.getHeight()) + 60);
        laterButton.setNormalColor(laterColor);
        laterButton.setSelectedColor(laterColor);
        laterButton.setListener(new FiveStarLaterClick(this));
        bitmap = ImageLoader.getBitmap("five_star_accept_normal");
        pressedImage = ImageLoader.getBitmap("five_star_accept_press");
        int rateColor = context.getResources().getColor(R.color.as);
        LabeledImage rateButton = new LabeledImage(bitmap, pressedImage, ResourceHelper.getString(context, R.string.c_), paint);
        rateButton.setTextSize(28, paint);
        rateButton.setX((rowLeft + laterButton.getWidth()) + 30);
        rateButton.setY(laterButton.getY());
        rateButton.setNormalColor(rateColor);
        rateButton.setSelectedColor(rateColor);
        rateButton.setListener(new FiveStarRateClick(this));
        addItem(imageItem);
        addItem(headerItem);
        addItem(textLabel);
        addItem(this.star1Button);
        addItem(this.star2Button);
        addItem(this.star3Button);
        addItem(this.star4Button);
        addItem(this.star5Button);
        addItem(laterButton);
        addItem(rateButton);
    }

    /**
     * True only if the Play Store package is installed; a missing package shows up as
     * NameNotFoundException.
     */
    private static boolean isMarketInstalled(Context context) {
        boolean installed = true;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    // Checks every star up to the tapped one and keeps its rank as the rating
    boolean onStarChanged(CheckBox checkBox, boolean checked) {
        this.star1Button.setChecked(checkBox.getOrder() > 0);
        this.star2Button.setChecked(checkBox.getOrder() > 1);
        this.star3Button.setChecked(checkBox.getOrder() > 2);
        this.star4Button.setChecked(checkBox.getOrder() > 3);
        this.star5Button.setChecked(checkBox.getOrder() > 4);
        // A tap always checks and never unchecks, so tapping the current top star keeps the same
        // rating.
        this.selectedStars = checkBox.getOrder();
        return false;
    }

    // Low ratings open an e-mail draft, high ratings the store page
    public void openFeedback() {
        // Ignored until a star is chosen. The feedback flag is set and the dialog is disabled
        // before any intent starts.
        if (this.selectedStars >= 0) {
            Context context = Defense.getConfig().getActivityContext();
            GamePrefs.setFeedbackSent(Defense.getConfig(), true);
            setEnabled(false);
            // One to three stars go to e-mail; four or five go to the store.
            if (this.selectedStars < 4) {
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:feedback@studio.example"));
                intent.putExtra("android.intent.extra.SUBJECT", ResourceHelper.getString(Defense.getConfig(), R.string.ca));
                // With no app to handle the e-mail intent, the exception is only logged and the
                // dialog stays disabled.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Store page for this app's own package name.
                    Uri storeUri = Uri.parse("http://market.android.com/details?id=" + context.getPackageName());
                    Intent storeIntent = new Intent("android.intent.action.VIEW", storeUri);
                    if (isMarketInstalled(context)) {
                        storeIntent.setPackage("com.android.vending");
                        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(storeIntent);
                        return;
                    }
                    // Without the store app, or if launching throws, a long toast shows the R.string.cc
                    // text instead.
                    ToastUtils.showLong(ResourceHelper.getString(context, R.string.cc));
                } catch (Exception e2) {
                    ToastUtils.showLong(ResourceHelper.getString(context, R.string.cc));
                }
            }
        }
    }
}

/*
 * Full-screen rating dialog made of a background, a header with a title, a row of five star
 * checkboxes and two buttons below them. Each star's listener calls onStarChanged, which fills the
 * row up to the tapped star and stores that star's order as the rating. The second button calls
 * openFeedback. That method acts only once a rating exists: it sets the feedback-sent preference,
 * disables the dialog, and then opens either a mail draft or the store page. The first button and
 * the group's own listener only disable the dialog.
 */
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

public class FiveStarDialog extends OverlayGroup {
    /**
     * Stars one to five get orders 1 to 5 in the constructor, and onStarChanged reads only the
     * order of the tapped box.
     */
    private CheckBox star1Button;
    private CheckBox star2Button;
    private CheckBox star3Button;
    private CheckBox star4Button;
    private CheckBox star5Button;
    /**
     * Rating chosen so far. The value -1 means none, and openFeedback ignores clicks until a star
     * sets it to a value from 1 to 5.
     */
    private int selectedStars;

    public FiveStarDialog(Context context, Paint paint) {
        this.selectedStars = -1;
        setX(0);
        setY(0);
        int screenWidth = BitmapRenderer.getScreenWidth();
        int screenHeight = BitmapRenderer.getScreenHeight();
        setWidth(screenWidth);
        setHeight(screenHeight);
        // An action on the group itself disables the dialog, which has the same effect as the
        // first button.
        setListener(new FiveStarDismissClick(this));
        Bitmap bitmap = ImageLoader.getBitmap("five_star_bg");
        ImageItem imageItem = new ImageItem(bitmap);
        // The background is centered on the screen, and the header sits 35 px above its top edge.
        imageItem.setX((screenWidth - bitmap.getWidth()) / 2);
        imageItem.setY((screenHeight - bitmap.getHeight()) / 2);
        bitmap = ImageLoader.getBitmap("five_star_head_bg");
        ImageItem imageItem2 = new ImageItem(bitmap);
        imageItem2.setX((screenWidth - bitmap.getWidth()) / 2);
        imageItem2.setY(imageItem.getY() - 35);
        TextLabel textLabel = new TextLabel(ResourceHelper.getString(context, R.string.cb), paint);
        textLabel.setTextSize(28, paint);
        // The title is centered over the header, moved 10 px left, with its bottom 28 px above the
        // header's bottom.
        textLabel.setX((((imageItem2.getWidth() - textLabel.getWidth()) / 2) + imageItem2.getX()) - 10);
        textLabel.setY(((imageItem2.getHeight() + imageItem2.getY()) - textLabel.getHeight()) - 28);
        Bitmap bitmap2 = ImageLoader.getBitmap("five_star_check");
        Bitmap bitmap3 = ImageLoader.getBitmap("five_star_uncheck");
        // The row of five stars with four 20 px gaps is centered. On a 1280 px screen with 100 px
        // boxes, (1280 - 580) / 2 = 350, so the stars start at 350, 470, 590, 710 and 830.
        int width = (screenWidth - ((bitmap2.getWidth() * 5) + 80)) / 2;
        this.star1Button = new CheckBox(false, bitmap2, bitmap3, null);
        this.star1Button.setOrder(1);
        this.star1Button.setX(width);
        this.star1Button.setY((imageItem2.getY() + imageItem2.getHeight()) + 22);
        this.star1Button.setListener(new FiveStarListener1(this));
        this.star2Button = new CheckBox(false, bitmap2, bitmap3, null);
        this.star2Button.setOrder(2);
        this.star2Button.setX((this.star1Button.getX() + this.star1Button.getWidth()) + 20);
        this.star2Button.setY(this.star1Button.getY());
        this.star2Button.setListener(new FiveStarListener2(this));
        this.star3Button = new CheckBox(false, bitmap2, bitmap3, null);
        this.star3Button.setOrder(3);
        this.star3Button.setX((this.star2Button.getX() + this.star2Button.getWidth()) + 20);
        this.star3Button.setY(this.star2Button.getY());
        this.star3Button.setListener(new FiveStarListener3(this));
        this.star4Button = new CheckBox(false, bitmap2, bitmap3, null);
        this.star4Button.setOrder(4);
        this.star4Button.setX((this.star3Button.getX() + this.star3Button.getWidth()) + 20);
        this.star4Button.setY(this.star3Button.getY());
        this.star4Button.setListener(new FiveStarListener4(this));
        this.star5Button = new CheckBox(false, bitmap2, bitmap3, null);
        this.star5Button.setOrder(5);
        this.star5Button.setX((this.star4Button.getX() + this.star4Button.getWidth()) + 20);
        this.star5Button.setY(this.star4Button.getY());
        this.star5Button.setListener(new FiveStarListener5(this));
        bitmap = ImageLoader.getBitmap("five_star_refuse_normal");
        Bitmap bitmap4 = ImageLoader.getBitmap("five_star_refuse_press");
        // The two buttons and a 30 px gap are centered the same way, 60 px below the star row. The
        // width variable is reused for this row.
        width = (screenWidth - ((bitmap.getWidth() * 2) + 30)) / 2;
        int color = context.getResources().getColor(R.color.at);
        LabeledImage ownerRef = new LabeledImage(bitmap, bitmap4, ResourceHelper.getString(context, R.string.cd), paint);
        ownerRef.setTextSize(28, paint);
        ownerRef.setX(width);
        ownerRef.setY((this.star1Button.getY() + this.star1Button.getHeight()) + 60);
        // Normal and selected colors are the same, so the label color does not change when the
        // button is pressed.
        ownerRef.setNormalColor(color);
        ownerRef.setSelectedColor(color);
        ownerRef.setListener(new FiveStarLaterClick(this));
        bitmap = ImageLoader.getBitmap("five_star_accept_normal");
        bitmap4 = ImageLoader.getBitmap("five_star_accept_press");
        int color2 = context.getResources().getColor(R.color.as);
        LabeledImage ownerRef2 = new LabeledImage(bitmap, bitmap4, ResourceHelper.getString(context, R.string.c_), paint);
        ownerRef2.setTextSize(28, paint);
        // The second button starts 30 px to the right of the first button's right edge.
        ownerRef2.setX((width + ownerRef.getWidth()) + 30);
        ownerRef2.setY(ownerRef.getY());
        ownerRef2.setNormalColor(color2);
        ownerRef2.setSelectedColor(color2);
        ownerRef2.setListener(new FiveStarRateClick(this));
        addItem(imageItem);
        addItem(imageItem2);
        addItem(textLabel);
        addItem(this.star1Button);
        addItem(this.star2Button);
        addItem(this.star3Button);
        addItem(this.star4Button);
        addItem(this.star5Button);
        addItem(ownerRef);
        addItem(ownerRef2);
    }

    /**
     * Returns whether the package named here is installed: getPackageInfo throws
     * NameNotFoundException when it is missing, which makes the result false.
     */
    private static boolean isMarketInstalled(Context context) {
        boolean z = true;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }

    // Checks every star up to the tapped one and keeps its rank as the rating
    boolean onStarChanged(CheckBox checkBox, boolean z) {
        // Tapping star 3 checks stars 1 to 3, unchecks 4 and 5, and sets selectedStars to 3. The z
        // flag is not read, and the method returns false whatever was tapped.
        this.star1Button.setChecked(checkBox.getOrder() > 0);
        this.star2Button.setChecked(checkBox.getOrder() > 1);
        this.star3Button.setChecked(checkBox.getOrder() > 2);
        this.star4Button.setChecked(checkBox.getOrder() > 3);
        this.star5Button.setChecked(checkBox.getOrder() > 4);
        this.selectedStars = checkBox.getOrder();
        return false;
    }

    // Low ratings open an e-mail draft, high ratings the store page
    public void openFeedback() {
        // The feedback flag is saved and the dialog disabled before any launch, so both hold even
        // if the launch fails.
        if (this.selectedStars >= 0) {
            Context context = Defense.getConfig().getActivityContext();
            GamePrefs.setFeedbackSent(Defense.getConfig(), true);
            setEnabled(false);
            // Ratings 1 to 3 take the mail branch, and ratings 4 and 5 go to the store.
            if (this.selectedStars < 4) {
                // SENDTO with a mailto address opens a mail draft whose subject comes from
                // R.string.ca. If the launch throws, the exception is printed and nothing else
                // happens.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:feedback@studio.example"));
                intent.putExtra("android.intent.extra.SUBJECT", ResourceHelper.getString(Defense.getConfig(), R.string.ca));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The details URL carries this app's package name, and setPackage below limits
                    // handling to the store app.
                    Uri parse = Uri.parse("http://market.android.com/details?id=" + context.getPackageName());
                    Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                    if (isMarketInstalled(context)) {
                        intent2.setPackage("com.android.vending");
                        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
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

/*
 * A row keeps two pieces of state, the checked flag and the bound SkuDetails. bind works out the
 * text size once, and draw only uses it. select and deselect just flip the flag, so keeping a
 * single row checked is up to the caller. draw places the mark 10 pixels in from the left, the
 * product id 20 pixels past the mark, and the badge in the top-right corner.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.billingclient.api.SkuDetails;
import com.studio.empire.defense.R;

/**
 * One subscription plan row of the Athena panel: a check mark and the plan's product id, with a
 * "best" badge on the row built with best. BattleScene keeps at most one row checked.
 */
public class SkuItemView extends OverlayItem {
    /**
     * The check, uncheck and badge bitmaps are fetched once in the constructor and reused on every
     * draw.
     */
    private final Bitmap check;
    private final Bitmap uncheck;
    private final Bitmap badge;
    private final int textColor;
    private SkuDetails details;
    private boolean checked;
    private int textSize;

    public SkuItemView(Context context, Paint paint, int width, int height, boolean best) {
        setWidth(width);
        setHeight(height);
        check = ImageLoader.getBitmap("sku_details_check");
        uncheck = ImageLoader.getBitmap("sku_details_uncheck");
        badge = best ? ImageLoader.getBitmap("sku_details_best") : null;
        textColor = context.getResources().getColor(R.color.bc);
    }

    public boolean isChecked() {
        return checked;
    }

    public void select() {
        checked = true;
    }

    public void deselect() {
        checked = false;
    }

    public SkuDetails getSkuDetails() {
        return details;
    }

    /**
     * null (the store did not offer the plan) leaves the row without a product.
     */
    public void bind(SkuDetails details) {
        this.details = details;
        if (details != null) {
            // The id is drawn whole: its size shrinks from 20 until it fits beside the mark.
            Paint paint = new Paint();
            // The 30 pixels are the 10-pixel left margin plus the 20-pixel gap before the text; a
            // 300-pixel row with a 40-pixel mark leaves 230 pixels of room.
            int room = getWidth() - check.getWidth() - 30;
            textSize = 20;
            // The size never drops below 8, and at 8 the id is kept even if it is still wider than
            // the room. With a null details, textSize stays at its last value and no text is
            // drawn.
            while (textSize > 8 && TextRenderer.measureText(paint, details.e(), textSize) > room) {
                textSize--;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        Bitmap mark = checked ? check : uncheck;
        // The mark is centred vertically; a 60-pixel row with a 40-pixel mark puts it 10 pixels
        // down.
        BitmapRenderer.drawBitmap(canvas, paint, mark, getX() + 10, getY() + (getHeight() - mark.getHeight()) / 2);
        if (details != null) {
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // drawText places text by its top, so the top is centred with the line height at this
            // size; a 60-pixel row with a 24-pixel line starts the text 18 pixels down.
            TextRenderer.drawText(canvas, paint, details.e(), getX() + mark.getWidth() + 20,
                    getY() + (getHeight() - TextRenderer.measureHeight(paint, textSize)) / 2);
        }
        if (badge != null) {
            BitmapRenderer.drawBitmap(canvas, paint, badge, getX() + getWidth() - badge.getWidth(), getY());
        }
    }
}

/*
 * Handles the subscription SKU query started by GameActivity. It always clears the surface's
 * loading UI first, then shows a toast for a null result, null list or empty list, or passes the
 * products to the current BattleScene.
 */
package app.ads;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.blankj.utilcode.util.ToastUtils;
import com.studio.empire.defense.R;

import java.util.List;

class PurchaseQueryListener implements SkuDetailsResponseListener {
    final GameActivity activity;

    PurchaseQueryListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult playResult, List<SkuDetails> playItems) {
        activity.gameSurface.clearUi();
        if (playResult == null || playItems == null || playItems.isEmpty()) {
            ToastUtils.showShort(ResourceHelper.getString(activity, R.string.cx));
        } else {
            activity.gameSurface.setProducts(playItems);
        }
    }
}

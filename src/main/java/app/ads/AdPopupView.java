/*
 * Shows the ad for the APP_UNINSTALL placement inside a titled popup layout whose close button
 * finishes the host activity. The ad goes into the slot when the screen loads. It goes in again
 * when AppUninstallPresenter reports the placement ready through onRefresh(1), so an ad that
 * arrives late still appears.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class AdPopupView extends BaseView<AppUninstallPresenter>
        implements View.OnClickListener {

    private ViewGroup adSlot;
    private ViewGroup rootLayout;

    public AdPopupView(Context context) {
        super(context);
    }

    /**
     * Takes the placement's current view from the ad manager, and a null result leaves the slot as
     * it is. A Google AdView also gets 9 dp of top and bottom padding on the root layout.
     */
    private void attachAd() {
        View adView = settings.getAdManager().getAdView(GameAction.APP_UNINSTALL);
        if (adView instanceof AdView) {
            rootLayout.setPadding(0, DensityUtils.dpToPx(getActivity(), 9), 0, DensityUtils.dpToPx(getActivity(), 9));
        }
        if (adView != null) {
            // The slot is cleared and the ad is detached from any earlier parent first. Android
            // throws when a view that already has a parent is added again, which would happen when
            // the ad is attached a second time.
            adSlot.removeAllViews();
            ViewParent vp = adView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(adView);
            }
            adSlot.addView(adView);
        }
    }

    @Override
    public View createView(Context context) {
        // Inflating with this view as root adds the layout as its child.
        return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.uninstall_ad, this);
    }

    @Override
    public void bindView(View rv) {
        rootLayout = rv.findViewById(ResourceIds.ViewIds.ad_root);
        adSlot = rv.findViewById(ResourceIds.ViewIds.ad_slot);
        TextView adTitle = rv.findViewById(ResourceIds.ViewIds.ad_title);
        adTitle.setText(getString(ResourceIds.StringIds.uninstall_ad_title));
        rv.findViewById(ResourceIds.ViewIds.close_button).setOnClickListener(this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        attachAd();
    }

    @Override
    public void onRefresh(int state) {
        super.onRefresh(state);
        if (state == 1) {
            attachAd();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.close_button) {
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }
}

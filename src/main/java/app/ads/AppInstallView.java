/*
 * Fills an inflated layout with an app's icon, name, size-dependent headline and description, and
 * hosts the APP_INSTALL placement view in a container. bindView looks up the child views, then
 * onLoad binds the app info and attaches the placement view. The controller sends onRefresh(1)
 * when the placement becomes ready, which attaches it again. The close button finishes the
 * activity.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

// Shows an app's icon, name and size together with the APP_INSTALL placement view.
public class AppInstallView extends BaseView<AppInstallController> implements View.OnClickListener {

    private ImageView iconView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView headlineView;
    private TextView sizeView;
    /**
     * Holds the placement view; attachInstallView replaces its children each time it finds a view.
     */
    private ViewGroup container;

    public AppInstallView(Context context) {
        super(context);
    }

    /**
     * If the ad manager has no view yet, this returns and leaves the container as it was, and
     * onRefresh(1) tries again later.
     */
    private void attachInstallView() {
        View view = settings.getAdManager().getAdView(GameAction.APP_INSTALL);
        if (view == null) {
            return;
        }
        container.removeAllViews();
        // A view can have only one parent, so it is detached from any earlier parent first;
        // addView would otherwise throw.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
    }

    /**
     * Does nothing when the provider has no app info. getSize is in bytes, as its use with
     * Formatter.formatFileSize shows.
     */
    private void bindAppInfo() {
        AppInfo info = settings.getAppInfoProvider().getAppInfo();
        if (info == null) {
            return;
        }

        iconView.setImageDrawable(info.getIcon());
        nameView.setText(info.getName());
        String headlineText = "";
        String descText = "";
        Drawable icon = new BitmapDrawable(getResources());
        int color = 0;

        // Pick headline, description, icon and colour by the app's size.
        if (info.getSize() < 20971520L && info.getSize() != 0L) {
            // Inside the range above zero and below 20971520 bytes, 8388608 and up is medium and
            // anything below is small, so 10,000,000 bytes is medium and 5,000,000 is small. A
            // size of 0, or 20971520 or more, takes the large branch, and a negative size passes
            // the first test and lands in small.
            if (info.getSize() >= 8388608L) {
                headlineText = getString(ResourceIds.StringIds.medium_app_headline);
                descText = getString(ResourceIds.StringIds.medium_app_description);
                icon = getResources().getDrawable(ResourceIds.DrawableIds.ic_medium_app);
                color = getResources().getColor(ResourceIds.ColorIds.medium_app_text);
            } else {
                headlineText = getString(ResourceIds.StringIds.small_app_headline);
                descText = getString(ResourceIds.StringIds.small_app_description);
                icon = getResources().getDrawable(ResourceIds.DrawableIds.ic_small_app);
                color = getResources().getColor(ResourceIds.ColorIds.small_app_text);
            }
        } else {
            headlineText = getString(ResourceIds.StringIds.large_app_headline);
            descText = getString(ResourceIds.StringIds.large_app_description);
            icon = getResources().getDrawable(ResourceIds.DrawableIds.ic_large_app);
            color = getResources().getColor(ResourceIds.ColorIds.large_app_text);
        }

        // A size of zero or less hides the size line, while the large text (for zero) or small
        // text (for negative sizes) still shows.
        if (info.getSize() > 0) {
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText(getString(ResourceIds.StringIds.app_size_format, Formatter.formatFileSize(getActivity(), info.getSize())));
        } else {
            sizeView.setVisibility(View.GONE);
        }

        headlineView.setText(headlineText);

        // Render the description with an inline icon at the tail of the text.
        try {
            Spannable spannable = new SpannableString(descText);
            icon.setBounds(0, 0, DensityUtils.dpToPx(settings, 18.0f), DensityUtils.dpToPx(settings, 18.0f));
            // The last seven characters of the description are replaced by the 18dp icon. A
            // description shorter than seven characters gives a negative start, so setSpan throws
            // and the catch shows the plain text instead.
            spannable.setSpan(new ImageSpan(icon, 1), descText.length() - 7, descText.length(), 17);
            descriptionView.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
            descriptionView.setText(descText);
        }

        // The colour applies in both the span and the fallback case.
        descriptionView.setTextColor(color);
    }

    @Override
    public View createView(Context context) {
        // With a root given, inflate attaches the layout to this view and returns this view.
        return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.app_install, this);
    }

    @Override
    public void bindView(View view) {
        container = view.findViewById(ResourceIds.ViewIds.placement_container);
        iconView = view.findViewById(ResourceIds.ViewIds.app_icon);
        nameView = view.findViewById(ResourceIds.ViewIds.app_name);
        descriptionView = view.findViewById(ResourceIds.ViewIds.app_description);
        headlineView = view.findViewById(ResourceIds.ViewIds.app_headline);
        sizeView = view.findViewById(ResourceIds.ViewIds.app_size);
        view.findViewById(ResourceIds.ViewIds.close_button).setOnClickListener(this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // App info is bound before the placement view is attached; both rely on bindView having
        // set the fields.
        bindAppInfo();
        attachInstallView();
    }

    @Override
    public void onRefresh(int type) {
        super.onRefresh(type);
        // Only type 1 reattaches the placement view.
        if (type == 1) {
            attachInstallView();
        }
    }

    @Override
    public void onClick(View view) {
        // The isFinishing check skips finish when the controller or an earlier click has already
        // finished the activity.
        if (view.getId() == ResourceIds.ViewIds.close_button
                && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}

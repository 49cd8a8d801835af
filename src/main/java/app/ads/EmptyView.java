/*
 * Screen view whose content is a bare FrameLayout, with nothing bound to it.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class EmptyView extends BaseView<EmptyPresenter> {
    public EmptyView(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public void bindView(View rv) {

    }
}

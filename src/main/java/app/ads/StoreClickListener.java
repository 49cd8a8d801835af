/*
 * Click listener that GameActivity.onCreate attaches to R.id.c0; it opens LeaderboardActivity, as
 * openStore does.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.empire.support.LeaderboardActivity;

class StoreClickListener implements View.OnClickListener {
    final GameActivity activity;

    StoreClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, LeaderboardActivity.class));
    }
}

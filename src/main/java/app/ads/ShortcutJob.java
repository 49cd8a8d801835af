/*
 * scheduleShortcut is the static entry point. It builds a job under a fixed id with only a minimum
 * delay and hands it to JobScheduler. Once the delay is up, the system calls onStartJob, which
 * builds one dynamic launcher shortcut that opens HomeScreenActivity and adds it. All the work is
 * done within that call, so both callbacks return false and nothing is rescheduled.
 */
package app.ads;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.studio.empire.defense.R;

import java.util.Collections;

/**
 * The function shortcut's job: once its delay is up, it adds the launcher shortcut that opens the
 * status screen.
 */
public class ShortcutJob extends JobService {
    /**
     * Reusing one id is what makes a new schedule replace the pending job instead of adding a
     * second one.
     */
    private static final int JOB_ID = 1;

    /**
     * Replaces any job scheduled before.
     */
    public static void scheduleShortcut(long delayMs) {
        Context context = AppBase.getContext();
        // Minimum latency is the only constraint, so the system may run the job at any time after
        // the delay.
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, ShortcutJob.class))
                .setMinimumLatency(delayMs).build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    /**
     * Launcher shortcuts exist from Android 7.1 on; before that the job has nothing to add.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        if (Build.VERSION.SDK_INT < 25) {
            // Returning false tells the system the job is already finished and no jobFinished call
            // will follow.
            return false;
        }
        // The shortcut id is the FUNCTION_SHORTCUT key, so adding it again updates the same
        // dynamic shortcut rather than creating another.
        ShortcutInfo shortcut = new ShortcutInfo.Builder(this, GameAction.FUNCTION_SHORTCUT.getKey())
                .setShortLabel(getString(R.string.shortcut_label))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut))
                .setIntent(new Intent(Intent.ACTION_VIEW).setClass(this, HomeScreenActivity.class))
                .build();
        getSystemService(ShortcutManager.class).addDynamicShortcuts(Collections.singletonList(shortcut));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks the system not to retry the job when it is stopped early.
        return false;
    }
}

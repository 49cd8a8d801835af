/*
 * Buffers lines under a lock and writes them in one appending pass; nothing reaches the file until
 * flush is called.
 */
package app.ads;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps analytics events in memory and appends them to events.log in the app's files when flushed.
 */
public class EventLogger {
    private final File file;
    private final List<String> pending = new ArrayList<>();

    public EventLogger(Context context) {
        this.file = new File(context.getFilesDir(), "events.log");
    }

    public synchronized void log(String category, String action, String label) {
        // Each line holds epoch milliseconds, category, action and label, separated by tabs.
        pending.add(System.currentTimeMillis() + "\t" + category + "\t" + action + "\t" + label);
    }

    public synchronized void flush() throws IOException {
        if (pending.isEmpty()) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            for (String line : pending) {
                writer.write(line);
                writer.write('\n');
            }
        }
        // Cleared only after the writer has closed; if writing throws, every pending line stays
        // and a later flush writes them all again.
        pending.clear();
    }

}

/*
 * Stand-in for appcompat's AlertDialog with its builder's obfuscated names, over the platform
 * dialog: a(title), b(message), b(text, listener) the positive button, a(text, listener) the
 * negative one, b() create.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class AlertDialog {
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public Button getButton(int which) {
        return dialog.getButton(which);
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog b() {
            return new AlertDialog(builder.create());
        }
    }
}

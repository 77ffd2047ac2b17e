/*
 * A Runnable that, for kind 4, hides the target activity's loading dialog; other kinds do nothing.
 */
package app.base;

import app.base.BaseActivity;
import app.ui.LoadingDialog;

/** kind 4: dismisses the activity's loading dialog if it is showing. */
public final class LoadingDismissTask implements Runnable {
    private final int kind;
    private final Object target;

    public LoadingDismissTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The target must be a BaseActivity; the isShowing check makes a run after the dialog is
        // already closed do nothing.
        if (kind == 4) {
            LoadingDialog dialog = ((BaseActivity) target).getLoadingDialog();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}

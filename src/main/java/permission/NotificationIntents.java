/*
 * Builds the intent for this app's notification settings. It names the package through the
 * standard extra and adds NEW_TASK so a plain context can start it.
 */
package permission;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class NotificationIntents {
    private NotificationIntents() {
    }

    /** The app's notification settings page. */
    public static Intent getSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

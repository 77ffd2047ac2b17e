package permission;

import android.os.Build;

public final class DelayPolicy {
    /**
     * The private constructor leaves only the static check.
     */
    private DelayPolicy() {
    }

    /** From Android 13 the second (background) round is asked a little after the first closes. */
    public static boolean shouldDelay() {
        // True on API 33 and up, false below that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}

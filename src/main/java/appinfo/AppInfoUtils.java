/*
 * Reads this app's own package info for its version code and name, and turns a string into an MD5
 * hex digest. Every failure, from an unknown package to a missing algorithm, yields an empty
 * string instead of an exception.
 */
package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** App version lookups and the id encoding (MD5, lower-case hex) the report uses. */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /**
     * Flag 0 asks for no extra package data; when the package manager cannot find the package,
     * null is returned.
     */
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getAppVersion(Context context) {
        PackageInfo pi = info(context);
        // The integer version code as decimal text, so 42 becomes "42".
        return pi == null ? "" : String.valueOf(pi.versionCode);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo pi = info(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static String encode(String value) {
        // Null and empty input both give an empty string, not the digest of nothing.
        if (TextUtils.isEmpty(value)) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // "%02x" pads with a leading zero and prints the byte unsigned: byte 5 gives "05"
                // and byte -1 gives "ff", so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Reached when the digest algorithm is unavailable.
            return "";
        }
    }
}

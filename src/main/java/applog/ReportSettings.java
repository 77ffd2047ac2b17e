/*
 * Start-up options for ReportConfig.init: two feature switches that are on by default, anti-fraud
 * info, and a token that starts empty.
 */
package applog;

/** Switches the app hands to ReportConfig.init. */
public final class ReportSettings {
    public boolean appLogEnabled = true;
    public boolean ibuEnabled = true;
    public Object antiFraudInfo;
    public String token = "";
}

/*
 * A ResponseCallback that ignores both outcomes, for requests whose result needs no handling.
 */
package applog;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class EmptyReportCallback implements HttpRequest.ResponseCallback {
    @Override
    public final void onSuccess(@NonNull JSONObject response) {
    }

    @Override
    public final void onFailure(int errorCode) {
    }
}

/*
 * Turns the HTTP outcome of one /jevent send into the two result callbacks. A ret 200 reply passes
 * its data object to the success callback. A transport failure passes the request body, tagged
 * with the event type, to the failure callback.
 */
package applog;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventSendCallback
implements HttpRequest.ResponseCallback {
    public final ResultCallback successCallback;
    public final JSONObject body;
    public final Integer eventType;
    public final ResultCallback failureCallback;

    public EventSendCallback(ResultCallback successCallback, JSONObject body, Integer eventType, ResultCallback failureCallback) {
        this.successCallback = successCallback;
        this.body = body;
        this.eventType = eventType;
        this.failureCallback = failureCallback;
    }

    @Override
    public final void onFailure(int errorCode) {
        JSONObject requestBody = this.body;
        ReportLog.i("AppLogReporter", "sendEvent fail, errorCode=", errorCode);
        try {
            Integer type = this.eventType;
            // This changes the shared body in place. A null type is reported as 1.
            requestBody.put("type", type != null ? type.intValue() : 1);
        }
        catch (JSONException jsonException) {
            // the body is still reported without a type
        }
        this.failureCallback.onResult(requestBody);
    }

    @Override
    public final void onSuccess(@NonNull JSONObject response) {
        try {
            // A reply whose ret is not 200 calls neither callback.
            if (response.getInt("ret") == 200) {
                JSONObject data = response.getJSONObject("data");
                this.successCallback.onResult(data);
            }
        }
        catch (Exception exception) {
            // The catch also swallows anything thrown from the success callback, and logs it as a
            // parse failure.
            ReportLog.i("AppLogReporter", "sendEvent success, but parse result fail");
        }
    }
}

/*
 * Declares the Retrofit login endpoints and two helpers. jsonBody builds a JSON request body from
 * name-value pairs, and send enqueues a call and splits the reply into data, server failure or
 * network error. Callers build a body with jsonBody, pick an endpoint, then call send on the
 * returned Call.
 */
package api

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The phone-login server, also the app's server. Bodies are JSON; every reply is {"code":200|<error>,"reason","msg","data"}.
 */
interface LoginService {
    /** {"accessToken"}: exchanges the one-key SDK token for a login; data {"phone"}, the account. */
    @POST("phonelogin/onekey")
    fun oneKeyLogin(@Body body: RequestBody): Call<ResponseBody>

    /** {"phone"}: sends a verification code by SMS. */
    @POST("phonelogin/sms/send")
    fun sendCode(@Body body: RequestBody): Call<ResponseBody>

    /** {"phone","code"}: logs in with the code; data {"phone"}, the account. */
    @POST("phonelogin/sms/verify")
    fun verifyCode(@Body body: RequestBody): Call<ResponseBody>

    /** {"phone"}: the account's team, data {"teamInfo":{"teamName","teamCode"}} (no teamInfo: in none). */
    @POST("team/info")
    fun teamInfo(@Body body: RequestBody): Call<ResponseBody>
}

/**
 * The charset in the media type makes OkHttp encode the JSON string as UTF-8.
 */
fun jsonBody(vararg fields: Pair<String, Any?>): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject(fields.toMap()).toString())

/**
 * Sends the call: ok gets the reply's data; a reply with another code, or an HTTP error, goes to
 * failed(code, reason, msg); no answer at all goes to netError.
 */
fun Call<ResponseBody>.send(
    ok: (JSONObject?) -> Unit,
    failed: (String, String, String) -> Unit,
    netError: (Throwable) -> Unit
) = enqueue(object : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Retrofit gives a null body for non-2xx replies, and an unreadable or non-JSON body also
        // becomes null here instead of throwing, so both reach the HTTP failure branch.
        val json = response.body()?.string()?.let { runCatching { JSONObject(it) }.getOrNull() }
        when {
            // The HTTP status is reported as the code with "http" as the reason; a 500 reply, for
            // example, gives failed("500", "http", message).
            json == null -> failed(response.code().toString(), "http", response.message())
            // optInt gives 0 when code is missing or not numeric, so such replies fail, while a
            // string "200" still counts as success; data is null when absent.
            json.optInt("code") == 200 -> ok(json.optJSONObject("data"))
            else -> failed(json.optString("code"), json.optString("reason"), json.optString("msg"))
        }
    }

    // Only transport failures land here; a reply that cannot be parsed goes to failed instead.
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) = netError(t)
})

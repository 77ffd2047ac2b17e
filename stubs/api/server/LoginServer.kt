// Stand-in for the phone-login server, also the app's server (not reachable from here): a JDK HttpServer on 127.0.0.1 that answers phonelogin/onekey, sms/send, sms/verify and team/info from its own state and records each request.
package api.server

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class LoginServer {
    /** (path, body) of every request, in order. */
    val received = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    /** The one-key SDK tokens the server accepts, each with the phone number it logs in. */
    val tokens = ConcurrentHashMap<String, String>()
    /** The code last sent to each phone number; a login uses it up. */
    val codes = ConcurrentHashMap<String, String>()
    /** The team (name to code) of each phone number in one; none by default. */
    val teams = ConcurrentHashMap<String, Pair<String, String>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex ->
            val body = JSONObject(ex.requestBody.readBytes().decodeToString())
            val path = ex.requestURI.path.removePrefix("/").removePrefix("phonelogin/")
            received += path to body
            val phone = body.optString("phone")
            val reply = when (path) {
                "onekey" -> tokens[body.optString("accessToken")]?.let { account(it) } ?: fail(401, "token_invalid")
                "sms/send" -> if (phone.length != 11) fail(400, "phone_invalid")
                    else ok().also { codes[phone] = "%06d".format(Random.nextInt(1000000)) }
                "sms/verify" -> if (codes[phone] != body.optString("code")) fail(401, "H4002")
                    else account(phone).also { codes.remove(phone) }
                "team/info" -> ok(JSONObject().put("teamInfo", teams[phone]?.let { (name, code) ->
                    JSONObject().put("teamName", name).put("teamCode", code) }))
                else -> fail(404, "not_found")
            }
            val bytes = reply.toString().toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun ok(data: JSONObject = JSONObject()) = JSONObject().put("code", 200).put("data", data)

    /** A login's answer: the account, its phone number. */
    private fun account(phone: String) = ok(JSONObject().put("phone", phone))

    private fun fail(code: Int, reason: String) = JSONObject().put("code", code).put("reason", reason).put("msg", reason)

    fun stop() = server.stop(0)
}

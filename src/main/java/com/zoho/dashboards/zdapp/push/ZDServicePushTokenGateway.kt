package com.zoho.dashboards.zdapp.push

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.FailureResult
import unnamed.OperationResult
import unnamed.PushRegistrationRequest
import unnamed.SkippedResult
import unnamed.SuccessResult
import unnamed.UserKeyHolder
import unnamed.ZDService
import unnamed.ZDServiceConfiguration

/**
 * The push backend reached through the app's data service: the same base URL and the same
 * authorisation headers as every other API call, so push follows the signed-in user and server.
 * Every call is skipped while ZDService has no configuration (no one is signed in yet).
 *
 * Endpoints under `{serviceUrl}/push/`: `GET installation` answers `{"installationId": ...}`,
 * `POST register` takes the request as JSON and answers `{"userKey": ...}`, `POST unregister`
 * takes the same JSON.
 */
class ZDServicePushTokenGateway(
    private val client: OkHttpClient = OkHttpClient(),
) : ZDPushTokenGateway {

    private companion object {
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }

    override suspend fun fetchInstallationId(): OperationResult<String> =
        call("installation", body = null) { field(it, "installationId") }

    override suspend fun register(request: PushRegistrationRequest): OperationResult<UserKeyHolder> =
        call("register", Json.encodeToString(request).toRequestBody(JSON_MEDIA_TYPE)) {
            UserKeyHolder(field(it, "userKey"))
        }

    override suspend fun unregister(request: PushRegistrationRequest): OperationResult<Unit> =
        call("unregister", Json.encodeToString(request).toRequestBody(JSON_MEDIA_TYPE)) { }

    /** GET when [body] is null, else POST; [parse] reads the answer of a 2xx response. */
    private suspend fun <T> call(path: String, body: RequestBody?, parse: (String) -> T): OperationResult<T> {
        val configuration: ZDServiceConfiguration = ZDService.configuration ?: return SkippedResult
        return try {
            val builder = Request.Builder().url(configuration.serviceUrl().trimEnd('/') + "/push/" + path)
            configuration.authHeaders().forEach { (name, value) -> builder.header(name, value) }
            if (body != null) builder.post(body)
            // OkHttp's execute() blocks, and callers may be on the main dispatcher.
            val answer = withContext(Dispatchers.IO) {
                client.newCall(builder.build()).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} from push/$path: $text")
                    text
                }
            }
            SuccessResult(parse(answer))
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            FailureResult(e)
        }
    }

    private fun field(answer: String, name: String): String =
        Json.parseToJsonElement(answer).jsonObject[name]?.jsonPrimitive?.content
            ?.takeIf { it.isNotBlank() }
            ?: throw IOException("No $name in push answer")
}

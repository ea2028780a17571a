package unnamed

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Where the app's data services reach the reports REST API: the service's base URL (read per
 * request, since it follows the signed-in target) and the headers that authorise a request for
 * the signed-in user; [appId] names the app to the service and [orgId], when set, is the
 * organisation a request falls back to when its screen names none.
 */
class ZDServiceConfiguration(
    val serviceUrl: suspend () -> String,
    val authHeaders: suspend () -> Map<String, String>,
    val appId: String = "",
    val orgId: String? = null,
)

/** Entry point of the app's data services; configured by ZDAppDataServicesRegistrar. */
object ZDService {
    @Volatile
    var configuration: ZDServiceConfiguration? = null
        private set

    private val client by lazy { OkHttpClient() }

    fun initialize(configuration: ZDServiceConfiguration) {
        this.configuration = configuration
    }

    fun config(): ZDServiceConfiguration = checkNotNull(configuration) { "ZDService not initialized" }

    /** The trash of the workspaces; null until the service is configured. */
    val trashSource: ZDTrashSource?
        get() = configuration?.let { ZDTrashSource(container()) }

    fun container(): ZDServiceContainer = ZDServiceContainer(client)
}

/** A signed-in user's view of the service, optionally narrowed to one organisation. */
class ZDServiceSession(val configuration: ZDServiceConfiguration, val orgId: String?)

/** Creates sessions and the repositories that read through them. */
class ZDServiceContainer internal constructor(private val client: OkHttpClient) {
    fun createSession(orgId: String?): ZDServiceSession =
        ZDServiceSession(checkNotNull(ZDService.configuration) { "ZDService not initialized" }, orgId)

    fun client(session: ZDServiceSession): ZDServiceClient = ZDServiceClient(client, session)

    fun homeRepositoryFactory(session: ZDServiceSession): () -> ZDHomeRepository =
        { ZDHomeRepository(client(session)) }
}

/** GETs (or POSTs) JSON from the service for a session, with its headers. */
class ZDServiceClient(private val client: OkHttpClient, private val session: ZDServiceSession) {
    suspend fun getJson(path: String): JSONObject = call(path, null)

    suspend fun postJson(path: String, body: JSONObject): JSONObject = call(path, body)

    private suspend fun call(path: String, body: JSONObject?): JSONObject = withContext(Dispatchers.IO) {
        val configuration = session.configuration
        val request = Request.Builder()
            .url(configuration.serviceUrl().trimEnd('/') + path)
            .apply { body?.let { post(it.toString().toRequestBody("application/json".toMediaType())) } }
            .apply {
                configuration.authHeaders().forEach { (name, value) -> header(name, value) }
                session.orgId?.let { header("X-Org-Id", it) }
            }
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $path")
            JSONObject(body)
        }
    }
}

package unnamed

/**
 * Where the app's data services reach the reports REST API: the service's base URL and the
 * headers that authorise a request for the signed-in user.
 */
data class ZDServiceConfiguration(
    val serviceUrl: String,
    val authHeaders: suspend () -> Map<String, String>,
)

/** Entry point of the app's data services; configured by ZDAppDataServicesRegistrar. */
object ZDService {
    @Volatile
    var configuration: ZDServiceConfiguration? = null
        private set

    fun initialize(configuration: ZDServiceConfiguration) {
        this.configuration = configuration
    }
}

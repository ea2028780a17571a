/*
 * Holds a decoded conversation reply and reads sub-objects of its first report into typed models
 * through appJson. Each property has a default, so keys absent from the JSON still decode, with
 * convResponse and objKey left null.
 */
package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

@Serializable
data class ZDAskZiaConversationApiResponse(
    val convResponse: ConvResponse? = null,
    val tokens: String = "",
    val reports: List<JsonElement> = emptyList(),
    val apiInput: ApiInput = ApiInput(emptyList()),
    val eqt: List<JsonElement> = emptyList(),
    val sug: JsonObject = JsonObject(emptyMap()),
    val tc: JsonObject = JsonObject(emptyMap()),
    val sugaf: String = "",
    val pc: List<JsonElement> = emptyList(),
    val eq: String = "",
    val timelog: List<JsonElement> = emptyList(),
    val objKey: String? = null
) {

    /**
     * Parses the "reportdesc" entry of the first report; null if it is missing or cannot be decoded.
     */
    fun parseReportDesc(): ReportDesc? {
        // Empty reports or a missing key gives null; a first report that is not a JSON object
        // makes jsonObject throw outside runCatching.
        val node = reports.firstOrNull()?.jsonObject?.get("reportdesc") ?: return null
        return runCatching {
            // Re-serializes the node to text and decodes it; any decoding exception becomes null
            // through getOrNull.
            appJson.decodeFromString<ReportDesc?>(node.toString())
        }.getOrNull()
    }

    /**
     * Parses the "qs" entry of the first report.
     */
    fun parseQs(): QsPayload? {
        val qsNode = reports.firstOrNull()?.jsonObject?.get("qs") ?: return null
        // Same lookup as parseReportDesc, but decoding errors reach the caller.
        return appJson.decodeFromString<QsPayload?>(qsNode.toString())
    }
}

package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The JSON reader of the Ask-Zia answers: keys the app does not know are skipped. */
val appJson: Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
}

/** Zia's reply in the conversation: the text shown to the user and its kind (answer, error, ...). */
@Serializable
data class ConvResponse(val message: String = "", val type: String = "")

/** The columns Zia picked to answer the question. */
@Serializable
data class ApiInput(val columns: List<String>)

/** How the answer's report is described: its title, chart type and a sentence about it. */
@Serializable
data class ReportDesc(val title: String = "", val chartType: String = "", val description: String = "")

/** The query behind the answer's report. */
@Serializable
data class QsPayload(val query: String = "", val columns: List<String> = emptyList())

/*
 * Plain JUnit tests of small pieces of app glue that need no Android runtime. They cover how sort
 * actions compare, the two paths by which VisualOptionsLoadLambda loads a snapshot into a
 * VisualOptionsModel, and how the loader and runner continuations resume callers after a
 * suspension. They also cover decoding ZDAskZiaConversationApiResponse with appJson.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UnnamedGlueTest {

    @Test
    fun sortActionsAreEqualByTheirOption() {
        assertEquals(SetSort("name"), SetSort("name"))
        assertNotEquals(SetSort("name"), SetSort("modified"))
        // The action's name is the fixed set_sort whatever option it carries.
        assertEquals("set_sort", SetSort("name").name)
    }

    /**
     * The snapshot carries index 4, the option bar and an item list with sales twice, so the load
     * test can show duplicates collapse into one state.
     */
    private val snapshot = Snapshot(
        4, VisualOption("bar"),
        VisualOptionsPayload(listOf(VisualOptionItem("sales"), VisualOptionItem("cost"), VisualOptionItem("sales"))),
    )

    @Test
    fun loadAtPositionZeroTakesTheSnapshotsOptionAndResetsItemStates() {
        val model = VisualOptionsModel(SelectedVisualOption("pie"))
        model.optionStates.value = mapOf("old" to OptionState("old", isExpanded = true))

        // Position 0 sets the index to 5, one past the snapshot's 4, and applies the snapshot's
        // own option. It rebuilds optionStates from the items: one default state per distinct
        // name, with old dropped and isExpanded reset.
        VisualOptionsLoadLambda(model, snapshot, 0).load()

        assertEquals(5, model.indexState.index)
        assertEquals(snapshot to VisualOption("bar"), model.applied.value)
        assertEquals(mapOf("sales" to OptionState("sales"), "cost" to OptionState("cost")), model.optionStates.value)
    }

    @Test
    fun loadAtAnyOtherPositionReappliesTheSelectedOption() {
        val model = VisualOptionsModel(SelectedVisualOption("pie"))
        model.optionStates.value = mapOf("old" to OptionState("old"))

        // Any other position sets the index to 0, applies the model's selected option pie, and
        // leaves optionStates as it was.
        VisualOptionsLoadLambda(model, snapshot, 1).load()

        assertEquals(0, model.indexState.index)
        assertEquals(snapshot to VisualOption("pie"), model.applied.value)
        assertEquals(setOf("old"), model.optionStates.value.keys)
    }

    @Test
    fun continuationsResumeTheirLoaderAndRunnerAfterASuspension() = runBlocking {
        var fetches = 0
        // Each fetch suspends once through yield and then counts up, so a result of 1 or 2 tells
        // how many fetches ran.
        val loader = DataLoader { yield(); ++fetches }
        val runner = TaskRunner { yield(); "ran" }

        // The continuation goes straight to load, which returns its value or suspends and resumes
        // the caller later. The first call fetches once. A second call with false still gives 1,
        // so no new fetch ran. true forces a second fetch and gives 2.
        assertEquals(1, suspendCoroutineUninterceptedOrReturn<Any?> { loader.load(false, it) })
        assertEquals(1, suspendCoroutineUninterceptedOrReturn<Any?> { loader.load(false, it) })
        assertEquals(2, suspendCoroutineUninterceptedOrReturn<Any?> { loader.load(true, it) })
        // runTask resumes the caller with the runner's result after the runner suspends.
        assertEquals("ran", suspendCoroutineUninterceptedOrReturn<Any?> { TaskRunner.runTask(runner, it) })
    }

    @Test
    fun askZiaResponseDecodesWithItsReportDescriptionAndQuery() {
        // The payload carries an unknown key, extra, so decoding succeeds only if appJson ignores
        // unknown keys.
        val response = appJson.decodeFromString<ZDAskZiaConversationApiResponse>(
            """{"convResponse":{"message":"Sales by region","type":"answer"},"tokens":"sales region",
               "apiInput":{"columns":["Region","Sales"]},"extra":1,
               "reports":[{"reportdesc":{"title":"Sales","chartType":"bar"},"qs":{"query":"SELECT 1"}}]}"""
        )

        assertEquals(ConvResponse("Sales by region", "answer"), response.convResponse)
        assertEquals(listOf("Region", "Sales"), response.apiInput.columns)
        // The report description and query are parsed on demand from the reports entry.
        assertEquals(ReportDesc("Sales", "bar"), response.parseReportDesc())
        assertEquals(QsPayload("SELECT 1"), response.parseQs())
    }

    @Test
    fun askZiaReportDescriptionIsNullWhenMissingOrMalformed() {
        // A default response has no reports, so both parsers give null instead of throwing.
        assertNull(ZDAskZiaConversationApiResponse().parseReportDesc())
        assertNull(ZDAskZiaConversationApiResponse().parseQs())
        // A reportdesc that is an array instead of an object also parses to null.
        val malformed = appJson.decodeFromString<ZDAskZiaConversationApiResponse>("""{"reports":[{"reportdesc":[1]}]}""")
        assertNull(malformed.parseReportDesc())
    }
}

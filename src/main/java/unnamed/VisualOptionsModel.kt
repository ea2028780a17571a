package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A way to show a view's data (chart, table, ...), by key. */
data class VisualOption(val key: String)

/** One item of a snapshot's payload, e.g. a column the visual options apply to. */
data class VisualOptionItem(val key: String)

data class VisualOptionsPayload(val items: List<VisualOptionItem>)

/** A loaded state of a view: its position in the history, its own visual option and its items. */
data class Snapshot(val index: Int, val visualOption: VisualOption, val payload: VisualOptionsPayload) {
    fun nextIndex(): Int = index + 1
}

/** The per-item state of the visual options, fresh for each item. */
data class OptionState(val key: String, val isExpanded: Boolean = false)

/** The position of the snapshot shown. */
class IndexState {
    var index: Int = 0
        private set

    fun setIndex(index: Int) {
        this.index = index
    }
}

/** The option the user has picked, as the options sheet holds it. */
data class SelectedVisualOption(val key: String) {
    fun toOption(): VisualOption = VisualOption(key)
}

/** What the visual options sheet shows: the snapshot, the option applied to it, each item's state. */
class VisualOptionsModel(var selectedVisualOption: SelectedVisualOption) {
    val indexState = IndexState()
    val optionStates = MutableStateFlow<Map<String, OptionState>>(emptyMap())

    private val _applied = MutableStateFlow<Pair<Snapshot, VisualOption>?>(null)
    val applied: StateFlow<Pair<Snapshot, VisualOption>?> = _applied.asStateFlow()

    /** Shows [snapshot] with [option], which becomes the selected option. */
    fun update(snapshot: Snapshot, option: VisualOption) {
        _applied.value = snapshot to option
        selectedVisualOption = SelectedVisualOption(option.key)
    }
}

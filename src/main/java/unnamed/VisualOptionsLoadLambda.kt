package unnamed

/**
 * Applies a snapshot to the model: position 0 takes the snapshot's own option and resets the
 * per-item option states, any other position re-applies the currently selected visual option.
 */
class VisualOptionsLoadLambda(private val outer: VisualOptionsModel, private val snapshot: Snapshot, private val delegatePos: Int) {

    public fun load() {
        when (delegatePos) {
            0 -> {
                val index = snapshot.nextIndex()
                outer.indexState.setIndex(index)
                outer.update(snapshot, snapshot.visualOption)
                // associate keeps the last entry when two items share a key.
                val states = (snapshot.payload).items.associate { it.key to OptionState(it.key) }
                outer.optionStates.value = states
            } else -> {
                val option = outer.selectedVisualOption.toOption()
                outer.update(snapshot, option)
            }
        }
    }
}

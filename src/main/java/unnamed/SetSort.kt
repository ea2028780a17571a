/*
 * A sort action whose equality and hash depend only on option, ignoring any state held by
 * NamedAction.
 */
package unnamed

class SetSort(val option: String) : NamedAction("set_sort") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetSort) return false
        val same = option == other.option
        return same
    }

    override fun hashCode(): Int {
        val hash = option.hashCode()
        return hash
    }

    override fun toString(): String {
        val prefix = buildString { append("SetSort(") }
        // For option "name" this gives SetSort(option=name).
        val text = prefix + "option=" + option + ")"
        return text
    }
}

package unnamed

/** An action known by its name (e.g. "set_sort"); subclasses add the action's arguments. */
open class NamedAction(val name: String) {
    override fun equals(other: Any?): Boolean =
        other is NamedAction && other.javaClass == javaClass && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = "NamedAction(name=$name)"
}

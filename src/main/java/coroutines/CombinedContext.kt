/*
 * Holds a coroutine context as a left-nested chain in which each node adds one element to its left
 * context. get and equals walk the chain leftwards. fold applies the operation to the leftmost
 * element first. minusKey rebuilds only the nodes to the right of the removed element and reuses
 * unchanged left parts.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Context made of a left context and one element; the element is looked up before the left context.
 */
class CombinedContext(
    val element: Element,
    // left neighbor of the element in this context
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Counting starts at 2 because the innermost node holds its element plus a non-combined left.
     * For example, CombinedContext(C, CombinedContext(B, A)) gives 3.
     */
    private fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = (cur.left as? CombinedContext) ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        if (other.size() != size()) return false

        var cur = this
        while (true) {
            // With equal sizes, a match for every element through the other's lookup means
            // equality whatever the order.
            if (other[cur.element.key] != cur.element) return false
            val left = cur.left;
            if (left is CombinedContext) {
                cur = left
            } else {
                return other[(left as Element).key] == left
            }
        }
    }


    /**
     * The sum ignores order, so contexts that are equal with elements in different order also hash
     * alike.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun minusKey(key: Key<*>): CoroutineContext {
        // Removing B's key from the chain A, B returns A directly.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Identity means the key was absent on the left. Empty means the left held only the
            // removed element, so the bare element remains.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    /**
     * Elements print left to right, e.g. "[A, B]".
     */
    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}

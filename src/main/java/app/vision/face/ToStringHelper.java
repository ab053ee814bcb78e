/*
 * Builds strings of the form Name{label=value, ...} from labeled values, in the order they were
 * added. Values sit in a singly linked list behind a sentinel head node. tail always points at the
 * last node, so each add takes constant time, and toString walks the list from head.next.
 */
package app.vision.face;

import java.util.Arrays;

import javax.annotation.CheckForNull;

public final class ToStringHelper {
    public final String className;
    public final ValueNode head = new ValueNode();
    public ValueNode tail = head;

    public ToStringHelper(String simpleName) {
        this.className = simpleName;
    }

    public final void add(int number, String label) {
        addString(String.valueOf(number), label);
    }

    public final void addFloat(String label, float number) {
        addString(String.valueOf(number), label);
    }

    public final void addHolder(@CheckForNull Object object, String label) {
        ValueNode valueNode = new ValueNode();
        this.tail.next = valueNode;
        this.tail = valueNode;
        valueNode.value = object;
        valueNode.name = label;
    }

    /**
     * Numbers are turned into text first and stored as FormattedValueNode entries, while addHolder
     * stores the raw object in a plain ValueNode.
     */
    public final void addString(String text, String label) {
        ValueNode valueNode = new FormattedValueNode();
        this.tail.next = valueNode;
        this.tail = valueNode;
        valueNode.value = text;
        valueNode.name = label;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(32);
        builder.append(this.className);
        builder.append('{');
        ValueNode valueNode = this.head.next;
        String separator = "";
        while (valueNode != null) {
            Object object = valueNode.value;
            builder.append(separator);
            String label = valueNode.name;
            // A null label prints the value alone.
            if (label != null) {
                builder.append(label);
                builder.append('=');
            }
            // An array is wrapped in a one-element array so deepToString handles primitive and
            // nested arrays alike, and then the outer brackets are cut off. Example: int[]{1, 2}
            // gives [[1, 2]], which is appended as [1, 2].
            if (object == null || !object.getClass().isArray()) {
                builder.append(object);
            } else {
                String deepToString = Arrays.deepToString(new Object[]{object});
                builder.append((CharSequence) deepToString, 1, deepToString.length() - 1);
            }
            valueNode = valueNode.next;
            separator = ", ";
        }
        builder.append('}');
        return builder.toString();
    }
}

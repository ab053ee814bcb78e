package app.vision.face;

import java.util.Arrays;

import javax.annotation.CheckForNull;

public final class ToStringHelper {
    public final String className;
    /**
     * Head is a sentinel that is never printed; output starts at head.next. Tail always points at
     * the last node, so appends take constant time.
     */
    public final ValueNode head = new ValueNode();
    public ValueNode tail = head;

    public ToStringHelper(String str) {
        this.className = str;
    }

    /**
     * The value comes first and the name second, which is the reverse of this method's own
     * parameter order.
     */
    public final void add(int i, String str) {
        addString(String.valueOf(i), str);
    }

    public final void addFloat(String str, float f) {
        addString(String.valueOf(f), str);
    }

    public final void addHolder(@CheckForNull Object obj, String str) {
        ValueNode valueNode = new ValueNode();
        this.tail.next = valueNode;
        this.tail = valueNode;
        valueNode.value = obj;
        valueNode.name = str;
    }

    public final void addString(String str, String str2) {
        ValueNode valueNode = new FormattedValueNode();
        this.tail.next = valueNode;
        this.tail = valueNode;
        valueNode.value = str;
        valueNode.name = str2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(32);
        sb.append(this.className);
        sb.append('{');
        ValueNode valueNode = this.head.next;
        String str2 = "";
        while (valueNode != null) {
            Object obj = valueNode.value;
            sb.append(str2);
            String str3 = valueNode.name;
            // A node with a null name prints only its value, with no "=".
            if (str3 != null) {
                sb.append(str3);
                sb.append('=');
            }
            if (obj == null || !obj.getClass().isArray()) {
                sb.append(obj);
            } else {
                // The array is wrapped so that deepToString prints its contents, and then the
                // outer brackets are cut off. For example, int[]{1, 2} becomes "[[1, 2]]" and
                // prints as "[1, 2]".
                String deepToString = Arrays.deepToString(new Object[]{obj});
                sb.append((CharSequence) deepToString, 1, deepToString.length() - 1);
            }
            valueNode = valueNode.next;
            str2 = ", ";
        }
        sb.append('}');
        return sb.toString();
    }
}

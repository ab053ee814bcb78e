/*
 * Value type for one toolbar action, made of an id, image and text resource ids, and mutable
 * enabled and visible flags. equals and hashCode compare all five fields, so two actions that
 * differ only in a flag are not equal.
 */
package app.actions;

public final class MyAction {
    public final int id;
    public final int imageId;
    public final int textId;
    public boolean enabled;
    public boolean visible;

    public MyAction(int id, int imageId, int textId) {
        this.id = id;
        this.imageId = imageId;
        this.textId = textId;
        // Every new action starts enabled and visible.
        this.enabled = true;
        this.visible = true;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MyAction(id=");
        builder.append(this.id);
        builder.append(", imageId=");
        builder.append(this.imageId);
        builder.append(", textId=");
        builder.append(this.textId);
        builder.append(", enabled=");
        builder.append(this.enabled);
        builder.append(", visible=");
        builder.append(this.visible);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MyAction)) {
            return false;
        }
        MyAction myAction = (MyAction) other;
        return this.id == myAction.id && this.imageId == myAction.imageId && this.textId == myAction.textId && this.enabled == myAction.enabled && this.visible == myAction.visible;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the multiplier 31, counting booleans as 1 or 0. For id 1,
        // imageId 2 and textId 3 with both flags true: ((1*31+2)*31+3)*31 = 31806, then
        // (31806+1)*31 = 986017, plus 1 gives 986018.
        int result = ((((this.id * 31) + this.imageId) * 31) + this.textId) * 31;
        result = (result + (this.enabled ? 1 : 0)) * 31;
        return result + (this.visible ? 1 : 0);
    }
}

/*
 * Declares a single abstract method that returns attributes as a Map.
 */
package app.layout;

import java.util.Map;

public abstract class AttrMapSource {

    public abstract Map asMap();
}

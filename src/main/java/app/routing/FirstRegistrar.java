/*
 * Shared singleton Handler whose static initializer, run once when the class loads, builds a
 * descriptor for Tag from nested property maps. handle expects an EventRecord target and a
 * HandlerContext; other types fail the casts.
 */
package app.routing;

import descriptors.DescriptorBuilder;

import handlers.Handler;
import handlers.HandlerContext;

public final class FirstRegistrar implements Handler {
    public static final FirstRegistrar INSTANCE = new FirstRegistrar();

    static {
        Class<Tag> first = Tag.class;
        Class<Tag> second = Tag.class;
        Class<Tag> third = Tag.class;
        // Nesting from the inside out: TagValue(1) under `first`, appended with 2, wrapped under
        // `second` and appended with 3, under `third` and appended with 4, then under Tag.class.
        DescriptorBuilder.build(PropertyMaps.with(Tag.class, TagChains.append(PropertyMaps.with(third, TagChains.append(PropertyMaps.with(second, TagChains.append(PropertyMaps.with(first, new TagValue(1)), 2)), 3)), 4)));
    }

    @Override
    public void handle(final Object eventTarget, final Object rawContext) {
        final EventRecord record = (EventRecord) eventTarget;
        final HandlerContext handlerContext = (HandlerContext)rawContext;
        throw null;
    }
}

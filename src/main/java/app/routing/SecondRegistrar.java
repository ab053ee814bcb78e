/*
 * Shared singleton Handler whose static initializer builds a two-level Tag descriptor once at
 * class load. handle expects a StatsRecord target and a HandlerContext.
 */
package app.routing;

import descriptors.DescriptorBuilder;

import handlers.Handler;
import handlers.HandlerContext;

public final class SecondRegistrar implements Handler {
    public static final SecondRegistrar INSTANCE = new SecondRegistrar();

    static {
        Class<Tag> first = Tag.class;
        Class<Tag> second = Tag.class;
        // Inside out: TagValue(1) under `first`, appended with 2, under `second` and appended with
        // 3, then under Tag.class.
        DescriptorBuilder.build(PropertyMaps.with(Tag.class, TagChains.append(PropertyMaps.with(second, TagChains.append(PropertyMaps.with(first, new TagValue(1)), 2)), 3)));
    }

    @Override
    public void handle(final Object eventTarget, final Object rawContext) {
        final StatsRecord record = (StatsRecord) eventTarget;
        final HandlerContext handlerContext = (HandlerContext)rawContext;
        throw null;
    }
}

package com.belrinix.pub.registry;

/** One of the registries Assets.loadEffects creates; nothing is registered in it. */
public final class SpriteRegistry {
}

// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.core;

/** The registries a level can look things up in. */
public final class RegistryAccess {}

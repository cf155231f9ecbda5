// Stand-in for NeoForge 21.1 (the loader and its API, not served here): only the members this project calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}

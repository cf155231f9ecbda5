/*
 * Static slot for the platform services (an action sender and a config directory); get returns
 * null until install has run.
 */
package com.brarira.lambentflashlights;

import java.nio.file.Path;

public interface Platform {

    void sendAction(int action);

    Path configDir();

    static Platform get() {
        return Holder.platform;
    }

    static void install(Platform platform) {
        Holder.platform = platform;
    }

    final class Holder {
        private static Platform platform;

        private Holder() {}
    }
}

// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

/** A gun model as shown, with its bones by index and each bone's pivot in model pixels. */
public final class DisplayGunModelInstance {
    private final List<String> bones;
    private final List<Vector3f> pivots;

    public DisplayGunModelInstance(Map<String, Vector3f> bones) {
        this.bones = new ArrayList<>(bones.keySet());
        this.pivots = new ArrayList<>(bones.values());
    }

    /** The bone's index, or -1 when there is none of that name. */
    public int getIndex(String name) {
        return bones.indexOf(name);
    }

    public Vector3f pivot(int index) {
        return pivots.get(index);
    }
}

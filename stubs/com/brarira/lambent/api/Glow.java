// Stand-in for the Lambent light renderer (not served here): only the members this project calls; it draws nothing and keeps what it is handed.
package com.brarira.lambent.api;

import org.joml.Vector3f;

/** A flare on screen where a light faces the viewer. */
public record Glow(Vector3f at, Vector3f facing, Vector3f color, float size, float streaks, float spin) {}

// Stand-in for the Lambent light renderer (not served here): only the members this project calls; it draws nothing and keeps what it is handed.
package com.brarira.lambent.api;

/** The shape and strength of a beam of light; range is in blocks, angles in radians. */
public record Beam(float range, float cone, float near, float falloff, float core, float spill, float haze, float dust,
        float intensity) {}

// Stand-in for the Lambent light renderer (not served here): only the members this project calls; it draws nothing and keeps what it is handed.
package com.brarira.lambent.api;

import org.joml.Vector3f;

/** A lit lens box: eight corners relative to the eye, and its colour. */
public record Lens(Vector3f[] corners, Vector3f color) {}

/*
 * Keeps a smoothed yaw and pitch that chase the view each frame. The gap is clamped to MOST
 * degrees, and a sine wobble is added to the lag that the beam reads. stop() makes the next update
 * snap back to the view.
 */
package com.brarira.lambentflashlights.client;

import net.minecraft.util.Mth;

/**
 * Lets the beam trail behind the view with a damped chase, plus a small idle
 * wobble, both scaled by the beam sway setting.
 */
public final class Sway {
  /** Smoothing time constant, scaled by the sway setting. */
  private static final float TRAIL = 0.07f;
  /** Degrees. The largest lag behind the view on either axis. */
  private static final float MOST = 10;

  private static float yaw;
  private static float pitch;
  private static float lagYaw;
  private static float lagPitch;
  private static float clock;
  private static boolean tracking;

  private Sway() {
  }

  /** Call once per frame with the frame's yaw/pitch and the elapsed time. */
  static void update(float viewYaw, float viewPitch, float dt) {
    float sway = ClientConfig.beamSway();
    clock += dt;
    // After stop(), or when sway is off, the smoothed angles jump straight to the view.
    if (!tracking || sway <= 0) {
      yaw = viewYaw;
      pitch = viewPitch;
      tracking = true;
    } else {
      // When dt equals TRAIL times sway, k is about 0.63, so roughly 63% of the gap closes that
      // frame.
      float k = 1 - (float) Math.exp(-dt / (TRAIL * sway)); // time-constant smoothing
      // wrapDegrees takes the short way across the ±180 seam, and the remaining lag is clamped to
      // ±MOST.
      yaw = viewYaw + Mth.clamp(Mth.wrapDegrees(yaw + Mth.wrapDegrees(viewYaw - yaw) * k - viewYaw), -MOST, MOST);
      pitch = viewPitch + Mth.clamp(pitch + (viewPitch - pitch) * k - viewPitch, -MOST, MOST);
    }
    // The wobble runs on the shared clock, with amplitudes of 0.3 and 0.22 degrees scaled by sway,
    // so it vanishes at zero sway.
    lagYaw = Mth.wrapDegrees(yaw - viewYaw) + Mth.sin(clock * 1.3f) * 0.3f * sway;
    lagPitch = (pitch - viewPitch) + Mth.sin(clock * 0.9f + 1.7f) * 0.22f * sway;
  }

  /** Stops tracking and clears the lag; the next update starts from the view. */
  static void stop() {
    // The clock is left running, so the wobble phase continues when tracking resumes.
    tracking = false;
    lagYaw = 0;
    lagPitch = 0;
  }

  /** Whether the lag is being tracked. */
  public static boolean active() {
    return tracking;
  }

  /** Horizontal beam lag, degrees. */
  public static float lagYaw() {
    return lagYaw;
  }

  /** Vertical beam lag, degrees. */
  public static float lagPitch() {
    return lagPitch;
  }
}

package app.ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Applies an overlay color on surfaces to indicate the elevation of the surface. Surfaces with a
 * higher elevation get more of the overlay color than surfaces with a lower elevation.
 *
 * <p>This utility class mixes the overlay color with a surface color and provides helper methods
 * to determine how much opacity the overlay should use based on the given elevation.
 */
public class ElevationOverlay {
  public final boolean elevationEnabled;

  // The overlay color, read from ?attr/elevationOverlayColor.
  public final int overlayColor;

  // The surface color on which the overlay will be applied, usually ?attr/colorSurface
  public final int surfaceColor;

  /**
   * Pixels per dp, used to turn a pixel elevation into dp.
   */
  public final float displayDensity;

  public ElevationOverlay(Context context) {
    // A theme without the attribute leaves overlays disabled. The two colors below fall back to 0
    // in the same case.
    this.elevationEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /**
   * Returns the alpha level for the overlay from a given elevation and the display density as a
   * percentage between 0-1.
   *
   * @param elevation The elevation in pixels of a surface for which an overlay is to be applied.
   * @return The alpha percentage from 0-1 of how opaque the overlay should be for a given elevation
   *     and display density.
   */
  public float calculateOverlayAlpha(float elevation) {
    // A non-positive density would make the dp conversion meaningless or divide by zero, and a
    // flat or negative elevation gets no overlay. Both return alpha 0.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }

    // Elevation is divided by density, so the curve works in dp. Example: 8 px at density 2 is 4
    // dp, giving ln(5) * 4.5 + 2 ≈ 9.24, so the alpha is about 0.092. The min keeps the result at
    // or below 1.
    return Math.min((((float) Math.log1p(elevation / displayDensity)) * 4.5f + 2f) / 100f, 1f);
  }

  /**
   * Returns a color that is composited with the given elevation of this overlay on top of the base
   * color. The overlay is composited on a fully opaque copy of the given color, and the alpha of
   * the given color is then applied to the result.
   *
   * @param backgroundColor The color that this overlay will be drawn on top of.
   * @param elevation The elevation in pixels of a surface for which an overlay is to be applied.
   * @return The color of the overlay composited on top of the given background color.
   */
  public int compositeOverlay(int backgroundColor, float elevation) {
    float alpha = calculateOverlayAlpha(elevation);

    // The overlay is mixed onto an opaque copy so the background's own alpha does not weaken the
    // blend. The original alpha is put back afterwards.
    int opaqueBackgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
    int compositedColor = MaterialColors.layer(opaqueBackgroundColor, overlayColor, alpha);

    return ColorUtils.setAlphaComponent(compositedColor, Color.alpha(backgroundColor));
  }

  /** Returns whether elevation overlays are enabled. */
  public boolean isEnabled() {
    return elevationEnabled;
  }

  /** Returns whether the given color, ignoring alpha, is the surface color. */
  public final boolean isSurfaceColor(int color) {
    // The argument's alpha is forced to 255, so a translucent surface color still matches the
    // stored surfaceColor.
    return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
  }

  /**
   * Returns a composited color for using the given `elevation` in dp on the surface color, by
   * overlaying the ?attr/colorSurface color on top of it.
   */
  public int compositeOverlayWithSurface(float elevation) {
    return compositeOverlayIfNeeded(surfaceColor, elevation);
  }

  /**
   * Returns a composited color for using the given `elevation` in dp on a `backgroundColor`
   * if {@link #isEnabled()} returns true and the backgroundColor is ?attr/colorSurface (ignoring
   * alpha). Otherwise, it returns `backgroundColor` directly.
   */
  public int compositeOverlayIfNeeded(int backgroundColor, float elevation) {
    // Only a surface-colored background is tinted, and only when overlays are enabled. Any other
    // color is returned unchanged.
    if (elevationEnabled && isSurfaceColor(backgroundColor)) {
      return compositeOverlay(backgroundColor, elevation);
    }

    return backgroundColor;
  }
}

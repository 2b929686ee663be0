/*
 * Computes a clip path for a shape that is morphing between two shapes and two sets of bounds.
 * morph interpolates the current shape, lays it out in the raw start bounds and in the end bounds,
 * and stores the union as the clip. applyClip and getClipPath return the result of the last morph
 * call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class ShapeMorpher {
  public final Path clipPath = new Path();
  public final Path startPath = new Path();
  public final Path endPath = new Path();

  public final PathCalculator pathCalculator = PathCalculator.getInstance();
  public Shape currentShape;

  /**
   * Before the first morph the clip path is empty.
   */
  public void applyClip(Canvas canvas) {
    canvas.clipPath(clipPath);
  }

  // The clip path is the union of the interpolated shape laid out in both bounds.
  public void morph(
      float progress,
      Shape startShape,
      Shape endShape,
      RectF startBounds,
      RectF rawStartBounds,
      RectF endBounds,
      MorphConfig.Bounds boundsMorphProgress) {
    // The bounds progress has its own start and end values, which are passed along with the
    // overall progress.
    currentShape =
        ShapeInterpolator.interpolate(
            startShape,
            endShape,
            startBounds,
            endBounds,
            boundsMorphProgress.getStart(),
            boundsMorphProgress.getEnd(),
            progress);
    // The raw start bounds are used here instead of startBounds, which only feeds the
    // interpolation.
    pathCalculator.calculatePath(currentShape, 1.0F, rawStartBounds, startPath);
    pathCalculator.calculatePath(currentShape, 1.0F, endBounds, endPath);
    // op overwrites clipPath with the union of the two paths, so nothing from an earlier frame
    // carries over.
    clipPath.op(startPath, endPath, Path.Op.UNION);
  }

  public Shape getCurrentShape() {
    return currentShape;
  }

  public Path getClipPath() {
    return clipPath;
  }
}

/*
 * Paints this LinearLayout's own rounded-rectangle backdrop underneath its children: a translucent
 * white fill, an optional pale blurred halo around the edge, and a white blurred glow just inside
 * it. The constructor reads the showOuterShadow attribute and sets up the three paints once. Each
 * onDraw rebuilds the rounded path from the current size and draws halo, fill, then clipped inner
 * glow.
 */
package com.aldazo.contutor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aldazo.contutor.R;

public class HomeBottomPanelLayout extends LinearLayout {
    private static final float CORNER_RADIUS_DP = 24f;

    /**
     * ARGB colours; alpha 0x80 leaves the fill about half transparent.
     */
    private static final int BACKGROUND_COLOR = 0x80FFFFFF;
    private static final int OUTER_SHADOW_COLOR = 0xFFE8F0FC;
    private static final float OUTER_SHADOW_BLUR_DP = 8f;
    private static final float OUTER_SHADOW_OFFSET_X_DP = 0f;
    private static final float OUTER_SHADOW_OFFSET_Y_DP = 0f;
    private static final int INNER_SHADOW_COLOR = 0xFFFFFFFF;
    private static final float INNER_SHADOW_BLUR_DP = 4f;
    private static final float INNER_SHADOW_OFFSET_X_DP = 0f;
    private static final float INNER_SHADOW_OFFSET_Y_DP = 0f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path backgroundPath = new Path();
    private final RectF backgroundRect = new RectF();
    /**
     * Read once in the constructor and false when the attribute is absent; nothing shown changes
     * it afterwards.
     */
    private boolean showOuterShadow;

    public HomeBottomPanelLayout(Context context) {
        this(context, null);
    }

    public HomeBottomPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeBottomPanelLayout);
        showOuterShadow = typedArray.getBoolean(R.styleable.HomeBottomPanelLayout_showOuterShadow, false);
        typedArray.recycle();
        initPanelBackground();
    }

    /**
     * Converts dp to pixels, e.g. 24dp at density 2.0 gives 48px.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void initPanelBackground() {
        // A ViewGroup skips onDraw by default, so without this none of the backdrop would appear.
        setWillNotDraw(false);
        // Software rendering so the BlurMaskFilter blurs take effect.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(BACKGROUND_COLOR);

        outerShadowPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the path edge, so twice the blur radius reaches one radius each
        // side, e.g. 16dp wide for the 8dp halo.
        outerShadowPaint.setStrokeWidth(dp(OUTER_SHADOW_BLUR_DP) * 2f);
        outerShadowPaint.setColor(OUTER_SHADOW_COLOR);
        outerShadowPaint.setMaskFilter(new BlurMaskFilter(dp(OUTER_SHADOW_BLUR_DP), BlurMaskFilter.Blur.NORMAL));

        innerShadowPaint.setStyle(Paint.Style.STROKE);
        innerShadowPaint.setStrokeWidth(dp(INNER_SHADOW_BLUR_DP) * 2f);
        innerShadowPaint.setColor(INNER_SHADOW_COLOR);
        innerShadowPaint.setMaskFilter(new BlurMaskFilter(dp(INNER_SHADOW_BLUR_DP), BlurMaskFilter.Blur.NORMAL));
    }

    private void updateBackgroundPath() {
        float radius = dp(CORNER_RADIUS_DP);
        // Rebuilt every draw so the shape follows size changes; at zero width or height the shape
        // is empty.
        backgroundRect.set(0f, 0f, getWidth(), getHeight());
        backgroundPath.reset();
        backgroundPath.addRoundRect(backgroundRect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        updateBackgroundPath();

        if (showOuterShadow) {
            // save and restoreToCount undo the translate so the fill below is drawn unshifted.
            int outerShadowSaveCount = canvas.save();
            canvas.translate(dp(OUTER_SHADOW_OFFSET_X_DP), dp(OUTER_SHADOW_OFFSET_Y_DP));
            canvas.drawPath(backgroundPath, outerShadowPaint);
            canvas.restoreToCount(outerShadowSaveCount);
        }

        canvas.drawPath(backgroundPath, backgroundPaint);

        int innerShadowSaveCount = canvas.save();
        // Clipping to the shape keeps only the inward half of the stroke, turning it into an inner
        // glow.
        canvas.clipPath(backgroundPath);
        canvas.translate(dp(INNER_SHADOW_OFFSET_X_DP), dp(INNER_SHADOW_OFFSET_Y_DP));
        canvas.drawPath(backgroundPath, innerShadowPaint);
        canvas.restoreToCount(innerShadowSaveCount);

        super.onDraw(canvas);
    }
}

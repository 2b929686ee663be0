/*
 * Turns chunks of raw 16-bit PCM audio into a scrolling bar waveform. appendPcm reduces each chunk
 * to one peak bar per slice of samples, appends the bars to the shared list and trims the list to
 * what the current width holds. onDraw then paints the bars from the right edge leftwards over a
 * centre baseline. Every access to the bars list synchronizes on the list itself, so audio can be
 * appended while the view draws.
 */
package com.aldazo.contutor.newproject.view.practice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ranges.RangesKt;
import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nPcmWaveformView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PcmWaveformView.kt\ncom/aldazo/contutor/newproject/view/practice/widget/PcmWaveformView\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,125:1\n1#2:126\n*E\n")
public final class PcmWaveformView extends View {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Full scale of a signed 16-bit sample; onDraw divides by the same value to turn a peak into a
     * 0..1 level.
     */
    public static final float MAX_AMPLITUDE = 32767.0f;
    public static final int DEFAULT_BAR_CAPACITY = 180;
    public static final int MIN_BAR_CAPACITY = 48;
    public static final int MAX_BARS_PER_CHUNK = 64;

    /**
     * Peak values in arrival order, oldest first; trimming removes from the front so the newest
     * bars survive.
     */
    @NotNull
    public final ArrayDeque<Integer> bars;

    @NotNull
    public final Paint baselinePaint;

    @NotNull
    public final Paint barPaint;

    public final float barSpacing;

    /**
     * Peaks below this are stored as 0, so low background noise draws as the minimum-height stub.
     */
    public final int noiseThreshold;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @JvmOverloads
    public PcmWaveformView(@NotNull Context context) {
        // Mask 6 sets both default bits, so attributeSet becomes null and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public PcmWaveformView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and defaults only defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    @JvmOverloads
    public PcmWaveformView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Paint paint = new Paint(1);
        paint.setColor(Color.parseColor("#5A616E"));
        paint.setStrokeWidth(dp(1.0f));
        this.baselinePaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(Color.parseColor("#48B34A"));
        paint2.setStrokeWidth(dp(2.0f));
        paint2.setStrokeCap(Paint.Cap.ROUND);
        this.barPaint = paint2;
        this.barSpacing = dp(2.6f);
        this.noiseThreshold = 180;
        this.bars = new ArrayDeque<>();
    }

    // Default-argument bridge: bit 2 falls back to a null attributeSet, bit 4 to defStyleAttr 0
    public PcmWaveformView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final float dp(float f) {
        return f * getResources().getDisplayMetrics().density;
    }

    /**
     * Before layout the width is 0 and 180 bars are kept; afterwards it is one bar per barSpacing,
     * e.g. width 1080 px at density 3 gives 1080 / 7.8 = 138, while width 300 gives 38, raised to
     * the floor of 48.
     */
    private final int resolveBarCapacity() {
        int width = getWidth();
        return width <= 0 ? DEFAULT_BAR_CAPACITY : Math.max(MIN_BAR_CAPACITY, (int) (width / this.barSpacing));
    }

    /**
     * Caller must hold the bars lock.
     */
    private final void trimToCapacityLocked(int capacity) {
        while (this.bars.size() > capacity) {
            this.bars.removeFirst();
        }
    }

    /**
     * An odd trailing byte is ignored because sampleCount rounds down.
     */
    public final void appendPcm(@NotNull byte[] pcmData) {
        if (pcmData.length < 2) {
            return;
        }
        int sampleCount = pcmData.length / 2;
        if (sampleCount <= 0) {
            return;
        }
        // Aims at one bar per 120 samples, limited to 8..64, but a remainder slice adds one more,
        // e.g. 1600 samples gives 13 bars of 123 samples plus a 14th of 1 sample, and 100 samples
        // gives 8 bars of 12 plus one of 4.
        int barCount = Math.min(MAX_BARS_PER_CHUNK, Math.max(8, sampleCount / 120));
        int samplesPerBar = Math.max(1, sampleCount / barCount);
        ArrayList<Integer> chunkBars = new ArrayList<>(barCount);
        int start = 0;
        while (start < sampleCount) {
            int end = Math.min(sampleCount, start + samplesPerBar);
            int peak = 0;
            for (int sample = start; sample < end; sample++) {
                int offset = sample * 2;
                // 16-bit little-endian signed sample
                peak = Math.max(peak, Math.abs((pcmData[offset] & 255) | (pcmData[offset + 1] << 8)));
            }
            if (peak < this.noiseThreshold) {
                peak = 0;
            }
            chunkBars.add(Integer.valueOf(peak));
            start = end;
        }
        synchronized (this.bars) {
            this.bars.addAll(chunkBars);
            // Capacity is read at append time, so bars beyond the current width are dropped at
            // once.
            trimToCapacityLocked(resolveBarCapacity());
        }
        // postInvalidateOnAnimation may be called from any thread, which suits appends from an
        // audio thread.
        postInvalidateOnAnimation();
    }

    public final void clearWave() {
        synchronized (this.bars) {
            this.bars.clear();
        }
        postInvalidateOnAnimation();
    }

    @Override // android.view.View
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        float centerY = height / 2.0f;
        canvas.drawLine(0.0f, centerY, width, centerY, this.baselinePaint);
        // Leaves at least 3dp between the tallest bar and the view edge, but never goes below 1
        // px.
        float maxHalfHeight = Math.max(1.0f, centerY - dp(3.0f));
        List snapshot;
        synchronized (this.bars) {
            // Reads the list under the lock, then draws outside it so appenders are not held up by
            // drawing.
            snapshot = CollectionsKt.toList(this.bars);
        }
        if (snapshot.isEmpty()) {
            return;
        }
        // Newest bars are drawn from the right edge towards the left
        float x = width - this.barSpacing;
        for (int index = snapshot.size() - 1; -1 < index && x >= 0.0f; index--) {
            // A sample of -32768 yields a peak of 32768, so the level can exceed 1 before being
            // limited to the range 0 to 1.
            float level = RangesKt.coerceIn(((Number) snapshot.get(index)).intValue() / 32767.0f, 0.0f, 1.0f);
            // Silent bars still draw as a 1dp stub rather than disappearing.
            float halfHeight = Math.max(dp(1.0f), level * maxHalfHeight);
            canvas.drawLine(x, centerY - halfHeight, x, centerY + halfHeight, this.barPaint);
            x -= this.barSpacing;
        }
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Shrinking the view trims the oldest bars; growing it does not bring back bars already
        // dropped.
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (this.bars) {
            trimToCapacityLocked(resolveBarCapacity());
        }
    }
}

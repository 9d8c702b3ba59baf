// Stand-in for gelitenight WaveView (com.gelitenight.waveview.library): draws the water level as a filled shape, no waves; not its code.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The properties can be animated by name: "waterLevelRatio", "waveShiftRatio", "amplitudeRatio". */
public class WaveView extends View {
    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShapeType shapeType = ShapeType.CIRCLE;
    private boolean showWave;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio;
    private float amplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.parseColor("#3CFFFFFF"));
        border.setStyle(Paint.Style.STROKE);
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public boolean isShowWave() {
        return showWave;
    }

    /** Only the front color is drawn. */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        fill.setColor(frontWaveColor);
        invalidate();
    }

    public void setBorder(int width, int color) {
        border.setStrokeWidth(width);
        border.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float half = border.getStrokeWidth() / 2;
        if (showWave) {
            float top = h * (1f - waterLevelRatio);
            if (shapeType == ShapeType.CIRCLE) {
                canvas.save();
                canvas.clipRect(0, top, w, h);
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, fill);
                canvas.restore();
            } else {
                canvas.drawRect(0, top, w, h, fill);
            }
        }
        if (border.getStrokeWidth() > 0) {
            if (shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, border);
            } else {
                canvas.drawRect(half, half, w - half, h - half, border);
            }
        }
    }
}

// Stand-in for gelitenight WaveView (com.gelitenight.waveview.library): draws the water level as a filled shape, no waves; not its code.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The water level can be animated by name: "waterLevelRatio". */
public class WaveView extends View {
    public enum ShapeType {
        SQUARE
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showWave;
    private float waterLevelRatio = 0.5f;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.parseColor("#3CFFFFFF"));
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    /** Only the front color is drawn. */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        fill.setColor(frontWaveColor);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showWave) {
            canvas.drawRect(0, getHeight() * (1f - waterLevelRatio), getWidth(), getHeight(), fill);
        }
    }
}

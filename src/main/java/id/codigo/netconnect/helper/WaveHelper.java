package id.codigo.netconnect.helper;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Moves a WaveView: the water rises to the top once.
 */
public class WaveHelper {
    private final WaveView waveView;
    private final ObjectAnimator level;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
        level = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 1f);
        level.setDuration(10000);
        level.setInterpolator(new DecelerateInterpolator());
    }

    /** Shows the wave and starts the animation; a running one is left as it is. */
    public void start() {
        waveView.setShowWave(true);
        if (!level.isStarted()) {
            level.start();
        }
    }
}

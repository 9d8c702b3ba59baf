package id.codigo.netconnect.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a WaveView: the wave shifts sideways without end, the water rises to the top once, and
 * the waves swell and calm again.
 */
public class WaveHelper {
    private final WaveView waveView;
    private final AnimatorSet animatorSet = new AnimatorSet();

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
        List<Animator> animators = new ArrayList<Animator>();

        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        animators.add(shift);

        ObjectAnimator level = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 1f);
        level.setDuration(10000);
        level.setInterpolator(new DecelerateInterpolator());
        animators.add(level);

        ObjectAnimator amplitude = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(5000);
        amplitude.setInterpolator(new LinearInterpolator());
        animators.add(amplitude);

        animatorSet.playTogether(animators);
    }

    /** Shows the wave and starts the animation; a running one is left as it is. */
    public void start() {
        waveView.setShowWave(true);
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }
}

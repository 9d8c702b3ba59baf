/*
 * An ImageView that turns upward flicks into flying stars. Every touch event goes to a Swipe
 * detector as well as to normal ImageView handling. setLayer registers the listener that does the
 * work. The first swiping-up event of a gesture records the start point and time; the swiped-up
 * event then measures distance and speed, adds a star image at the bottom centre of the given
 * RelativeLayout and slides it up 2000 px, with faster flicks giving shorter animations. Only the
 * up direction has behaviour.
 */
package id.codigo.netconnect.view.custome;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.pwittchen.swipe.library.Swipe;
import com.github.pwittchen.swipe.library.SwipeListener;

import id.codigo.netconnect.R;

public class RateStart extends ImageView {
    private Swipe swipe;
    private float oldX;
    private float oldY;
    private float newX;
    private float newY;
    private float speed = 0.0f;
    /**
     * True while no flick is in progress; the first onSwipingUp clears it and onSwipedUp sets it
     * again.
     */
    private boolean flagFlick = true;
    private long startTimer;
    public RateStart(Context context) {
        super(context);
        makeView(context);
    }

    public RateStart(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeView(context);
    }

    public RateStart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        makeView(context);
        makeView(context);
    }

    @TargetApi(21)
    public RateStart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        makeView(context);
    }

    private  void makeView(Context context){
        swipe = new Swipe();
    }

    /**
     * Touch events are passed to swipe, which tells the listener set by setLayer.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        swipe.dispatchTouchEvent(ev);
        // The Swipe result is ignored and the normal dispatch result is returned, so the ImageView
        // still handles touches as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each call adds another listener to the same Swipe, so calling it twice launches two stars
     * per flick.
     */
    public  void setLayer(final RelativeLayout _layer){
        swipe.addListener(new SwipeListener() {
            @Override
            public void onSwipingLeft(MotionEvent event) {

            }

            @Override
            public void onSwipedLeft(MotionEvent event) {

            }

            @Override
            public void onSwipingRight(MotionEvent event) {

            }

            @Override
            public void onSwipedRight(MotionEvent event) {

            }

            @Override
            public void onSwipingUp(MotionEvent event) {
                // record the starting point and time only once per flick
                if (flagFlick){
                    flagFlick = false;
                    oldX = event.getX();
                    oldY = event.getY();
                    startTimer = event.getEventTime();
                }
            }

            @Override
            public void onSwipedUp(MotionEvent event) {
                flagFlick = true;
                newX = event.getX();
                newY = event.getY();
                // Straight-line distance in pixels between the recorded start point and the
                // release point.
                double jarak = Math.sqrt(
                        (newX - oldX) * (newX - oldX) +
                                (newY - oldY) * (newY - oldY)
                );
                // Speed is in pixels per millisecond and sets the duration as 10000 / speed. For
                // example, 300 px in 150 ms gives a speed of 2 and a 5000 ms flight, while 600 px
                // in 100 ms gives 6 and about 1666 ms.
                speed = ((float) (jarak / (event.getEventTime() - startTimer)));

                    final ImageView star = new ImageView(_layer.getContext());
                    star.setImageResource(R.drawable.star_yellow);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    _layer.addView(star, lp);
                    // Moves the star from its own position to 2000 px above it; a view animation
                    // only draws it there and does not change its layout position.
                    Animation animover = new TranslateAnimation(0, 0, 0, -2000);
                    animover.setDuration((long) (10000 / speed));
                    animover.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    star.startAnimation(animover);
            }

            @Override
            public void onSwipingDown(MotionEvent event) {

            }

            @Override
            public void onSwipedDown(MotionEvent event) {

            }
        });

    }

}

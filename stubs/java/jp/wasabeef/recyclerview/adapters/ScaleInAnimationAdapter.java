// Stand-in for wasabeef recyclerview-animators 2.x (jp.wasabeef.recyclerview.adapters): written for this app, not its code.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Items grow from the start scale (default 0.5) to full size as they are bound. */
public class ScaleInAnimationAdapter extends AnimationAdapter {
    private final float from;

    public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this(adapter, 0.5f);
    }

    public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, float from) {
        super(adapter);
        this.from = from;
    }

    @Override
    protected ViewPropertyAnimator getAnimator(View view) {
        view.setScaleX(from);
        view.setScaleY(from);
        return view.animate().scaleX(1f).scaleY(1f);
    }
}

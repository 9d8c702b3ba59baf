// Stand-in for wasabeef recyclerview-animators 2.x (jp.wasabeef.recyclerview.adapters): written for this app, not its code.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Items fade in from the start alpha (default 0) as they are bound. */
public class AlphaInAnimationAdapter extends AnimationAdapter {
    private final float from;

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this(adapter, 0f);
    }

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, float from) {
        super(adapter);
        this.from = from;
    }

    @Override
    protected ViewPropertyAnimator getAnimator(View view) {
        view.setAlpha(from);
        return view.animate().alpha(1f);
    }
}

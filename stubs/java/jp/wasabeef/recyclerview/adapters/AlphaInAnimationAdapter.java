// Stand-in for wasabeef recyclerview-animators 2.x (jp.wasabeef.recyclerview.adapters): written for this app, not its code.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Items fade in from alpha 0 as they are bound. */
public class AlphaInAnimationAdapter extends AnimationAdapter {
    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected ViewPropertyAnimator getAnimator(View view) {
        view.setAlpha(0f);
        return view.animate().alpha(1f);
    }
}

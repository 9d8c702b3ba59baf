package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Holds a loading-indicator row and binds no data in its constructor.
 */
public class LoadingHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingHolder(View itemView) {
        super(itemView);
    }
}

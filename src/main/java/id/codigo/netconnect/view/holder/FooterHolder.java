/*
 * Holds a footer row view that has no bound data or behaviour.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterHolder extends RecyclerView.ViewHolder {
    public FooterHolder(View itemView) {
        super(itemView);
    }
}

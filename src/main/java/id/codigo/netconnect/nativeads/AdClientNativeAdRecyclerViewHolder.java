/*
 * Wraps an inflated native ad item view for a RecyclerView, adding no state or binding of its own.
 */
package id.codigo.netconnect.nativeads;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdClientNativeAdRecyclerViewHolder extends RecyclerView.ViewHolder {

    public AdClientNativeAdRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);

    }
}

/*
 * Passes a row's text and its type index straight to the ViewCard in the row layout.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import id.codigo.netconnect.R;
import id.codigo.netconnect.view.custome.ViewCard;

public class CardHolder extends RecyclerView.ViewHolder {
    private ViewCard vcHome;

    public CardHolder(View v) {
        super(v);
        vcHome = (ViewCard) v.findViewById(R.id.vcHome);
    }

    public void setData(String data) {
        vcHome.setData(data);
    }

    public void setType(Integer position) {
        // The adapter position is forwarded unchanged as the card type.
        vcHome.setTvCardType(position);
    }
}

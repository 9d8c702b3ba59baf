/*
 * Stores the connectivity status string from Help_Network in the TonConnection singleton on each
 * broadcast, and may show it as a toast.
 */
package id.codigo.netconnect.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.helper.Help_Network;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.model.singelton.TonConnection;
import id.codigo.netconnect.view.custome.NetToast;

public class RCV_Network extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String status = Help_Network.getConnectivityStatusString(context);
        TonConnection.getInstance().setStatusConnection(status);
        // A toast needs both a status containing "Please" and a stored shared_in_home flag of
        // true; an absent flag defaults to false.
        if (status.contains("Please") && new SharedPreferenceService(context).getBoolean(ConfigShared.shared_in_home, false)) {
            new NetToast(context, status);
        }
    }

}

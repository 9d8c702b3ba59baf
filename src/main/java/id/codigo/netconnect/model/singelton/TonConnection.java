/*
 * Holds, for the whole process, the last connection status text; setStatusConnection stores it,
 * and getStatusConnection reports false and shows a toast when the text contains "Please".
 */
package id.codigo.netconnect.model.singelton;

import android.content.Context;

import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.view.custome.NetToast;

public class TonConnection {

    private static TonConnection ourInstance = new TonConnection();

    public static TonConnection getInstance() {
        return ourInstance;
    }

    private TonConnection() {
    }


    /**
     * Starts empty, so the status reads as connected until some text is set.
     */
    String statusConnection = "";

    public Boolean getStatusConnection(Context context) {
        if (statusConnection.contains("Please")) {
            new NetToast(context, ConfigParams.ALERT_CONNECTION);
            return false;

        } else {
            return true;
        }
    }

    public void setStatusConnection(String statusConnection) {
        this.statusConnection = statusConnection;

    }
}

/*
 * Declares one callback, onFragmentInteraction, that receives an android.net.Uri.
 */
package id.codigo.netconnect.model.Interface;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}

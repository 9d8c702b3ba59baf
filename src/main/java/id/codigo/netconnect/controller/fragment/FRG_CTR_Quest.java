/*
 * Declares an empty support-library Fragment that adds no views, state or callbacks.
 */
package id.codigo.netconnect.controller.fragment;

import android.support.v4.app.Fragment;

public class FRG_CTR_Quest extends Fragment{
}

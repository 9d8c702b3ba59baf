package id.codigo.netconnect.view.fragment.worktour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;

/**
 * Last page of the tour. Its buttons call the activity's onGoLogin, onGoForgot, onPP and onTOS
 * through android:onClick.
 */
public class FragmentLogin extends Fragment {
    /** The page is always the same: the tour's page number is not needed. */
    public static FragmentLogin newInstance(int sectionNumber) {
        return new FragmentLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }
}

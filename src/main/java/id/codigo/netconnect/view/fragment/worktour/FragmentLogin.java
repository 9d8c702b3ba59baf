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
    private static final String ARG_SECTION_NUMBER = "section_number";

    public static FragmentLogin newInstance(int sectionNumber) {
        FragmentLogin fragment = new FragmentLogin();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }
}

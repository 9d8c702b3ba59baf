/*
 * Builds one tour page: the page number passed to newInstance is stored in the fragment's
 * arguments and read back in onCreateView to pick the matching title and text from two parallel
 * arrays.
 */
package id.codigo.netconnect.view.fragment.worktour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.codigo.netconnect.R;

/**
 * One page of the onboarding tour (pages 0 to 4): a picture, a title and a short text.
 */
public class FragmentWorkTour extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * TITLES and TEXTS are indexed by the same page number, so both need five entries in the same
     * order.
     */
    private static final String[] TITLES = {
            "Welcome to NetConnect",
            "Your programs",
            "Play along",
            "Quests and badges",
            "Climb the leaderboard"};

    private static final String[] TEXTS = {
            "Stay connected with the shows you watch.",
            "Pick your favourite programs and get notified when they are on.",
            "Answer quizzes, votes and games while the show is on air.",
            "Complete quests to collect points and earn badges.",
            "Earn points and see how you rank against other viewers."};

    public static FragmentWorkTour newInstance(int sectionNumber) {
        FragmentWorkTour fragment = new FragmentWorkTour();
        // Arguments, unlike constructor fields, are kept when the system recreates the fragment,
        // so the page number survives a recreation.
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_work_tour, container, false);
        // The page must be 0 to 4; any other number throws ArrayIndexOutOfBoundsException on the
        // array lookups below.
        int page = getArguments().getInt(ARG_SECTION_NUMBER);
        ((TextView) rootView.findViewById(R.id.tvWorkTourTitle)).setText(TITLES[page]);
        ((TextView) rootView.findViewById(R.id.tvWorkTourText)).setText(TEXTS[page]);
        return rootView;
    }
}

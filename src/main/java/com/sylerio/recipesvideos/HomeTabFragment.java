/*
 * Hosts two swipeable tabs, each showing a FragmentVideo for the same "south+indian" query but
 * with a different sort order. The TabLayout takes its tab labels from the pager adapter's page
 * titles, and each page's arguments choose its order.
 */
package com.sylerio.recipesvideos;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HomeTabFragment extends Fragment {

    private TabLayout tabsHome;
    private ViewPager viewPager;
    private Context context;

    public HomeTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home_tab, container, false);

        tabsHome = (TabLayout) rootView.findViewById(R.id.tabsHome);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerHome);
        // With only two pages, a limit of 2 keeps both video pages alive, so switching tabs does
        // not destroy and recreate either page's view.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        // Called after the adapter is set, so the tabs are created from getPageTitle for each
        // page.
        tabsHome.setupWithViewPager(viewPager);

        return rootView;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child manager is used because the pages are fragments nested inside this fragment.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length sets the page count, and its order must match the positions handled in
         * getItem.
         */
        private final String[] TITLES = {"Relevance", "Mostly Viewed"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet;
         * positions 0 and 1 are the only ones, matching the two titles.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new FragmentVideo();
                    bundle.putString("query", "south+indian");
                    // These keys are read back in FragmentVideo.onCreate; "relevance" and
                    // "viewCount" are passed on as the sort order of the search.
                    bundle.putString("order", "relevance");
                    break;
                case 1:
                    fragment = new FragmentVideo();
                    bundle.putString("query", "south+indian");
                    bundle.putString("order", "viewCount");
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}

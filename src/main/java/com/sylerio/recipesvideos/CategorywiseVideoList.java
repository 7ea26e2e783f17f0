/*
 * Shows the videos for one category in two tabs that both use the search query passed in the
 * launching intent. The activity titles its toolbar with the category name and hands the query to
 * a pager adapter. The adapter builds one FragmentVideo per tab, with the same query and a
 * different sort order. The tab strip is bound to the pager, so its labels come from the adapter's
 * titles, and the toolbar's up button finishes the activity.
 */
package com.sylerio.recipesvideos;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class CategorywiseVideoList extends AppCompatActivity {
    private String search_query;
    private String cat_name;
    private ViewPager viewPager;
    private TabLayout tabsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorywise_video_list);

        // get the intent
        search_query = getIntent().getExtras().getString("search_query");
        cat_name = getIntent().getExtras().getString("cat_name");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(cat_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabsHome = (TabLayout) findViewById(R.id.tabsHome);
        viewPager = (ViewPager) findViewById(R.id.viewPagerHome);
        // Keeps pages up to two away from the current one alive, so with two tabs neither is torn
        // down when switching.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        // Runs after the adapter is set, so one tab is created per page with its label from
        // getPageTitle.
        tabsHome.setupWithViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager){
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }
    /**
     * Non-static, so getItem can read search_query from the enclosing activity.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "Relevance", "Mostly Viewed"  };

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

        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new FragmentVideo();
                    b.putString("query", search_query);
                    b.putString("order", "relevance");
                    break;
                case 1:
                    fragment = new FragmentVideo();
                    b.putString("query", search_query);
                    b.putString("order", "viewCount");
                    break;
            }
            fragment.setArguments(b);
            return fragment;
    }
}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}

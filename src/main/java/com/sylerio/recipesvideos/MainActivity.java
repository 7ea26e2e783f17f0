/*
 * Hosts the app's four top-level screens in one container, and records connectivity once at
 * creation for the video lists to read. onCreate sets up the toolbar and bottom navigation, then
 * shows the home tabs, but only on a fresh start. Each navigation tap retitles the activity with
 * the item's label and puts a new fragment instance into the container. After a recreation, the
 * fragment manager restores the previous fragment by itself.
 */
package com.sylerio.recipesvideos;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sylerio.recipesvideos.parsing.ConnectionDetector;
import com.sylerio.recipesvideos.parsing.Constants;

/**
 * The launcher: opens on the home tabs, and the bottom navigation swaps the screen below the
 * toolbar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // FragmentVideo reads the flag when its view is made, before any onResume refreshes it.
        Constants.IS_INTERNET = new ConnectionDetector(this).isConnectingToInternet();

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The title is set before the switch, so the toolbar names the item just picked.
                setTitle(item.getTitle());
                switch (item.getItemId()) {
                    case R.id.navigation_dishes:
                        showFragment(new FragmentCategory());
                        break;
                    case R.id.navigation_languages:
                        showFragment(new FragmentLanguages());
                        break;
                    case R.id.navigation_favourites:
                        showFragment(new FragmentFavourite());
                        break;
                    // Any other item, navigation_home included, falls back to the home tabs.
                    default:
                        showFragment(new HomeTabFragment());
                }
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });

        // After a recreation the manager has already restored a fragment, and replacing it here
        // would drop that screen and its state.
        if (savedInstanceState == null) {
            showFragment(new HomeTabFragment());
        }
    }

    /**
     * replace keeps exactly one fragment in the container. The transaction is not put on the back
     * stack, so Back leaves the activity instead of stepping back through tabs.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}

/*
 * Builds the whole screen in onCreate. The toolbar becomes the action bar, and an
 * ActionBarDrawerToggle ties its navigation button to the drawer. The pager gets a
 * ViewPagerAdapter, whose titles a TabLayoutMediator copies onto the tabs. isDrawerOpen and
 * closeDrawer act on the start-side drawer and need onCreate to have run, since drawerLayout is
 * null before it.
 */
package com.smart.calculator;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The app's start: a toolbar with the drawer button, the tabs and the pager of the two
 * calculators. The pages' back handlers use the pager and the drawer methods below.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Package-visible so code in the same package can read and move the current page; the tests do
     * both.
     */
    ViewPager2 viewPager;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Matches the toolbar button to whether the drawer is open at this moment.
        toggle.syncState();

        ViewPagerAdapter adapter = new ViewPagerAdapter(this);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(adapter.getFragmentTitle(position))).attach();
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}

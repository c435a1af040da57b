/*
 * Supplies the two pages of a ViewPager2: position 0 is the BMI calculator and every other
 * position is the age calculator. getItemCount reports 2, and getFragmentTitle returns a label
 * that follows the same position mapping.
 */
package com.smart.calculator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        try {
            if (position == 0) {
                return new BmiFragment();
            } else {
                return new AgeFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If constructing a page throws, the BMI page is returned instead.
            return new BmiFragment(); // Default fallback
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    // Helper method to get fragment title
    public String getFragmentTitle(int position) {
        // Uses the same mapping as createFragment, so position 0 gets the BMI title and every
        // other position gets the age title.
        try {
            if (position == 0) {
                return "BMI Calculator";
            } else {
                return "Age Calculator";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "Calculator";
        }
    }
}

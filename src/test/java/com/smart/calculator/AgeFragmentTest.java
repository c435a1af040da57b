/*
 * Robolectric tests of the age page, the pager's second item. Before each test the activity is
 * started, the pager is moved to item 1 and that page's root view is kept in page. The helpers set
 * pickers, click buttons and idle the main looper, so posted work has run before the result
 * TextViews are read. The default time zone is captured per instance and restored after each test
 * because one test replaces it.
 */
package com.smart.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgeFragmentTest {

    private MainActivity activity;
    private View page;

    @Before
    public void openTheAgeTab() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Only idles the main looper here, so the pager has added its first page before it is
        // moved.
        MainActivityTest.currentPage(activity);
        activity.viewPager.setCurrentItem(1, false);
        page = MainActivityTest.currentPage(activity).requireView();
    }

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTheTimeZone() {
        TimeZone.setDefault(zone);
    }

    private void calculate(int birthYear, int birthMonth, int birthDay) {
        ((DatePicker) page.findViewById(R.id.datePickerBirthDate)).updateDate(birthYear, birthMonth, birthDay);
        page.findViewById(R.id.btnCalculateAge).performClick();
        // Runs what the click posted, so the results are in place when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the switch off and picks the current date in the second picker. */
    private void pickCurrentDate(int year, int month, int day) {
        page.findViewById(R.id.switchUseCurrentDate).performClick();
        DatePicker current = page.findViewById(R.id.datePickerCurrentDate);
        assertEquals(View.VISIBLE, current.getVisibility());
        current.updateDate(year, month, day);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void calculateAgeShowsTheBreakdownAndScrollsToIt() {
        pickCurrentDate(2024, Calendar.AUGUST, 10);
        calculate(2000, Calendar.JUNE, 15);

        assertEquals(View.VISIBLE, page.findViewById(R.id.cardResults).getVisibility());
        assertEquals("24", text(R.id.tvYears));
        // The 15th is not yet reached on the 10th, so a month is borrowed: 1 month, not 2.
        assertEquals("1", text(R.id.tvMonths));
        // 15 Jun 2000 to 15 Jun 2024 is 24 × 365 + 6 leap days = 8,766, and 56 more days to 10 Aug
        // gives 8,822. That is 8,822 / 7 = 1,260 weeks and 24 × 12 + 1 = 289 months.
        assertEquals("8,822", text(R.id.tvTotalDays));
        assertEquals("1,260", text(R.id.tvTotalWeeks));
        assertEquals("289", text(R.id.tvTotalMonths));
        assertEquals("in 10 months 9 days", text(R.id.tvNextBirthday));
        assertTrue(text(R.id.tvFunFact).contains("Young adulthood!"));

        // Advances the clock 100 ms before stepping the scroll view, so work posted with a short
        // delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View scrollView = page.findViewById(R.id.scrollView);
        MainActivityTest.settle(scrollView);
        assertTrue(scrollView.getScrollY() > 0);
    }

    @Test
    public void birthDateInTheFutureOrOver150YearsAgoIsRefused() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // thisYear + 1 is always in the future and thisYear - 151 always more than 150 years back,
        // whatever today is.
        calculate(thisYear + 1, Calendar.JANUARY, 1);
        assertEquals("Birth date cannot be in the future!", ShadowToast.getTextOfLatestToast());
        calculate(thisYear - 151, Calendar.JANUARY, 1);
        assertEquals("Please enter a valid birth date", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.cardResults).getVisibility());
    }

    @Test
    public void switchOnHidesTheSecondPickerAndUsesToday() {
        pickCurrentDate(2010, Calendar.JANUARY, 1);
        page.findViewById(R.id.switchUseCurrentDate).performClick();
        DatePicker current = page.findViewById(R.id.datePickerCurrentDate);
        assertEquals(View.GONE, current.getVisibility());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), current.getYear());

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // A birth on the 1st of this month 30 years back is always reached by today, so the age is
        // exactly 30 on any run date.
        calculate(thisYear - 30, Calendar.getInstance().get(Calendar.MONTH), 1);
        assertEquals("30", text(R.id.tvYears));
    }

    @Test
    public void onTheBirthdayItselfTheNextBirthdayIsToday() {
        Calendar today = Calendar.getInstance();
        calculate(today.get(Calendar.YEAR) - 30, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals("Today is your birthday! \ud83c\udf82", text(R.id.tvNextBirthday));
    }

    @Test
    public void daysAcrossTheSpringDaylightSavingChangeAreWhole() {
        // In New York the clocks go forward on 8 Mar 2026, so those spans are an hour short.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        pickCurrentDate(2026, Calendar.JULY, 1);
        calculate(2026, Calendar.JANUARY, 1);
        // 1 Jan to 1 Jul 2026 is 31 + 28 + 31 + 30 + 31 + 30 = 181 days but an hour less in time.
        // 181 needs whole-day counting; truncating milliseconds would give 180.
        assertEquals("181", text(R.id.tvTotalDays));

        DatePicker current = page.findViewById(R.id.datePickerCurrentDate);
        // The switch is still off, so this picker stays visible and changing it sets a new today
        // for the next calculation.
        current.updateDate(2026, Calendar.MARCH, 7);
        calculate(2000, Calendar.MARCH, 8);
        assertEquals("in 1 days", text(R.id.tvNextBirthday));
    }

    @Test
    public void aMonthAndAYearAreBorrowedBeforeTheBirthday() {
        // Nov 20 to Mar 10: the day is not reached (borrow from February 2024, 29 days) nor the
        // month (borrow a year).
        pickCurrentDate(2024, Calendar.MARCH, 10);
        calculate(2000, Calendar.NOVEMBER, 20);
        assertEquals("23", text(R.id.tvYears));
        // Nov 2023 is passed, so 23 years; Nov 20 2023 to Feb 20 2024 is 3 whole months, with 19
        // days left to 10 Mar.
        assertEquals("3", text(R.id.tvMonths));
    }

    @Test
    public void backOnTheAgePageReturnsToTheBmiPage() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back from the age page moves the pager to item 0 rather than leaving the app.
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(MainActivityTest.currentPage(activity) instanceof BmiFragment);
    }
}

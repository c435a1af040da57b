/*
 * Computes a person's age from a birth date chosen in a DatePicker. The age is measured either
 * against today or against a second picker, which the user reveals by turning off a switch.
 * onCreateView finds the views and then wires the calculate button and the switch. A click runs
 * calculateAge, which validates the dates, derives years, months and totals, and gets a countdown
 * string from calculateNextBirthday. displayResults then fills the result cards and an age-based
 * fun fact before the screen scrolls to them; while the fragment is resumed, a back-press callback
 * closes the activity's drawer or else moves its view pager to page 0.
 */
package com.smart.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Locale;

public class AgeFragment extends Fragment {
    /**
     * initializeViews fills these view references, and they stay null if its guard returns early
     * or a lookup finds nothing, which is why every method below null-checks them before use.
     */
    private ScrollView scrollView;
    private DatePicker datePickerBirthDate, datePickerCurrentDate;
    private SwitchCompat switchUseCurrentDate;
    private Button btnCalculateAge;
    private CardView cardResults, cardFunFacts;
    private TextView tvYears, tvMonths, tvTotalDays, tvTotalWeeks, tvTotalMonths;
    private TextView tvNextBirthday, tvFunFact;

    /**
     * The one callback currently registered with the activity's back dispatcher, or null when none
     * is; setupBackPressHandler sets it and removeBackPressHandler clears it.
     */
    private OnBackPressedCallback backPressedCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_age, container, false);

        // The views must be found before the two setup calls, since both only attach listeners to
        // fields that are already non-null.
        initializeViews(view);
        setupCalculateButton();
        setupSwitchListener();

        return view;
    }

    private void initializeViews(View view) {
        try {
            // With no activity or context, every view field is left null, so the later setup calls
            // and calculations quietly do nothing.
            if (getActivity() == null || getContext() == null || isDetached()) {
                return;
            }

            // Find all views safely
            scrollView = view.findViewById(R.id.scrollView);
            datePickerBirthDate = view.findViewById(R.id.datePickerBirthDate);
            datePickerCurrentDate = view.findViewById(R.id.datePickerCurrentDate);
            switchUseCurrentDate = view.findViewById(R.id.switchUseCurrentDate);
            btnCalculateAge = view.findViewById(R.id.btnCalculateAge);
            cardResults = view.findViewById(R.id.cardResults);
            cardFunFacts = view.findViewById(R.id.cardFunFacts);
            tvYears = view.findViewById(R.id.tvYears);
            tvMonths = view.findViewById(R.id.tvMonths);
            tvTotalDays = view.findViewById(R.id.tvTotalDays);
            tvTotalWeeks = view.findViewById(R.id.tvTotalWeeks);
            tvTotalMonths = view.findViewById(R.id.tvTotalMonths);
            tvNextBirthday = view.findViewById(R.id.tvNextBirthday);
            tvFunFact = view.findViewById(R.id.tvFunFact);

            // Set current date by default
            setCurrentDateToDatePicker(datePickerCurrentDate);

            // Hide current date picker initially
            if (datePickerCurrentDate != null) {
                // Although hidden, the picker already holds today's date, so calculateAge gets
                // today even when it reads the picker because the switch is off.
                datePickerCurrentDate.setVisibility(View.GONE);
            }

            // Hide results initially
            if (cardResults != null) cardResults.setVisibility(View.GONE);
            // The result cards stay hidden until displayResults shows them after the first
            // successful calculation.
            if (cardFunFacts != null) cardFunFacts.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            if (getContext() != null) {
                Toast.makeText(getContext(), "Error initializing age calculator", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setupCalculateButton() {
        try {
            if (btnCalculateAge != null) {
                btnCalculateAge.setOnClickListener(v -> calculateAge());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSwitchListener() {
        try {
            if (switchUseCurrentDate != null && datePickerCurrentDate != null) {
                // Turning the switch on hides the picker and resets it to today; turning it off
                // shows the picker with whatever date it last held, which calculateAge then reads.
                switchUseCurrentDate.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    try {
                        if (isChecked) {
                            datePickerCurrentDate.setVisibility(View.GONE);
                            // Always set current date when switch is on
                            setCurrentDateToDatePicker(datePickerCurrentDate);
                        } else {
                            datePickerCurrentDate.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void calculateAge() {
        try {
            if (getContext() == null || isDetached()) {
                return;
            }

            if (datePickerBirthDate == null) {
                Toast.makeText(getContext(), "Date picker not available", Toast.LENGTH_SHORT).show();
                return;
            }

            // Get birth date
            Calendar birthDate = Calendar.getInstance();
            // DatePicker months are zero-based like Calendar.MONTH, so they pass straight through.
            // Calendar.set with a year, month and day keeps the time of day from getInstance, so
            // both calendars carry nearly the same time of day and their difference falls close to
            // whole days.
            birthDate.set(datePickerBirthDate.getYear(),
                    datePickerBirthDate.getMonth(),
                    datePickerBirthDate.getDayOfMonth());

            // Get current date (either from picker or system)
            Calendar currentDate = Calendar.getInstance();

            // A checked switch ignores the picker and uses the moment of the click; the last
            // branch covers a missing picker.
            if (switchUseCurrentDate != null && switchUseCurrentDate.isChecked()) {
                // Always use current system date when switch is on
                currentDate = Calendar.getInstance();
            } else if (datePickerCurrentDate != null) {
                // Use selected current date from picker
                currentDate.set(datePickerCurrentDate.getYear(),
                        datePickerCurrentDate.getMonth(),
                        datePickerCurrentDate.getDayOfMonth());
            } else {
                // Fallback to system date
                currentDate = Calendar.getInstance();
            }

            // Validate dates
            if (birthDate.after(currentDate)) {
                Toast.makeText(getContext(), "Birth date cannot be in the future!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Check for reasonable age limits
            Calendar minBirthDate = Calendar.getInstance();
            // The lower bound is measured from the system clock, not from the chosen current date,
            // so a birth date more than 150 years before now is rejected.
            minBirthDate.add(Calendar.YEAR, -150); // Maximum age of 150 years
            if (birthDate.before(minBirthDate)) {
                Toast.makeText(getContext(), "Please enter a valid birth date", Toast.LENGTH_SHORT).show();
                return;
            }

            // Calculate detailed age
            int years = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
            int months = currentDate.get(Calendar.MONTH) - birthDate.get(Calendar.MONTH);
            int days = currentDate.get(Calendar.DAY_OF_MONTH) - birthDate.get(Calendar.DAY_OF_MONTH);

            // Adjust for negative days
            if (days < 0) {
                months--;
                // Adding the whole months elapsed so far to the birth date lands in the month
                // before the current one, and that month's length is what the borrowed days are
                // worth. In the example, months drops to -3, the clone moves 405 months to 20 Feb
                // 2024, and 29 days are added, giving 19.
                Calendar tempDate = (Calendar) birthDate.clone();
                tempDate.add(Calendar.MONTH, (years * 12) + months);
                days += tempDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            // Adjust for negative months
            if (months < 0) {
                // Continuing the example, -3 months becomes 9 and years becomes 33, so the age
                // reads 33 years 9 months 19 days.
                years--;
                months += 12;
            }

            // Ensure all values are non-negative
            if (years < 0) years = 0;
            if (months < 0) months = 0;

            // Calculate totals
            // Rounded, as a daylight saving change makes a span an hour short or long.
            long totalDays = Math.round((currentDate.getTimeInMillis() - birthDate.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
            // Whole weeks come from integer division, so 100 days gives 14 weeks.
            long totalWeeks = totalDays / 7;
            // Total months come from the adjusted years and months, not from the day count, so 33
            // years 9 months gives 405.
            long totalMonths = (years * 12) + months;

            // Ensure total values are non-negative
            if (totalDays < 0) totalDays = 0;
            if (totalWeeks < 0) totalWeeks = 0;
            if (totalMonths < 0) totalMonths = 0;

            // Calculate next birthday
            String nextBirthdayText = calculateNextBirthday(birthDate, currentDate);

            // Display results
            displayResults(years, months, totalDays, totalWeeks, totalMonths, nextBirthdayText);

            // Scroll to results
            scrollToResults();

        } catch (Exception e) {
            e.printStackTrace();
            if (getContext() != null) {
                Toast.makeText(getContext(), "Error calculating age. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String calculateNextBirthday(Calendar birthDate, Calendar currentDate) {
        try {
            // The birthday in the current year, at the current date's time of day, so that on the
            // birthday itself no days remain. Calendar is lenient by default, so a 29 Feb birth
            // moved into a non-leap year rolls to 1 Mar.
            Calendar nextBirthday = (Calendar) currentDate.clone();
            // Only the month and day are copied; the year stays the current one until the check
            // below.
            nextBirthday.set(Calendar.MONTH, birthDate.get(Calendar.MONTH));
            nextBirthday.set(Calendar.DAY_OF_MONTH, birthDate.get(Calendar.DAY_OF_MONTH));

            // A birthday before the current date moves to next year.
            if (nextBirthday.before(currentDate)) {
                // Example: born 1 Jan with a current date of 10 Mar 2024 gives 1 Jan 2024, which
                // is earlier, so 1 Jan 2025 is used.
                nextBirthday.add(Calendar.YEAR, 1);
            }

            // Rounded to whole days, as a daylight saving change makes a span an hour short or long.
            long daysToNextBirthday = Math.round((nextBirthday.getTimeInMillis() - currentDate.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));

            if (daysToNextBirthday == 0) {
                return "Today is your birthday! \ud83c\udf82";
            }

            // Approximate months as 30 days each
            int monthsToNextBirthday = (int) (daysToNextBirthday / 30);
            int remainingDays = (int) (daysToNextBirthday % 30);

            if (monthsToNextBirthday > 0 && remainingDays > 0) {
                return String.format("in %d months %d days", monthsToNextBirthday, remainingDays);
            } else if (monthsToNextBirthday > 0) {
                return String.format("in %d months", monthsToNextBirthday);
            } else {
                // Under 30 days, months is 0 and remainingDays holds the full count.
                return String.format("in %d days", remainingDays);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields a fixed message, so calculateAge can still display the other
            // results.
            return "Unable to calculate next birthday";
        }
    }

    private void displayResults(int years, int months, long totalDays, long totalWeeks, long totalMonths, String nextBirthdayText) {
        try {
            // Returns without touching any view once the fragment has lost its activity or
            // context, so a click arriving during detachment shows nothing.
            if (getActivity() == null || getContext() == null || isDetached()) {
                return;
            }

            // Show cards
            if (cardResults != null) cardResults.setVisibility(View.VISIBLE);
            if (cardFunFacts != null) cardFunFacts.setVisibility(View.VISIBLE);

            // Set text values safely with validation
            if (tvYears != null) {
                tvYears.setText(String.valueOf(years));
            }
            if (tvMonths != null) {
                tvMonths.setText(String.valueOf(months));
            }
            if (tvTotalDays != null) {
                // %,d groups digits by the device locale, so 12345 shows as 12,345 in an English
                // locale.
                tvTotalDays.setText(String.format(Locale.getDefault(), "%,d", totalDays));
            }
            if (tvTotalWeeks != null) {
                tvTotalWeeks.setText(String.format(Locale.getDefault(), "%,d", totalWeeks));
            }
            if (tvTotalMonths != null) {
                tvTotalMonths.setText(String.format(Locale.getDefault(), "%,d", totalMonths));
            }
            if (tvNextBirthday != null) {
                tvNextBirthday.setText(nextBirthdayText);
            }

            // Display fun fact
            displayFunFact(years);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayFunFact(int years) {
        try {
            if (tvFunFact == null || getContext() == null || isDetached()) {
                return;
            }

            String funFact;

            // The brackets are checked in ascending order and the first upper bound the age is
            // below wins, so 45 takes the under-50 text and any age of 100 or more falls to the
            // last branch.
            if (years < 1) {
                funFact = "\ud83d\udc76 Welcome to the world! You're less than a year old!";
            } else if (years < 5) {
                funFact = "\ud83c\udf1f You're in the wonderful toddler years! Full of discovery and growth!";
            } else if (years < 13) {
                funFact = "\ud83c\udf92 Enjoy your childhood! These are the best years for learning and playing!";
            } else if (years < 20) {
                funFact = "\ud83d\ude80 Teenage years! A time of self-discovery and building your future!";
            } else if (years < 30) {
                funFact = "\ud83d\udcbc Young adulthood! Building your career and personal life!";
            } else if (years < 40) {
                funFact = "\ud83c\udfe0 Prime years! Establishing family and professional success!";
            } else if (years < 50) {
                funFact = "\ud83c\udf05 Experienced and wise! Your best years are ahead of you!";
            } else if (years < 60) {
                funFact = "\ud83c\udfaf Golden years! Time to enjoy the fruits of your labor!";
            } else if (years < 70) {
                funFact = "\ud83d\udc51 Senior wisdom! You've seen decades of change and progress!";
            } else if (years < 80) {
                funFact = "\ud83d\udc8e Platinum years! A lifetime of experiences and memories!";
            } else if (years < 90) {
                funFact = "\ud83c\udf08 Octogenarian! A remarkable milestone with incredible stories!";
            } else if (years < 100) {
                funFact = "\ud83c\udf8a Nonagenarian! You're part of an exclusive club of centurions-in-waiting!";
            } else {
                funFact = "\ud83c\udfc6 Centenarian! You're a living piece of history! Amazing!";
            }

            tvFunFact.setText(funFact);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToResults() {
        try {
            if (scrollView == null || cardResults == null || getActivity() == null) {
                return;
            }

            // The 100 ms delay lets the scroll run after the cards made visible in displayResults
            // have been through layout; read at once, getTop could still reflect the GONE state.
            scrollView.postDelayed(() -> {
                try {
                    // The fields are checked again because the runnable runs later than the check
                    // above.
                    if (scrollView != null && cardResults != null) {
                        scrollView.smoothScrollTo(0, cardResults.getTop());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentDateToDatePicker(DatePicker datePicker) {
        if (datePicker == null) {
            return;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // updateDate takes the same zero-based month that Calendar.MONTH returns, so the
            // values pass through unchanged.
            datePicker.updateDate(year, month, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and removing in onPause keeps the back handler active only while
        // this fragment is resumed.
        setupBackPressHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeBackPressHandler();
    }

    private void setupBackPressHandler() {
        try {
            // Removing first keeps at most one of this fragment's callbacks in the dispatcher if
            // setup runs twice without a pause in between.
            removeBackPressHandler(); // Remove any existing callback

            backPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // An open drawer takes priority: back closes it and stops there, and only with
                    // the drawer closed does back change page.
                    if (getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null && mainActivity.isDrawerOpen()) {
                            mainActivity.closeDrawer();
                            return;
                        }
                    }
                    navigateToBmiFragment();
                }
            };

            if (getActivity() != null) {
                // Because the callback is tied to the view lifecycle owner, the dispatcher also
                // drops it once the view is destroyed.
                requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToBmiFragment() {
        try {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null && mainActivity.viewPager != null) {
                    // Moves the activity's view pager to page 0 with a smooth scroll.
                    mainActivity.viewPager.setCurrentItem(0, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                // If switching pages throws, the activity is finished instead, so back still
                // leaves the screen.
                getActivity().finish();
            }
        }
    }

    private void removeBackPressHandler() {
        try {
            if (backPressedCallback != null) {
                // Nulling the field after removal lets onPause, setup and onDestroyView all call
                // this without removing the same callback twice.
                backPressedCallback.remove();
                backPressedCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeBackPressHandler();

        // Clean up listeners
        try {
            if (btnCalculateAge != null) {
                // Clearing the listeners detaches the lambdas that refer to this fragment from the
                // views being torn down.
                btnCalculateAge.setOnClickListener(null);
            }
            if (switchUseCurrentDate != null) {
                switchUseCurrentDate.setOnCheckedChangeListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

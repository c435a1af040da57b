/*
 * Collects gender, height, weight and age for a BMI calculation, then hands the computed values to
 * ResultFragment by replacing the fragment container and adding the swap to the back stack.
 * onCreateView looks up the views and wires the gender, slider and calculate listeners, and each
 * setup step returns early when its views are missing. Height lives only in heightInFeet: the
 * slider listener writes it in feet converted from centimetres, and both updateHeightDisplay and
 * calculateBMI read it. While resumed, a back-press callback closes an open MainActivity drawer or
 * otherwise asks before finishing the app. onPause and onDestroyView take the callback and
 * listeners down again.
 */
package com.smart.calculator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.slider.Slider;

public class BmiFragment extends Fragment {

    /**
     * View references stay null if initializeViews returns early, so the methods that use them
     * check for null first.
     */
    private RadioButton selectMale, selectFemale;
    private LinearLayout maleLayout, femaleLayout;
    private TextView tvHeight;
    private Slider heightSlider;
    private EditText etWeight, etAge;
    private Button btnCalculate;

    /**
     * Defaults to male to match the radio state that setupGenderSelection sets. It is read only to
     * choose the gender label passed to the result.
     */
    private boolean isMaleSelected = true;
    /**
     * Height in feet, the single value both shown and used for BMI. The start value 5.25 matches
     * the slider's start of 160.02 cm (160.02 × 0.0328084 ≈ 5.25), so the first display reads 5
     * feet 3 inches before the slider is moved.
     */
    private double heightInFeet = 5.25;

    /**
     * Kept so the callback can be removed later. It is non-null only between setupBackPressHandler
     * and the next removeBackPressHandler.
     */
    private OnBackPressedCallback backPressedCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bmi, container, false);

        // Views must be looked up first, because the setup calls after it skip their work while
        // the fields are still null.
        initializeViews(view);
        setupGenderSelection();
        setupHeightSlider();
        setupCalculateButton();

        return view;
    }

    @Override
    public void onResume() {
        // Registering on each resume and removing on each pause keeps the callback active only
        // while this fragment is resumed.
        super.onResume();
        // Setup back press handler when fragment resumes
        setupBackPressHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove back press handler when fragment pauses
        removeBackPressHandler();
    }

    private void initializeViews(View view) {
        // With no activity or context the method returns and leaves every view field null, which
        // turns the later setup steps into no-ops.
        try {
            // Make sure we have access to context and activity
            if (getActivity() == null || getContext() == null || isDetached()) {
                return;
            }

            selectMale = view.findViewById(R.id.selectMale);
            selectFemale = view.findViewById(R.id.selectFemale);
            maleLayout = view.findViewById(R.id.maleLayout);
            femaleLayout = view.findViewById(R.id.femaleLayout);
            tvHeight = view.findViewById(R.id.tvHeight);
            heightSlider = view.findViewById(R.id.heightSlider);
            etWeight = view.findViewById(R.id.etWeight);
            etAge = view.findViewById(R.id.etAge);
            btnCalculate = view.findViewById(R.id.btnCalculate);

            // Set default values
            if (etWeight != null && etWeight.getText().toString().isEmpty()) {
                // Only empty fields get defaults, so text already in the field is kept. The hint
                // repeats the value for when the user clears the field.
                etWeight.setText("50");
                etWeight.setHint("50");
            }
            if (etAge != null && etAge.getText().toString().isEmpty()) {
                etAge.setText("29");
                etAge.setHint("29");
            }

            // Initialize height display
            updateHeightDisplay();

        } catch (Exception e) {
            e.printStackTrace();
            if (getContext() != null) {
                Toast.makeText(getContext(), "Error initializing BMI calculator", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setupBackPressHandler() {
        // The earlier callback is removed first, so repeated resumes never leave two handlers
        // registered.
        try {
            // Remove any existing callback first
            removeBackPressHandler();

            // Create new back press callback
            backPressedCallback = new OnBackPressedCallback(true) {
                // The callback is enabled from creation. An open drawer takes the back press
                // first, and only a closed drawer leads to the exit dialog.
                @Override
                public void handleOnBackPressed() {
                    // Check if we're in MainActivity and drawer is open
                    if (getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null && mainActivity.isDrawerOpen()) {
                            mainActivity.closeDrawer();
                            return;
                        }
                    }

                    // Show exit dialog
                    showExitDialog();
                }
            };

            // Add the callback to the activity's back press dispatcher
            if (getActivity() != null) {
                // Bound to the view lifecycle owner, so the dispatcher also drops the callback
                // when the view is destroyed, in addition to the explicit removal in onPause.
                requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeBackPressHandler() {
        try {
            if (backPressedCallback != null) {
                backPressedCallback.remove();
                // Nulling the field makes a second call do nothing.
                backPressedCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExitDialog() {
        try {
            // Check if we have valid context and not detached
            if (getContext() == null) {
                return;
            }

            // Additional safety check - don't show dialog if fragment is detached
            if (isDetached()) {
                return;
            }

            // Cancelling by back or by tapping outside only closes the dialog. Only the Exit
            // button ends the app, through finishAffinity, which finishes this activity and the
            // ones below it in the task.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Exit App");
            builder.setMessage("Are you sure you want to exit?");
            builder.setPositiveButton("Exit", (dialog, which) -> {
                // Exit the entire app properly
                if (getActivity() != null) {
                    getActivity().finishAffinity();
                }
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                // Just dismiss the dialog
                dialog.dismiss();
            });
            builder.setCancelable(true);

            builder.setOnCancelListener(dialog -> {
                // Do nothing
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            // If dialog fails to show, just close the app
            if (getActivity() != null) {
                // If building or showing the dialog throws, the back press falls through to
                // finishing the app.
                getActivity().finishAffinity();
            }
        }
    }

    private void setupGenderSelection() {
        try {
            if (selectMale == null || selectFemale == null || maleLayout == null || femaleLayout == null) {
                return;
            }

            // Starts on male, matching the default of isMaleSelected.
            selectMale.setChecked(true);
            selectFemale.setChecked(false);

            // The row layout and the radio button each set the flag and both checks together, so
            // one option shows checked and the flag agrees with it.
            maleLayout.setOnClickListener(v -> {
                isMaleSelected = true;
                selectMale.setChecked(true);
                selectFemale.setChecked(false);
            });

            femaleLayout.setOnClickListener(v -> {
                isMaleSelected = false;
                selectMale.setChecked(false);
                selectFemale.setChecked(true);
            });

            selectMale.setOnClickListener(v -> {
                isMaleSelected = true;
                selectMale.setChecked(true);
                selectFemale.setChecked(false);
            });

            selectFemale.setOnClickListener(v -> {
                isMaleSelected = false;
                selectMale.setChecked(false);
                selectFemale.setChecked(true);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupHeightSlider() {
        try {
            if (heightSlider == null || tvHeight == null) {
                return;
            }

            // Set slider range and initial value
            heightSlider.setValueFrom(91.44f);
            // The range 91.44 to 213.36 cm spans exactly 3 to 7 feet (91.44 / 30.48 = 3, 213.36 /
            // 30.48 = 7).
            heightSlider.setValueTo(213.36f);
            // setValue runs before the listener is attached, so heightInFeet is not updated here
            // and depends on its matching start value.
            heightSlider.setValue(160.02f);

            // Set initial display
            updateHeightDisplay();

            // Add change listener
            heightSlider.addOnChangeListener((slider, value, fromUser) -> {
                // Slider values are centimetres, and multiplying by 0.0328084 gives feet. For
                // example, 182.88 cm gives 6.0 feet.
                double heightInCm = value;
                // Convert to feet
                heightInFeet = heightInCm * 0.0328084;

                try {
                    updateHeightDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateHeightDisplay() {
        try {
            if (tvHeight == null) return;

            // Splits the height into whole feet and rounded inches. Rounding can reach 12, for
            // example 5.97 ft gives 5 and round(11.64) = 12, which carries over to 6 feet 0
            // inches.
            int feet = (int) heightInFeet;
            int inches = (int) Math.round((heightInFeet - feet) * 12);

            if (inches >= 12) {
                feet += 1;
                inches = 0;
            }

            String heightText = feet + " feet " + inches + " inches";

            tvHeight.setText(heightText);

        } catch (Exception e) {
            e.printStackTrace();
            if (tvHeight != null) {
                // The fallback text is the display for the default 5.25 feet.
                tvHeight.setText("5 feet 3 inches");
            }
        }
    }

    private void setupCalculateButton() {
        try {
            if (btnCalculate != null) {
                btnCalculate.setOnClickListener(v -> calculateBMI());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void calculateBMI() {
        try {
            // Check if fragment is still valid
            if (getContext() == null || isDetached()) {
                return;
            }

            // Check if views are still valid
            if (etWeight == null || etAge == null) {
                Toast.makeText(getContext(), "UI not properly initialized", Toast.LENGTH_SHORT).show();
                return;
            }

            // Get weight input with validation
            String weightStr = etWeight.getText().toString().trim();
            if (TextUtils.isEmpty(weightStr) || weightStr.equals(".")) {
                Toast.makeText(getContext(), "Please enter weight", Toast.LENGTH_SHORT).show();
                etWeight.requestFocus();
                return;
            }

            double weight;
            try {
                // Parse the double value from EditText
                weight = Double.parseDouble(weightStr);
                // Accepted weights are above 0 and at most 500. Parse failures and out-of-range
                // values both refocus the weight field and stop the calculation.
                if (weight <= 0 || weight > 500) { // Reasonable weight range
                    Toast.makeText(getContext(), "Please enter a valid weight (1-500 kg)", Toast.LENGTH_SHORT).show();
                    etWeight.requestFocus();
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Please enter a valid weight number", Toast.LENGTH_SHORT).show();
                etWeight.requestFocus();
                return;
            }

            // Get age input with validation
            String ageStr = etAge.getText().toString().trim();
            if (TextUtils.isEmpty(ageStr) || ageStr.equals(".")) {
                Toast.makeText(getContext(), "Please enter age", Toast.LENGTH_SHORT).show();
                etAge.requestFocus();
                return;
            }

            double age;
            try {
                // Parse the double value from EditText
                age = Double.parseDouble(ageStr);
                // Ages must be above 0 and at most 120, checked the same way as weight.
                if (age <= 0 || age > 120) { // Reasonable age range
                    Toast.makeText(getContext(), "Please enter a valid age (1-120 years)", Toast.LENGTH_SHORT).show();
                    etAge.requestFocus();
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Please enter a valid age number", Toast.LENGTH_SHORT).show();
                etAge.requestFocus();
                return;
            }

            // Height already validated by slider, but double-check
            if (heightInFeet <= 0) {
                Toast.makeText(getContext(), "Please select a valid height", Toast.LENGTH_SHORT).show();
                return;
            }

            // Extract kg and gram from weight
            int kg = (int) weight;
            // The fraction is rounded to whole grams, as 72.3 - 72 is not exact in floating point.
            // For example, 72.5 kg gives kg 72 and gram 500.
            int gram = (int) Math.round((weight - kg) * 1000);

            // Extract years and months from age
            int years = (int) age;
            // Months are truncated, not rounded. For example, 29.5 gives 29 years 6 months, and
            // 29.99 gives 29 years 11 months.
            int months = (int) ((age - years) * 12);

            // Calculate BMI using weight (kg) and height converted to meters
            double heightInMeters = heightInFeet * 0.3048;

            // Validate height in meters
            if (heightInMeters <= 0) {
                Toast.makeText(getContext(), "Invalid height value", Toast.LENGTH_SHORT).show();
                return;
            }

            // BMI is kilograms divided by metres squared. With the defaults, 5.25 ft = 1.6002 m
            // and 50 / 1.6002² ≈ 19.53, which falls in Normal weight.
            double bmi = weight / (heightInMeters * heightInMeters);

            // Convert height to feet and inches for display
            int heightFeet = (int) heightInFeet;
            // Uses the same rounding and carry as updateHeightDisplay, so the result shows the
            // height the slider label showed.
            int heightInches = (int) Math.round((heightInFeet - heightFeet) * 12);
            if (heightInches >= 12) {
                heightFeet += 1;
                heightInches = 0;
            }

            String gender = isMaleSelected ? "Male" : "Female";

            // Determine BMI category
            String bmiCategory = getBMICategory(bmi);

            // Ensure BMI calculation didn't result in NaN or Infinity
            if (Double.isNaN(bmi) || Double.isInfinite(bmi)) {
                // The category has already been computed by this point, but nothing is sent on
                // when BMI is NaN or infinite.
                Toast.makeText(getContext(), "Calculation error occurred", Toast.LENGTH_SHORT).show();
                return;
            }

            // Create result fragment and navigate to it
            ResultFragment resultFragment = ResultFragment.newInstance(
                    gender, heightFeet, heightInches, kg, gram, years, months, bmi, bmiCategory
            );

            // The container id is looked up in the activity's layout. Without an activity, no
            // result is shown and the click ends here.
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // This is added to the back stack, so back from the result returns here. The
                // result covers the pager, so this page keeps its view and the values entered.
                transaction.replace(R.id.fragment_container, resultFragment);
                transaction.addToBackStack("bmi_calculation");
                transaction.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (getContext() != null) {
                Toast.makeText(getContext(), "Calculation error occurred", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lower bounds are inclusive: 18.5 is Normal weight, 25 is Overweight and 30 is Obese. A NaN
     * fails every comparison and would land in Obese, but calculateBMI stops before passing such a
     * result on.
     */
    private String getBMICategory(double bmi) {
        if (bmi < 18.5) {
            return "Underweight";
        } else if (bmi < 25) {
            return "Normal weight";
        } else if (bmi < 30) {
            return "Overweight";
        } else {
            return "Obese";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Remove back press handler when fragment view is destroyed
        removeBackPressHandler();

        // Clear listeners set on the views
        try {
            // Clearing the listeners releases lambdas that capture this fragment, including the
            // slider listener that writes heightInFeet.
            if (btnCalculate != null) {
                btnCalculate.setOnClickListener(null);
            }
            if (heightSlider != null) {
                heightSlider.clearOnChangeListeners();
            }
            if (maleLayout != null) {
                maleLayout.setOnClickListener(null);
            }
            if (femaleLayout != null) {
                femaleLayout.setOnClickListener(null);
            }
            if (selectMale != null) {
                selectMale.setOnClickListener(null);
            }
            if (selectFemale != null) {
                selectFemale.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

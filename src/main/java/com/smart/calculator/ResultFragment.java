/*
 * Shows the outcome of a BMI calculation that another screen hands over in this fragment's
 * arguments. In onCreateView, the view fields are bound and filled with "--" placeholders. Then,
 * if arguments exist, the entered values, an ideal weight range with a gain/lose recommendation,
 * and category-specific health tips are rendered from those same arguments. Every exit path (back
 * button, recalculate button, system back, error) pops the fragment back stack. A system back
 * callback is registered on each onResume and removed on onPause, so it is only active while this
 * screen is resumed.
 */
package com.smart.calculator;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class ResultFragment extends Fragment {

    /**
     * View references start null and stay null if initializeViews returns early, which is why
     * every setter below checks for null first.
     */
    private TextView tvBmiValue, tvBmiCategory, tvGender, tvHeight, tvWeight, tvAge;
    private TextView tvHealthTips, tvIdealWeightRange, tvCurrentWeightStatus, tvWeightToGainLose;
    private Button btnBack, btnRecalculate;
    /**
     * Holds the currently registered system back callback so removeBackPressHandler can unregister
     * it; null whenever no callback is registered.
     */
    private OnBackPressedCallback backPressedCallback;

    /**
     * Argument bundle keys; newInstance writes them and the display methods read them back, so a
     * key changed in one place must change in the other.
     */
    private static final String ARG_GENDER = "gender";
    private static final String ARG_HEIGHT_FEET = "height_feet";
    private static final String ARG_HEIGHT_INCHES = "height_inches";
    private static final String ARG_WEIGHT_KG = "weight_kg";
    private static final String ARG_WEIGHT_GRAMS = "weight_grams";
    private static final String ARG_AGE_YEARS = "age_years";
    private static final String ARG_AGE_MONTHS = "age_months";
    private static final String ARG_BMI_VALUE = "bmi_value";
    private static final String ARG_BMI_CATEGORY = "bmi_category";

    /**
     * Stores every input in the arguments bundle rather than in fields, so the values survive the
     * fragment being recreated by the framework.
     */
    public static ResultFragment newInstance(String gender, int heightFeet, int heightInches,
                                             int weightKg, int weightGrams, int ageYears,
                                             int ageMonths, double bmiValue, String bmiCategory) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GENDER, gender);
        args.putInt(ARG_HEIGHT_FEET, heightFeet);
        args.putInt(ARG_HEIGHT_INCHES, heightInches);
        args.putInt(ARG_WEIGHT_KG, weightKg);
        args.putInt(ARG_WEIGHT_GRAMS, weightGrams);
        args.putInt(ARG_AGE_YEARS, ageYears);
        args.putInt(ARG_AGE_MONTHS, ageMonths);
        args.putDouble(ARG_BMI_VALUE, bmiValue);
        args.putString(ARG_BMI_CATEGORY, bmiCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching to the container, since the fragment manager
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_result, container, false);

        // Must run before the display methods, because they write into the fields bound here.
        initializeViews(view);

        // With no arguments there is nothing to show, so the fragment reports an error and pops
        // itself instead of rendering.
        if (getArguments() != null) {
            displayResults();
            displayIdealWeightInfo();
            displayHealthTips();
        } else {
            showErrorAndGoBack();
        }

        // The buttons are wired even on the error path, because they only pop the back stack and
        // do not depend on the arguments.
        setupButtons();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here rather than in onCreateView pairs each registration with the removal in
        // onPause.
        setupBackPressHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeBackPressHandler();
    }

    private void setupBackPressHandler() {
        try {
            // Any earlier callback is dropped first, so repeated resumes never stack several
            // callbacks on the dispatcher.
            removeBackPressHandler();

            backPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // An open navigation drawer takes priority: the first back press only closes
                    // it and is consumed, and a second press pops this screen.
                    if (getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null && mainActivity.isDrawerOpen()) {
                            mainActivity.closeDrawer();
                            return;
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            };

            if (getActivity() != null) {
                // The view lifecycle owner is passed as well, so the dispatcher also drops the
                // callback when the view is destroyed.
                requireActivity().getOnBackPressedDispatcher().addCallback(
                        getViewLifecycleOwner(),
                        backPressedCallback
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeBackPressHandler() {
        try {
            if (backPressedCallback != null) {
                // The field is cleared after removal, so a second call (from onPause and then
                // onDestroyView) does nothing.
                backPressedCallback.remove();
                backPressedCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before leaving: "Yes" pops the back stack and "No" only dismisses the
     * dialog. If building or showing the dialog throws, the fragment pops directly, so the user is
     * never stuck on this screen.
     */
    private void showBackAlert() {
        try {
            if (getContext() == null || isDetached()) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Go Back");
            builder.setMessage("Return to BMI Calculator?");

            builder.setPositiveButton("Yes", (dialog, which) -> {
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });

            builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            builder.setCancelable(true);

            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    private void initializeViews(View view) {
        try {
            // Without a host activity or context the method returns before binding, leaving every
            // field null.
            if (getActivity() == null || getContext() == null || isDetached()) return;

            tvBmiValue = view.findViewById(R.id.tvBmiValue);
            tvBmiCategory = view.findViewById(R.id.tvBmiCategory);
            tvGender = view.findViewById(R.id.tvGender);
            tvHeight = view.findViewById(R.id.tvHeight);
            tvWeight = view.findViewById(R.id.tvWeight);
            tvAge = view.findViewById(R.id.tvAge);
            tvHealthTips = view.findViewById(R.id.tvHealthTips);
            tvIdealWeightRange = view.findViewById(R.id.tvIdealWeightRange);
            tvCurrentWeightStatus = view.findViewById(R.id.tvCurrentWeightStatus);
            tvWeightToGainLose = view.findViewById(R.id.tvWeightToGainLose);

            btnBack = view.findViewById(R.id.btnBack);
            btnRecalculate = view.findViewById(R.id.btnRecalculate);

            // Placeholders are set first, so any label a later step skips (early return or
            // exception) shows "--" rather than the layout's default text.
            if (tvBmiValue != null) tvBmiValue.setText("--");
            if (tvBmiCategory != null) tvBmiCategory.setText("--");
            if (tvGender != null) tvGender.setText("--");
            if (tvHeight != null) tvHeight.setText("--");
            if (tvWeight != null) tvWeight.setText("--");
            if (tvAge != null) tvAge.setText("--");
            if (tvIdealWeightRange != null) tvIdealWeightRange.setText("--");
            if (tvCurrentWeightStatus != null) tvCurrentWeightStatus.setText("--");
            if (tvWeightToGainLose != null) tvWeightToGainLose.setText("--");
            if (tvHealthTips != null) tvHealthTips.setText("Loading health tips...");

        } catch (Exception e) {
            e.printStackTrace();
            if (getContext() != null) {
                Toast.makeText(getContext(), "Error initializing result screen",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void displayResults() {
        try {
            // The getArguments() check is repeated because this method is also a standalone step
            // that may not assume its caller checked.
            if (getArguments() == null || getActivity() == null || isDetached()) return;

            String gender = getArguments().getString(ARG_GENDER, "Unknown");
            // Missing keys fall back to these defaults; weight, age and BMI default to 0, so a
            // bundle missing any of them fails the validation below.
            int heightFeet = getArguments().getInt(ARG_HEIGHT_FEET, 5);
            int heightInches = getArguments().getInt(ARG_HEIGHT_INCHES, 0);
            int weightKg = getArguments().getInt(ARG_WEIGHT_KG, 0);
            int weightGrams = getArguments().getInt(ARG_WEIGHT_GRAMS, 0);
            int ageYears = getArguments().getInt(ARG_AGE_YEARS, 0);
            int ageMonths = getArguments().getInt(ARG_AGE_MONTHS, 0);
            double bmiValue = getArguments().getDouble(ARG_BMI_VALUE, 0.0);
            String bmiCategory = getArguments().getString(ARG_BMI_CATEGORY, "Unknown");

            // Feet, kilograms, years and BMI must each be positive; inches, grams and months may
            // be zero. A 0 ft height or a 0 kg weight, for example, goes to the error path, which
            // pops the screen.
            if (heightFeet <= 0 || weightKg <= 0 || ageYears <= 0 || bmiValue <= 0) {
                showErrorAndGoBack();
                return;
            }

            if (tvBmiValue != null) {
                // String.format without a locale uses the device's default locale, so 22.49 may
                // show as "22.5" or "22,5".
                tvBmiValue.setText(String.format("%.1f", bmiValue));
            }
            if (tvBmiCategory != null) {
                tvBmiCategory.setText(bmiCategory);
            }
            if (tvGender != null) {
                tvGender.setText(gender);
            }
            if (tvHeight != null) {
                tvHeight.setText(heightFeet + " ft " + heightInches + " in");
            }

            // Grams and months are appended only when positive, e.g. 70 kg 0 g shows "70 kg" while
            // 70 kg 500 g shows "70 kg 500 g".
            String weightDisplay = weightKg + " kg";
            if (weightGrams > 0) {
                weightDisplay += " " + weightGrams + " g";
            }
            if (tvWeight != null) {
                tvWeight.setText(weightDisplay);
            }

            String ageDisplay = ageYears + " years";
            if (ageMonths > 0) {
                ageDisplay += " " + ageMonths + " months";
            }
            if (tvAge != null) {
                tvAge.setText(ageDisplay);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showErrorAndGoBack();
        }
    }

    /**
     * Derives a healthy weight range from height, gender and age, shows it with the current
     * weight, then hands both to displayWeightRecommendation. This method validates its inputs
     * separately from displayResults.
     */
    private void displayIdealWeightInfo() {
        try {
            if (getArguments() == null || getActivity() == null || isDetached()) return;

            int heightFeet = getArguments().getInt(ARG_HEIGHT_FEET, 5);
            int heightInches = getArguments().getInt(ARG_HEIGHT_INCHES, 0);
            int weightKg = getArguments().getInt(ARG_WEIGHT_KG, 0);
            int weightGrams = getArguments().getInt(ARG_WEIGHT_GRAMS, 0);
            // These fallbacks differ from those in displayResults ("Male", 25), so a missing
            // gender or age here means the male and under-50 branch of the formula.
            String gender = getArguments().getString(ARG_GENDER, "Male");
            int ageYears = getArguments().getInt(ARG_AGE_YEARS, 25);

            if (heightFeet <= 0) {
                if (tvIdealWeightRange != null) {
                    tvIdealWeightRange.setText("Invalid height");
                }
                return;
            }

            // Feet and inches are converted to total inches, then to meters at 0.0254 m per inch;
            // e.g. 5 ft 10 in = 70 in = 1.778 m.
            double totalHeightInMeters = (heightFeet * 12 + heightInches) * 0.0254;

            if (totalHeightInMeters <= 0) {
                if (tvIdealWeightRange != null) {
                    tvIdealWeightRange.setText("Calculation error");
                }
                return;
            }

            // The range is BMI 18.5 to 24.9 times height squared; for 1.778 m (3.161 m²) that
            // gives about 58.48 to 78.72 kg before adjustments.
            double minIdealWeight = 18.5 * totalHeightInMeters * totalHeightInMeters;
            double maxIdealWeight = 24.9 * totalHeightInMeters * totalHeightInMeters;

            // Only the exact string "Male" gets the 5% increase; for 1.778 m the range becomes
            // about 61.41 to 82.65 kg.
            if ("Male".equals(gender)) {
                minIdealWeight *= 1.05;
                maxIdealWeight *= 1.05;
            }

            // Ages above 50 get a further 2% on both bounds, applied after the gender factor, so
            // the two factors multiply.
            if (ageYears > 50) {
                minIdealWeight *= 1.02;
                maxIdealWeight *= 1.02;
            }

            // Rounds to one decimal by scaling by 10, rounding and dividing back; 61.408 becomes
            // 61.4 and 82.652 becomes 82.7.
            minIdealWeight = Math.round(minIdealWeight * 10.0) / 10.0;
            maxIdealWeight = Math.round(maxIdealWeight * 10.0) / 10.0;

            // A non-positive or inverted range shows an error and skips the current-weight and
            // recommendation steps.
            if (minIdealWeight <= 0 || maxIdealWeight <= 0 || minIdealWeight > maxIdealWeight) {
                if (tvIdealWeightRange != null) {
                    tvIdealWeightRange.setText("Calculation error");
                }
                return;
            }

            if (tvIdealWeightRange != null) {
                // Doubles are concatenated with Double.toString, so the range always uses a dot
                // separator, e.g. "61.4 - 82.7 kg".
                tvIdealWeightRange.setText(minIdealWeight + " - " + maxIdealWeight + " kg");
            }

            // Grams are folded into kilograms as a fraction, e.g. 85 kg 500 g becomes 85.5 kg.
            double currentTotalWeight = weightKg + (weightGrams / 1000.0);
            if (tvCurrentWeightStatus != null) {
                tvCurrentWeightStatus.setText(String.format("%.1f kg", currentTotalWeight));
            }

            displayWeightRecommendation(currentTotalWeight, minIdealWeight, maxIdealWeight);

        } catch (Exception e) {
            e.printStackTrace();
            if (tvIdealWeightRange != null) {
                tvIdealWeightRange.setText("Error in calculation");
            }
        }
    }

    /**
     * Compares the current weight with the already rounded ideal bounds and sets both the message
     * and its color. Orange means below the range, red means above it, and green means inside it,
     * bounds included.
     */
    private void displayWeightRecommendation(double currentWeight, double minIdeal, double maxIdeal) {
        try {
            if (tvWeightToGainLose == null || getContext() == null || isDetached()) return;

            String recommendation;
            int textColor;

            if (currentWeight < minIdeal) {
                // E.g. 56.0 kg against a 58.5 kg minimum gives "Gain 2.5 kg"; 85.5 kg against an
                // 82.7 kg maximum gives "Lose 2.8 kg" in the branch below.
                double gainAmount = minIdeal - currentWeight;
                recommendation = String.format("Gain %.1f kg to reach ideal weight", gainAmount);
                textColor = ContextCompat.getColor(getContext(), R.color.orange);
            } else if (currentWeight > maxIdeal) {
                double loseAmount = currentWeight - maxIdeal;
                recommendation = String.format("Lose %.1f kg to reach ideal weight", loseAmount);
                textColor = ContextCompat.getColor(getContext(), R.color.red);
            } else {
                recommendation = "You are within ideal weight range! \uD83C\uDF89";
                textColor = ContextCompat.getColor(getContext(), R.color.green);
            }

            tvWeightToGainLose.setText(recommendation);
            tvWeightToGainLose.setTextColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure a neutral gray fallback replaces whatever color was set before.
            if (tvWeightToGainLose != null) {
                tvWeightToGainLose.setText("Weight recommendation unavailable");
                tvWeightToGainLose.setTextColor(Color.GRAY);
            }
        }
    }

    private void displayHealthTips() {
        try {
            if (getArguments() == null || tvHealthTips == null ||
                    getActivity() == null || isDetached()) return;

            // The fallbacks here ("Normal weight", 22.0) would produce the normal-weight tips if a
            // key were missing.
            String bmiCategory = getArguments().getString(ARG_BMI_CATEGORY, "Normal weight");
            double bmiValue = getArguments().getDouble(ARG_BMI_VALUE, 22.0);
            String gender = getArguments().getString(ARG_GENDER, "Male");
            int ageYears = getArguments().getInt(ARG_AGE_YEARS, 25);

            String healthTips = generateHealthTips(bmiCategory, bmiValue, gender, ageYears);
            tvHealthTips.setText(healthTips);

        } catch (Exception e) {
            e.printStackTrace();
            if (tvHealthTips != null) {
                tvHealthTips.setText("Health tips unavailable. Please try again.");
            }
        }
    }

    /**
     * Builds one multi-line text with a section picked by the exact category string, an optional
     * line for gender and age, and a common general section. The BMI value is passed in but does
     * not affect the text.
     */
    private String generateHealthTips(String bmiCategory, double bmiValue, String gender, int age) {
        StringBuilder tips = new StringBuilder();

        // A switch on a null String throws, so nulls are replaced first; a null gender is treated
        // as "Male" for the gender-specific lines.
        if (bmiCategory == null) bmiCategory = "Normal weight";
        if (gender == null) gender = "Male";

        // Matching is exact and case-sensitive; any other category string, including different
        // casing, falls to the default branch.
        switch (bmiCategory) {
            case "Underweight":
                tips.append("\uD83C\uDF1F You're underweight. Here's how to gain weight healthily:\n\n");
                tips.append("• Eat more frequent meals (5-6 small meals daily)\n");
                tips.append("• Include protein-rich foods (eggs, chicken, fish, lentils)\n");
                tips.append("• Choose nutrient-dense foods (nuts, avocados, whole grains)\n");
                tips.append("• Add healthy fats (olive oil, nuts, seeds)\n");
                tips.append("• Strength training to build muscle mass\n");
                tips.append("• Drink calorie-rich smoothies and shakes\n");
                tips.append("• Get enough sleep (7-9 hours nightly)\n");
                // Each case adds at most one extra line, chosen by an age threshold that differs
                // per category (under 30, over 40, over 35, over 50) and sometimes by gender.
                if ("Female".equals(gender) && age < 30) {
                    tips.append("\n\uD83D\uDC81 For young women: Focus on bone health with calcium-rich foods");
                }
                break;

            case "Normal weight":
                tips.append("✅ Congratulations! You're at a healthy weight.\n\n");
                tips.append("• Maintain balanced diet with all food groups\n");
                tips.append("• Continue regular physical activity (150 mins/week)\n");
                tips.append("• Monitor your weight monthly\n");
                tips.append("• Stay hydrated (8-10 glasses water daily)\n");
                tips.append("• Include strength training 2-3 times weekly\n");
                tips.append("• Get regular health check-ups\n");
                tips.append("• Manage stress through meditation/yoga\n");
                if (age > 40) {
                    tips.append("\n\uD83D\uDC68\u200D\uD83E\uDDB3 For your age: Focus on maintaining muscle mass and bone density");
                }
                break;

            case "Overweight":
                tips.append("\uD83D\uDCCA You're overweight. Here's how to reach healthy weight:\n\n");
                tips.append("• Create calorie deficit (500 calories less daily)\n");
                tips.append("• Focus on portion control\n");
                tips.append("• Increase vegetable and fruit intake\n");
                tips.append("• Limit processed foods and sugary drinks\n");
                tips.append("• Walk 10,000 steps daily\n");
                tips.append("• Include both cardio and strength training\n");
                tips.append("• Get 7-8 hours of quality sleep\n");
                if ("Male".equals(gender) && age > 35) {
                    tips.append("\n\uD83D\uDC68 For men over 35: Pay attention to heart health and cholesterol");
                }
                break;

            case "Obese":
                tips.append("\uD83E\uDE7A You're in obese category. Health improvement plan:\n\n");
                tips.append("• Consult doctor for personalized plan\n");
                tips.append("• Aim for 1-2 lbs weight loss per week\n");
                tips.append("• Focus on whole foods, avoid processed items\n");
                tips.append("• Start with low-impact exercises (walking, swimming)\n");
                tips.append("• Track food intake using apps\n");
                tips.append("• Seek support from nutritionist or support groups\n");
                tips.append("• Set realistic short-term goals\n");
                tips.append("• Consider professional guidance for exercise\n");
                if (age > 50) {
                    tips.append("\n\uD83E\uDDD3 For your age: Focus on joint-friendly exercises and heart health");
                }
                break;

            // Unknown categories get a short general list here and then the common section below,
            // so their text starts with general tips in both parts.
            default:
                tips.append("\uD83D\uDCA1 General Health Tips:\n\n");
                tips.append("• Eat balanced meals with variety\n");
                tips.append("• Stay physically active daily\n");
                tips.append("• Drink plenty of water\n");
        }

        // Appended for every category, including the default one, after the category-specific
        // part.
        tips.append("\n\n\uD83C\uDF31 General Health Tips:\n");
        tips.append("• Eat balanced meals with variety\n");
        tips.append("• Stay physically active daily\n");
        tips.append("• Drink plenty of water\n");
        tips.append("• Limit alcohol and avoid smoking\n");
        tips.append("• Get regular health screenings\n");
        tips.append("• Practice stress management\n");
        tips.append("• Maintain consistent sleep schedule");

        return tips.toString();
    }

    /**
     * Back and Recalculate both pop the back stack, returning to the screen that pushed this one.
     */
    private void setupButtons() {
        try {
            if (btnBack != null) {
                btnBack.setOnClickListener(v -> {
                    try {
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            if (btnRecalculate != null) {
                btnRecalculate.setOnClickListener(v -> {
                    try {
                        if (getActivity() != null) {
                            getActivity().getSupportFragmentManager().popBackStack();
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

    /**
     * Shows a toast only while the fragment is attached to a context, but pops the back stack
     * whenever an activity is present.
     */
    private void showErrorAndGoBack() {
        try {
            if (getContext() != null && !isDetached()) {
                Toast.makeText(getContext(), "Error displaying results. Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the back callback and clears the click listeners, so the lambdas, which capture
        // this fragment, are not kept after the view is gone.
        removeBackPressHandler();

        try {
            if (btnBack != null) {
                btnBack.setOnClickListener(null);
            }
            if (btnRecalculate != null) {
                btnRecalculate.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Robolectric tests of the BMI page, the pager's first item and the one shown at launch. enter
 * fills the height slider and the weight and age fields, clicks calculate and idles the main
 * looper. A computed result appears as a ResultFragment in fragment_container, so resultScreen
 * returning null means the calculator is still showing. The tests cover result values, refused
 * inputs, category bands, ideal-range factors, each way back and the exit dialog.
 */
package com.smart.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.slider.Slider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BmiFragmentTest {

    private MainActivity activity;
    private View page;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        page = MainActivityTest.currentPage(activity).requireView();
    }

    private void enter(float heightCm, String weight, String age) {
        ((Slider) page.findViewById(R.id.heightSlider)).setValue(heightCm);
        ((EditText) page.findViewById(R.id.etWeight)).setText(weight);
        ((EditText) page.findViewById(R.id.etAge)).setText(age);
        page.findViewById(R.id.btnCalculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View resultScreen() {
        ResultFragment result = (ResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // requireView is reached only when a result fragment is present; otherwise null marks that
        // no result screen is shown.
        return result == null ? null : result.requireView();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void calculateShowsTheResultScreen() {
        page.findViewById(R.id.selectFemale).performClick();
        // 40.5 years shows as 40 years 6 months (0.5 × 12), and 170 cm is 66.9 inches, shown as 5
        // ft 7 in.
        enter(170f, "72.5", "40.5");
        assertEquals("5 feet 7 inches", text(page, R.id.tvHeight));

        View result = resultScreen();
        // The BMI is 72.5 / 1.7² = 72.5 / 2.89 = 25.09. The ideal range uses 1.7018 m instead:
        // 18.5 × 2.896 = 53.6 and 24.9 × 2.896 = 72.1, so 72.5 is 0.4 kg over.
        assertEquals("25.1", text(result, R.id.tvBmiValue));
        assertEquals("Overweight", text(result, R.id.tvBmiCategory));
        assertEquals("Female", text(result, R.id.tvGender));
        assertEquals("5 ft 7 in", text(result, R.id.tvHeight));
        assertEquals("72 kg 500 g", text(result, R.id.tvWeight));
        assertEquals("40 years 6 months", text(result, R.id.tvAge));
        assertEquals("53.6 - 72.1 kg", text(result, R.id.tvIdealWeightRange));
        assertEquals("72.5 kg", text(result, R.id.tvCurrentWeightStatus));
        TextView advice = result.findViewById(R.id.tvWeightToGainLose);
        assertEquals("Lose 0.4 kg to reach ideal weight", advice.getText().toString());
        // Advice to lose is red; the next tests expect orange for gaining and green within range.
        assertEquals(ContextCompat.getColor(activity, R.color.red), advice.getCurrentTextColor());
        assertTrue(text(result, R.id.tvHealthTips).startsWith("\uD83D\uDCCA You're overweight."));
    }

    @Test
    public void invalidWeightOrAgeShowsAToastAndStays() {
        // Each row is weight, age and the expected toast; the height 160.02 cm is exactly 63
        // inches.
        String[][] cases = {
                {"", "29", "Please enter weight"},
                {".", "29", "Please enter weight"},
                {"0", "29", "Please enter a valid weight (1-500 kg)"},
                {"500.5", "29", "Please enter a valid weight (1-500 kg)"},
                {"1.2.3", "29", "Please enter a valid weight number"},
                {"50", "", "Please enter age"},
                {"50", "121", "Please enter a valid age (1-120 years)"},
                {"50", "2..", "Please enter a valid age number"},
        };
        for (String[] c : cases) {
            enter(160.02f, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No refusal opens the result screen, so the next row is entered on the same page.
            assertNull(resultScreen());
        }
    }

    @Test
    public void categoryBoundAt25GoesToTheBandAbove() {
        // 100 cm is 1 m, so the BMI is the weight.
        enter(100f, "24.9", "29");
        // 24.9 falls in the lower band. Back then returns to the calculator, so the second entry
        // is made on the page again.
        assertEquals("Normal weight", text(resultScreen(), R.id.tvBmiCategory));
        resultScreen().findViewById(R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enter(100f, "25.1", "29");
        assertEquals("Overweight", text(resultScreen(), R.id.tvBmiCategory));
    }

    @Test
    public void idealRangeScalesForMenAndOver50AndAdviceIsColoured() {
        // Choosing female and then male leaves male selected, checking that the choice can be
        // switched back.
        page.findViewById(R.id.femaleLayout).performClick();
        page.findViewById(R.id.maleLayout).performClick();
        enter(170f, "50", "51");
        View result = resultScreen();
        // 18.5 and 24.9 times 1.7018 m squared, times 1.05 for a man and 1.02 over 50.
        assertEquals("57.4 - 77.2 kg", text(result, R.id.tvIdealWeightRange));
        TextView advice = result.findViewById(R.id.tvWeightToGainLose);
        // 50 kg is 7.4 kg under the 57.4 kg floor, so the advice is to gain.
        assertEquals("Gain 7.4 kg to reach ideal weight", advice.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.orange), advice.getCurrentTextColor());

        result.findViewById(R.id.btnRecalculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enter(170f, "60", "30");
        result = resultScreen();
        // At 30 only the male factor applies: 53.58 × 1.05 = 56.3 and 72.11 × 1.05 = 75.7, and 60
        // kg falls inside.
        assertEquals("56.3 - 75.7 kg", text(result, R.id.tvIdealWeightRange));
        advice = result.findViewById(R.id.tvWeightToGainLose);
        assertTrue(advice.getText().toString().startsWith("You are within ideal weight range!"));
        assertEquals(ContextCompat.getColor(activity, R.color.green), advice.getCurrentTextColor());
    }

    @Test
    public void backRecalculateAndTheBackKeyReturnToTheCalculator() {
        // Zero is not a view id here; it marks the back key instead of a button.
        int[] ways = {R.id.btnBack, R.id.btnRecalculate, 0};
        for (int way : ways) {
            enter(160.02f, "50", "29");
            if (way == 0) {
                activity.getOnBackPressedDispatcher().onBackPressed();
            } else {
                resultScreen().findViewById(way).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(resultScreen());
            // Every way back removes the result fragment and shows the calculator page again.
            assertTrue(page.isShown());
        }
    }

    @Test
    public void backOnTheBmiPageAsksBeforeExiting() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit App", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button closes the dialog without finishing the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows the user's latest weight and saved height, lets them change weight by typing in kilograms
 * or pounds and change both values through a dialog, and draws the resulting body mass index on a
 * gauge. The weight field always holds kilograms and the height field holds centimetres; typed
 * text, the unit buttons and the dialog callback all update these fields, then redraw the gauge
 * and rewrite the text box. initLogic relies on the views looked up and the gauge created in
 * initViews. Saving writes the height to preferences and a dated weight record to the database,
 * and the Save button calls the SaveListener only after validation passes.
 */
package com.home.workout.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.base.BlankFragment;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.log.Logger;
import com.home.workout.util.AppUtils;
import com.home.workout.widget.BmiGaugeView;
import com.home.workout.widget.WeightHeightDialog;
import com.home.workout.widget.listener.OnScrollListener;
import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.listener.AdListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BmiFragment extends BlankFragment implements TextWatcher, View.OnClickListener {
    private LinearLayout bmiViewLayout;
    private TextView heightHint;
    private EditText weightInput;
    private TextView bmiToggle;
    private TextView bmiEdit;
    private TextView weightKgButton;
    private TextView weightLbButton;
    private BmiGaugeView bmiView;
    private TextView saveButton;
    /**
     * True when a height is known, so the toggle acts on the gauge layout; false means it acts on
     * the height hint instead.
     */
    private boolean bmiExpanded = false;
    private ViewGroup adLayout;
    private FrameLayout adContainer;

    private int weightUnit = 0; // 0-kg 1-lb
    /**
     * Weight loaded from the database at start; saveWeight compares against it to decide whether
     * to record an edit event.
     */
    private float initialWeight = 0;

    /**
     * Always kilograms, even while pounds are shown; afterTextChanged converts typed pounds back
     * before storing here.
     */
    private float weight = 0;
    /**
     * Centimetres, kept as a float; getHeight rounds it to a whole number.
     */
    private float height = 0;


    @Override
    public int getLayoutId() {
        return R.layout.result_fragment;
    }

    @Override
    public void initViews() {
        bmiViewLayout = findView(R.id.bmi_view_layout);
        heightHint = findView(R.id.input_height_hint);
        weightInput = findView(R.id.weight);
        bmiToggle = findView(R.id.bmi_switch);
        bmiEdit = findView(R.id.bmi_edit);
        weightKgButton = findView(R.id.weight_unit_kg);
        weightLbButton = findView(R.id.weight_unit_lb);
        saveButton = findView(R.id.tv_btn_next);
        adLayout = findView(R.id.native_ad_layout);

        bmiToggle.setOnClickListener(this);
        bmiEdit.setOnClickListener(this);
        weightKgButton.setOnClickListener(this);
        weightLbButton.setOnClickListener(this);

        // Uses the same view id as adLayout; this reference is the one the loaded ad is shown in.
        adContainer = findView(R.id.native_ad_layout);

        findView(R.id.btn_next).setOnClickListener(this);

        setupWeightInput();
        // The gauge must exist before initLogic calls updateBmi, which passes the value to it.
        addBmiView();
    }

    @Override
    public void initLogic() {
        // Parsed as HTML so the hint string can carry markup; tapping the hint opens the height
        // and weight dialog through hideKeyboard.
        heightHint.setText(Html.fromHtml(getResources().getString(R.string.input_height_hint)));
        heightHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(false);
            }
        });
        // A stored true means kilograms (unit 0); anything else selects pounds (unit 1).
        weightUnit = AppUtils.getBoolean(getActivity(), "sp_weight_is_kg") ? 0 : 1;

        weight = WorkoutDatabase.getInstance(getActivity()).getLatestWeight();
        initialWeight = weight;
        // Height is stored as whole centimetres; a value of 0 or less counts as unset and shows
        // the hint instead of the gauge.
        height = AppUtils.getInt(getActivity(), "sp_height");

        // Visibility is set first; updateBmi itself skips the gauge when height is zero.
        updateBmiVisibility();

        updateBmi(weight, height);

        bmiToggle.setText(R.string.hide_txt);
        bmiToggle.setVisibility(View.GONE);

        saveButton.setText(R.string.save_and_exit);

        // The text is written with a unit suffix, so the afterTextChanged it triggers leaves the
        // weight field untouched.
        refreshWeightText();
        updateUnitButtons();
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(getActivity())
                .pauseAd("Finish_bottom");
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance(getActivity())
                .resumeAd("Finish_bottom");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Describes the native ad card layout and its view ids for the "Finish_bottom" slot, and shows
     * the ad in adContainer as soon as it loads.
     */
    private void loadAd() {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.putValue("admob", 1004);
        builder.putLayout("common", R.layout.ad_common_native_card_medium);
        builder.putTitleId("common", R.id.common_title);
        builder.putSubTitleId("common", R.id.common_sub_title);
        builder.putIconId("common", R.id.common_icon);
        builder.putActionId("common", R.id.common_action_btn);
        builder.putImageCoverId("common", R.id.common_image_cover);
        builder.putAdChoicesId("common", R.id.common_ad_choices_container);
        builder.putMediaCoverId("common", R.id.common_media_cover);

        AdConfig adConfig = builder.build();
        AdManager.getInstance(getActivity())
                .loadAd("Finish_bottom", adConfig, new AdListenerAdapter() {
                    @Override
                    public void onAdLoaded(String slot, String adId, String payload) {
                        AdManager.getInstance(getActivity())
                                .showAd(slot, adContainer);
                    }
                });
    }

    /**
     * Unlike validateAndSave, this clamps instead of rejecting: a height of 320 is saved as 300
     * and a weight of 25 as 30. A zero height or near-zero weight is skipped entirely, so that
     * value is left as it was.
     */
    public void saveBmiData() {
        int heightValue = getHeight();
        float weightValue = getWeight();
        if (heightValue != 0) {
            if (heightValue < 50) heightValue = 50;
            if (heightValue > 300) heightValue = 300;
            AppUtils.saveInt(getActivity(), "sp_height", heightValue);
        }
        if (!AppUtils.isNearlyEqual(weightValue, 0)) {
            if (weightValue < 30) weightValue = 30;
            if (weightValue > 300) weightValue = 300;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // Today's date as an eight-digit year-month-day integer, so later days compare as
            // larger numbers.
            int dateLong = Integer.valueOf(sdf.format(Calendar.getInstance().getTime()));
            WorkoutDatabase.getInstance(getActivity()).saveWeight(dateLong, weightValue);
        }
    }

    private void addBmiView() {
        bmiView = new BmiGaugeView(getActivity());
        bmiViewLayout.addView(bmiView);
    }

    /**
     * Depends only on height: with a positive height the gauge and edit button show, otherwise the
     * prompt to enter a height shows.
     */
    private void updateBmiVisibility() {
        if (height > 0) {
            bmiViewLayout.setVisibility(View.VISIBLE);
            heightHint.setVisibility(View.GONE);
            bmiEdit.setVisibility(View.VISIBLE);
            bmiExpanded = true;
        } else {
            bmiViewLayout.setVisibility(View.GONE);
            heightHint.setVisibility(View.VISIBLE);
            bmiEdit.setVisibility(View.GONE);
            bmiExpanded = false;
        }
    }

    /**
     * BMI is kilograms divided by metres squared; for 70 kg and 175 cm, 1.75 × 1.75 = 3.0625 and
     * 70 / 3.0625 ≈ 22.86. A zero height is skipped so the float division never yields infinity.
     */
    private void updateBmi(float weight, float height) {
        if (Float.compare(height, 0) != 0) {
            float bodyIndex = weight / (height / 100 * (height / 100));
            bmiView.setBMIValue(bodyIndex);
        }
    }

    private void setupWeightInput() {
        weightInput.addTextChangedListener(this);

        // When the box loses focus, its raw number is replaced with the formatted value plus unit.
        weightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    refreshWeightText();
                }
            }
        });

        // On touch, the suffix is dropped so the user edits a bare number: an empty box for zero,
        // whole pounds in pound mode, or the kilogram float. Because this text has no suffix,
        // afterTextChanged reparses it, so in pound mode the stored kilograms become the rounded
        // pound value converted back.
        weightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Float.compare(weight, 0) == 0) {
                    weightInput.setText("");
                } else {
                    if (weightUnit == 1) {
                        weightInput.setText(String.valueOf(Math.round(AppUtils.kgToPounds(weight))));
                    } else {
                        weightInput.setText(String.valueOf(weight));
                    }
                }

                showKeyboard(weightInput);
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });
    }

    /**
     * Exceptions are swallowed, including the NullPointerException that getActivity gives once the
     * fragment is detached.
     */
    private void showKeyboard(EditText input) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the keyboard attached to the weight box, then opens the height and weight dialog; if
     * hiding throws, the dialog is not shown either.
     */
    private void hideKeyboard(boolean showDialog) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
            showHeightDialog();

        } catch (Exception e) {
        }
    }

    private void showHeightDialog() {
        try {
            WeightHeightDialog builder = new WeightHeightDialog(getActivity());
            builder.setPositiveButton(getResources().getString(R.string.next_unit), new OnScrollListener() {
                @Override
                public boolean onScroll(android.support.v7.app.AlertDialog dialog1, float changeWeight, int changeHeight) {
                    height = changeHeight;
                    weight = changeWeight;

                    updateBmiVisibility();
                    refreshBmi();
                    refreshWeightText();
                    return false;
                }
            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
            // Pre-fills the dialog with the kilogram weight and the height truncated to whole
            // centimetres.
            builder.setMeasurements(weight, (int) height);


        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
    }

    /**
     * A gauge hidden by the toggle or by an unset height is not redrawn here.
     */
    private void refreshBmi() {
        if (bmiViewLayout.getVisibility() == View.VISIBLE) {
            updateBmi(getWeight(), getHeight());
        }
    }

    /**
     * The ranges are inclusive, 50 to 300 cm and 30 to 300 kg; for a height of 45 a toast appears
     * and nothing is saved. Weight is written before height.
     */
    private boolean validateAndSave() {
        if (getHeight() < 50 || getHeight() > 300) {
            Toast.makeText(getActivity(), R.string.height_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getWeight() > 300 || getWeight() < 30) {
            Toast.makeText(getActivity(), R.string.weight_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        saveWeight();
        saveHeight();
        return true;
    }

    private void saveHeight() {
        AppUtils.saveInt(getActivity(), "sp_height", getHeight());
    }

    /**
     * The edit event is tracked only when the weight differs from the value loaded at start, but a
     * record for today is written either way.
     */
    private void saveWeight() {
        if (!AppUtils.isNearlyEqual(getWeight(), initialWeight)) {
            AnalyticsTracker.getInstance(getActivity()).trackEvent("complete_weight_edit");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        int dateLong = Integer.valueOf(sdf.format(Calendar.getInstance().getTime()));
        WorkoutDatabase.getInstance(getActivity()).saveWeight(dateLong, getWeight());
    }

    private float getWeight() {
        return weight;
    }

    /**
     * Rounds to the nearest centimetre, so 172.6 becomes 173.
     */
    private int getHeight() {
        return Math.round(height);
    }

    private SaveListener saveListener;

    /**
     * The unit buttons change only how the weight is shown and which unit is remembered; the
     * kilogram value stays the same.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bmi_switch) {
            toggleBmiVisibility();
        } else if (v.getId() == R.id.bmi_edit) {
            AnalyticsTracker.getInstance(getActivity()).trackEvent("complete_bmi_edit");
            hideKeyboard(true);
        } else if (v.getId() == R.id.weight_unit_kg) {
            weightUnit = 0;
            refreshWeightText();
            updateUnitButtons();
            AppUtils.saveBoolean(getActivity(), "sp_weight_is_kg", true);
        } else if (v.getId() == R.id.weight_unit_lb) {
            weightUnit = 1;
            refreshWeightText();
            updateUnitButtons();
            AppUtils.saveBoolean(getActivity(), "sp_weight_is_kg", false);
        } else if (v.getId() == R.id.btn_next) {
            AnalyticsTracker.getInstance(getActivity()).trackEvent("complete_save_click");
            // The && short-circuits: with no listener set, validateAndSave never runs, so Save
            // neither validates nor writes anything.
            if (saveListener != null && validateAndSave())
                saveListener.onSave();
        }

    }

    /**
     * Flips whichever element bmiExpanded selects, and labels the toggle "hide" while that element
     * is visible.
     */
    private void toggleBmiVisibility() {
        if (bmiExpanded) {
            if (bmiViewLayout.getVisibility() != View.VISIBLE) {
                bmiViewLayout.setVisibility(View.VISIBLE);
                bmiToggle.setText(R.string.hide_txt);
            } else {
                bmiViewLayout.setVisibility(View.GONE);
                bmiToggle.setText(R.string.show_txt);
            }
        } else {
            if (heightHint.getVisibility() != View.VISIBLE) {
                heightHint.setVisibility(View.VISIBLE);
                bmiToggle.setText(R.string.hide_txt);
            } else {
                heightHint.setVisibility(View.GONE);
                bmiToggle.setText(R.string.show_txt);
            }
        }
    }

    /**
     * Kilograms show the float as is, such as 70.5, while pounds show a rounded whole number; the
     * suffix marks the text as formatted for afterTextChanged.
     */
    private void refreshWeightText() {
        float displayWeight = weight;
        if (weightUnit == 1) {
            displayWeight = AppUtils.kgToPounds(displayWeight);
            weightInput.setText(Math.round(displayWeight) + getUnitSuffix());
        } else {
            weightInput.setText(displayWeight + getUnitSuffix());
        }
    }

    private void updateUnitButtons() {
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        int colorUnit = getResources().getColor(R.color.unit_bg);

        // Clearing focus fires the focus listener, which rewrites the box in the newly chosen
        // unit.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
            weightInput.clearFocus();
        } catch (Exception e) {
        }

        // The selected unit gets the primary background and the other gets the unit background;
        // both keep white text.
        if (weightUnit == 0) {
            weightKgButton.setTextColor(Color.WHITE);
            weightKgButton.setBackgroundColor(colorPrimary);
            weightLbButton.setTextColor(Color.WHITE);
            weightLbButton.setBackgroundColor(colorUnit);
        } else if (weightUnit == 1) {
            weightLbButton.setTextColor(Color.WHITE);
            weightLbButton.setBackgroundColor(colorPrimary);
            weightKgButton.setTextColor(Color.WHITE);
            weightKgButton.setBackgroundColor(colorUnit);
        }
    }

    private String getUnitSuffix() {
        String suffix = "";
        if (weightUnit == 0) {
            suffix = getResources().getString(R.string.kg_unit);
        } else if (weightUnit == 1) {
            suffix = getResources().getString(R.string.lb_unit);
        }
        return suffix;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only bare numbers, such as those typed after a touch, are parsed; suffixed text that
        // this class writes itself is ignored.
        String inputText = weightInput.getText().toString().trim();
        if (!hasUnitSuffix(inputText)) {
            if (weightUnit == 1) {
                weight = AppUtils.poundsToKg(AppUtils.parseDecimal(inputText));
            } else {
                weight = AppUtils.parseDecimal(inputText);
            }
            updateBmiVisibility();
            refreshBmi();
        }
    }

    private boolean hasUnitSuffix(String str) {
        String unitLb = getResources().getString(R.string.lb_unit);
        String unitKg = getResources().getString(R.string.kg_unit);
        // Matches either suffix anywhere in the text; empty text returns false, so it is still
        // parsed.
        return !TextUtils.isEmpty(str) && (str.contains(unitLb) || str.contains(unitKg));
    }

    /**
     * Must be set before Save does anything; see onClick.
     */
    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public interface SaveListener {
        void onSave();
    }

}

/*
 * Builds a dialog in which the user enters weight in kilograms or pounds and height in centimeters
 * or feet and inches. show() builds the dialog and only then finds its views, so setMeasurements
 * and the unit handlers depend on it having run first. The unit choice is stored through AppUtils
 * under two boolean keys; every formatting, reading and conversion step checks them, and selecting
 * a unit rewrites them. Because the button click listeners are replaced after show(), a click
 * closes the dialog only where this class or a caller's listener dismisses it. With an
 * OnScrollListener set, the positive button converts the input to kilograms and centimeters,
 * checks the ranges, and dismisses when onScroll returns false.
 */
package com.home.workout.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.home.workout.R;
import com.home.workout.util.AppUtils;
import com.home.workout.widget.listener.OnScrollListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WeightHeightDialog extends AlertDialog.Builder implements DialogInterface.OnKeyListener, View.OnClickListener {

    private Context context = null;
    private AlertDialog dialog;
    /**
     * Set only by the OnScrollListener form of setPositiveButton; when set, it turns on numeric
     * input and range checks, and positiveListener is no longer used.
     */
    private OnScrollListener callback;
    /**
     * Weight in whichever unit is currently selected: kilograms rounded to one decimal, or pounds
     * as converted.
     */
    private float weight;
    private int heightCm;
    /**
     * heightFt and heightIn hold height while feet and inches are selected; heightCm holds it
     * while centimeters are selected.
     */
    private int heightFt;
    private int heightIn;
    private TextInputEditText weightEditText;
    private TextInputEditText heightEditText;
    private TextInputEditText ftEditText;
    private TextInputEditText inEditText;
    private TextView weightKgView;
    private TextView weightLbView;
    private TextView heightCmView;
    private TextView heightInView;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    /**
     * Listeners kept here and not given to the base builder, so that onClick can call them.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    /**
     * Each suffix starts with a space, and the read methods strip the exact suffix: "72.5 KG"
     * becomes "72.5".
     */
    private final String unitKg = " KG";
    private final String unitLb = " LB";
    private final String unitCm = " CM";
    private final String unitFt = " FT";
    private final String unitIn = " IN";

    /**
     * One Toast is reused, so repeated invalid taps change its text and show it again.
     */
    private Toast toast = null;

    public WeightHeightDialog(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    @Override
    public AlertDialog show() {
        // super.show() creates the dialog and installs the layout, so the views can be looked up
        // only after it returns.
        dialog = super.show();
        setupViews();
        return dialog;
    }

    public void showToast(int messageStringId) {
        // The first call creates the Toast with the message; later calls only change its text.
        if (toast == null) {
            toast = Toast.makeText(context, messageStringId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(messageStringId);
        }
        toast.show();
    }

    private void setupViews() {
        bindViews();
        bindListeners();
    }

    /**
     * Call only after show(), since it uses the edit texts. Zero or negative values leave the
     * fields as they are. A focused field is written without its unit suffix so the user's editing
     * is not disturbed.
     */
    public void setMeasurements(final float newWeightKg, final int newHeightCm) {
        if (newWeightKg > 0) {
            if (AppUtils.getBoolean(context, "sp_weight_is_kg")) {
                weight = newWeightKg;
                // Rounds half up to one decimal: 72.46 becomes 72.5. The pounds branch is not
                // rounded here; updateWeightText rounds pounds to a whole number when it displays
                // them.
                weight = new BigDecimal(weight).setScale(1, RoundingMode.HALF_UP).floatValue();
            } else {
                weight = AppUtils.kgToPounds(newWeightKg);
            }

            updateWeightText(!weightEditText.isFocused());
        }

        if (newHeightCm > 0) {
            if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
                heightCm = newHeightCm;
                updateHeightCmText(!heightEditText.isFocused());
            } else {
                // The centimeter value is split into whole feet plus the remaining inches, and
                // both fields are refreshed.
                heightFt = AppUtils.cmToFeet(newHeightCm);
                heightIn = AppUtils.cmToInchRemainder(newHeightCm);
                updateHeightFtText(!ftEditText.isFocused());
                updateHeightInText(!inEditText.isFocused());
            }
        }
    }

    private void bindViews() {
        weightKgView = (TextView) dialog.findViewById(R.id.unit_weight_kg);
        weightKgView.setOnClickListener(this);
        weightLbView = (TextView) dialog.findViewById(R.id.unit_weight_lb);
        weightLbView.setOnClickListener(this);
        heightCmView = (TextView) dialog.findViewById(R.id.unit_height_cm);
        heightCmView.setOnClickListener(this);
        heightInView = (TextView) dialog.findViewById(R.id.unit_height_in);
        heightInView.setOnClickListener(this);

        weightEditText = (TextInputEditText) dialog.findViewById(R.id.weight_editText);
        // On focus gain the field is re-read and rewritten without its unit for editing; on focus
        // loss it is re-read and rewritten with its unit. Reading first keeps the field in step
        // with whatever the user typed.
        weightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                weight = readWeight();
                updateWeightText(!hasFocus);
            }
        });

        heightEditText = (TextInputEditText) dialog.findViewById(R.id.height_editText);
        heightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                heightCm = readHeightCm();
                updateHeightCmText(!hasFocus);
            }
        });

        ftEditText = (TextInputEditText) dialog.findViewById(R.id.ft_editText);
        ftEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                heightFt = readHeightFt();
                updateHeightFtText(!hasFocus);
            }
        });

        inEditText = (TextInputEditText) dialog.findViewById(R.id.in_editText);
        inEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                heightIn = readHeightIn();
                updateHeightInText(!hasFocus);
            }
        });

        // getButton returns null for a button the builder never set, which bindListeners checks
        // for.
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        if (dialog.getWindow() != null) {
            // Keeps the soft keyboard shown while the dialog is open.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Numeric input types are set only when the OnScrollListener form of setPositiveButton was
        // called before show().
        if (callback != null) {
            weightEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            heightEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            ftEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        if (weightEditText != null) {
            // Selects all of the weight text, so typing replaces the old value.
            weightEditText.selectAll();
        }

        // Applies the stored units to the button highlights and field visibility; the select
        // methods also write the preference back.
        if (AppUtils.getBoolean(context, "sp_weight_is_kg")) {
            selectKgUnit();
        } else {
            selectLbUnit();
        }

        if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
            selectCmUnit();
        } else {
            selectInUnit();
        }
    }

    private void bindListeners() {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        if (neutralButton != null) {
            neutralButton.setOnClickListener(this);
        }
        dialog.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three dialog buttons are checked first, then the four unit labels; each branch
        // returns, so one click runs at most one handler.
        if (v.getId() == positiveButton.getId()) {
            onPositive();
            return;
        }

        if (v.getId() == negativeButton.getId()) {
            onNegative();
            return;
        }

        if (v.getId() == neutralButton.getId()) {
            onNeutral();
            return;
        }

        // Unit Weight KG Click
        if (v.getId() == weightKgView.getId()) {
            // Acts only when the unit actually changes. selectKgUnit saves the new unit first, so
            // updateWeightText then formats in kilograms; readWeight strips either suffix, so the
            // old pounds text still parses.
            if (!AppUtils.getBoolean(context, "sp_weight_is_kg")) {
                selectKgUnit();
                weight = readWeight();
                weight = AppUtils.poundsToKg(weight);
                updateWeightText(true);
                hideKeyboard();
            }
            return;
        }

        // Unit Weight LB Click
        if (v.getId() == weightLbView.getId()) {
            if (AppUtils.getBoolean(context, "sp_weight_is_kg")) {
                selectLbUnit();
                weight = readWeight();
                weight = AppUtils.kgToPounds(weight);
                updateWeightText(true);
                hideKeyboard();
            }
            return;
        }

        // Unit Height CM Click
        if (v.getId() == heightCmView.getId()) {
            // Reads feet and inches before the fields are hidden from view, converts them to
            // centimeters and writes the centimeter field with its unit.
            if (!AppUtils.getBoolean(context, "sp_height_is_cm")) {
                selectCmUnit();
                heightFt = readHeightFt();
                heightIn = readHeightIn();
                heightCm = AppUtils.feetInchesToCm(heightFt, heightIn);
                updateHeightCmText(true);
                hideKeyboard();
            }
            return;
        }

        // Unit Height FT/IN Click
        if (v.getId() == heightInView.getId()) {
            // Reads the centimeter field, splits it into whole feet and remaining inches, and
            // fills both fields with their units.
            if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
                selectInUnit();
                heightCm = readHeightCm();
                heightFt = AppUtils.cmToFeet(heightCm);
                heightIn = AppUtils.cmToInchRemainder(heightCm);
                updateHeightFtText(true);
                updateHeightInText(true);
                hideKeyboard();
            }
            return;
        }
    }

    /**
     * The pressed background marks the selected unit; the preference is saved at the same moment,
     * so formatting that follows uses the new unit.
     */
    private void selectKgUnit() {
        weightKgView.setBackgroundResource(R.color.unit_bg_pressed);
        weightLbView.setBackgroundResource(R.color.unit_bg);
        AppUtils.saveBoolean(context, "sp_weight_is_kg", true);
    }

    private void selectLbUnit() {
        weightKgView.setBackgroundResource(R.color.unit_bg);
        weightLbView.setBackgroundResource(R.color.unit_bg_pressed);
        AppUtils.saveBoolean(context, "sp_weight_is_kg", false);
    }

    /**
     * Centimeters use one field, while feet and inches use two; the unused set is GONE so it takes
     * no space.
     */
    private void selectCmUnit() {
        heightCmView.setBackgroundResource(R.color.unit_bg_pressed);
        heightInView.setBackgroundResource(R.color.unit_bg);
        AppUtils.saveBoolean(context, "sp_height_is_cm", true);
        heightEditText.setVisibility(View.VISIBLE);
        ftEditText.setVisibility(View.GONE);
        inEditText.setVisibility(View.GONE);
    }

    private void selectInUnit() {
        heightCmView.setBackgroundResource(R.color.unit_bg);
        heightInView.setBackgroundResource(R.color.unit_bg_pressed);
        AppUtils.saveBoolean(context, "sp_height_is_cm", false);
        heightEditText.setVisibility(View.GONE);
        ftEditText.setVisibility(View.VISIBLE);
        inEditText.setVisibility(View.VISIBLE);
    }

    private void updateWeightText(final boolean withUnit) {
        // A weight near zero leaves the field alone, so an empty field is not filled with "0.0".
        if (weightEditText.getText() == null || AppUtils.isNearlyEqual(weight, 0F)) {
            return;
        }

        if (AppUtils.getBoolean(context, "sp_weight_is_kg")) {
            if (withUnit) {
                weightEditText.setText(weight + unitKg);
            } else {
                weightEditText.setText("" + weight);
            }
        } else {
            // Pounds are shown rounded to a whole number: 154.6 is shown as "155 LB".
            if (withUnit) {
                weightEditText.setText(Math.round(weight) + unitLb);
            } else {
                weightEditText.setText("" + Math.round(weight));
            }
        }
    }

    private void updateHeightCmText(final boolean withUnit) {
        if (heightEditText.getText() == null || heightCm == 0) {
            return;
        }

        // Writes only while centimeters are selected; otherwise the hidden field is left as it is.
        if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
            if (withUnit) {
                heightEditText.setText(heightCm + unitCm);
            } else {
                heightEditText.setText("" + heightCm);
            }
        }
    }

    private void updateHeightFtText(final boolean withUnit) {
        if (ftEditText.getText() == null || heightFt == 0) {
            return;
        }

        // Writes only while feet and inches are selected, and zero feet leaves the field alone.
        if (!AppUtils.getBoolean(context, "sp_height_is_cm")) {
            if (withUnit) {
                ftEditText.setText(heightFt + unitFt);
            } else {
                ftEditText.setText("" + heightFt);
            }
        }
    }

    private void updateHeightInText(final boolean withUnit) {
        // Zero inches are shown beside whole feet.
        if (inEditText.getText() == null || (heightIn == 0 && heightFt == 0)) {
            return;
        }

        if (!AppUtils.getBoolean(context, "sp_height_is_cm")) {
            if (withUnit) {
                inEditText.setText(heightIn + unitIn);
            } else {
                inEditText.setText("" + heightIn);
            }
        }
    }

    /**
     * Strips both weight suffixes, treats a blank field, a lone "," or a lone "." as 0, and
     * accepts a comma as the decimal mark: "72,46 KG" becomes "72.46", then 72.5. Any other
     * non-numeric text reaches Float.valueOf, which throws NumberFormatException.
     */
    private float readWeight() {
        String input = weightEditText.getText().toString().replace(unitKg, "").replace(unitLb, "");
        float weight = 0;

        if (!input.trim().isEmpty() && !input.equals(",") && !input.equals(".")) {
            input = input.replace(",", ".");
            weight = Float.valueOf(input);
        }

        return new BigDecimal(weight).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    private int readHeightCm() {
        String input = heightEditText.getText().toString().replace(unitCm, "");
        float height = 0;

        if (!input.trim().isEmpty() && !input.equals(",") && !input.equals(".")) {
            input = input.replace(",", ".");
            height = Float.valueOf(input);
        }

        // Rounds to one decimal, then to the nearest whole centimeter: "175.5" becomes 176.
        return Math.round(new BigDecimal(height).setScale(1, RoundingMode.HALF_UP).floatValue());
    }

    private int readHeightFt() {
        String input = ftEditText.getText().toString().replace(unitFt, "");
        float ft = 0;

        if (!input.trim().isEmpty() && !input.equals(",") && !input.equals(".")) {
            input = input.replace(",", ".");
            ft = Float.valueOf(input);
        }

        // Whole feet are truncated, not rounded: "5.9" becomes 5.
        return (int) ft;
    }

    private int readHeightIn() {
        String input = inEditText.getText().toString().replace(unitIn, "");
        float in = 0;

        if (!input.trim().isEmpty() && !input.equals(",") && !input.equals(".")) {
            input = input.replace(",", ".");
            in = Float.valueOf(input);
        }

        // Inches are rounded to the nearest whole number: "7.5" becomes 8.
        return Math.round(new BigDecimal(in).setScale(1, RoundingMode.HALF_UP).floatValue());
    }

    private void hideKeyboard() {
        // Clearing focus fires the focus listeners, so each field is re-read and its unit suffix
        // restored before the keyboard is hidden.
        weightEditText.clearFocus();
        heightEditText.clearFocus();
        ftEditText.clearFocus();
        inEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each field's window token is used in turn to hide the input method.
        imm.hideSoftInputFromWindow(weightEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(heightEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(ftEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(inEditText.getWindowToken(), 0);
    }

    /**
     * Converts the input to kilograms and centimeters before checking it. Weight must be 30 to 300
     * and height 50 to 300; the first failing check shows its toast and leaves the dialog open, so
     * 25 kg shows weight_invalid even when the height is also wrong.
     */
    private void onPositive() {
        if (callback != null) {
            float savingWeight = 0f;
            int savingHeight = 0;

            if (AppUtils.getBoolean(context, "sp_weight_is_kg")) {
                savingWeight = readWeight();
            } else {
                savingWeight = AppUtils.poundsToKg(readWeight());
            }

            if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
                savingHeight = readHeightCm();
            } else {
                savingHeight = AppUtils.feetInchesToCm(readHeightFt(), readHeightIn());
            }

            if (savingWeight < 30 || savingWeight > 300) {
                showToast(R.string.weight_invalid);
            } else if (savingHeight < 50 || savingHeight > 300) {
                showToast(R.string.height_invalid);
            } else {
                // The dialog stays open when onScroll returns true.
                if (!callback.onScroll(dialog, savingWeight, savingHeight))
                    dialog.dismiss();
            }
        } else if (positiveListener != null) {
            positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
        }

    }

    private void onNegative() {
        if (negativeListener != null)
            negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
    }

    private void onNeutral() {
        if (neutralListener != null)
            neutralListener.onClick(dialog, AlertDialog.BUTTON_NEUTRAL);
    }

    private void initLayout() {
        super.setView(R.layout.dialog_input);
    }

    /**
     * Registers the button with no base listener; a blank or null message falls back to the
     * platform OK text. The callback makes the positive click validate and convert, and makes
     * bindViews set numeric input types, so it has to be set before show().
     */
    public AlertDialog.Builder setPositiveButton(CharSequence message, OnScrollListener callback) {

        if (message != null && !message.toString().trim().isEmpty()) {
            super.setPositiveButton(message, null);
        } else {
            super.setPositiveButton(android.R.string.ok, null);
        }

        this.callback = callback;

        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, null);
        positiveListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, null);
        positiveListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, null);
        negativeListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, null);
        negativeListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, null);
        neutralListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, null);
        neutralListener = listener;
        return this;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Enter acts like tapping the positive button once, on its release, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Clicks through the button, so Enter runs the same onClick path and validation as a
            // tap.
            Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (event.getAction() == KeyEvent.ACTION_UP) button.performClick();
            return true;
        }
        return false;
    }
}

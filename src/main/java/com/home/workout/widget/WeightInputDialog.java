/*
 * Builds an alert dialog for entering a body weight for a day picked on a calendar, in kilograms
 * or pounds. show() creates the dialog and only then binds the views and replaces the buttons'
 * click handling. Clicks then go through onClick, and the dialog closes only when the confirm path
 * or a listener dismisses it. A kg/lb flag stored through AppUtils drives conversion and display:
 * currentWeight holds the shown number in that unit, and weightByDate holds kilogram records. On
 * confirm the typed value is range-checked, converted to kilograms and passed with the selected
 * date key to the validator.
 */
package com.home.workout.widget;

import android.app.Activity;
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
import com.home.workout.widget.listener.OnValueChangeListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class WeightInputDialog extends AlertDialog.Builder implements DialogInterface.OnKeyListener, View.OnClickListener, OnDateSelectedListener {


    /**
     * Formats a day as yyyyMMdd. Parsed as an int, that text is the key into weightByDate; kept as
     * text, it is selectedDateKey.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private MaterialCalendarView calendarView;
    private AlertDialog dialog;
    private TextInputEditText weightInput;
    private TextView kgUnitView;
    private TextView lbUnitView;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    // manual validation
    private OnValueChangeListener validator;
    /**
     * Weights in kilograms keyed by day as a yyyyMMdd int. It may be null, in which case selecting
     * a date only clears the field.
     */
    private Map<Integer, Float> weightByDate;
    /**
     * Holds today's key after show(), then the key of the last date tapped; it is passed to the
     * validator on confirm.
     */
    private String selectedDateKey;
    private final String kgSuffix = " KG";
    private final String lbSuffix = " LB";
    /**
     * The number shown in the field, in the currently selected unit; 0 means there is nothing to
     * show.
     */
    private float currentWeight = 0f;
    /**
     * A single reused Toast, so a repeated message replaces the text instead of queuing another
     * toast.
     */
    private Toast toast = null;
    /**
     * bindViews also casts this to Activity, so the dialog must be built with an Activity.
     */
    private Context context = null;


    public WeightInputDialog(Context context) {
        super(context);
        this.context = context;
        applyLayout();
    }


    /**
     * Views are looked up through the built dialog, so binding must follow super.show().
     */
    @Override
    public AlertDialog show() {
        dialog = super.show();
        initViews();
        return dialog;
    }

    public void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(this.context, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    private void initViews() {
        bindViews();
        attachListeners();
    }

    /**
     * Highlights kg and persists the flag under sp_weight_is_kg. Every conversion and formatting
     * step reads this flag, so onClick flips it before converting the shown value.
     */
    private void selectKgUnit() {
        kgUnitView.setBackgroundResource(R.color.unit_bg_pressed);
        lbUnitView.setBackgroundResource(R.color.unit_bg);
        AppUtils.saveBoolean(context, "sp_weight_is_kg", true);
    }

    private void selectLbUnit() {
        kgUnitView.setBackgroundResource(R.color.unit_bg);
        lbUnitView.setBackgroundResource(R.color.unit_bg_pressed);
        AppUtils.saveBoolean(context, "sp_weight_is_kg", false);
    }

    /**
     * Must be called after show(): updateWeightText dereferences weightInput. Only today's entry is
     * shown here; other dates load in onDateSelected.
     */
    public void setWeightMap(Map<Integer, Float> weightMap) {
        this.weightByDate = weightMap;
        Calendar calendar = Calendar.getInstance();
        // Only today's key is looked up. If the map is null or has no entry for today, the field
        // and currentWeight stay as they were.
        int key = Integer.valueOf(dateFormat.format(calendar.getTime()));


        if (weightMap != null && weightMap.containsKey(key)) {
            // Stored records are kilograms, so they are converted when pounds are selected.
            currentWeight = weightMap.get(key);

            if (!AppUtils.getBoolean(context, "sp_weight_is_kg")) {
                currentWeight = AppUtils.kgToPounds(currentWeight);
            }

            updateWeightText(true);
        }
    }

    /**
     * Clearing focus fires the focus listener, which rereads the field and redraws it with its
     * unit suffix.
     */
    private void hideKeyboard() {
        weightInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
    }

    private void bindViews() {
        kgUnitView = (TextView) dialog.findViewById(R.id.unit_weight_kg);
        kgUnitView.setOnClickListener(this);
        lbUnitView = (TextView) dialog.findViewById(R.id.unit_weight_lb);
        lbUnitView.setOnClickListener(this);
        weightInput = (TextInputEditText) dialog.findViewById(R.id.weight_editText);
        // Gaining focus shows the bare number for editing. Losing focus rereads what was typed and
        // shows it with the suffix, so edits survive the round trip.
        weightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                currentWeight = readWeight();
                updateWeightText(!hasFocus);
            }
        });

        calendarView = (MaterialCalendarView) dialog.findViewById(R.id.calendarView);

        calendarView.addDecorator(new SelectedDayDecorator((Activity) context));
        calendarView.setOnDateChangedListener(this);
        calendarView.setCurrentDate(CalendarDay.today());
        calendarView.setSelectedDate(CalendarDay.today());
        // Setting today as the maximum date blocks selection of future days.
        calendarView.state().edit().setMaximumDate(CalendarDay.today()).commit();

        selectedDateKey = dateFormat.format(CalendarDay.from(Calendar.getInstance()).getDate());

        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        if (validator != null) {
            weightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (weightInput != null) {
            weightInput.selectAll();
        }

        // Restores the highlight from the stored flag; selecting writes the same value back.
        if (AppUtils.getBoolean(context, "sp_weight_is_kg")) {

            selectKgUnit();

        } else {
            selectLbUnit();
        }
    }

    /**
     * Setting these listeners replaces the AlertDialog's own button handler, which would otherwise
     * dismiss the dialog after every click. Buttons not configured on the builder are null and are
     * skipped.
     */
    private void attachListeners() {
        if (positiveButton != null)
            positiveButton.setOnClickListener(this);
        if (negativeButton != null)
            negativeButton.setOnClickListener(this);
        if (neutralButton != null)
            neutralButton.setOnClickListener(this);
        dialog.setOnKeyListener(this);
    }


    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A date without a record clears the field and resets currentWeight to 0, because
        // updateWeightText does nothing for 0.
        selectedDateKey = dateFormat.format(date.getDate());
        if (weightByDate != null && weightByDate.containsKey(Integer.valueOf(selectedDateKey))) {
            currentWeight = weightByDate.get(Integer.valueOf(selectedDateKey));
            if (!AppUtils.getBoolean(context, "sp_weight_is_kg")) {
                currentWeight = AppUtils.kgToPounds(currentWeight);
            }
            updateWeightText(true);
        } else {
            currentWeight = 0f;
            weightInput.setText(null);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == positiveButton.getId()) {
            onConfirm();
        } else if (v.getId() == negativeButton.getId()) {
            onNegativeClick();
        } else if (v.getId() == neutralButton.getId()) {
            onNeutralClick();
        } else if (v.getId() == kgUnitView.getId()) {

            // Unit taps act only when switching from the other unit. The text is read in the old
            // unit, the flag is flipped, and then the number is converted and redrawn in the new
            // unit. Pound mode shows whole pounds, so switching from pounds converts the rounded
            // number.
            if (!AppUtils.getBoolean(context, "sp_weight_is_kg")) {

                selectKgUnit();

                currentWeight = readWeight();
                currentWeight = AppUtils.poundsToKg(currentWeight);
                updateWeightText(true);
                hideKeyboard();
            }


        } else if (v.getId() == lbUnitView.getId()) {

            if (AppUtils.getBoolean(context, "sp_weight_is_kg")) {

                selectLbUnit();

                currentWeight = readWeight();
                currentWeight = AppUtils.kgToPounds(currentWeight);
                updateWeightText(true);
                hideKeyboard();
            }
        }
    }


    private void onConfirm() {
        if (validator != null) {
            float value = readWeight();
            boolean invalid = false;
            // The 30 to 300 range is checked on the number as typed, before conversion, so it
            // applies to pounds in pound mode. An empty field reads as 0 and fails.
            if (value < 30f || value > 300f) {
                invalid = true;

                showToast(R.string.weight_invalid);
            }
            if (!invalid) {
                // The weight is handed on in kilograms, the unit the records keep.
                if (!AppUtils.getBoolean(context, "sp_weight_is_kg")) {
                    value = AppUtils.poundsToKg(value);
                }
                // The validator returns true to keep the dialog open and false to close it.
                boolean keepOpen = validator.onValueChanged(dialog, selectedDateKey, value);
                if (!keepOpen) dialog.dismiss();
            }
        } else if (positiveListener != null) {
            // Without a validator, the plain listener runs and the dialog stays open unless that
            // listener dismisses it.
            positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
        }
    }

    /**
     * Strips either unit suffix, treats empty text or a lone separator as 0, and turns a comma
     * into a dot, so "72,5 KG" reads as 72.5. Other text that Float.valueOf cannot parse throws
     * NumberFormatException, which is not caught here. The result is rounded half up to one
     * decimal.
     */
    private float readWeight() {
        String content = weightInput.getText().toString();
        content = content.replace(" KG", "");
        content = content.replace(" LB", "");
        float val = 0;
        if (content.trim().isEmpty() || content.equals(",") || content.equals(".")) {
            val = 0f;
        } else {
            content = content.replace(",", ".");
            val = Float.valueOf(content);
        }
        val = new BigDecimal(val).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return val;
    }

    /**
     * Kilograms show the stored number with its decimal, while pounds are rounded with Math.round,
     * so 154.3 shows as "154 LB". The suffix appears only when the field is not being edited.
     */
    private void updateWeightText(boolean showSuffix) {


        // A weight that AppUtils.isNearlyEqual reports as 0 leaves the field untouched, so empty
        // text is never replaced by 0.
        if (weightInput.getText() == null || AppUtils.isNearlyEqual(currentWeight, 0)) {
            return;
        }


        boolean isKg = AppUtils.getBoolean(context, "sp_weight_is_kg");

        if (isKg) {

            if (showSuffix) {
                weightInput.setText((currentWeight + kgSuffix));
            } else {
                weightInput.setText(currentWeight + "");
            }
        } else {

            if (showSuffix) {
                weightInput.setText(Math.round(currentWeight) + lbSuffix);
            } else {
                weightInput.setText(Math.round(currentWeight) + "");
            }
        }
    }


    /**
     * The button's default handler was replaced, so this click dismisses the dialog only if the
     * listener does.
     */
    private void onNegativeClick() {
        if (negativeListener != null) {
            negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
        }
    }

    private void onNeutralClick() {
        if (neutralListener != null) {
            neutralListener.onClick(dialog, AlertDialog.BUTTON_NEUTRAL);
        }
    }

    private void applyLayout() {
        super.setView(R.layout.calendar_dialog_input);
    }


    /**
     * Blank text falls back to the platform OK label. Clicks go through onConfirm to the
     * validator, which takes precedence over any listener given to setPositiveButton.
     */
    public AlertDialog.Builder setValidatedPositiveButton(CharSequence text, OnValueChangeListener listener) {
        if (text == null || text.toString().trim().isEmpty()) {
            super.setPositiveButton(android.R.string.ok, null);
        } else {
            super.setPositiveButton(text, null);
        }
        this.validator = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Passing null to super stores the caller's listener only here, so after show() the click
        // is dispatched by onClick, not by the AlertDialog.
        super.setPositiveButton(text, null);
        this.positiveListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, null);
        this.positiveListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, null);
        this.negativeListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, null);
        this.negativeListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, null);
        this.neutralListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, null);
        this.neutralListener = listener;
        return this;
    }

    // The enter key triggers the positive button
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes both the press and the release of Enter, so the key reaches no
        // other handler; all other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Once, on the key's release.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            return true;
        } else {
            return false;
        }
    }

}

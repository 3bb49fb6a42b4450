/*
 * Builds a dialog for entering a body height either in centimetres or in feet plus inches. The
 * chosen unit is kept in the stored boolean "sp_height_is_cm", which every step re-reads as the
 * current mode. The layout is set in the constructor, but its fields and buttons are looked up
 * only after show(), because they exist only once the dialog is created; setHeight and every
 * method that touches a view need show() first. A focused field shows a bare number and an
 * unfocused one shows the number with a unit suffix, and switching units converts the current
 * value. The positive button checks the height in cm and passes it to the callback.
 */
package com.home.workout.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class HeightInputDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnKeyListener, View.OnClickListener {
    private final String unitKg = " KG";
    private final String unitLb = " LB";
    private final String unitCm = " CM";
    private final String unitFt = " FT";
    private final String unitIn = " IN";
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    private AlertDialog dialog;
    private TextInputEditText cmEditText;
    private TextInputEditText ftEditText;
    private TextInputEditText inEditText;

    private Toast toast = null;
    private Context context = null;
    private OnScrollListener heightCallback;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    /**
     * The last parsed values: heightCm is used in cm mode, and heightFt and heightIn in feet mode.
     */
    private int heightCm;
    private int heightFt;
    private int heightIn;
    private TextView inUnitView;
    private TextView cmUnitView;

    public HeightInputDialogBuilder(@NonNull Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    /**
     * super.show() creates the dialog and its views, so the lookups in initViews must come after
     * it.
     */
    @Override
    public AlertDialog show() {
        dialog = super.show();
        initViews();
        return dialog;
    }

    /**
     * One Toast is reused, so repeated invalid entries replace its text instead of queueing new
     * toasts.
     */
    public void showToast(int messageResId) {
        if (toast == null) {
            toast = Toast.makeText(context, messageResId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(messageResId);
        }
        toast.show();
    }

    private void initViews() {
        bindViews();
        bindClickListeners();
    }

    /**
     * Writes into the fields, so it needs show() first. Heights of zero or less are ignored. In
     * feet mode, AppUtils splits the cm value into feet and leftover inches. A focused field gets
     * the bare number so typing is not disturbed; the others get the unit suffix.
     */
    public void setHeight(int height) {
        if (height > 0) {
            if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
                heightCm = height;
                updateCmText(!cmEditText.isFocused());
            } else {
                heightFt = AppUtils.cmToFeet(height);
                heightIn = AppUtils.cmToInchRemainder(height);
                updateFtText(!ftEditText.isFocused());
                updateInText(!inEditText.isFocused());
            }
        }
    }

    private void bindViews() {

        cmUnitView = (TextView) dialog.findViewById(R.id.unit_height_cm);
        cmUnitView.setOnClickListener(this);
        inUnitView = (TextView) dialog.findViewById(R.id.unit_height_in);
        inUnitView.setOnClickListener(this);
        cmEditText = (TextInputEditText) dialog.findViewById(R.id.height_editText);
        // Entering a field strips the suffix for editing, and leaving it re-parses the text and
        // adds the suffix back: "170 CM" becomes "170" on focus.
        cmEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                heightCm = parseCmInput();
                updateCmText(!focused);
            }
        });
        ftEditText = (TextInputEditText) dialog.findViewById(R.id.ft_editText);
        ftEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                heightFt = parseFtInput();
                updateFtText(!focused);
            }
        });
        inEditText = (TextInputEditText) dialog.findViewById(R.id.in_editText);
        inEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                heightIn = parseInInput();
                updateInText(!focused);
            }
        });
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // The decimal number keyboard is used only when setHeightPositiveCallback was called
        // before show().
        if (heightCallback != null) {
            cmEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            ftEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Applies the stored unit on each show. Both mode methods also write the preference back.
        if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
            showCmMode();
        } else {
            showFtInMode();
        }
    }

    /**
     * Setting each button's click listener after show replaces the dialog's built-in button
     * handling, so no button closes the dialog by itself. Only onPositiveClicked dismisses; the
     * negative and neutral listeners must dismiss the dialog themselves.
     */
    private void bindClickListeners() {
        if (positiveButton != null) positiveButton.setOnClickListener(this);
        if (negativeButton != null) negativeButton.setOnClickListener(this);
        if (neutralButton != null) neutralButton.setOnClickListener(this);
        dialog.setOnKeyListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == positiveButton.getId()) {
            onPositiveClicked();
        } else if (view.getId() == negativeButton.getId()) {
            onNegativeClicked();
        } else if (view.getId() == neutralButton.getId()) {
            onNeutralClicked();
        } else if (view.getId() == cmUnitView.getId()) {
            // Switching to cm stores the mode first, because updateCmText writes only in cm mode.
            // The feet and inch fields are hidden by then but still hold the text to convert.
            // Clicking the unit that is already active does nothing.
            if (!AppUtils.getBoolean(context, "sp_height_is_cm")) {
                showCmMode();
                heightFt = parseFtInput();
                heightIn = parseInInput();
                heightCm = AppUtils.feetInchesToCm(heightFt, heightIn);
                updateCmText(true);
                hideKeyboard();
            }
        } else if (view.getId() == inUnitView.getId()) {
            // Same pattern in reverse: the mode is stored first, then the cm text is parsed and
            // split into feet and leftover inches, which the update methods write only in feet
            // mode.
            if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
                showFtInMode();
                heightCm = parseCmInput();
                heightFt = AppUtils.cmToFeet(heightCm);
                heightIn = AppUtils.cmToInchRemainder(heightCm);
                updateFtText(true);
                updateInText(true);
                hideKeyboard();
            }
        }
    }

    private void showCmMode() {
        cmUnitView.setBackgroundResource(R.color.unit_bg_pressed);
        inUnitView.setBackgroundResource(R.color.unit_bg);
        AppUtils.saveBoolean(context, "sp_height_is_cm", true);
        cmEditText.setVisibility(View.VISIBLE);
        ftEditText.setVisibility(View.GONE);
        inEditText.setVisibility(View.GONE);
    }

    private void showFtInMode() {
        cmUnitView.setBackgroundResource(R.color.unit_bg);
        inUnitView.setBackgroundResource(R.color.unit_bg_pressed);
        AppUtils.saveBoolean(context, "sp_height_is_cm", false);
        cmEditText.setVisibility(View.GONE);
        ftEditText.setVisibility(View.VISIBLE);
        inEditText.setVisibility(View.VISIBLE);
        // Focusing the feet field fires its focus listener, which strips the suffix for typing.
        ftEditText.requestFocus();
    }

    /**
     * Writes only a non-zero value and only in cm mode. A zero height, or the other mode, leaves
     * the field's text as it is.
     */
    private void updateCmText(boolean addUnit) {
        if (cmEditText.getText() != null && heightCm != 0 && AppUtils.getBoolean(context, "sp_height_is_cm")) {
            if (addUnit) {
                cmEditText.setText(heightCm + unitCm);
            } else cmEditText.setText(heightCm + "");
        }
    }

    private void updateFtText(boolean addUnit) {
        if (ftEditText.getText() != null && heightFt != 0 && !AppUtils.getBoolean(context, "sp_height_is_cm")) {
            if (addUnit) {
                ftEditText.setText(heightFt + unitFt);
            } else ftEditText.setText(heightFt + "");
        }
    }

    private void updateInText(boolean addUnit) {
        // Zero inches are shown beside whole feet.
        if (inEditText.getText() != null && (heightIn != 0 || heightFt != 0) && !AppUtils.getBoolean(context, "sp_height_is_cm")) {
            if (addUnit) {
                inEditText.setText(heightIn + unitIn);
            } else inEditText.setText(heightIn + "");
        }
    }

    /**
     * Strips the " CM" suffix and treats blank, "," or "." as 0, accepting a comma as the decimal
     * point. It then rounds to one decimal half-up and to the nearest whole cm: "170,6" gives 171.
     * Any other non-numeric text makes Float.valueOf throw NumberFormatException, which is not
     * caught here.
     */
    private int parseCmInput() {
        String cmValueStr = cmEditText.getText().toString().replace(unitCm, "");
        float cmValue = cmValueStr.trim().isEmpty() || cmValueStr.equals(",") || cmValueStr.equals(".") ? 0.0f : Float.valueOf(cmValueStr.replace(",", "."));
        BigDecimal bd = new BigDecimal(cmValue).setScale(1, BigDecimal.ROUND_HALF_UP);
        return Math.round(bd.floatValue());
    }

    /**
     * Feet are truncated, not rounded: "5.9" gives 5.
     */
    private int parseFtInput() {
        String ftValueStr = ftEditText.getText().toString().replace(unitFt, "");
        float ftValue = ftValueStr.trim().isEmpty() || ftValueStr.equals(",") || ftValueStr.equals(".") ? 0.0f : Float.valueOf(ftValueStr.replace(",", "."));
        return (int) ftValue;
    }

    /**
     * Inches are rounded to the nearest whole like centimetres: "7.5" gives 8.
     */
    private int parseInInput() {
        String inValueStr = inEditText.getText().toString().replace(unitIn, "");
        float inValue = inValueStr.trim().isEmpty() || inValueStr.equals(",") || inValueStr.equals(".") ? 0.0f : Float.valueOf(inValueStr.replace(",", "."));
        BigDecimal bd = new BigDecimal(inValue).setScale(1, BigDecimal.ROUND_HALF_UP);
        return Math.round(bd.floatValue());
    }

    /**
     * Clearing focus fires each field's focus listener, which re-parses the field and adds its
     * suffix back before the keyboard is hidden.
     */
    private void hideKeyboard() {
        cmEditText.clearFocus();
        ftEditText.clearFocus();
        inEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(cmEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(ftEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(inEditText.getWindowToken(), 0);
    }

    /**
     * The height is always checked in cm; feet mode converts through AppUtils first. Values
     * outside 50 to 300 inclusive show a toast and keep the dialog open. The callback receives the
     * dialog, 0.0f and the height, and returning false dismisses the dialog while true keeps it
     * open. Without a height callback, the plain positive listener runs instead.
     */
    private void onPositiveClicked() {
        if (heightCallback != null) {
            int height;
            if (AppUtils.getBoolean(context, "sp_height_is_cm")) {
                height = parseCmInput();
            } else {
                height = AppUtils.feetInchesToCm(parseFtInput(), parseInInput());
            }
            if (height < 50 || height > 300) {
                showToast(R.string.height_invalid);
            } else {
                if (!heightCallback.onScroll(dialog, 0.0f, height)) {
                    dialog.dismiss();
                }
            }
        } else if (positiveListener != null) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * The dialog stays open unless the listener dismisses it.
     */
    private void onNegativeClicked() {
        if (negativeListener != null) {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    private void onNeutralClicked() {
        if (neutralListener != null) {
            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }

    private void inflateLayout() {
        super.setView(R.layout.height_dialog_input);
    }

    /**
     * A null or blank label falls back to the platform OK string. This callback takes priority
     * over any listener set through setPositiveButton.
     */
    public AlertDialog.Builder setHeightPositiveCallback(@Nullable CharSequence positiveText, OnScrollListener callback) {
        if (positiveText != null && !positiveText.toString().trim().isEmpty())
            super.setPositiveButton(positiveText, null);
        else super.setPositiveButton(android.R.string.ok, null);
        this.heightCallback = callback;
        return this;
    }

    /**
     * Each button setter passes null upward and stores the listener for onClick to call; the
     * labels still come from the superclass.
     */
    @Override
    public AlertDialog.Builder setPositiveButton(@Nullable CharSequence positiveText, @Nullable DialogInterface.OnClickListener onClickListener) {
        super.setPositiveButton(positiveText, null);
        this.positiveListener = onClickListener;
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textResId, @Nullable DialogInterface.OnClickListener onClickListener) {
        super.setPositiveButton(textResId, null);
        this.positiveListener = onClickListener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(@Nullable CharSequence negativeText, @Nullable DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(negativeText, null);
        this.negativeListener = onClickListener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textResId, DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(textResId, null);
        this.negativeListener = onClickListener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(@Nullable CharSequence neutralText, @Nullable DialogInterface.OnClickListener onClickListener) {
        super.setNeutralButton(neutralText, null);
        this.neutralListener = onClickListener;
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int textResId, DialogInterface.OnClickListener onClickListener) {
        super.setNeutralButton(textResId, null);
        this.neutralListener = onClickListener;
        return this;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        // Enter presses the positive button once, on its release, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            Button actionButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) actionButton.performClick();
            consumed = true;
        }
        return consumed;
    }
}

/*
 * Collects the user's body weight and height during first-run setup and stores them before moving
 * to the home screen. The weight unit (kg or lb) and height unit (cm, or feet plus inches) are
 * kept as AppUtils booleans. The read and refresh helpers and saveProfile check those flags on
 * every call, so the flags, the visible fields and the text suffixes must stay in step. Focus
 * changes parse each field into its cached value and add the unit suffix when focus leaves. Next
 * converts to kg and cm, validates and saves; Skip saves fixed defaults; both clear the first-run
 * flag.
 */
package com.home.workout.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.workout.R;
import com.home.workout.base.BaseActivity;
import com.home.workout.data.WorkoutDatabase;
import com.home.workout.util.AppUtils;
import com.home.workout.util.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HWGuideBMIActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The refresh methods append these unit suffixes and the read methods strip them again, so
     * text shown as "70.5 KG" still parses. Each suffix starts with a space, and the replace calls
     * match it exactly.
     */
    private final String kgSuffix = " KG";
    private final String lbSuffix = " LB";
    private final String cmSuffix = " CM";
    private final String ftSuffix = " FT";
    private final String inSuffix = " IN";

    private LinearLayout rootLayout;
    private ImageView skipButton;
    private Button nextButton;

    private TextView weightKgUnit;
    private TextView weightLbUnit;
    private TextInputEditText weightEdit;

    private TextView heightCmUnit;
    private TextInputEditText heightCmEdit;

    private TextView heightInUnit;
    private TextInputEditText heightFtEdit;
    private TextInputEditText heightInEdit;

    private CheckBox policyCheckBox;
    private TextView privacyText;

    /**
     * Last parsed values. The refresh methods write them back only when they are nonzero, so an
     * empty field stays empty.
     */
    private int heightCmValue;
    private int heightFtValue;
    private int heightInValue;
    private float weightValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate because a window feature must be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hw_guide_bmi;
    }

    @Override
    public void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.inputDialog_root);
        rootLayout.setOnClickListener(this);
        skipButton = (ImageView) findViewById(R.id.action_skip);
        skipButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.action_next);
        nextButton.setOnClickListener(this);

        weightKgUnit = (TextView) findViewById(R.id.unit_weight_kg);
        weightKgUnit.setOnClickListener(this);
        weightLbUnit = (TextView) findViewById(R.id.unit_weight_lb);
        weightLbUnit.setOnClickListener(this);
        weightEdit = (TextInputEditText) findViewById(R.id.weight_editText);
        // Gaining focus shows the bare number for editing. Losing focus adds the unit, so 70.5 in
        // kg mode becomes "70.5 KG".
        weightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                weightValue = readWeight();
                refreshWeight(!hasFocus);
            }
        });

        heightCmUnit = (TextView) findViewById(R.id.unit_height_cm);
        heightCmUnit.setOnClickListener(this);
        heightInUnit = (TextView) findViewById(R.id.unit_height_in);
        heightInUnit.setOnClickListener(this);
        heightCmEdit = (TextInputEditText) findViewById(R.id.height_editText);
        // Same pattern for centimetres, with the parsed value rounded to a whole number.
        heightCmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                heightCmValue = readHeightCm();
                refreshHeightCm(!hasFocus);
            }
        });

        heightFtEdit = (TextInputEditText) findViewById(R.id.ft_editText);
        // Same pattern for feet; feet are truncated rather than rounded when read.
        heightFtEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                heightFtValue = readHeightFt();
                refreshHeightFt(!hasFocus);
            }
        });

        heightInEdit = (TextInputEditText) findViewById(R.id.in_editText);
        heightInEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                heightInValue = readHeightIn();
                refreshHeightIn(!hasFocus);
            }
        });

        policyCheckBox = (CheckBox) findViewById(R.id.policy_checkbox);
        // The policy box starts checked, so both buttons work at first. Unchecking makes Skip and
        // Next unclickable and gives Next the unpressed background until the box is checked again.
        policyCheckBox.setChecked(true);
        policyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    skipButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.guide_shape_unit_pressed);
                    nextButton.setClickable(true);
                } else {
                    skipButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.guide_shape_unit);
                    nextButton.setClickable(false);
                }
            }
        });
        privacyText=(TextView)findViewById(R.id.tv_privacy_policy);
        privacyText.setOnClickListener(this);
        // The underline flag on the paint makes the policy text look like a link; onClick opens it
        // in a browser.
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);
    }

    @Override
    public void initData() {
        // Decimal number input allows a comma or a dot, and the read methods accept both.
        weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        heightCmEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        heightFtEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        heightInEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The saved flags choose the initial units, and the select methods write the same flag
        // back, so the stored value does not change. Whenever getBoolean returns false, the screen
        // starts in lb or in feet and inches.
        if (AppUtils.getBoolean(this, "sp_weight_is_kg")) {
            selectKg();
        } else {
            selectLb();
        }

        if (AppUtils.getBoolean(this, "sp_height_is_cm")) {
            selectCm();
        } else {
            selectIn();
        }
    }

    private void selectKg() {
        weightKgUnit.setBackgroundResource(R.drawable.guide_shape_unit_pressed);
        weightLbUnit.setBackgroundResource(R.drawable.guide_shape_unit);
        AppUtils.saveBoolean(this, "sp_weight_is_kg", true);
    }

    private void selectLb() {
        weightKgUnit.setBackgroundResource(R.drawable.guide_shape_unit);
        weightLbUnit.setBackgroundResource(R.drawable.guide_shape_unit_pressed);
        AppUtils.saveBoolean(this, "sp_weight_is_kg", false);
    }

    /**
     * Centimetre mode shows the single cm field and hides the feet and inch fields; selectIn does
     * the opposite.
     */
    private void selectCm() {
        heightCmUnit.setBackgroundResource(R.drawable.guide_shape_unit_pressed);
        heightInUnit.setBackgroundResource(R.drawable.guide_shape_unit);
        AppUtils.saveBoolean(this, "sp_height_is_cm", true);
        heightCmEdit.setVisibility(View.VISIBLE);
        heightFtEdit.setVisibility(View.GONE);
        heightInEdit.setVisibility(View.GONE);
    }

    private void selectIn() {
        heightCmUnit.setBackgroundResource(R.drawable.guide_shape_unit);
        heightInUnit.setBackgroundResource(R.drawable.guide_shape_unit_pressed);
        AppUtils.saveBoolean(this, "sp_height_is_cm", false);
        heightCmEdit.setVisibility(View.GONE);
        heightFtEdit.setVisibility(View.VISIBLE);
        heightInEdit.setVisibility(View.VISIBLE);
    }

    private void refreshWeight(boolean withUnit) {
        // A zero weight leaves the field untouched. isNearlyEqual is used instead of == because
        // the value is a float.
        if (weightEdit.getText() != null && !AppUtils.isNearlyEqual(weightValue, 0)) {
            if (AppUtils.getBoolean(HWGuideBMIActivity.this, "sp_weight_is_kg")) {
                if (withUnit) {
                    weightEdit.setText(weightValue + kgSuffix);
                } else {
                    weightEdit.setText(weightValue + "");
                }
            } else {
                if (withUnit) {
                    weightEdit.setText(weightValue + lbSuffix);
                } else {
                    weightEdit.setText(weightValue + "");
                }
            }
        }
    }

    private void refreshHeightCm(boolean withUnit) {
        // Writes only while cm mode is active, so a stale cm value is not shown after switching to
        // feet and inches.
        if (heightCmEdit.getText() != null && heightCmValue != 0) {
            if (AppUtils.getBoolean(HWGuideBMIActivity.this, "sp_height_is_cm")) {
                if (withUnit) {
                    heightCmEdit.setText(heightCmValue + cmSuffix);
                } else {
                    heightCmEdit.setText(heightCmValue + "");
                }
            }
        }
    }

    private void refreshHeightFt(boolean withUnit) {
        if (heightFtEdit.getText() != null && heightFtValue != 0) {
            if (!AppUtils.getBoolean(HWGuideBMIActivity.this, "sp_height_is_cm")) {
                if (withUnit) {
                    heightFtEdit.setText(heightFtValue + ftSuffix);
                } else {
                    heightFtEdit.setText(heightFtValue + "");
                }
            }
        }
    }

    private void refreshHeightIn(boolean withUnit) {
        if (heightInEdit.getText() != null && heightInValue != 0 ) {
            if (!AppUtils.getBoolean(HWGuideBMIActivity.this, "sp_height_is_cm")) {
                if (withUnit) {
                    heightInEdit.setText(heightInValue + inSuffix);
                } else {
                    heightInEdit.setText(heightInValue + "");
                }
            }
        }
    }

    private float readWeight() {
        // Strips either suffix and treats an empty field, or a lone comma or dot, as 0. It then
        // turns a comma into a dot and rounds half-up to one decimal, so "72,46 KG" gives 72.46
        // and then 72.5. Any other non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        String weightStr = weightEdit.getText().toString();
        weightStr = weightStr.replace(kgSuffix, "");
        weightStr = weightStr.replace(lbSuffix, "");
        float weight = 0;
        if (!weightStr.trim().isEmpty() && !weightStr.equals(",") && !weightStr.equals(".")) {
            weightStr = weightStr.replace(",", ".");
            weight = Float.valueOf(weightStr);
        }
        BigDecimal bd = new BigDecimal(weight);
        weight = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return weight;
    }

    private int readHeightCm() {
        String cmStr = heightCmEdit.getText().toString();
        cmStr = cmStr.replace(cmSuffix, "");
        float cmValue = 0;
        if (!cmStr.trim().isEmpty() && !cmStr.equals(",") && !cmStr.equals(".")) {
            cmStr = cmStr.replace(",", ".");
            cmValue = Float.valueOf(cmStr);
        }
        // The value is rounded to one decimal and then to a whole centimetre, so "170.6 CM" gives
        // 170.6 and then 171.
        BigDecimal bd = new BigDecimal(cmValue);
        cmValue = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return Math.round(cmValue);
    }

    private int readHeightFt() {
        String ftStr = heightFtEdit.getText().toString();
        ftStr = ftStr.replace(ftSuffix, "");
        float ftValue = 0;
        if (!ftStr.trim().isEmpty() && !ftStr.equals(",") && !ftStr.equals(".")) {
            ftStr = ftStr.replace(",", ".");
            ftValue = Float.valueOf(ftStr);
        }
        // The cast truncates toward zero, so "5.9" gives 5 feet.
        return (int)ftValue;
    }

    private int readHeightIn() {
        String inStr = heightInEdit.getText().toString();
        inStr = inStr.replace(inSuffix, "");
        float inValue = 0;
        if (!inStr.trim().isEmpty() && !inStr.equals(",") && !inStr.equals(".")) {
            inStr = inStr.replace(",", ".");
            inValue = Float.valueOf(inStr);
        }
        // Inches are rounded like centimetres, so "7.6" gives 8.
        BigDecimal bd = new BigDecimal(inValue);
        inValue = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return Math.round(inValue);
    }

    private void hideKeyboard() {
        // Clearing focus fires each field's focus listener, which re-reads the text and appends
        // its unit suffix. Only then is the soft keyboard hidden for every field's window.
        weightEdit.clearFocus();
        heightCmEdit.clearFocus();
        heightFtEdit.clearFocus();
        heightInEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(heightCmEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(heightFtEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(heightInEdit.getWindowToken(), 0);
    }

    private boolean saveProfile() {
        float weight;
        int height;
        // Both values are converted to kg and cm from whichever units are selected. The cached
        // field values are ignored and each field is read again.
        if (AppUtils.getBoolean(HWGuideBMIActivity.this, "sp_weight_is_kg")) {
            weight = readWeight();
        } else {
            weight = AppUtils.poundsToKg(readWeight());
        }

        if (AppUtils.getBoolean(HWGuideBMIActivity.this, "sp_height_is_cm")) {
            height = readHeightCm();
        } else {
            height = AppUtils.feetInchesToCm(readHeightFt(), readHeightIn());
        }
        // An empty or zero entry becomes 55 kg or 165 cm before validation, so the range checks
        // only reject typed values. For example, 20 kg is outside 30–300 kg, shows weight_invalid
        // and returns false without saving anything.
        if (AppUtils.isNearlyEqual(weight, 0)) {
            weight = 55;
        }
        if (height == 0) {
            height = 165;
        }
        if (weight < 30 || weight > 300) {
            ToastUtil.show(HWGuideBMIActivity.this, getResources().getString(R.string.weight_invalid));
            return false;
        }
        if (height < 50 || height > 300) {
            ToastUtil.show(HWGuideBMIActivity.this, getResources().getString(R.string.height_invalid));
            return false;
        }
        // Height is stored in preferences as whole centimetres. Weight goes to WorkoutDatabase,
        // keyed by today's date as an integer of the form yyyyMMdd.
        AppUtils.saveInt(this, "sp_height", height);
        int dateValue = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
        WorkoutDatabase.getInstance(this).saveWeight(dateValue, weight);

        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_next) { //next
            // The first-run flag is cleared only when saveProfile accepts the input. A rejected
            // value keeps the user on this screen with the toast shown.
            if (saveProfile()) {
                startActivity(new Intent(HWGuideBMIActivity.this, HWHomeActivity.class));
                AppUtils.saveBoolean(HWGuideBMIActivity.this, "sp_is_first", false);
                finish();
            }
        } else if (id == R.id.action_skip) {//skip
            // Skip stores the same defaults that saveProfile uses for empty input, 165 cm and 55
            // kg, and does not read the fields.
            AppUtils.saveInt(HWGuideBMIActivity.this, "sp_height", 165);
            int dateValue = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
            WorkoutDatabase.getInstance(HWGuideBMIActivity.this).saveWeight(dateValue, 55f);
            startActivity(new Intent(HWGuideBMIActivity.this, HWHomeActivity.class));
            AppUtils.saveBoolean(HWGuideBMIActivity.this, "sp_is_first", false);
            finish();
        } else if (id == R.id.unit_weight_kg) {//kg
            // Each unit toggle acts only when the unit actually changes, and the select call comes
            // first so the refresh writes the new suffix. readWeight strips either suffix, so the
            // old value is read from the field, converted and shown with the new unit.
            if (!AppUtils.getBoolean(this, "sp_weight_is_kg")) {
                selectKg();
                weightValue = readWeight();
                weightValue = AppUtils.poundsToKg(weightValue);
                refreshWeight(true);
                hideKeyboard();
            }
        } else if (id == R.id.unit_weight_lb) {//lb
            if (AppUtils.getBoolean(this, "sp_weight_is_kg")) {
                selectLb();
                weightValue = readWeight();
                weightValue = AppUtils.kgToPounds(weightValue);
                refreshWeight(true);
                hideKeyboard();
            }
        } else if (id == R.id.unit_height_cm) {
            // Feet and inches are read, combined into centimetres and shown in the cm field, which
            // selectCm has just made visible.
            if (!AppUtils.getBoolean(this, "sp_height_is_cm")) {
                selectCm();
                heightFtValue = readHeightFt();
                heightInValue = readHeightIn();
                heightCmValue = AppUtils.feetInchesToCm(heightFtValue, heightInValue);
                refreshHeightCm(true);
                hideKeyboard();
            }
        } else if (id == R.id.unit_height_in) {
            // The cm value is split into whole feet plus the remaining inches, and both fields are
            // refreshed with their suffixes.
            if (AppUtils.getBoolean(this, "sp_height_is_cm")) {
                selectIn();
                heightCmValue = readHeightCm();
                heightFtValue = AppUtils.cmToFeet(heightCmValue);
                heightInValue = AppUtils.cmToInchRemainder(heightCmValue);
                refreshHeightFt(true);
                refreshHeightIn(true);
                hideKeyboard();
            }
        } else if (id == R.id.inputDialog_root) {
            hideKeyboard();
        } else if(id==R.id.tv_privacy_policy){
            // Opens the privacy policy with a VIEW intent. Any exception from startActivity, such
            // as no app to handle the intent, is caught and ignored.
            String privacyUrl = "https://workout.example/privacy";
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(privacyUrl));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling the superclass; every other key goes to the
        // superclass.
        boolean mHandled=false;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                mHandled=false;
                break;
            default:
                mHandled=super.onKeyDown(keyCode, event);
        }
        return mHandled;
    }
}

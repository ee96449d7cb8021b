/*
 * Builds one settings row per entry of the settingsTypes array, each with two NumPickers: question
 * count and seconds per question. Row i's pickers sit at indexes 2i and 2i+1 of numPickers and
 * belong to moduleKeys[i]. A picker change is found back in that array and written at once to
 * AppUtils.prefs under the module key plus a suffix.
 */
package com.nordevio.huawei.work;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.AppUtils;

import com.ixvitro.sdk.widget.num_picker.NumPicker;
import com.nordevio.huawei.R;

public class SettingsActivity extends Activity implements
        NumPicker.ValueChangeListener,
        View.OnClickListener {

    /**
     * Layout: index 2i holds the count picker of row i, and index 2i+1 holds its time picker.
     */
    public NumPicker[] numPickers = null;
    /**
     * Row i of settingsTypes is paired with entry i here, so settingsTypes must have at most eight
     * entries. The order is the same as the main menu's entries 0 to 7.
     */
    public final String[] moduleKeys = {
        "plus",
        "minus",
        "cou_shi",
        "po_shi",
        "ping_shi",
        "multiplication",
        "division",
        "integrate_test"
    };

    /**
     * Searches numPickers for the changed picker, uses the index parity to choose count or time,
     * and uses index/2 to choose the module. For example, index 5 is odd, so it maps to
     * moduleKeys[2] and writes "cou_shi_question_time". A picker not in the array leaves index at
     * numPickers.length.
     */
    @Override
    public void onValueChange(NumPicker picker, int val) {
        int index;
        for (index = 0; index < numPickers.length; ++index) {
            if (numPickers[index] == picker)
                break;
        }
        if (index % 2 == 0) {
            // for question num
            String key = moduleKeys[index / 2];
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt(key + "_question_sum", val);
            // commit writes synchronously, so each change is stored before the next one.
            editor.commit();
        } else {
            // for question time
            String key = moduleKeys[index / 2];
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt(key + "_question_time", val);
            editor.commit();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.goBack) {
            finish();
        }
    }

    public void 	onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_activity);

        TextView textView = findViewById(R.id.title);
        textView.setText(R.string.settings);
        textView = findViewById(R.id.goBack);
        textView.setOnClickListener(this);
        View settingsUnit;
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout pannel = findViewById(R.id.settingsPannel);
        Resources res = getResources();
        String[] types = res.getStringArray(R.array.settingsTypes);
        numPickers = new NumPicker[types.length * 2];
        for (int i = 0; i < types.length; ++i) {
            // Inflated without a parent and added to the panel at the end of the loop.
            settingsUnit = inflater.inflate(R.layout.layout_settings_unit, null);
            textView = settingsUnit.findViewById(R.id.typeTitle);
            textView.setText(types[i]);
            textView = settingsUnit.findViewById(R.id.type0);
            textView.setText(R.string.exam_question_sum);
            numPickers[i * 2] = settingsUnit.findViewById(R.id.num0);
            numPickers[i * 2].setVal(AppUtils.getQuestionSum(moduleKeys[i]));
            // The minimum count is 10, or the module's maximum when that is below 10, so min never
            // exceeds max. A maximum of 50 gives a range of 10 to 50, and a maximum of 8 gives 8
            // to 8.
            final int min_q = AppUtils.getMaxQuestionCount(moduleKeys[i]) > 10 ? 10 : AppUtils.getMaxQuestionCount(moduleKeys[i]);
            numPickers[i * 2].setMinVal(min_q);
            numPickers[i * 2].setMaxVal(AppUtils.getMaxQuestionCount(moduleKeys[i]));
            numPickers[i * 2].setValueChangeListener(this);
            numPickers[i * 2 + 1] = settingsUnit.findViewById(R.id.num1);
            numPickers[i * 2 + 1].setVal(AppUtils.getQuestionTime(moduleKeys[i]));
            // Seconds per question are limited to 3 to 60.
            numPickers[i * 2 + 1].setMinVal(3);
            numPickers[i * 2 + 1].setMaxVal(60);
            numPickers[i * 2 + 1].setValueChangeListener(this);
            textView = settingsUnit.findViewById(R.id.unit0);
            textView.setText(R.string.question);
            textView = settingsUnit.findViewById(R.id.type1);
            textView.setText(R.string.exam_time_perquestion);
            textView = settingsUnit.findViewById(R.id.unit1);
            textView.setText(R.string.second);
            pannel.addView(settingsUnit);
        }
    }
}

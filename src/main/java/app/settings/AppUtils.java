package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

import app.math.lessthan10.LessThan10Table;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Saved settings and state of the app, and the arithmetic helpers the equation screens share.
 */
public class AppUtils {
    /**
     * The app's preferences, set by MainApplication at start.
     */
    public static SharedPreferences prefs = null;

    // 0: not logged in, 1: bought, 2: trial, 3: trial over
    public static int getLoginState() {
        // 0, not logged in, when nothing has been saved yet.
        return prefs.getInt("login_state", 0);
    }

    public static void saveLoginState(int state) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("login_state", state);
        // commit writes synchronously, so a screen started right after reads the new state.
        editor.commit();
    }

    /**
     * The exam size of a module, as SettingsActivity saves it.
     */
    public static int getQuestionSum(String key) {
        // 20 questions when the module's size was never saved; the key is the module key plus the
        // suffix.
        return prefs.getInt(key + "_question_sum", 20);
    }

    /**
     * The exam seconds per question of a module, as SettingsActivity saves it.
     */
    public static int getQuestionTime(String key) {
        // 10 seconds per question when nothing was saved.
        return prefs.getInt(key + "_question_time", 10);
    }

    /**
     * The questions the module's pool holds; the mixed test counts its smallest pool.
     */
    public static int getMaxQuestionCount(String key) {
        LessThan10Table table = new LessThan10Table();
        // A mixed exam draws from all three pools, so the smallest one bounds it: pools of 300,
        // 250 and 400 allow 250.
        if (key.equals("integrate_test")) {
            return Math.min(table.countByType("integrate_plus"),
                    Math.min(table.countByType("integrate_minus"), table.countByType("integrate_plus_minus")));
        }
        return table.countByType(key);
    }

    public static int dpToPx(Context context, int dp) {
        // The int cast rounds down: 5 dp at density 1.5 gives 7.5, stored as 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Works out an equation such as "25-14-3" or "21/3=", multiplying and dividing before adding
     * and subtracting; division is whole-number division.
     */
    public static int evaluateExpression(String expression) {
        ArrayList<Integer> numbers = extractNumbers(expression);
        ArrayList<String> operators = extractOperators(expression);
        // term collects a run of * and / and is added or subtracted by the sign before it: 2+3*4
        // gives 2 + 12 = 14, and 25-14-3 gives 25 - 14 - 3 = 8.
        int result = 0;
        String sign = "+";
        // At least one number is needed; an expression without digits throws here.
        int term = numbers.get(0);
        for (int i = 0; i < operators.size(); i++) {
            String op = operators.get(i);
            int next = numbers.get(i + 1);
            if (op.equals("*")) {
                term *= next;
            } else if (op.equals("/")) {
                // Whole-number division truncates toward zero, so 7/2 gives 3; a zero divisor
                // throws ArithmeticException.
                term /= next;
            } else {
                result = sign.equals("+") ? result + term : result - term;
                sign = op;
                term = next;
            }
        }
        return sign.equals("+") ? result + term : result - term;
    }

    public static ArrayList<Integer> extractNumbers(String expression) {
        ArrayList<Integer> numbers = new ArrayList<>();
        // Each run of digits is one number; a run too large for an int makes Integer.valueOf throw
        // NumberFormatException.
        Matcher matcher = Pattern.compile("\\d+").matcher(expression);
        while (matcher.find()) {
            numbers.add(Integer.valueOf(matcher.group()));
        }
        return numbers;
    }

    /**
     * The + - * / signs in order; "=" is left out.
     */
    public static ArrayList<String> extractOperators(String expression) {
        ArrayList<String> operators = new ArrayList<>();
        // The minus placed first in the class is a literal, not a range.
        Matcher matcher = Pattern.compile("[-+*/]").matcher(expression);
        while (matcher.find()) {
            operators.add(matcher.group());
        }
        return operators;
    }
}

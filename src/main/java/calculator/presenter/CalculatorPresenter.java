package calculator.presenter;

import android.text.TextUtils;

import calculator.view.ViewInterface;

import common.BasePresenter;
import common.BaseViewInterface;

/**
 * Presenter for the basic calculator. It keeps the typed number as a string and applies the
 * operators left to right as they are typed, sending each step to the view's sum().
 */
public class CalculatorPresenter extends BasePresenter {

    // The keys of simple_broad, row by row.
    private static final String[][] KEYS = {
            {"C", "⌫", "÷", "×"},
            {"7", "8", "9", "-"},
            {"4", "5", "6", "+"},
            {"1", "2", "3", "="},
            {"0", "."}};

    ViewInterface.CalculatorFragmentView calculatorFragmentView;

    String s_content = "";
    // The operator waiting for its second number, "" when nothing is pending.
    String operator = "";
    double result;
    // History line 0 is still being built: it has no "=" yet.
    boolean lineOpen;

    @Override
    public void attachView(BaseViewInterface view) {
        this.calculatorFragmentView = (ViewInterface.CalculatorFragmentView) view;
    }

    @Override
    public void onDestroy() {
        calculatorFragmentView = null;
    }

    public void pressSimpleBroadKey(int row, int position) {
        String key = KEYS[row][position];
        switch (key) {
            case "C":
                s_content = "";
                operator = "";
                calculatorFragmentView.clearAllContent();
                break;
            case "⌫":
                if (!TextUtils.isEmpty(s_content)) {
                    s_content = s_content.substring(0, s_content.length() - 1);
                    calculatorFragmentView.deleteEnd();
                }
                break;
            case "=":
                equal();
                break;
            case "+":
            case "-":
            case "×":
            case "÷":
                operator(key);
                break;
            default:
                if (key.equals(".") && s_content.contains(".")) {
                    break;
                }
                // The field shows the value so far until the next number is typed.
                if (TextUtils.isEmpty(s_content)) {
                    calculatorFragmentView.clearAllContent();
                }
                s_content = s_content + key;
                calculatorFragmentView.addString(key);
                break;
        }
    }

    /**
     * The first operator starts a history line from the field and itself; a later one applies the
     * pending one. The field shows the value so far.
     */
    private void operator(String key) {
        if (TextUtils.isEmpty(s_content)) {
            return;
        }
        if (TextUtils.isEmpty(operator)) {
            result = number();
            calculatorFragmentView.addString(key);
            calculatorFragmentView.sum(key, result + "", true, false);
        } else {
            result = apply(result, operator, number());
            calculatorFragmentView.sum(s_content + key, result + "", false, false);
        }
        operator = key;
        s_content = "";
        lineOpen = true;
    }

    /**
     * Ends the expression with its result. A line left open by C is followed by a new one first.
     */
    private void equal() {
        if (TextUtils.isEmpty(s_content)) {
            return;
        }
        if (TextUtils.isEmpty(operator)) {
            if (lineOpen) {
                calculatorFragmentView.sum("", s_content, true, false);
            }
            calculatorFragmentView.sum("=", number() + "", false, true);
        } else {
            calculatorFragmentView.sum(s_content + "=", apply(result, operator, number()) + "", false, true);
        }
        operator = "";
        s_content = "";
        lineOpen = false;
    }

    private double number() {
        return Double.parseDouble("0" + s_content);
    }

    private static double apply(double first, String operator, double second) {
        switch (operator) {
            case "+":
                return first + second;
            case "-":
                return first - second;
            case "×":
                return first * second;
            default:
                return first / second;
        }
    }
}

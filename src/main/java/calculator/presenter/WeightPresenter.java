/*
 * Converts a typed amount between two units of a conversion screen. Keypad presses arrive as a
 * column and row, become characters appended to s_content and echoed to the view, and after each
 * change the amount is converted again using the per-unit ratios from WeightFragmentModel.
 * attachView must run before pressKey or setUnit, since it supplies both the view and the ratio
 * map. No result is shown until setUnit has given both units.
 */
package calculator.presenter;

import android.text.TextUtils;

import calculator.model.WeightFragmentModel;
import calculator.view.ViewInterface;

import common.BasePresenter;
import common.BaseViewInterface;

import java.util.Map;

public class WeightPresenter extends BasePresenter {

    /**
     * Set by attachView and set to null by onDestroy; every keypad path writes to it.
     */
    ViewInterface.LengthFragmentView lengthFragmentView;

    WeightFragmentModel weightFragmentModel;

    /**
     * Holds the ratio for each unit name and is read once in attachView. A value converts as value
     * × ratio of the source unit ÷ ratio of the target unit.
     */
    Map<String, Double> bili;

    /**
     * Holds the digits and at most one "." entered so far; this, not the view's text, is what gets
     * converted.
     */
    String s_content = "";
    /**
     * Both stay empty until setUnit, and while either is empty calculator only echoes input.
     */
    String firstUnit = "";
    String secUnit = "";

    @Override
    public void attachView(BaseViewInterface view) {
        this.lengthFragmentView = (ViewInterface.LengthFragmentView) view;
        weightFragmentModel = new WeightFragmentModel();
        bili = weightFragmentModel.getBili();
    }

    @Override
    public void onDestroy() {
        lengthFragmentView = null;
    }

    /**
     * column picks the keypad column and position picks the row inside it. Column 3 holds change,
     * clear and delete. Pairs not listed do nothing, and row 3 of both column 0 and column 1
     * enters "0".
     */
    public void pressKey(int column, int position) {
        switch (column) {
            case 0:
                switch (position) {
                    case 0:
                        calculator("7");
                        break;
                    case 1:
                        calculator("4");
                        break;
                    case 2:
                        calculator("1");
                        break;
                    case 3:
                        calculator("0");
                        break;
                }
                break;
            case 1:
                switch (position) {
                    case 0:
                        calculator("8");
                        break;
                    case 1:
                        calculator("5");
                        break;
                    case 2:
                        calculator("2");
                        break;
                    case 3:
                        calculator("0");
                        break;
                }
                break;
            case 2:
                switch (position) {
                    case 0:
                        calculator("9");
                        break;
                    case 1:
                        calculator("6");
                        break;
                    case 2:
                        calculator("3");
                        break;
                    case 3:
                        calculator(".");
                        break;
                }
                break;
            case 3:
                switch (position) {
                    case 0:
                        lengthFragmentView.change();
                        break;
                    case 1:
                        // Clearing the input before calling calculator("") makes the result field
                        // receive "" once both units are set.
                        s_content="";
                        lengthFragmentView.clearAllContent();
                        calculator("");
                        break;
                    case 2:
                        // Empty input has nothing to delete. Otherwise the last character goes and
                        // the result is recomputed, e.g. "12." becomes "12" and converts 12.
                        if (!TextUtils.isEmpty(s_content)) {
                            s_content = s_content.substring(0, s_content.length() - 1);
                            calculator("");
                            lengthFragmentView.deleteEnd();
                        }
                        break;
                }
                break;
        }
    }

    private void calculator(String content) {
        // A second decimal point is dropped without being echoed.
        if (content.equals(".") && s_content.contains(".")) {
            return;
        }
        s_content = s_content + content;
        lengthFragmentView.addString(content);
        if (!TextUtils.isEmpty(firstUnit) && !TextUtils.isEmpty(secUnit)) {
            // Both unit names must be keys of bili, since unboxing a missing entry throws
            // NullPointerException.
            double firstUnit_b = bili.get(firstUnit);
            double secUnit_b = bili.get(secUnit);
            if (!TextUtils.isEmpty(s_content)) {
                // The "0" prefix lets a leading point parse, so ".5" becomes "0.5". With ratios
                // 1000 and 1, input "2" yields 2 × 1000 ÷ 1 = 2000.0.
                double from = Double.parseDouble("0" + s_content);
                double to = from * firstUnit_b / secUnit_b;
                lengthFragmentView.getResult(to + "");
            } else {
                lengthFragmentView.getResult("");
            }
        }
    }

    /**
     * Stores the pair and refreshes the result for the current input, since calculator("") appends
     * nothing.
     */
    public void setUnit(String firstUnit, String secUnit) {
        this.firstUnit = firstUnit;
        this.secUnit = secUnit;
        calculator("");
    }
}

/*
 * Groups the view contracts that presenters drive, one per screen. Each extends BaseViewInterface,
 * so a presenter's attachView can take it and cast it to the type it needs.
 */
package calculator.view;

import android.support.v4.app.Fragment;

import calculator.bean.CurrencyBean;
import calculator.bean.LengthDialogListBean;
import calculator.bean.LocalAdbean;

import common.BaseViewInterface;

import java.util.List;

public class ViewInterface {
    /**
     * Implemented by CalculatorMainActivity, where changeFragment ignores a null fragment.
     */
    public interface CalculatorMainActivityView extends BaseViewInterface {
        void toast(String s);

        void getLocalAd(LocalAdbean localAdbean);

        void setId(String id);

        void changeFragment(int position, Fragment fragment);

        void changeTitle(String s);
    }

    /**
     * Implemented by CalculatorFragment.
     */
    public interface CalculatorFragmentView extends BaseViewInterface {
        void addString(String s_content);

        void deleteEnd();

        void clearAllContent();

        /**
         * As CalculatorFragment uses them: newString is text appended to history, num goes into the
         * entry field, newLine starts a new history line, and equal finishes the expression.
         */
        void sum(String newString, String num, boolean newLine,boolean equal);
    }

    /**
     * Also the view type WeightPresenter casts to. getResult gets the converted amount as text, or
     * "" when the input is empty, and addString may receive "" when the presenter only refreshes.
     */
    public interface LengthFragmentView extends BaseViewInterface {
        void addString(String s_content);

        void change();

        void clearAllContent();

        void deleteEnd();

        void getResult(String s);
    }

    public interface CurrencyFragmentView extends BaseViewInterface{

        void toast(String s);

        void getCurrencyList(List<LengthDialogListBean> lengthDialogListBeans);

        void getCurrencyBean(CurrencyBean currencyBean);

        void addString(String s_content);

        void deleteEnd();

        void clearAllContent();

        void setTcur2(String s);

        void setTcur1(String split);

        void setTcur3(String split);
    }
}

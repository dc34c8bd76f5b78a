/*
 * Shows the basic calculator: a keypad built from a grid of nested layouts, an entry field and a
 * history list. Each key click sends its row index and key index to CalculatorPresenter, which
 * answers through the view methods here to edit the field and the history. History lives in
 * listBeans, the list handed to the adapter, with the newest line at index 0, drawn lowest by a
 * reversed LinearLayoutManager. Any change to that list needs notifyDataSetChanged to show.
 */
package calculator.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import calculator.adapter.CalculatorFragmentContentListAdapter;
import calculator.bean.CalculatorFragmentContentListBean;
import calculator.presenter.CalculatorPresenter;

import java.util.ArrayList;
import java.util.List;

import twinkle.com.calculator.R;

public class CalculatorFragment extends Fragment implements ViewInterface.CalculatorFragmentView {

    private View contentView;
    private RecyclerView history;
    private TextView content;
    private LinearLayout simple_broad;

    private CalculatorPresenter calculatorPresenter;
    private List<CalculatorFragmentContentListBean> listBeans = new ArrayList<>();
    private CalculatorFragmentContentListAdapter calculatorFragmentContentListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Inflated without a parent, so layout_ attributes on the layout's root are ignored.
       contentView=inflater.inflate(R.layout.calculator_fragment, null);
        history = contentView.findViewById(R.id.history);
        content = contentView.findViewById(R.id.content);
        simple_broad = contentView.findViewById(R.id.simple_broad);
        calculatorPresenter = new CalculatorPresenter();
        // The presenter is attached before any key listener exists, so every click reaches an
        // attached presenter.
        calculatorPresenter.attachView(this);
        calculatorFragmentContentListAdapter = new CalculatorFragmentContentListAdapter(getActivity(), listBeans);
        history.setAdapter(calculatorFragmentContentListAdapter);
        history.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        // Each child of simple_broad must be a LinearLayout of keys. i is that row's index and j
        // is the key's index within it, copied into finals for the anonymous listener.
        for (int i = 0; i < simple_broad.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) simple_broad.getChildAt(i);
            final int finalI = i;
            for (int j = 0; j < childAt.getChildCount(); j++) {
                final int finalJ = j;
                childAt.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        calculatorPresenter.pressSimpleBroadKey(finalI, finalJ);
                    }
                });
            }
        }
        setData();
        return contentView;
    }

    private void setData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        calculatorPresenter.onDestroy();
    }

    @Override
    public void addString(String s) {
        content.append(s);
    }

    @Override
    public void deleteEnd() {
        // Works on the trimmed text, so trailing spaces are dropped as well: "12 " becomes "1".
        // Empty or blank text is left untouched.
        String trim = content.getText().toString().trim();
        if(!TextUtils.isEmpty(trim)){
            String substring = trim.substring(0, trim.length()-1);
            content.setText(substring);
        }
    }

    @Override
    public void clearAllContent() {
        content.setText("");
    }

    /**
     * History item 0 is the line still being built. With equal set: empty history starts a
     * "text=num" line; an item 0 without "=" gets newString plus num appended; an already finished
     * item 0 is followed by a new "text=num" line, but only if text is present. The field is then
     * cleared. Without equal, newLine (or empty history) starts a line from the current text,
     * otherwise newString is appended to item 0, and the field then shows num.
     */
    @Override
    public void sum(String newString, String num, boolean newLine, boolean equal) {
        // Snapshot of the field taken before any branch resets it; it becomes the expression text
        // of new history lines.
        String s_content = content.getText().toString();
        if (equal) {
            if (listBeans.size() <= 0) {
                CalculatorFragmentContentListBean calculatorFragmentContentListBean = new CalculatorFragmentContentListBean();
                calculatorFragmentContentListBean.setContent(s_content + "=" + num);
                listBeans.add(0, calculatorFragmentContentListBean);
            } else {
                // An unfinished line, one with no "=", is completed in place instead of a new line
                // being added.
                if (!listBeans.get(0).getContent().contains("=")) {
                    listBeans.get(0).setContent(listBeans.get(0).getContent() + newString + num);
                } else {
                    // An equal with an empty field after a finished line adds nothing to history.
                    if (!TextUtils.isEmpty(s_content)) {
                        CalculatorFragmentContentListBean calculatorFragmentContentListBean = new CalculatorFragmentContentListBean();
                        calculatorFragmentContentListBean.setContent(s_content + "=" + num);
                        listBeans.add(0, calculatorFragmentContentListBean);
                    }
                }
            }
            content.setText("");
        } else {
            if (newLine) {
                CalculatorFragmentContentListBean calculatorFragmentContentListBean = new CalculatorFragmentContentListBean();
                calculatorFragmentContentListBean.setContent(s_content);
                listBeans.add(0, calculatorFragmentContentListBean);
            } else {
                if (listBeans.size() <= 0) {
                    CalculatorFragmentContentListBean calculatorFragmentContentListBean = new CalculatorFragmentContentListBean();
                    calculatorFragmentContentListBean.setContent(s_content);
                    listBeans.add(0, calculatorFragmentContentListBean);
                } else {
                    listBeans.get(0).setContent(listBeans.get(0).getContent() + newString);
                }
            }
            content.setText(num);
        }
        // Runs for every branch, including one that changed nothing.
        calculatorFragmentContentListAdapter.notifyDataSetChanged();
    }
}

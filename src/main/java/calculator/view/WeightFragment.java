/*
 * onCreateView fills both unit pickers with the weight model's unit names and sends each keypad
 * tap to WeightPresenter as a column and row pair. Whenever either picker changes, it sends both
 * selected unit names to the presenter. The overridden view methods change the two text fields and
 * swap the pickers. The fragment creates and attaches the presenter itself, and detaches it in
 * onDestroy.
 */
package calculator.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import calculator.model.WeightFragmentModel;
import calculator.presenter.WeightPresenter;

import java.util.ArrayList;

import twinkle.com.calculator.R;

/**
 * Weight converter screen. The input field holds the typed number, and the result field its value
 * in the second picker's unit.
 */
public class WeightFragment extends Fragment implements ViewInterface.LengthFragmentView {

    private TextView input;
    private TextView result;
    private Spinner first_unit;
    private Spinner sec_unit;

    private WeightPresenter weightPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.weight_fragment, container, false);
        input = contentView.findViewById(R.id.input);
        result = contentView.findViewById(R.id.result);
        first_unit = contentView.findViewById(R.id.first_unit);
        sec_unit = contentView.findViewById(R.id.sec_unit);
        LinearLayout keyboard = contentView.findViewById(R.id.keyboard);
        weightPresenter = new WeightPresenter();
        weightPresenter.attachView(this);
        // Picker items are the model map's keys in insertion order (t, kg, g, mg, lb, oz), so
        // position 1 is kg and position 2 is g.
        ArrayAdapter<String> units = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                new ArrayList<>(new WeightFragmentModel().getBili().keySet()));
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner also calls this for its first selection and after setSelection, so the
                // presenter gets a unit pair without any pick by the user.
                setUnit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
        // Both pickers share one adapter and one listener, so a change in either one resends both
        // selections.
        for (Spinner spinner : new Spinner[]{first_unit, sec_unit}) {
            spinner.setAdapter(units);
            spinner.setOnItemSelectedListener(listener);
        }
        // Child i of keyboard is keypad column i, and its child j the key at row j.
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            // The cast requires every direct child of keyboard to be a LinearLayout.
            LinearLayout column = (LinearLayout) keyboard.getChildAt(i);
            // Copied because the anonymous listener can capture only effectively final locals.
            final int finalI = i;
            for (int j = 0; j < column.getChildCount(); j++) {
                final int finalJ = j;
                column.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        weightPresenter.pressKey(finalI, finalJ);
                    }
                });
            }
        }
        return contentView;
    }

    private void setUnit() {
        // getSelectedItem returns the unit name string from the shared adapter.
        weightPresenter.setUnit((String) first_unit.getSelectedItem(), (String) sec_unit.getSelectedItem());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its view once the fragment is gone.
        weightPresenter.onDestroy();
    }

    @Override
    public void addString(String s_content) {
        input.append(s_content);
    }

    /**
     * Swaps the two units; their pickers' listener then converts the typed number the other way.
     */
    @Override
    public void change() {
        // The first position is saved before either call, because the first setSelection would
        // overwrite it. Swapping kg and g gives g to kg, which turns 3 into 0.003.
        int first = first_unit.getSelectedItemPosition();
        first_unit.setSelection(sec_unit.getSelectedItemPosition());
        sec_unit.setSelection(first);
    }

    @Override
    public void clearAllContent() {
        input.setText("");
        result.setText("");
    }

    @Override
    public void deleteEnd() {
        CharSequence text = input.getText();
        // On an empty field this does nothing, rather than asking for a negative end index.
        if (text.length() > 0) {
            input.setText(text.subSequence(0, text.length() - 1));
        }
    }

    @Override
    public void getResult(String s) {
        result.setText(s);
    }
}

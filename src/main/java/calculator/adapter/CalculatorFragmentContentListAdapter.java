/*
 * Binds a list of history beans to a RecyclerView. Each row is inflated from
 * calculator_fragment_content_list_item, and its root TextView shows the content of the bean at
 * that position.
 */
package calculator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calculator.bean.CalculatorFragmentContentListBean;

import java.util.List;

import twinkle.com.calculator.R;

/**
 * Shows the calculator's history, one TextView line a bean.
 */
public class CalculatorFragmentContentListAdapter extends RecyclerView.Adapter<CalculatorFragmentContentListAdapter.ViewHolder> {

    private Context context;
    private List<CalculatorFragmentContentListBean> listBeans;

    public CalculatorFragmentContentListAdapter(Context context, List<CalculatorFragmentContentListBean> listBeans) {
        this.context = context;
        // The list is kept by reference and read at bind time, so its size and order decide the
        // rows.
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the parent's layout params but RecyclerView adds
        // it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.calculator_fragment_content_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.content.setText(listBeans.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the item layout's root to be a TextView; any other root throws
            // ClassCastException here.
            content = (TextView) itemView;
        }
    }
}

package com.fenvara.GroundStation.data;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvara.GroundStation.R;

import java.util.List;

/**
 * Binds ChecklistItem rows; a checkbox toggle writes the new state back into the shared list
 * before notifying the listener.
 */
public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.ViewHolder> {

    public interface OnItemCheckedChangeListener {
        public void onItemCheckedChanged(int position, ChecklistItem item, boolean checked);
    }

    private OnItemCheckedChangeListener mListener;

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(final OnItemCheckedChangeListener listener) {
        mListener = listener;
    }

    private List<ChecklistItem> mDataset;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public CheckBox mCheckBox;
        public View mView;
        public ViewHolder(View v, TextView tv, CheckBox cb) {
            super(v);
            mView = v;
            mTextView = tv;
            mCheckBox = cb;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ChecklistAdapter(List<ChecklistItem> dataset) {
        mDataset = dataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ChecklistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checklist_item, parent, false);
        TextView tv = (TextView)v.findViewById(R.id.tvContent);
        CheckBox cb = (CheckBox)v.findViewById(R.id.cbSelect);

        ViewHolder vh = new ViewHolder(v, tv, cb);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mTextView.setText(mDataset.get(position).text);

        // Only CHECKABLE_ITEM rows get a visible checkbox and click handlers; instruction and
        // title rows leave it invisible so text stays aligned.
        final int type = mDataset.get(position).type;

        // Holders are reused, so both branches must set visibility and text style; otherwise a
        // recycled row keeps the previous row's look.
        if (type == ChecklistItem.CHECKABLE_ITEM) {

            holder.mCheckBox.setVisibility(View.VISIBLE);

            holder.mCheckBox.setChecked(mDataset.get(position).checked);


            // Listeners capture the bound position, so inserting or removing items without
            // rebinding leaves them pointing at the old index.
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox currentCheckBox = (CheckBox) v;
                    mDataset.get(position).checked = currentCheckBox.isChecked();

                    fireListener(position, mDataset.get(position), currentCheckBox.isChecked());
                }
            });

            // A tap anywhere on the row toggles the box, then stores and reports the state exactly
            // as a direct checkbox click does.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.mCheckBox.toggle();
                    mDataset.get(position).checked = holder.mCheckBox.isChecked();

                    fireListener(position, mDataset.get(position), holder.mCheckBox.isChecked());
                }
            });
        } else {
            // Hide element
            holder.mCheckBox.setVisibility(View.INVISIBLE);
            holder.mCheckBox.setOnClickListener(null);
            holder.mView.setOnClickListener(null);
        }


        if (type == ChecklistItem.SECTION_TITLE) {
            // Title bar appearance
            holder.mTextView.setTextColor(ContextCompat.getColor(holder.mTextView.getContext(), R.color.lightgray));
            holder.mTextView.setAllCaps(true);
        } else {
            // Checklist item appearance
            holder.mTextView.setTextColor(ContextCompat.getColor(holder.mTextView.getContext(), R.color.white));
            holder.mTextView.setAllCaps(false);
        }

    }

    private void fireListener(int position, ChecklistItem item, boolean checked){
        if (mListener != null) {
            mListener.onItemCheckedChanged(position, item, checked);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null dataset is shown as an empty list.
        return (mDataset == null)? 0 : mDataset.size();
    }
}

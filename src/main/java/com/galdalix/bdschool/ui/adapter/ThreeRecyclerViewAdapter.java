/*
 * Binds Details items to the three_rv_item layout: title, content, four options prefixed A: to D:,
 * a grade badge, an edit button and an expand toggle. Clicks on the edit and state views are
 * registered as child clicks so the adapter's owner can handle them, and the item's state field
 * decides whether the details section is expanded.
 */
package com.galdalix.bdschool.ui.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.bean.Details;

import java.util.List;

public class ThreeRecyclerViewAdapter extends BaseItemDraggableAdapter<Details> {
    private List<Details> list;

    public ThreeRecyclerViewAdapter(List<Details> data) {
        super(R.layout.three_rv_item, data);
        list = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, Details item) {
        holder.setText(R.id.three_title, item.getTitle())
                .setText(R.id.three_content, item.getContent())
                .setText(R.id.three_item_a, "A:" + item.getItemA())
                .setText(R.id.three_item_b, "B:" + item.getItemB())
                .setText(R.id.three_item_c, "C:" + item.getItemC())
                .setText(R.id.three_item_d, "D:" + item.getItemD())
                .addOnClickListener(R.id.three_edit)
                .addOnClickListener(R.id.three_state);
        // A graded item (A to D) shows its badge and hides edit; an ungraded item, with an empty
        // grade, shows the empty badge and offers edit only when parent_access is "1". Any other
        // grade value matches no case, so the badge and edit visibility stay as the recycled
        // holder last set them.
        switch (item.getGrade()) {
            case "A":
                holder.setVisible(R.id.three_edit, false)
                        .setImageDrawable(R.id.three_grade, ContextCompat.getDrawable(mContext, R.drawable.three_grade_a));
                break;
            case "B":
                holder.setVisible(R.id.three_edit, false)
                        .setImageDrawable(R.id.three_grade, ContextCompat.getDrawable(mContext, R.drawable.three_grade_b));
                break;
            case "C":
                holder.setVisible(R.id.three_edit, false)
                        .setImageDrawable(R.id.three_grade, ContextCompat.getDrawable(mContext, R.drawable.three_grade_c));
                break;
            case "D":
                holder.setVisible(R.id.three_edit, false)
                        .setImageDrawable(R.id.three_grade, ContextCompat.getDrawable(mContext, R.drawable.three_grade_d));
                break;
            case "":
                holder.setImageDrawable(R.id.three_grade, ContextCompat.getDrawable(mContext, R.drawable.three_grade_null));
                if (item.getParent_access().equals("1")) {
                    holder.setVisible(R.id.three_edit, true)
                            .setImageDrawable(R.id.three_edit, ContextCompat.getDrawable(mContext, R.drawable.three_edit));
                } else {
                    holder.setVisible(R.id.three_edit, false);
                }
                break;
        }
        // State "0" collapses the details and shows the down arrow; every other value expands them
        // and shows the up arrow, so a row switches between the two looks only through its state
        // value.
        if (item.getState().equals("0")) {
            holder.setVisible(R.id.item_details, false)
                    .setImageDrawable(R.id.three_state, ContextCompat.getDrawable(mContext, R.drawable.three_rv_down));
        } else {
            holder.setVisible(R.id.item_details, true)
                    .setImageDrawable(R.id.three_state, ContextCompat.getDrawable(mContext, R.drawable.three_rv_up));
        }


    }

}

/*
 * Binds Parent items to the card_rv_item row layout for a draggable list. Each row shows a dot
 * image, the name and a star image chosen from the grade letter, or is blanked entirely when the
 * name is empty.
 */
package com.galdalix.bdschool.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.bean.Parent;

import java.util.List;

public class ParentRecyclerViewAdapter extends BaseItemDraggableAdapter<Parent>{
    private List<Parent>list;
    public ParentRecyclerViewAdapter(List<Parent> data) {
        super(R.layout.card_rv_item, data);
        list=data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Parent item) {
        // Name and grade are both compared with equals, so each item must carry non-null values;
        // an empty name takes the blank branch below.
        if(!item.getParentname().equals("")){
            baseViewHolder.setImageDrawable(R.id.card_rv_parent_dian,mContext.getResources().getDrawable(R.drawable.dian));
                baseViewHolder.setText(R.id.card_rv_parent_name,item.getParentname());
        // Grades map downward: A shows start_4, B start_3, C start_2, D start_1, and any other
        // letter, including an empty one, start_0.
        if(item.getParentgrade().equals("A")){
            baseViewHolder.setImageDrawable(R.id.card_rv_parent_grade,mContext.getResources().getDrawable(R.drawable.start_4));
        }else if(item.getParentgrade().equals("B")){
            baseViewHolder.setImageDrawable(R.id.card_rv_parent_grade,mContext.getResources().getDrawable(R.drawable.start_3));
        }else if(item.getParentgrade().equals("C")){
            baseViewHolder.setImageDrawable(R.id.card_rv_parent_grade,mContext.getResources().getDrawable(R.drawable.start_2));
        }else if(item.getParentgrade().equals("D")){
            baseViewHolder.setImageDrawable(R.id.card_rv_parent_grade,mContext.getResources().getDrawable(R.drawable.start_1));
        }else{
            baseViewHolder.setImageDrawable(R.id.card_rv_parent_grade,mContext.getResources().getDrawable(R.drawable.start_0));
        }
        }else{
            // Rows are recycled, so each view is cleared explicitly; otherwise a blank row would
            // keep the dot, name and stars of the item it last showed.
            baseViewHolder.setImageDrawable(R.id.card_rv_parent_dian,null);
            baseViewHolder.setText(R.id.card_rv_parent_name,"");
            baseViewHolder.setImageDrawable(R.id.card_rv_parent_grade,null);
        }

    }


}

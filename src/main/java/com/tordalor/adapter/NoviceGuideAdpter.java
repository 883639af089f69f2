package com.tordalor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.NewbieGuide;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.utils.StringUtils;

/**
 * Shows only the title of each newbie guide item. It inflates R.layout.aty_novice_guide as the row
 * layout.
 */
public class NoviceGuideAdpter extends LvCommonAdapter<NewbieGuide> {

    public NoviceGuideAdpter(Context context, List<NewbieGuide> datas) {
        super(context, R.layout.aty_novice_guide, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, NewbieGuide item, int position) {
        TextView newGuideName = viewHolder.getView(R.id.newGuideName);
        // A blank title clears the text, so a recycled row does not keep the title of a previous
        // item.
        if (!StringUtils.isBlank(item.getTitle())) {
            newGuideName.setText(item.getTitle());
        } else {
            newGuideName.setText("");
        }
    }
}

/*
 * Fills grid cells with menu entries. Each cell shows the entry's icon resource, its name, and a
 * red badge holding its count.
 */
package com.elbevik.app.oa.module.frame.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.app.base.adapter.BaseListAdapter;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.module.common.model.Menu;

import java.util.List;

public class MenuAdapter extends BaseListAdapter<Menu> {

    public MenuAdapter(Context cxt, List<Menu> menuList) {
        super(cxt, menuList);
    }

    @Override
    public int getContentView(int type) {
        return R.layout.grid_item_menu;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView ivFunctionIcon = get(convertView, R.id.iv_function_icon);
        TextView tvFunctionName = get(convertView, R.id.tv_function_name);
        TextView bvFunctionRed = get(convertView, R.id.bv_function_red);

        Menu m = getItem(position);
        ivFunctionIcon.setImageResource(m.getIcon());
        tvFunctionName.setText(m.getName());
        // The badge shows only for a positive count; for example, a count of 3 displays "3". A
        // count of zero or below hides it, which also clears the badge when the same cell view is
        // bound again.
        if(m.getCount() > 0) {
            bvFunctionRed.setText("" + m.getCount());
            bvFunctionRed.setVisibility(View.VISIBLE);
        } else {
            bvFunctionRed.setVisibility(View.GONE);
        }
    }
}

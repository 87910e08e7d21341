/*
 * Supplies Attachment thumbnails to an AdapterView. Image files are loaded from their URL or local
 * path, and any other file shows a small icon picked by its extension. getView reuses convertView
 * together with the ViewHolder tagged on it, so findViewById runs only once per row view. The
 * constructor keeps the list it is given, and getCount reads that list directly.
 */
package com.elbevik.app.oa.module.outsign.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppImageLoaderUtil;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.List;

public class OutSignDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<Attachment> datas = null;

    public OutSignDetailAdapter(Context context, List<Attachment> res) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        datas = res;
    }

    @Override
    public int getCount() {
        // datas must be non-null, or this call throws.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the position.
        return arg0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root means the layout's own root layout_ attributes are not
            // applied.
            convertView = mInflater.inflate(R.layout.gird_item_outside_sign_detail,
                    null);
            holder = new ViewHolder();
            holder.ivPics = (ImageView) convertView.findViewById(R.id.iv_pics);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Attachment rz = datas.get(position);
        String path = rz.getFjSrc();
        // The extension is the text after the last dot, lowercased, so "/a/Photo.JPG" gives "jpg".
        // A path with no dot gives the whole path, lowercased.
        String fileExtension = path.substring(path.lastIndexOf(".") + 1)
                .toLowerCase();
        if (ImageFileUtil.isImageFile(fileExtension)) {
            if (!StringUtils.isEmpty(path)) {
                path = path.startsWith("http") ? path : "file://" + path;
            }
            AppImageLoaderUtil.with(context, path, holder.ivPics);
        } else {
            // Non-image files get a drawable id from their extension with the "small" size.
            int resId = AppUtil.getAttachmentsType(fileExtension, "small");
            holder.ivPics.setImageResource(resId);
        }

        return convertView;
    }

    static class ViewHolder {
        private ImageView ivPics;
    }
}

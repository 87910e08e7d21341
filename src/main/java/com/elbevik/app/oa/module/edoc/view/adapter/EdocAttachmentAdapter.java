/*
 * Supplies rows for a list of attachments. Each row shows the attachment's name and size text,
 * plus an icon picked by AppUtil.getAttachmentsType from the lower-cased file extension in its
 * "small" variant. A recycled row view keeps its ViewHolder in the view tag, so child lookups
 * happen only when a row is first inflated.
 */
package com.elbevik.app.oa.module.edoc.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.List;

//电子公务附件列表
public class EdocAttachmentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * This is the caller's list, held by reference, so changes to it show up after the adapter is
     * notified of a data change.
     */
    private List<Attachment> fileList = null;
    private Activity mActivity;

    public EdocAttachmentAdapter(Activity cxt, List<Attachment> fileList) {
        this.mActivity = cxt;
        this.mInflater = LayoutInflater.from(cxt);
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow order rather than identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With no parent given, the row's own layout parameters are not applied from the list
            // at inflate time.
            convertView = mInflater.inflate(R.layout.list_item_attachment, null);
            holder = new ViewHolder();

            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_attachment_icon);
            holder.tvFileName = (TextView) convertView.findViewById(R.id.iv_attachment_filename);
            holder.tvFileSize = (TextView) convertView.findViewById(R.id.iv_attachment_filesize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Attachment file = fileList.get(position);

        // Keeps the text after the last slash; "docs/report.PDF" gives "report.PDF". With no
        // slash, lastIndexOf returns -1, the start is 0, and the whole value is kept.
        String fileName = file.getFjymc().substring(file.getFjymc().lastIndexOf("/") + 1); // 获取文件名
        // "report.PDF" gives "pdf". A name with no dot, such as "readme", comes back whole as
        // "readme" and goes to the icon lookup like that.
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(); // 获取文件后缀
        // The label shows the full getFjymc value, path included; fileName above is used only to
        // work out the icon type.
        holder.tvFileName.setText(file.getFjymc());
        holder.tvFileSize.setText(file.getFjdx());
        int imageRes = AppUtil.getAttachmentsType(fileType, "small");
        holder.ivIcon.setImageResource(imageRes);
        return convertView;
    }

    /**
     * Caches the three child views of one row so getView can skip findViewById when a view is
     * reused.
     */
    static class ViewHolder {
        private ImageView ivIcon;
        private TextView tvFileName;
        private TextView tvFileSize;

    }
}

/*
 * Lists a notice's attachments as rows with a type icon, the file name and the size text, all
 * taken from the Attachment at each position.
 */
package com.elbevik.app.oa.module.notice.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.app.base.adapter.BaseListAdapter;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.List;

/**
 * 类描述:  通知公告附件适配器
 */
public class NoticeDetailFileAdapter extends BaseListAdapter<Attachment> {

    public NoticeDetailFileAdapter(Context context, List<Attachment> data) {
        super(context, data);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.act_notice_detail_file;
    }

    @Override
    public void onInitView(View convertView, int position) {

        ImageView iconView = get(convertView, R.id.iv_notice_doc_icon);
        TextView tvName = get(convertView, R.id.tv_notice_filename);
        TextView tvSize = get(convertView, R.id.tv_notice_filesize);

        Attachment noticeFile = getItem(position);
        String fileName = noticeFile.getFjymc();
        // The icon type is the text after the last dot: for "report.pdf" lastIndexOf gives 6 and
        // substring(7) gives "pdf"; a name with no dot yields -1, so the whole name is passed. The
        // name must be non-null.
        iconView.setImageResource(AppUtil.getAttachmentsType(fileName.substring(fileName.lastIndexOf(".") + 1), "small"));
        tvName.setText(fileName);
        tvSize.setText(noticeFile.getFjdx());
    }
}

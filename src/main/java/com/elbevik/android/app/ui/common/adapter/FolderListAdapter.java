/*
 * Feeds a list widget with one row per image folder from a list given at construction, with no
 * extra leading row, so an adapter position is used directly as the list index. getView fills each
 * row's name, path, image count and cover, and shows the indicator on the row whose position
 * equals selectedIndex, which callers set. Row views are reused through a holder stored as each
 * view's tag.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageFolder2;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public final class FolderListAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; it must be non-null because getCount calls size on it.
     */
    private List<ImageFolder2> folders;
    //上下文对象
    private Context context;
    //文件夹封面显示样式
    private DisplayImageOptions displayOptions = null;
    //下标
    public int selectedIndex = 0;
    //动态加载资源文件布局的对象
    private LayoutInflater inflater;
    //封面大小
    int coverSize;

    /**
     * 构造函数
     *
     * @param context 图片上下文
     */
    public FolderListAdapter(Context context, List<ImageFolder2> list) {
        //初始化配置
        this.context = context;
        this.folders = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
        //显示设置
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnFail(R.drawable.imgscan_pictures_no)
                .showImageOnLoading(R.drawable.imgscan_pictures_no).showImageForEmptyUri(R.drawable.imgscan_pictures_no).build();
    }

    /**
     * 获取当前数据的个数
     */
    @Override
    public int getCount() {
        // Zero folders give zero rows, since this adapter has no "all images" row.
        return folders.size();
    }

    /**
     * 获取当前对象
     *
     * @param position 下标下标
     * @return 返回当前对象
     */
    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    /**
     * 获取当前对象
     *
     * @param i 下标
     * @return 返回当前对象
     */
    public ImageFolder2 getFolder(int i) {
        // The position maps straight to the list index; an index outside 0..size-1 throws from the
        // list.
        return folders.get(i);
    }

    /**
     * 获取当前item下标
     *
     * @param position 当前item的下标
     * @return 返回当前item的下标
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 创建并填充item布局
     *
     * @param position    下标位置
     * @param convertView 复用的布局
     * @param parent      父布局
     * @return 返回布局对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderListViewHolder holder = null;
        //初始化item布局
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_folder, parent, false);
            // The holder tags the new view with itself, so later reuse recovers it through getTag.
            holder = new FolderListViewHolder(convertView);
        } else {
            holder = (FolderListViewHolder) convertView.getTag();
        }
        //填充数据
        if (holder != null) {
            ImageFolder2 folder = getFolder(position);
            if (folder != null) {
                holder.nameView.setText(folder.getName());
                holder.pathView.setText(folder.getPath());
                // A null image list counts as 0 here, so such a folder shows 0 followed by the
                // unit text.
                int count = folder.getImages() == null ? 0 : folder.getImages().size();
                holder.sizeView.setText(String.format("%d%s", count, context.getResources().getString(R.string.photo_unit)));
                //显示文件夹封面
                if (folder.getCover() != null) {
                    String uri = "file://" + folder.getCover().getPath();
                    // The cover is decoded at the square folder_cover_size read in the
                    // constructor; displayOptions are not passed on this path.
                    ImageSize size = new ImageSize(coverSize, coverSize);
                    ImageLoader.getInstance().displayImage(uri, holder.coverView, size);
                } else {
                    // Replaces any cover left on a reused row when this folder has none.
                    holder.coverView.setImageResource(R.drawable.imgscan_pictures_no);
                }
            }
            // Written on every bind so a reused row drops an indicator from its earlier position;
            // selectedIndex 2 marks the third folder.
            if (selectedIndex == position) {
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.indicatorView.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    /**
     * item布局对象
     */
    final class FolderListViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView pathView;
        TextView sizeView;
        ImageView indicatorView;

        /**
         * Looks up the five child views once per inflated row and stores this holder as the row's
         * tag.
         */
        FolderListViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.cover);
            nameView = (TextView) view.findViewById(R.id.name);
            pathView = (TextView) view.findViewById(R.id.path);
            sizeView = (TextView) view.findViewById(R.id.size);
            indicatorView = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }
    }
}

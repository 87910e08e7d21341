/*
 * Feeds a list widget with rows for image folders, with one extra "all images" row placed ahead of
 * the folders list. Adapter positions are shifted by one: getCount adds one, getFolder maps
 * position n to folders index n - 1 and returns null for position 0, and getView builds the first
 * row from totals over every folder. Callers fill the public folders list and set selectedIndex,
 * which uses the same shifted positions, and the indicator then shows on the matching row. Row
 * views are reused through a holder stored as each view's tag.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageFolder;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:图库文件夹列表的适配器，第一项为全部图片
 */
public final class FolderAdapter extends BaseAdapter {
    //文件夹适配器数据
    public List<ImageFolder> folders = new ArrayList<>();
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
    public FolderAdapter(Context context) {
        //初始化配置
        this.context = context;
        // inflater and coverSize are read once here and reused for every row that getView builds.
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
        // One extra for the "all images" row at position 0, so an empty folders list still yields
        // one row.
        return folders.size() + 1;
    }

    /**
     * 获取当前对象
     *
     * @param position 下标下标
     * @return 返回当前对象
     */
    @Override
    public Object getItem(int position) {
        // Position 0 yields null, so callers must treat a null item as the "all images" row.
        return getFolder(position);
    }

    /**
     * 获取当前对象
     *
     * @param i 下标
     * @return 返回当前对象
     */
    private ImageFolder getFolder(int i) {
        if (i == 0) {
            return null;
        }
        // Example: position 3 returns folders.get(2); a position above folders.size() throws from
        // the list.
        return folders.get(i - 1);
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
        FolderViewHolder holder = null;
        //初始化item布局
        if (convertView == null) {
            // The holder constructor tags the new view with itself, which lets the getTag cast in
            // the else branch recover it on reuse.
            convertView = inflater.inflate(R.layout.list_item_folder, parent, false);
            holder = new FolderViewHolder(convertView);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        //填充数据
        if (holder != null) {
            //全部数据
            if (position == 0) {
                holder.nameView.setText(R.string.folder_all);
                holder.pathView.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
                //计算数据图片总数
                int size = 0;
                if (folders != null && folders.size() > 0) {
                    int total = 0;
                    // Like the per-folder rows, this sum allows a folder's image list to be null
                    // and skips it.
                    for (ImageFolder item : folders) {
                        if (item.getImages() != null) {
                            total += item.getImages().size();
                        }
                    }
                    // Example: folders holding 3 and 5 images give 8, shown as 8 followed by the
                    // photo unit text.
                    size = total;
                }
                holder.sizeView.setText(String.format("%d%s", size, context.getResources().getString(R.string.photo_unit)));
                //显示第一个文件夹的封面
                if (folders.size() > 0) {
                    ImageFolder folder = folders.get(0);
                    // Stays empty when the first folder or its cover is null, and displayOptions
                    // map an empty URI to the no-pictures drawable.
                    String uri = "";
                    if (folder != null && folder.getCover() != null) {
                        uri = "file://" + folder.getCover().getPath();
                    }
                    // Only this row passes displayOptions; the per-folder rows below pass a target
                    // size instead.
                    ImageLoader.getInstance().displayImage(uri, holder.coverView, displayOptions);
                }
            } else {
                ImageFolder folder = getFolder(position);
                if (folder != null) {
                    holder.nameView.setText(folder.getName());
                    holder.pathView.setText(folder.getPath());
                    if (folder.getImages() != null) {
                        holder.sizeView.setText(String.format("%d%s", folder.getImages().size(), context.getResources().getString(R.string.photo_unit)));
                    } else {
                        // An asterisk takes the place of the count when the folder's image list is
                        // null.
                        holder.sizeView.setText("*" + context.getResources().getString(R.string.photo_unit));
                    }
                    if (folder.getCover() != null) {
                        String uri = "file://" + folder.getCover().getPath();
                        // Asks the loader to decode the cover at the square folder_cover_size read
                        // in the constructor.
                        ImageSize size = new ImageSize(coverSize, coverSize);
                        ImageLoader.getInstance().displayImage(uri, holder.coverView, size);
                    } else {
                        // Set explicitly so that a reused row does not keep showing the previous
                        // folder's cover.
                        holder.coverView.setImageResource(R.drawable.imgscan_pictures_no);
                    }
                }
            }
            // Written on every bind, visible or not, so a reused row never keeps the indicator
            // from its earlier position.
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
    final class FolderViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView pathView;
        TextView sizeView;
        ImageView indicatorView;

        /**
         * Looks up the five child views once per inflated row and stores this holder as the row's
         * tag.
         */
        FolderViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.cover);
            nameView = (TextView) view.findViewById(R.id.name);
            pathView = (TextView) view.findViewById(R.id.path);
            sizeView = (TextView) view.findViewById(R.id.size);
            indicatorView = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }
    }
}

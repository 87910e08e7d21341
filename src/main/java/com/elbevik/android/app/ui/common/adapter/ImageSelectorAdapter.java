/*
 * Drives a sectioned RecyclerView of images grouped by date: each ImageGroup is a section whose
 * header shows the group's date and a select-all box, followed by one image cell per ImageItem.
 * The create and bind hooks override SectionedRecyclerAdapter and receive a group index and a
 * child index. Clicks go to the public listener, checked for null at click time. Selection state
 * lives on the items and groups themselves, and setSelectPaths rewrites it and redraws.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elbevik.android.app.model.ImageGroup;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述:图片选择主界面适配器
 */
@SuppressLint("NewApi")
public final class ImageSelectorAdapter extends com.elbevik.android.app.base.adapter.SectionedRecyclerAdapter {

    final int itemSize;
    public boolean showCheckBox = true;
    public ImageSelectListener listener;
    private Context context;
    private LayoutInflater inflater;
    private List<ImageGroup> groups;
    private ImageSize imageSize;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public ImageSelectorAdapter(Context context, List<ImageGroup> list) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.groups = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // Display.getSize needs API 13 (HONEYCOMB_MR2); older devices use getWidth instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // 每项为屏宽的六分之一，限制在80到100之间，否则取100
        itemSize = (width / 6 <= 100 && width / 6 >= 80) ? width / 6 : 100;
        // Examples for itemSize: a 540 px wide screen gives 90; 1080 px gives 180, which is out of
        // range, so 100; 420 px gives 70, also 100.
        imageSize = new ImageSize(itemSize, itemSize);
        // Thumbnails are cached in memory, decoded in RGB_565 at a power-of-two sample size and
        // drawn clipped to a circle; resetViewBeforeLoading clears a recycled cell before its new
        // image arrives.
        this.displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.imgscan_pictures_no).showImageOnLoading(R.drawable.imgscan_pictures_no)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).displayer(new CircleBitmapDisplayer())
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new GroupHeaderViewHolder(inflater.inflate(R.layout.item_image_selector_header, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on because ImageViewHolder looks up its image, checkbox, mask and
        // select views only when it is nonzero, and the item binding below uses all four.
        return new ImageViewHolder(inflater.inflate(R.layout.list_item_single_image, parent, false), viewType);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupIndex) {
        GroupHeaderViewHolder h = (GroupHeaderViewHolder) holder;
        final ImageGroup group = groups.get(groupIndex);
        String temp = group.getTime();
        try {
            // If parsing or formatting throws, the empty catch leaves temp as the raw group time,
            // so the header still shows text.
            Date date = DateUtils.parseWithFormat(temp, "yyyy-MM-dd");
            temp = DateUtils.formatDate(date, "yyyy年MM月dd日");
        } catch (Exception e) {
        }
        h.dateText.setText(temp);
        h.selectAllBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        h.selectAllBox.setChecked(group.isAllcheck());
        // A new listener is set on every bind, so a recycled header reports the group it is
        // currently showing, and the box's checked state comes from the group's allcheck flag.
        h.selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupSelect(group);
                }
            }
        });
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int groupIndex, final int childIndex) {
        ImageViewHolder h = (ImageViewHolder) holder;
        if (groups != null) {
            final ImageGroup group = groups.get(groupIndex);
            final ImageItem item = group.getImageLists().get(childIndex);
            if (item != null) {
                h.selectLayout.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
                h.maskView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
                h.checkBox.setChecked(item.isSelected());
                String filePath = item.getPath().startsWith("http://") || item.getPath().startsWith("https://") ? "" : "file://";
                imageLoader.displayImage(filePath + item.getPath(), new ImageViewAware(h.imageView), displayOptions, imageSize, null, null);
                h.selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageClick(item, group);
                        }
                    }
                });
                // Reports childIndex, the index inside this group, not a position counted across
                // all groups.
                h.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(childIndex, item, group);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getSectionCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    protected int getItemCountForSection(int groupIndex) {
        return groups == null ? 0 : groups.get(groupIndex).getImageLists().size();
    }

    /**
     * Flattens every group's images into a new list in group order; the list is empty when groups
     * is null.
     */
    public List<ImageItem> getAllImages() {
        List<ImageItem> results = new ArrayList<ImageItem>();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                results.addAll(groups.get(i).getImageLists());
            }
        }
        return results;
    }

    /**
     * Returns the flat index of the first selected image, or 0 when none is selected. Example:
     * groups of 3 and 4 images with only the second image of the second group selected give 4.
     */
    public int getSelectedPosition() {
        List<ImageItem> imagelist = getAllImages();
        int pos = 0;
        for (ImageItem item : imagelist) {
            if (item.isSelected()) {
                pos = imagelist.indexOf(item);
                break;
            }
        }
        return pos;
    }

    public void setSelectPaths(ArrayList<String> result) {
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<ImageItem> item = groups.get(i).getImageLists();
            // Starts true and turns false on any unmatched path, so a group with no images stays
            // all-checked.
            boolean isAllCheck = true;
            for (int j = 0; j < item.size(); j++) {
                // Matching is by exact path string. Example: paths a and c against a group a, b, c
                // select a and c, clear b, and leave the group not all-checked.
                if (result.contains(item.get(j).getPath())) {
                    item.get(j).setSelected(true);
                } else {
                    item.get(j).setSelected(false);
                    isAllCheck = false;
                }
            }
            groups.get(i).setAllcheck(isAllCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Callbacks for a tapped image (onItemClick), a tapped select area (onImageClick) and a tapped
     * header select-all box (onGroupSelect).
     */
    public interface ImageSelectListener {
        void onItemClick(int position, ImageItem item, ImageGroup group);

        void onImageClick(ImageItem item, ImageGroup group);

        void onGroupSelect(ImageGroup group);
    }

}

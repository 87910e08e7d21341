/*
 * Shows a grid of square image cells for picking and editing images, with an add tile at the end
 * while fewer images than the maximum are held. The view owns the imageUrls list and passes that
 * same list object to its inner adapter, so setDataList and removeIndexImage change it in place
 * and then call refreshAdapter to redraw. The adapter chooses what each cell shows, loads pictures
 * through the shared ImageLoader, and reports add, item and delete taps to the
 * OnItemViewClickListener. The listener receives only positions and never changes the list itself.
 */
package com.elbevik.app.oa.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的GridView
 * 
 */
public class GridImageEditView extends CustomGridView {

	/**
	 * Created once by the first refreshAdapter call from init; later refreshes only notify it.
	 */
	private ImageEditGridAdapter mAdapter;
	private int maxImageSize = 8;// 最多显示的图片数、默认8张
	/**
	 * Starts as a dp value and is turned into pixels in the constructor.
	 */
	private int gridSpacing = 3;// 列表间距-默认3dp
	private int columnCount = 4;// 列数，默认4
	private int paddingLeft;// 左间距
	private int paddingRight;// 右间距
	private boolean scrollable;// 是否可滚动
	private Boolean isDel = true;

	// 回调接口
	private OnItemViewClickListener onItemViewClickListener;

	/**
	 * Shared by reference with the adapter and never reassigned, so the adapter always reads the
	 * current contents.
	 */
	private List<ImageItem> imageUrls = new ArrayList<ImageItem>();// 图片集合

	public GridImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Converts the 3dp default to pixels, for example 9px at density 3; the attribute read
		// below replaces it, and getDimension already returns pixels.
		gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing, dm);

		// 获取属性值
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridImgeEditView);
		gridSpacing = (int) typedArray.getDimension(R.styleable.GridImgeEditView_editGridSpacing, gridSpacing);
		maxImageSize = typedArray.getInt(R.styleable.GridImgeEditView_editMaxImages, maxImageSize);
		scrollable = typedArray.getBoolean(R.styleable.GridImgeEditView_editScrollable, false);

		typedArray.recycle();// 回收typedArray

		// Padding is captured here because the adapter's cell width depends on it; init must run
		// after this and after the spacing is final, since creating the adapter fixes that width.
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();

		init(context);
	}

	public GridImageEditView(Context context) {
		this(context, null);
	}

	public GridImageEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		setNumColumns(columnCount);
		setHorizontalSpacing(gridSpacing);
		setVerticalSpacing(gridSpacing);
		refreshAdapter();// 初始化adapter
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!scrollable) {
			// When not scrollable, the grid is offered almost unlimited height with AT_MOST so it
			// grows to show every row, which suits a grid inside a scrolling parent; the shift
			// keeps the size clear of the two mode bits of the measure spec.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param list
	 *            ：图片列表
	 */
	public void setDataList(List<ImageItem> list) {
		// A null list is ignored and the current images stay; an empty list clears the grid.
		if (list == null) {
			return;
		}
		// Clears and refills rather than assigning a new list, because the adapter holds a
		// reference to this one.
		imageUrls.clear();
		imageUrls.addAll(list);
		refreshAdapter();
	}

	/**
	 * 初始化adapter
	 */
	private void refreshAdapter() {
		if (mAdapter == null) {
			mAdapter = new ImageEditGridAdapter(getContext(), imageUrls);
			setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除指定位置的数据
	 */
	public void removeIndexImage(int index) {
		// Throws IndexOutOfBoundsException for an index outside zero to size minus one.
		imageUrls.remove(index);
		refreshAdapter();
	}

	/**
	 * 设置列表间距
	 */
	public void setGridSpacing(int gridSpacing) {
		// Only the spacing changes; the cell width computed when the adapter was built stays the
		// same.
		this.gridSpacing = gridSpacing;
		setHorizontalSpacing(this.gridSpacing);
		setVerticalSpacing(this.gridSpacing);
	}

	/**
	 * 是否可编辑-可删除
	 */
	public void setDel(Boolean isDel) {
		// Triggers no redraw; the new value shows when cells are next bound, for example after
		// setDataList.
		this.isDel = isDel;
	}


	/**
	 * 设置最多显示的图片数
	 */
	public void setMaxSize(int maxSize) {
		// As with setDel, the cell count changes only on the next refresh; a maximum at or below
		// the current image count hides the add tile.
		this.maxImageSize = maxSize;
	}

	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		onItemViewClickListener = listener;
	}

	/**
	 * 自定义GridView中的Adapter,一般直接继承BaseAdapter即可。注意细节请注意看注释
	 */
	class ImageEditGridAdapter extends BaseAdapter {
		private Context context;

		private LayoutInflater mInflater;
		private List<ImageItem> imageUrls;

		private DisplayImageOptions options;
		private int realWidth;
		private AbsListView.LayoutParams params;
		private ImageLoader mImageLoader;

		public ImageEditGridAdapter(Context context, List<ImageItem> urls) {
			this.context = context;
			mInflater = LayoutInflater.from(this.context);
			imageUrls = urls;

			mImageLoader = ImageLoader.getInstance();

			// 显示图片的配置
			options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
					.showImageOnFail(R.drawable.imgscan_pictures_no).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

			// Cell width is the screen width minus both paddings and columnCount plus one gaps,
			// divided by columnCount; for a 1080px screen with no padding and 9px spacing this is
			// (1080 - 45) / 4 = 258px after integer division.
			realWidth = (SystemUtils.getScreenWidth(context) - paddingLeft - paddingRight - gridSpacing
					* (columnCount + 1)) / columnCount;

			params = new AbsListView.LayoutParams(realWidth, realWidth);
		}

		/**
		 * Adds one slot for the add tile while below the maximum: 3 images with a maximum of 8
		 * give 4 cells, with the add tile at position 3, while 8 images give 8 cells and no add
		 * tile.
		 */
		public int getCount() {
			if (imageUrls.size() < maxImageSize) {
				return imageUrls.size() + 1;
			}
			return imageUrls.size();
		}

		/**
		 * Valid only for positions below imageUrls.size(); the add tile has no item.
		 */
		public Object getItem(int position) {
			return imageUrls.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.grid_item_image_edit, null);

				holder = new ViewHolder();
				holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
				holder.vAdd = (View) convertView.findViewById(R.id.ll_add);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置大小
			convertView.setLayoutParams(params);

			if (imageUrls.size() < maxImageSize) {

				// Only the position equal to the list size is the add tile, because getCount added
				// exactly one slot.
				if (position == imageUrls.size()) {// 图片数小于最大数时，最后一个显示＋号
					holder.ivPic.setVisibility(View.GONE);
					holder.ivDelete.setVisibility(View.INVISIBLE);
					holder.vAdd.setVisibility(View.VISIBLE);
				} else {
					holder.vAdd.setVisibility(View.GONE);
					holder.ivPic.setVisibility(View.VISIBLE);
					holder.ivDelete.setVisibility(isDel ? View.VISIBLE : View.INVISIBLE);

					ImageItem item = imageUrls.get(position);
					String url = "";
					// The compressed copy is preferred; the original path is used only when no
					// compressed path is set.
					if (StringUtils.isEmpty(item.getCompressPath())) {
						url = item.getPath();
					} else {
						url = item.getCompressPath();
					}

					// 非空的本地路径加上file://前缀
					if (!StringUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
						url = "file://" + url;
					}
					onDisplayImage(context, holder.ivPic, url);
				}
			} else {
				holder.vAdd.setVisibility(View.GONE);
				holder.ivPic.setVisibility(View.VISIBLE);
				holder.ivDelete.setVisibility(isDel ? View.VISIBLE : View.INVISIBLE);

				ImageItem item = imageUrls.get(position);
				String url = "";
				if (StringUtils.isEmpty(item.getCompressPath())) {
					url = item.getPath();
				} else {
					url = item.getCompressPath();
				}
				if (!url.startsWith("http://") && !url.startsWith("https://")) {// 本地图片
					url = "file://" + url;
				}
				onDisplayImage(context, holder.ivPic, url);
			}

			// Listeners are replaced on every bind because each one captures this call's position,
			// and a recycled cell may now show a different position.
			holder.vAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onItemViewClickListener != null) {
						onItemViewClickListener.onAddClick();
					}
				}
			});

			holder.ivPic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onItemViewClickListener != null) {
						onItemViewClickListener.onItemClick(position);
					}
				}
			});

			holder.ivDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The bounds check ignores taps on the add tile and on positions no longer in
					// the list; the listener gets only the index, and removal is left to
					// removeIndexImage or setDataList.
					if (imageUrls.size() > 0 && position < imageUrls.size()) {
						if (onItemViewClickListener != null) {
							onItemViewClickListener.onItemDelete(position);
						}
					}
				}
			});

			return convertView;
		}

		/**
		 * 显示图片
		 */
		private void onDisplayImage(Context context, final ImageView imageView, final String url) {
			// The tag holds the URL last shown in this view, which skips reloading the same image.
			// It is set when a load starts; a result is shown only if the tag still matches, and a
			// failed load shows the fail image and clears the tag.
			if (!url.equals(imageView.getTag())) {
				imageView.setTag(url);
				// Clears the old bitmap so a recycled cell does not show the previous image while
				// the new one loads.
				imageView.setImageDrawable(null);
				// Decoding is sized to the cell, and the RGB_565 and power-of-two sampling options
				// set in the constructor keep memory use low.
				mImageLoader.loadImage(url, new ImageSize(realWidth, realWidth), options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (url.equals(imageView.getTag())) {
							imageView.setImageResource(R.drawable.imgscan_pictures_no);
							imageView.setTag(null);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						if (url.equals(imageView.getTag())) {
							imageView.setTag(null);
						}
					}

				});
			}
		}

		/**
		 * Holds the three child views of a cell so findViewById runs only when a cell is first
		 * inflated.
		 */
		class ViewHolder {
			ImageView ivPic;// 图片
			ImageView ivDelete;// 删除
			View vAdd;// 添加
		}
	}

	/**
	 * 回调接口
	 */
	public interface OnItemViewClickListener {
		/**
		 * 删除
		 */
		void onItemDelete(int delPosition);

		/**
		 * 列表点击
		 */
		void onItemClick(int position);

		/**
		 * 加号点击
		 */
		void onAddClick();
	}
}

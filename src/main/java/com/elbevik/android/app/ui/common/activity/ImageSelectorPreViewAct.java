/*
 * Full-screen pager that previews images passed in by intent and lets the user tick some of them,
 * up to a maximum, before returning the choice. initData reads the image list, the preselected
 * paths and items, the start index, the limit and the original-image flags, then builds the pager.
 * Each page loads its image at screen size through ImageLoadingListener, with a tap on the retry
 * text starting the load again. currentIndex is shared by the page listener, the select checkbox
 * and refreshPageViews, and the checkbox handler keeps selectedPaths and selectResultList in step.
 * Back, the back key and the done button all end in finishWithResult.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.util.CompressDirUtil;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 类名: ImageSelectorPreViewAct
 * 描述: 图片选择预览
 */
public class ImageSelectorPreViewAct extends BaseActivity {

	private View headLayout;
	private ImageView backView;
	private TextView okButton;
	private TextView titleView;

	private CheckBox selectCheckBox; 
	private CheckBox originalCheckBox;
	private ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
	private HackyViewPager viewPager;
	private ImagePagerAdapter adapter;
    /**
     * Index into imageList of the visible page; starts from the "current_index" extra and follows
     * page changes.
     */
    private int currentIndex;
    private int maxSelectCount; 
    private boolean showOriginal;
    private boolean original; 
    private ArrayList<ImageItem> selectResultList = new ArrayList<ImageItem>(); // 已选择列表
    private ArrayList<String> selectedPaths = new ArrayList<String>(); // 已选择
    private int screenWidth;
    private int screenHeight;
    
    private LayoutInflater inflater;

	private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) { 
		// A stored theme id above 0 is applied before super.onCreate, because a theme must be set
		// before views are inflated; 0 keeps the manifest theme.
		int themeStyle  = CompressDirUtil.getPreferences(this).getInt("theme.style", 0);
    	if(themeStyle > 0){
    		this.setTheme(themeStyle);
    	}
    	super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.act_image_selector_view);
	}

	@Override
	protected void initData() {
		headLayout = findViewById(R.id.layout_head);
		backView = (ImageView) findViewById(R.id.back_view);
		okButton = (TextView) findViewById(R.id.btn_ok);
		titleView = (TextView) findViewById(R.id.head_bar_title_view);

		okButton.setText("完成");

		inflater = LayoutInflater.from(appContext);
	    
		viewPager = (HackyViewPager) findViewById(R.id.viewPager);
		selectCheckBox = (CheckBox) findViewById(R.id.checkbox_select);
		originalCheckBox = (CheckBox) findViewById(R.id.checkbox_original);

		// Disk-cached loads, downscaled by integer sample sizes, decoded as RGB_565 (2 bytes per
		// pixel), with EXIF rotation honoured.
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	    
	    //===============================以下业务逻辑==================================
		@SuppressWarnings("unchecked")
		ArrayList<ImageItem> listParams = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list");
		// Selection arrives twice, as paths and as items; each replaces the empty default list
		// only when it is non-empty.
		ArrayList<String> selectParams = getIntent().getStringArrayListExtra("image_select_list");
		@SuppressWarnings("unchecked")
		ArrayList<ImageItem> selectParams2 = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_select_list2");
		
		currentIndex = getIntent().getIntExtra("current_index", 0);
		// The limit defaults to 9 when the caller passes none.
		maxSelectCount = getIntent().getIntExtra("max_select_count", 9);
		showOriginal = getIntent().getBooleanExtra("image_show_original", false);
		original = getIntent().getBooleanExtra("image_original", false); 
		
		// 预览模式
		okButton.setVisibility(View.VISIBLE);
		if (null != listParams && listParams.size() > 0) {
			imageList.addAll(listParams);
		}
		if (null != selectParams && selectParams.size() > 0) {
			selectedPaths.clear();
			selectedPaths.addAll(selectParams);
		}
		if (null != selectParams2 && selectParams2.size() > 0) {
			selectResultList.clear();
			selectResultList.addAll(selectParams2);
		}
		
		adapter = new ImagePagerAdapter(imageList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex); 
		
		// refreshPageViews reads imageList at currentIndex, so the intent must supply a non-empty
		// list and an index inside it.
		refreshPageViews();

		// The count suffix is shown only when something is preselected, e.g. "(3/9)"; with nothing
		// selected the button text stays plain.
		int selectNum = selectedPaths.size();
		if (selectNum > 0) {
			okButton.setText("完成" + "(" + selectNum + "/" + maxSelectCount + ")");
		}
		
		Point point = SystemUtils.getScreenSize(appContext);
		screenWidth = point.x;
		screenHeight = point.y;
	}

	@Override
	protected void initEvent() {
	    
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				finishWithResult(false);
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done needs between 1 and maxSelectCount selections; more than the limit can only
				// come from a preselected list longer than it.
				int selectNum = selectedPaths.size();
				if (selectNum <= 0) {
					showToast("请先选择图片");
				} else if (selectNum > maxSelectCount) {
					showToast("最多只能选择" + maxSelectCount + "张图片");
				} else {
					finishWithResult(true); 
				}
			}
		});
		

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				Log.d(className, "onPageSelected---arg0:" + arg0);
				// The index is updated before the refresh so the title and checkbox describe the
				// new page.
				currentIndex = arg0;
				refreshPageViews();
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}
		});

		selectCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// selectedPaths, matched by path, decides whether this click removes or adds the
				// current item.
				ImageItem item = imageList.get(currentIndex);
				if (item != null) {
					String path = item.getPath();
					if (selectedPaths.contains(path)) {
						item.setSelected(false);
						selectedPaths.remove(path);
						selectResultList.remove(item);
					} else {
						// At the limit the add is refused: with a limit of 9 and 9 selected, a
						// toast appears and the item stays unselected.
						if (selectedPaths.size() < maxSelectCount) {
							item.setSelected(true);
							if(!selectedPaths.contains(path)){
								selectedPaths.add(path);
								selectResultList.add(item);
							}
						} else {
							showToast("最多只能选择" + maxSelectCount + "张图片");
						}
					}
					// Resetting the checkbox from the item's flag undoes the checkbox's own toggle
					// when an add was refused.
					selectCheckBox.setChecked(item.isSelected());
				}
				// The counter text is rewritten on every click, including when nothing changed.
				okButton.setText("完成" + "(" + selectedPaths.size() + "/" + maxSelectCount + ")");
			}
		});
	}

	/**
	 * Pages are built from the outer imageList, the same list passed in at construction, while the
	 * count comes from images.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private List<ImageItem> images;

		public ImagePagerAdapter(List<ImageItem> images) {
			this.images = images;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = inflater.inflate(R.layout.pager_item_image_selector_review, container, false);
			assert view != null;
			PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
			final ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.loading);
			final TextView textView = (TextView) view.findViewById(R.id.textview);
			
			String loadPath = imageList.get(position).getPath();
			if(!loadPath.startsWith("http://") && !loadPath.startsWith("https://")){
				loadPath = "file://" + loadPath;
			}
			// This tag is what ImageLoadingListener compares each callback's URI against.
			imageView.setTag(loadPath);
			
	        // resize bitmap
			final PhotoView photoView = imageView;
			// Passing the screen size as the target lets the loader decode a downsampled bitmap
			// rather than the full-size image.
			ImageLoader.getInstance().loadImage(loadPath, new ImageSize(screenWidth, screenHeight),
                     displayOptions, new ImageLoadingListener(ImageSelectorPreViewAct.this, photoView, loadingBar, textView));
			
	        final String loadPath2 = loadPath;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The tag is reset before retrying so the new callbacks match this page again.
					photoView.setTag(loadPath2);
					ImageLoader.getInstance().loadImage(loadPath2, new ImageSize(screenWidth, screenHeight),
                            displayOptions, new ImageLoadingListener(ImageSelectorPreViewAct.this, photoView, loadingBar, textView));
				}
			}); 
	        
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) { 
			// Returning POSITION_NONE makes the pager rebuild every page whenever the adapter
			// reports a data change.
			return POSITION_NONE;    
		}  
	}
	 
	@Override
	protected void processLogic() {
		
	}
	
	
    @Override
    public void onBackPressed() {
    	// The result is set, with clickDone false, before the default back handling runs.
    	finishWithResult(false);  
    	super.onBackPressed();
    }
     
    private void refreshPageViews() {
    	int total = imageList.size();
    	titleView.setText("图片预览" + (currentIndex + 1) + "/" + total);	 
    	// The checkbox follows the item's own selected flag, which the click handler keeps in step
    	// with selectedPaths.
    	boolean isSelected = imageList.get(currentIndex).isSelected();
		selectCheckBox.setChecked(isSelected);  
		// INVISIBLE rather than GONE keeps the checkbox's space in the layout.
		originalCheckBox.setVisibility(showOriginal?View.VISIBLE:View.INVISIBLE);
		originalCheckBox.setChecked(original);
    }
    
	/**
	 * Back and done both return RESULT_OK, and the caller tells them apart by "clickDone"; the
	 * returned image list carries each item's updated selected flag.
	 */
	private void finishWithResult(boolean clickDone) { 
		Intent data = new Intent();
		data.putExtra("image_list", imageList);  
		data.putExtra("image_select_list", selectedPaths);
		data.putExtra("select_result_image_list", selectResultList);
		data.putExtra("image_original", originalCheckBox.isChecked());
		data.putExtra("clickDone", clickDone); 
		setResult(RESULT_OK, data);
    	finish();
	}

	@Override
	protected boolean needLogin() {
		return false;
	}
 
}

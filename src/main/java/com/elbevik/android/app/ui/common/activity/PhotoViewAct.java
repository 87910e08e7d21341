/*
 * Full-screen image preview that pages through local file paths or http(s) URLs passed in the
 * launching Intent, with optional deletion and per-page rotation. initData reads the extras and
 * builds the pager, and initEvent wires the back, delete and page-change handlers. The inner
 * adapter inflates one zoomable page per path and loads its bitmap through Universal Image Loader.
 * imagePaths is the same list object the adapter reads, so a delete changes both at once, and
 * currentIndex follows the visible page for the title and for deletion. Outside view-only mode,
 * leaving returns the remaining paths as the result.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Setup is split across the BaseActivity hooks overridden below rather than done in onCreate.
 */
public class PhotoViewAct extends BaseActivity {
    private ImageButton backButton;
    private Button rightButton;
    private TextView titleView;
    private HackyViewPager viewPager;
    /**
     * Overwritten every time a page is instantiated, so it only refers to the newest page; each
     * page keeps its own attacher in a local and in its view tag.
     */
    private PhotoViewAttacher photoViewAttacher;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    /**
     * Handed to ImagePagerAdapter as the same list, so removals here change the adapter's count
     * directly.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private ImagePagerAdapter imageAdapter;
    /**
     * Zero-based index of the shown page; the title shows it plus one, e.g. index 2 of 5 paths
     * reads 3/5.
     */
    private int currentIndex;
    /**
     * Accumulated rotation in degrees per page, sized once from the starting path count; negative
     * values are counter-clockwise quarter turns.
     */
    private int[] rotations;
    private String imageRootDir;
    /**
     * When true the delete button is hidden and leaving sets no result.
     */
    private boolean viewOnly;//仅仅查看
    /**
     * Shared by all pages: cleared whenever any load starts and set when any load completes.
     */
    boolean imageLoaded;

    @Override
    protected final void initLayout() {
        setContentView(R.layout.act_photo_view);
    }

    @Override
    protected final boolean needLogin() {
        return false;
    }

    @Override
    protected final void initData() {
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        rightButton.setText("删除");
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        inflater = LayoutInflater.from(appContext);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        // Images are cached on disk, downscaled by an integer sample factor, decoded as RGB_565 (2
        // bytes per pixel instead of 4) and turned according to their EXIF orientation.
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
        // Only the presence of imageRootDir is checked; without it the screen toasts and finishes
        // before the adapter is built.
        imageRootDir = getIntent().getStringExtra("imageRootDir");
        if (StringUtils.isEmpty(imageRootDir)) {
            ToastUtil.show(appContext, "参数[imageRootDir]必传");
            finish();
        } else {
            // Extras read here: isView, imgPaths and currentIndex (default 0).
            viewOnly = getIntent().getBooleanExtra("isView", false);
            ArrayList<String> defImages = getIntent().getStringArrayListExtra("imgPaths");
            currentIndex = getIntent().getIntExtra("currentIndex", 0);
            if (viewOnly) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
            }
            // A null or empty list leaves imagePaths empty, giving a pager with no pages and a
            // title ending in 1/0.
            if (defImages != null && defImages.size() > 0) {
                imagePaths.addAll(defImages);
            }
            titleView.setText("图片预览" + (currentIndex + 1) + "/" + imagePaths.size());
            // Sized from the list before the adapter exists so every starting position has a slot;
            // later deletions shrink imagePaths but not this array.
            rotations = new int[imagePaths.size()];
            imageAdapter = new ImagePagerAdapter(imagePaths);
            viewPager.setAdapter(imageAdapter);
            // Set after the adapter so the requested index refers to populated pages.
            viewPager.setCurrentItem(currentIndex);

        }
    }

    @Override
    protected final void initEvent() {
        // Same branching as onBackPressed: a plain finish in view-only mode, otherwise a finish
        // that returns the path list.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewOnly) {
                    finish();
                } else {
                    finishWithResult();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms in onSure; cancel does nothing.
                SystemUtils.showConfirmDialog(new DialogCallback() {

                    @Override
                    public void onSure() {
                        //发送通知
                        if (imagePaths.isEmpty()) {
                            return;
                        }
                        String deleteImageUrl = imagePaths.get(currentIndex);
                        // Broadcast carries the removed path so other receivers can drop it too.
                        Intent intent = new Intent("action.photo.view.DeleteAction");
                        intent.putExtra("flag", "delete");
                        intent.putExtra("deleteImageUrl", deleteImageUrl);
                        sendBroadcast(intent);
                        // Removes by index, i.e. the page currently shown.
                        imagePaths.remove(currentIndex);
                        // Together with getItemPosition returning POSITION_NONE this makes the
                        // pager rebuild every page from the shorter list; e.g. deleting b from [a,
                        // b, c] at index 1 leaves c at index 1 and the title 2/2.
                        viewPager.removeAllViews();
                        imageAdapter.notifyDataSetChanged();
                        // Deleting the last image closes the screen and returns an empty list.
                        if (imagePaths.size() == 0) {
                            finishWithResult();
                        } else {
                            titleView.setText("图片预览" + (currentIndex + 1) + "/" + imagePaths.size());
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                }, PhotoViewAct.this, "确定要删除？");

            }
        });

        // Keeps currentIndex in step with swiping; the delete handler relies on it to pick the
        // path.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                Log.d(className, "onPageSelected---arg0:" + arg0);
                currentIndex = arg0;
                titleView.setText("图片预览" + (currentIndex + 1) + "/" + imagePaths.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected final void processLogic() {
    }

    /**
     * Mirrors the back button's branching before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (viewOnly) {
            finish();
        } else {
            finishWithResult();
        }
        super.onBackPressed();
    }

    /**
     * Returns the remaining paths under imgPaths with RESULT_OK so the caller can drop deleted
     * images from its own list.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imgPaths", imagePaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * ViewPager asks this adapter for pages on demand; each page is the inflated layout itself,
     * and all pages are treated as stale on any data change.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        private List<String> paths;

        public ImagePagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key object, so identity with the view
            // is the match.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Resets this position's rotation so a re-created page starts unrotated, matching the
            // first load at angle 0.
            rotations[position] = 0;
            try {
                // The page's own attacher is read from the tag set in instantiateItem and cleaned
                // up; failures are only logged.
                PhotoViewAttacher attache = (PhotoViewAttacher) ((View) object).getTag();
                if (attache != null) {
                    attache.cleanup();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be destroyed and re-created after notifyDataSetChanged, which
            // deletion needs because positions shift.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup view, final int position) {
            // Not attached here; it is added explicitly near the end with full-size layout params.
            View imageLayout = inflater.inflate(R.layout.pager_item_image_view, view, false);
            assert imageLayout != null;
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            // Stored in the shared field and then copied into a local, because the field is
            // replaced when the next page is built while this page's callbacks still run.
            photoViewAttacher = new PhotoViewAttacher(imageView);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final RelativeLayout bottomOper = (RelativeLayout) imageLayout.findViewById(R.id.layout_bottom_oper);
            // Rotation controls stay hidden until a bitmap has loaded.
            bottomOper.setVisibility(View.GONE);
            ImageView leftRotate = (ImageView) imageLayout.findViewById(R.id.photosedit_left_rotate);
            ImageView rightRotate = (ImageView) imageLayout.findViewById(R.id.photosedit_right_rotate);
            String path = paths.get(position);
            final String imageUrl = (path.startsWith("http://") || path.startsWith("https://")) ? path : "file://" + path;
            final int rotation = 0;
            // the attacher is taken when loading starts, not when it finishes
            final PhotoViewAttacher attacher = photoViewAttacher;
            // With no target view the loader only decodes the bitmap, and the listener sets it on
            // the PhotoView itself.
            ImageLoader.getInstance().loadImage(imageUrl, (ImageSize) null, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                    spinner.setVisibility(View.VISIBLE);
                    imageLoaded = false;
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    spinner.setVisibility(View.GONE);
                    ToastUtil.show(appContext, "图片加载失败,请稍后再试");
                }

                @Override
                public void onLoadingComplete(String imageUri, View arg1, Bitmap bitmap) {
                    bottomOper.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                    imageLoaded = true;
                    // rotation is fixed at 0 for this first load, so angle is 0 and the bitmap is
                    // shown as decoded.
                    int angle = rotation % 360;
                    if (angle == 0) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        bitmap = ImageUtils.rotateBitmap(bitmap, angle);
                        imageView.setImageBitmap(bitmap);
                    }
                    // Lets the attacher recompute its zoom and pan matrix for the new drawable.
                    attacher.update();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View arg1) {
                }
            });
            // Each tap subtracts 90 from this page's stored rotation and reloads the source image,
            // so the total angle is applied to a freshly decoded bitmap instead of turning the
            // displayed one again; 0 becomes -90, and four taps reach -360, which shows unrotated.
            leftRotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int rotation = rotations[position] - 90;
                    rotations[position] = rotation;
                    ImageLoader.getInstance().loadImage(imageUrl, (ImageSize) null, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            spinner.setVisibility(View.VISIBLE);
                            imageLoaded = false;
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            spinner.setVisibility(View.GONE);
                            ToastUtil.show(appContext, "图片加载失败,请稍后再试");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View arg1, Bitmap bitmap) {
                            bottomOper.setVisibility(View.VISIBLE);
                            spinner.setVisibility(View.GONE);
                            imageLoaded = true;
                            // Java's % keeps the sign: -90 % 360 is -90 and -450 % 360 is -90, so
                            // a negative angle is passed to rotateBitmap as is.
                            int angle = rotation % 360;
                            if (angle == 0) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                bitmap = ImageUtils.rotateBitmap(bitmap, angle);
                                imageView.setImageBitmap(bitmap);
                            }

                            attacher.update();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View arg1) {
                        }
                    });
                }
            });
            // Same reload as the left button but adding 90, e.g. 360 becomes 450, whose remainder
            // 90 is a single clockwise turn.
            rightRotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int rotation = rotations[position] + 90;
                    rotations[position] = rotation;
                    ImageLoader.getInstance().loadImage(imageUrl, (ImageSize) null, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            imageLoaded = false;
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ToastUtil.show(appContext, "图片加载失败,请稍后再试");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            bottomOper.setVisibility(View.VISIBLE);
                            spinner.setVisibility(View.GONE);
                            imageLoaded = true;
                            int angle = rotation % 360;
                            if (angle == 0) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                bitmap = ImageUtils.rotateBitmap(bitmap, angle);
                                imageView.setImageBitmap(bitmap);
                            }

                            attacher.update();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                }
            });
            // destroyItem reads this tag to clean up the page's own attacher.
            imageLayout.setTag(photoViewAttacher);
            view.addView(imageLayout, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return imageLayout;
        }
    }
}

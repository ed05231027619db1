/*
 * RecyclerView adapter for photo thumbnails drawn from a list of paths, where the last slot serves
 * as an upload button until setLimitReached(true) turns it into a normal photo. Remote paths load
 * as given and local ones as file URIs through the shared ImageLoader. Mode "0" shows delete
 * buttons on every slot but the last; other modes hide them all. Static helpers choose a decode
 * sample size and rotate a bitmap, and a private helper reads EXIF rotation.
 */
package com.brideria.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brideria.activity.R;

import java.io.IOException;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ItemClickCallback callback;
    private ArrayList<String> paths;
    /**
     * Read only at bind time; setLimitReached doesn't notify the adapter, so the caller must
     * refresh it.
     */
    private Boolean limitReached = false;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private String mode = "0";
    PhotoDeleteListener deleteListener;

    public PhotoAdapter(ArrayList<String> paths, ItemClickCallback callback, PhotoDeleteListener deleteListener, String mode) {
        this.paths = paths;
        this.callback = callback;
        this.deleteListener = deleteListener;
        this.mode = mode;

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load_small) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_load_small)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_load_small) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .build();
    }

    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so onCreateViewHolder always takes its viewType == 0 branch.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            // While the limit isn't reached, the last position is the add slot: with three paths,
            // position 2 shows the upload icon and positions 0 and 1 show photos.
            if (position == paths.size() - 1 && !limitReached) {
                ((PhotoViewHolder) holder).thumbnail.setImageResource(R.drawable.purchase_upload);
            } else {
                String tempPath = paths.get(position).contains("http") ? paths.get(position) : "file://" + paths.get(position);
                imageLoader.displayImage(tempPath, ((PhotoViewHolder) holder).thumbnail, displayOptions);
            }

            //隐藏/显示删除按钮
            if (mode.equals("0")) {
                // In mode 0 the last position never shows a delete button, whether it is the add
                // slot or, once the limit is reached, a photo.
                if (position == paths.size() - 1) {
                    ((PhotoViewHolder) holder).deleteButton.setVisibility(View.GONE);
                } else {
                    ((PhotoViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                }
            } else {
                ((PhotoViewHolder) holder).deleteButton.setVisibility(View.GONE);
            }
            ((PhotoViewHolder) holder).deleteButton.setOnClickListener(new PositionClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            // Inflating with a null root drops the layout's own root params, so width and height
            // are set explicitly right after.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_photo_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new ViewHolderClickListener(this));
            viewHolder = new PhotoViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView deleteButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(com.example.library.R.id.icon);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    public interface PhotoDeleteListener {
        void onDelete(int position);
    }

    /**
     * Rounds the raw sample size up to a power of two when it is at most 8, otherwise up to a
     * multiple of 8: raw 3 gives 4, 5 gives 8 and 13 gives 16.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Needs outWidth and outHeight already filled, as a bounds-only decode does; -1 turns off
     * either limit. lowerBound brings the pixel count under the cap, and upperBound is the largest
     * factor that keeps both sides at least minSideLength.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound)
            return lowerBound;

        // Example: for 4000×3000 with a 1000000-pixel cap, lower is ceil(sqrt(12)) = 4;
        // minSideLength -1 returns 4, while minSideLength 500 gives upper min(8, 6) = 6, which
        // calculateSampleSize rounds to 8.
        if ((maxNumOfPixels == -1) && (minSideLength == -1))
            return 1;
        else if (minSideLength == -1)
            return lowerBound;
        else
            return upperBound;

    }

    /**
     * Callers must use only the returned bitmap, because the input is recycled whenever a new one
     * is made; on OutOfMemoryError, or when createBitmap returns the same object, the input comes
     * back unrecycled.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotatation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatation);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError ooe) {
        }
        if (rotatedBitmap == null)
            rotatedBitmap = bitmap;
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    private int readExifRotation(String filepath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            // Only the three pure rotations map to degrees; normal, flipped, transposed or unknown
            // orientations leave 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }

        } catch (IOException e) {
            // An unreadable file also yields 0, so the image is treated as upright.
            e.printStackTrace();
        }
        return rotate;
    }
}

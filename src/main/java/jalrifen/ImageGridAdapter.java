/*
 * Shows a grid of square thumbnails, either from drawable resource ids or from image files, and
 * loads each one on a background thread through the shared Universal Image Loader singleton. Which
 * constructor is used decides the mode: the id form only displays, while the file form can also
 * track a multi-selection. That selection is kept in two parallel lists, one of Uris and one of
 * positions, which getView, the click listener and the public selection methods all read and
 * change. Calls that change the selection call notifyDataSetChanged so that every cell is redrawn
 * with or without its highlight.
 */
package jalrifen;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import velvibex.logomakerpro.R;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Resource ids for the display-only mode; when set, they win over imgFiles in getCount and
     * getView.
     */
    private int[] imgIds;
    private File[] imgFiles;
    private ImageLoader imgLoader;
    private boolean itemSelectionEnable = false;
    /**
     * Uris of the selected files, kept in step with selectedFilesPosition. Only the File[]
     * constructor creates both lists.
     */
    private ArrayList<Uri> selectedFiles;
    private ArrayList<Integer> selectedFilesPosition;
    /**
     * RGB_565 uses two bytes per pixel instead of four, and the placeholder icon shows while a
     * load is running.
     */
    private DisplayImageOptions options;

    public ImageGridAdapter(Context context, int[] imgIds) {
        this.imgIds = imgIds;
        mContext = context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).build();
        // ImageLoader is a process-wide singleton, so every adapter instance shares the same
        // loader and caches.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_menu_share)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * File mode: images are also cached on disk, and the selection lists start out empty.
     */
    public ImageGridAdapter(Context context, File[] list) {
        mContext = context;
        imgFiles = list;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_menu_share)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        selectedFiles = new ArrayList<>();
        selectedFilesPosition = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Resource ids take priority; with neither array set the grid is empty and shows 0 items.
        if (imgIds == null) {
            if (imgFiles != null) {
                return imgFiles.length;
            } else
                return 0;
        } else
            return this.imgIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Callers look items up by position in the arrays they passed in, as LogoFragment does
        // with the sticker array.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.img_grid_sample, parent, false);
        }
        final ImageView imageView = convertView.findViewById(R.id.grid_item);
        // The cast assumes the ImageView's parent in img_grid_sample is a LinearLayout.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        DisplayMetrics metrics  = mContext.getResources().getDisplayMetrics();
        // Four cells per row across the screen width. For example, a 1080-pixel screen gives
        // 270-pixel cells before the 2 dp of spacing is taken off.
        param.height = metrics.widthPixels / 4;
        param.width =  metrics.widthPixels / 4;
        param.height = param.height - UtiliteFunctions.convertDpToPixel(2, mContext);
        param.width = param.width - UtiliteFunctions.convertDpToPixel(2, mContext);
        // Images are decoded at the full cell size, before the spacing is taken off
        ImageSize imageSize = new ImageSize(metrics.widthPixels / 4, metrics.widthPixels / 4);
        imageView.setLayoutParams(param);
        // A recycled cell keeps the Uri of its latest position, so a load that finishes for an
        // earlier position leaves the cell alone.
        String uri = imgIds != null ? "drawable://" + imgIds[position] : Uri.fromFile(imgFiles[position]).toString();
        // This keyed tag is separate from the plain tag set below, so the Uri check and the click
        // listener's file path do not overwrite each other.
        imageView.setTag(R.id.grid_item, uri);
        if (imgIds != null) {
            imgLoader.loadImage(uri, imageSize, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    if (imageUri.equals(imageView.getTag(R.id.grid_item)))
                        imageView.setImageBitmap(loadedImage);
                }
            });
        } else {
            if(itemSelectionEnable){
                // The click listener reads this plain tag back as the file path to build its Uri.
                imageView.setTag(imgFiles[position].getAbsolutePath() );
                // Boxing to Integer lets the listener later remove the position by value rather
                // than by index.
                Integer pos = position;
                imageView.setOnClickListener(new ItemSelectionClickListener(pos));
                // Selected cells get the selection drawable with 15 px padding so it shows as a
                // frame; other cells get 5 px and no background.
                if(isSelected(pos)){
                    imageView.setBackgroundResource(R.drawable.gallery_selection);
                    imageView.setPadding(15,15,15,15);
                }
                else {
                    imageView.setPadding(5,5,5,5);
                    imageView.setBackground(null);
                }
            }
            else {
                imageView.setPadding(5,5,5,5);
                imageView.setBackground(null);
               // While selection is off, every bind clears the selection, Uris and positions alike.
               selectedFiles.clear();
               selectedFilesPosition.clear();
            }
            imgLoader.loadImage(uri, imageSize, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    if (imageUri.equals(imageView.getTag(R.id.grid_item)))
                        imageView.setImageBitmap(loadedImage);
                }
            });
        }
        return convertView;
    }

    /**
     * Compares by value, so a boxed position matches any Integer with the same number.
     */
    private boolean isSelected(Integer pos){
        return selectedFilesPosition.contains(pos);
    }

    /**
     * Returns the live list rather than a snapshot, so later selection changes show up in it.
     */
    public ArrayList<Uri> getSelectedItems(){
        return selectedFiles;
    }

    /**
     * Turns selection mode on with the long-pressed or first item already selected, then redraws
     * the grid.
     */
    public void itemSelectionEnable(boolean isEnable, int position){
        itemSelectionEnable = isEnable;
        selectedFilesPosition.add(position);
        selectedFiles.add(Uri.fromFile(imgFiles[position]));
        notifyDataSetChanged();
    }
    public void deSelectAll(){
        selectedFilesPosition.clear();
        selectedFiles.clear();
        notifyDataSetChanged();
    }
    /**
     * Rebuilds both lists in index order so that entry i of each list refers to file i. Does
     * nothing in display-only mode.
     */
    public void selectAll(){
        if(imgFiles == null)
            return;
        selectedFiles.clear();
        selectedFilesPosition.clear();
        for (int i = 0; i < imgFiles.length; i++) {
            selectedFilesPosition.add(i);
            selectedFiles.add(Uri.fromFile(imgFiles[i]));
        }
        notifyDataSetChanged();
    }
    /**
     * Unlike the two-argument form, this changes only the flag and does not redraw; turning
     * selection off takes effect at the next getView, which clears the lists.
     */
    public void itemSelectionEnable(boolean isEnable){
        itemSelectionEnable = isEnable;
    }

    /**
     * Toggles one cell's selection and restyles that cell directly, without a full grid refresh.
     */
    private class ItemSelectionClickListener implements View.OnClickListener {
        Integer pos ;
        public ItemSelectionClickListener(Integer pos ){
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            Uri uri = Uri.fromFile(new File(v.getTag().toString()));
            if(!isSelected(pos)) {
                selectedFiles.add(uri);
                selectedFilesPosition.add(pos);
                v.setPadding(15,15,15,15);
                v.setBackgroundResource(R.drawable.gallery_selection);
            }
            else {
                // With an Integer argument, remove deletes the matching value, not the element at
                // that index.
                selectedFilesPosition.remove(pos);
                // Uri equality is by string, so the Uri rebuilt from the same path matches the one
                // added on selection.
                selectedFiles.remove(uri);
                v.setPadding(5,5,5,5);
                v.setBackground(null);
            }
        }
    }

}

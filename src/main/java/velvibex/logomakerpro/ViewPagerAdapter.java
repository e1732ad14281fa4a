/*
 * Pages through an array of image files. It creates one ImageView per page showing the decoded
 * file and removes that view when the pager discards the page. The page view itself serves as the
 * key object, which is why isViewFromObject compares by identity.
 */
package velvibex.logomakerpro;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private File [] imageFiles;
    public ViewPagerAdapter(Context context,File [] files){
        mContext = context;
        imageFiles = files;
    }

    @Override
    public int getCount() {
        return imageFiles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // Decodes the full-size file on the UI thread each time a page is created. A file that
        // cannot be decoded gives a null bitmap and an empty page.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imageFiles[position].getAbsolutePath()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

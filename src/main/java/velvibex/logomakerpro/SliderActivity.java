package velvibex.logomakerpro;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

/**
 * Pages through the saved images, opened at the grid position that Gallery passes as "position".
 */
public class SliderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_layout);
        // The same folder and order as Gallery's grid, so a grid position is a page index.
        File savedFilesFolder = new File(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Logo-Maker-Pro");
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new ViewPagerAdapter(this, savedFilesFolder.listFiles()));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}

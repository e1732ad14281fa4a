/*
 * Lists the image files in the Logo-Maker-Pro folder of external storage in a grid. A tap opens
 * SliderActivity at that position, and a long press enters a selection mode whose popup menu
 * shares or deletes the selected files. Storage permission gates setup: onCreate builds the grid
 * only when read permission is granted, otherwise it requests permission and recreates the
 * activity once it is granted. The adapter is rebuilt from a fresh folder listing on resume
 * outside selection mode, when leaving selection mode and after a delete; isLongClick marks
 * selection mode.
 */
package velvibex.logomakerpro;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;

import jalrifen.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;

public class Gallery extends AppCompatActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    GridView gridView;
    ImageGridAdapter adapter;
    /**
     * True while selection mode is active; back leaves it, and onResume skips its rebuild so the
     * current selection survives.
     */
    boolean isLongClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_layout);
        // Without the permission the grid is not set up until the user grants it. gridView stays
        // null, and onResume skips its refresh.
        if (!checkForPermission()) {
            ActivityCompat.requestPermissions(Gallery.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            Toast.makeText(getApplicationContext(), "Please Allow Read Permission", Toast.LENGTH_SHORT).show();
        }else {
            gridView = findViewById(R.id.image_gallery_grid_view);
            File savedFilesFolder = new File(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Logo-Maker-Pro");
            // listFiles returns null if the folder does not exist or cannot be read, and that
            // value goes to the adapter unchanged.
            File[] savedBitmapsFiles = savedFilesFolder.listFiles();
            adapter = new ImageGridAdapter(this, savedBitmapsFiles);
            gridView.setAdapter(adapter);
            gridView.setOnItemLongClickListener(this);
            gridView.setOnItemClickListener(this);
            findViewById(R.id.bar_select_all).setOnClickListener(this);
            findViewById(R.id.menu_button).setOnClickListener(this);
        }
    }

    private boolean checkForPermission() {
        // Before API 23 permissions are granted at install, so the check passes; only read
        // permission is tested, although both are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        } else {
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the screen is made again so that onCreate sets up the grid.
        if (checkForPermission()) {
            // recreate runs onCreate again, which now takes the branch that builds the grid; if
            // permission is denied the screen stays without one.
            recreate();
        }
    }

    /**
     * Making a new adapter from a fresh listing also drops any selection state held by the old
     * one.
     */
    private void refreshAdapter() {
        File savedFilesFolder = new File(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Logo-Maker-Pro");
        File[] savedBitmapsFiles = savedFilesFolder.listFiles();
        adapter = new ImageGridAdapter(this, savedBitmapsFiles);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns on selection with the pressed item and shows the select-all checkbox in place of
        // the title.
        adapter.itemSelectionEnable(true, position);
        findViewById(R.id.bar_select_all).setVisibility(View.VISIBLE);
        findViewById(R.id.title).setVisibility(View.GONE);
        isLongClick = true;
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Gallery.this, SliderActivity.class);
        // Only the grid position is passed to the slider, not the file itself.
        intent.putExtra("position",position);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_select_all:
                // The checkbox state after the click decides whether every item is selected or
                // every item is cleared.
                if (((AppCompatCheckBox) findViewById(R.id.bar_select_all)).isChecked()) {
                    adapter.selectAll();
                } else {
                    adapter.deSelectAll();
                }

                break;
            case R.id.menu_button:
                PopupMenu popup = new PopupMenu(getApplicationContext(), view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.activity_main_drawer, popup.getMenu());
                popup.show();
                // The listener is set right after show, before the user can pick an item.
                popup.setOnMenuItemClickListener(Gallery.this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isLongClick) {
            isLongClick = false;
            findViewById(R.id.bar_select_all).setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            refreshAdapter();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // the grid is only set up once the storage permission was granted
        if (!isLongClick && gridView != null) {
            File savedFilesFolder = new File(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Logo-Maker-Pro");
            File[] savedBitmapsFiles = savedFilesFolder.listFiles();
            adapter = new ImageGridAdapter(this, savedBitmapsFiles);
            gridView.setAdapter(adapter);
        }
        // The refresh runs before super.onResume, so the grid is current when the screen becomes
        // visible.
        super.onResume();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both menu actions need at least one selected URI; with none, a toast is shown and false
        // is returned.
        ArrayList<Uri> selectedFiles = adapter.getSelectedItems();
        switch (item.getItemId()) {
            case R.id.bar_share:
                if (selectedFiles.size() > 0) {
                    // All selected URIs go out in one ACTION_SEND_MULTIPLE intent through a
                    // chooser.
                    Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    share.setType("image/*");
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedFiles);
                    startActivity(Intent.createChooser(share, "Where Would you like to share?"));
                    break;
                } else {
                    Toast.makeText(getApplicationContext(), "Select To Share", Toast.LENGTH_LONG).show();
                    return false;
                }
            case R.id.bar_delete:
                if (selectedFiles.size() > 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("Delete Select Files ?");
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // allDeleted ANDs every delete result, so one failure changes the
                            // final toast while the loop still tries the remaining files: three
                            // files with the second failing gives false.
                            boolean allDeleted = true;
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                // Each URI is turned back into a File through its path for
                                // deletion.
                                File fd = new File(selectedFiles.get(i).getPath());
                                allDeleted &= fd.delete();
                            }
                            // The grid is rebuilt from the folder, so deleted files disappear and
                            // the adapter's selection is reset.
                            refreshAdapter();
                            dialog.cancel();
                            Toast.makeText(getApplicationContext(), allDeleted ? "Files Deleted" : "Some Files Were Not Deleted", Toast.LENGTH_LONG).show();
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.show();
                    break;
                } else {
                    Toast.makeText(getApplicationContext(), "Select To Delete", Toast.LENGTH_LONG).show();
                    return false;
                }
            default:
                return false;
        }
        return true;
    }
}

/*
 * Stand-in for the multi-image-selector library's picker screen (the library can't be had here;
 * PicManager beside it in src/main is the project's own). A small working picker: it lists the
 * image files under the device's Pictures and DCIM folders (newest first) in a ListView with
 * check marks, its views built in code. Options come as extras: EXTRA_SHOW_CAMERA adds a "拍照"
 * row (the camera app's picture is saved into Pictures and selected), EXTRA_SELECT_COUNT caps the
 * selection, EXTRA_SELECT_MODE is MODE_MULTI (tick rows, then "完成") or MODE_SINGLE (a tap picks),
 * EXTRA_DEFAULT_SELECTED_LIST comes pre-ticked (listed even if outside those folders). On
 * confirmation it returns RESULT_OK with the chosen paths as ArrayList<String> under EXTRA_RESULT;
 * Back returns RESULT_CANCELED.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Picks image paths from files found on disk. onCreate reads the extras and merges the saved or
 * default selection, putting pre-ticked paths that were not found at the top in their given order.
 * refresh then builds the rows, and a camera row shifts every image row by one. Multi mode toggles
 * paths up to maxCount and returns them on 完成, while single mode returns the tapped or
 * photographed path at once. The selection survives recreation through onSaveInstanceState.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;
    private static final String KEY_SELECTED = "selected";

    private final ArrayList<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private boolean showCamera;
    private int maxCount;
    private int mode;
    private ListView list;
    private TextView title;
    private Button done;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        showCamera = in.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = Math.max(1, in.getIntExtra(EXTRA_SELECT_COUNT, 9));
        mode = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> start = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(KEY_SELECTED)
                : in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (start != null) {
            for (String p : start) if (p != null && !selected.contains(p)) selected.add(p);
        }
        images.addAll(findImages());
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (!images.contains(selected.get(i))) images.add(0, selected.get(i));
        }
        buildViews();
        refresh();
    }

    private void buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        title = new TextView(this);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        done.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        bar.addView(done);
        root.addView(bar);
        list = new ListView(this);
        list.setChoiceMode(mode == MODE_MULTI ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(this, mode == MODE_MULTI
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
        setContentView(root);
    }

    private int offset() {
        return showCamera ? 1 : 0;
    }

    /** Fills the rows from images and ticks the selected ones. */
    private void refresh() {
        adapter.clear();
        if (showCamera) adapter.add("拍照");
        for (String p : images) {
            File f = new File(p);
            String folder = f.getParentFile() != null ? f.getParentFile().getName() + "/" : "";
            adapter.add(folder + f.getName());
        }
        adapter.notifyDataSetChanged();
        list.clearChoices();
        for (int i = 0; i < images.size(); i++) {
            if (selected.contains(images.get(i))) list.setItemChecked(i + offset(), true);
        }
        title.setText(mode == MODE_MULTI ? "选择图片 " + selected.size() + "/" + maxCount : "选择图片");
        done.setText("完成(" + selected.size() + ")");
    }

    private void onRowClick(int position) {
        if (showCamera && position == 0) {
            list.setItemChecked(0, false);
            openCamera();
            return;
        }
        String path = images.get(position - offset());
        if (mode != MODE_MULTI) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        refresh();
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) return;
        // Keeps only the small thumbnail the camera app returns under "data", unlike the library,
        // which has the camera write a full-size file.
        Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
        String path = photo instanceof Bitmap ? savePhoto((Bitmap) photo) : null;
        if (path == null) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        images.add(0, path);
        if (mode != MODE_MULTI) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.size() < maxCount) selected.add(path);
        refresh();
    }

    private String savePhoto(Bitmap photo) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return photo.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_SELECTED, selected);
    }

    /** Image files under Pictures and DCIM (a few folder levels deep), newest first. */
    private static ArrayList<String> findImages() {
        // Walks the two folders and at most three levels below them instead of querying MediaStore
        // as the library does, so images stored elsewhere are not listed.
        ArrayList<File> found = new ArrayList<File>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0, found);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0, found);
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> paths = new ArrayList<String>();
        for (File f : found) paths.add(f.getAbsolutePath());
        return paths;
    }

    private static void collect(File dir, int depth, ArrayList<File> out) {
        File[] files = dir == null || depth > 3 ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName().toLowerCase(Locale.US);
            if (f.isDirectory()) {
                if (!n.startsWith(".")) collect(f, depth + 1, out);
            } else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                    || n.endsWith(".gif") || n.endsWith(".bmp") || n.endsWith(".webp")) {
                out.add(f);
            }
        }
    }
}

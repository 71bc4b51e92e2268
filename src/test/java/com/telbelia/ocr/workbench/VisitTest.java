/*
 * Runs the field-visit upload flow: search the visit list, write an opinion on one visit's row
 * through an AlertDialog, then open that visit's picture screen, pick two image files for its
 * first section through the image selector, and upload. Picture files are written to the public
 * Pictures directory so the selector can list them, and the chosen paths are read back from the
 * static FileUploadPicActivity.info. The visit list is looked up afresh through visits() each
 * time, and results are checked in the stored attendance and material records.
 */
package com.telbelia.ocr.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.zhan_ye.activity.plantform.FileUploadChooseItemAct;
import com.telbelia.ocr.zhan_ye.activity.plantform.FileUploadPicActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;
import com.telbelia.ocr.zhan_ye.fragment.list.UploadFirstListFragment;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Field-visit material: search visits, write a visit's opinion, pick pictures per section, upload. */
public class VisitTest extends ZhanYeTest {

    /**
     * Bytes written into each picture file, so the selector has real image files to list.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void visitOpinionWrittenAndMaterialUploaded() throws Exception {
        PlatformProxyActivity upload = open(workbench(login("zhangsan", "123456", true)), "外访资料上传");
        type(upload, R.id.search, "赵七");
        upload.findViewById(R.id.func_tv).performClick();
        settle();
        // A search is sent with queryType 0.
        assertEquals(0, lastRequest("queryVisitInfoList").get("queryType"));
        int row = row(visits(upload), "孙先生");
        // The opinion goes to a row other than the first, so writing it onto row 0 by mistake
        // would be caught.
        assertTrue("the opinion's row is not the first", row > 0);

        // the opinion is written on the row it belongs to
        ((ViewGroup) visits(upload)).getChildAt(row).findViewById(R.id.file_upload_opinion).performClick();
        // The dialog's text field is found by type, by walking the views of its window.
        AlertDialog dialog = shownDialog(AlertDialog.class);
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("经营场所属实");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("经营场所属实", visit("孙先生").get("opinion"));
        // Only the chosen visit gets an opinion; the other visit's record has none.
        assertFalse(visit("周女士").containsKey("opinion"));
        // The list is read again and the row located again by name, since the rows may have been
        // rebuilt.
        assertTrue(rows(visits(upload)).get(row(visits(upload), "孙先生")).contains("外访意见：经营场所属实"));

        // pictures for 外访资料1 from the picker, then the upload
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes the directory exist before the files are written; it may already exist.
        pictures.mkdirs();
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"visit_door.png", "visit_shop.png"}) {
            File f = new File(pictures, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(PNG);
            }
            paths.add(f.getPath());
        }
        clickRow(visits(upload), row(visits(upload), "孙先生"));
        FileUploadPicActivity pic = following(upload, FileUploadPicActivity.class);
        // The picture screen shows 3 as its distance, the value the upload later sends, and upload
        // stays disabled until pictures are chosen.
        assertEquals("3", ((TextView) pic.findViewById(R.id.distance)).getText().toString());
        assertFalse(pic.findViewById(R.id.but).isEnabled());
        // Row 0 of the section list opens the first section, whose picks fill allInfo[0].
        clickRow(pic.getSupportFragmentManager().getFragments().get(0).getView(), 0);
        FileUploadChooseItemAct section = following(pic, FileUploadChooseItemAct.class);
        section.findViewById(R.id.but_next).performClick();
        MultiImageSelectorActivity picker = following(section, MultiImageSelectorActivity.class);
        View list = find(picker.getWindow().getDecorView(), android.widget.ListView.class);
        List<List<String>> shown = rows(list);
        for (String name : new String[]{"visit_door.png", "visit_shop.png"})
            for (int i = 0; i < shown.size(); i++) if (shown.get(i).contains("Pictures/" + name)) clickRow(list, i);
        // The done label counts the selections, so 完成(2) only exists once both files are picked.
        text(picker, "完成(2)").performClick();
        // back() hands the selector's result to the section screen.
        back(section, picker);
        // Compared as sets, so the order of selection does not matter.
        assertEquals(new java.util.HashSet<>(paths), new java.util.HashSet<>(FileUploadPicActivity.info.allInfo[0]));
        section.finish();
        // revisit() takes the picture screen through pause, stop, restart, start and resume, as on
        // return from the section; after that upload must be enabled.
        revisit(pic);

        assertTrue(pic.findViewById(R.id.but).isEnabled());
        pic.findViewById(R.id.but).performClick();
        awaitToast("上传成功");
        assertTrue(pic.isFinishing());
        Map<String, Object> sent = lastRequest("uploadMaterial");
        // attendanceId goes out as a string, so the stored value is compared through toString.
        assertEquals(visit("孙先生").get("attendanceId").toString(), sent.get("attendanceId"));
        assertEquals("3", sent.get("distance"));
        assertEquals("已上传", visit("孙先生").get("materialStatus"));
        List<String> parts = new ArrayList<>();
        for (Map<String, Object> m : server.stored("material"))
            if (sent.get("attendanceId").equals(String.valueOf(m.get("attendanceId"))))
                for (Object p : (List<?>) m.get("_parts")) parts.add(String.valueOf(((Map<?, ?>) p).get("name")));
        java.util.Collections.sort(parts);
        // Each picked file becomes one part named one_ plus its index, so one_0 and one_1 here;
        // sorting makes the check independent of part order.
        assertEquals(java.util.Arrays.asList("one_0", "one_1"), parts);
    }

    /** The list of the first tab (UploadFirstListFragment). */
    private static View visits(PlatformProxyActivity upload) {
        // Settles first so the child fragments are attached; only a list fragment that already has
        // a view counts.
        settle();
        for (Fragment f : hosted(upload).getChildFragmentManager().getFragments())
            if (f instanceof UploadFirstListFragment && f.getView() != null) return f.getView();
        throw new AssertionError("no visit list");
    }

    private static int row(View list, String customer) {
        List<List<String>> shown = rows(list);
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).contains(customer)) return i;
        throw new AssertionError(customer + " not in " + shown);
    }

    private static Map<String, Object> visit(String customer) {
        for (Map<String, Object> a : server.stored("attendance"))
            if (customer.equals(a.get("customerName"))) return a;
        throw new AssertionError("no visit " + customer);
    }

    private static View find(View v, Class<?> type) {
        // Depth-first search that returns the first view of the type, the root included, or null
        // if there is none.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }
}

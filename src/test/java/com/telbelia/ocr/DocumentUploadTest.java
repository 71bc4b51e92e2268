/*
 * Tests the loan-document upload under 信借 → 借款资料上传 with a customer whose consultation is already
 * submitted. Each test reaches the customer's folder screen through the customer list. It picks
 * real JPEG files written to the pictures directory and passes each screen's result back to the
 * one that started it. It then checks the upload requests and stored records on the test server.
 * The folder-list failure case points the app's server address elsewhere for the test and restores
 * it afterwards.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.activity.credit.CreditLendActivity;
import com.telbelia.ocr.two.activity.credit.dataUpload.CustomerInfoDetailActivity;
import com.telbelia.ocr.two.activity.credit.dataUpload.CustomerInfoListActivity;
import com.telbelia.ocr.two.activity.credit.dataUpload.FolderDetailActivity;
import com.telbelia.ocr.util.URLHelper_Loan;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Loan-document pictures picked per folder, uploaded and submitted in the background. */
public class DocumentUploadTest extends ConsultFlow {

    /**
     * Writes a 64×48 JPEG filled with one colour, so each picture's content differs by colour, and
     * returns its path.
     */
    private static String picture(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** The row of the list that shows this text. */
    private static View row(Activity a, int listId, String text) {
        idle();
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Here the car_number view holds the customer's ID number, which identifies the row.
            TextView t = (TextView) r.findViewById(R.id.car_number);
            // contentEquals compares against the shown CharSequence without requiring a String.
            if (t != null && text.contentEquals(t.getText())) return r;
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first; returns the first ListView found, or null.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Ticks the given pictures in the picker and confirms. */
    private static void pick(MultiImageSelectorActivity picker, String... paths) {
        ListView rows = listIn(picker.getWindow().getDecorView());
        for (String path : paths) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                // The picker lists file names, so a row matches when the path ends with its label.
                if (path.endsWith((String) rows.getAdapter().getItem(i))) rows.performItemClick(null, i, i);
            }
        }
        // The confirm button shows the count of ticked pictures, for example "完成(2)" for two
        // paths, so a missed tick makes this lookup fail.
        clickText(picker, "完成(" + paths.length + ")");
    }

    /** Taps the customer's row in 信借 → 借款资料上传; returns the list, whose next screen is the customer's folders. */
    private CustomerInfoListActivity tapCustomer(String certNum) {
        MainActivity main = login("zhangsan", "123456", true);
        clickText(main, "信借");
        CreditLendActivity lend = next(main, CreditLendActivity.class);
        lend.findViewById(R.id.relayout3).performClick();
        CustomerInfoListActivity customers = next(lend, CustomerInfoListActivity.class);
        settle();
        // Only the tap is made here; callers take the customer's next screen themselves, so the
        // failure test can change the server address between the tap and that screen's creation.
        row(customers, R.id.ry_dataupload, certNum).performClick();
        return customers;
    }

    /** Opens the customer's document folders from 信借 → 借款资料上传. */
    private CustomerInfoDetailActivity openCustomer(String certNum) {
        CustomerInfoDetailActivity detail = next(tapCustomer(certNum), CustomerInfoDetailActivity.class);
        settle();
        return detail;
    }

    @Test
    public void submitWithNoPictureIsRefusedAndItsDialogCloses() {
        String certNum = idNumber();
        alreadySubmitted(certNum, "吴刚");
        CustomerInfoDetailActivity detail = openCustomer(certNum);
        int uploads = count("loanCredit/uploadFileToXyd");
        detail.findViewById(R.id.but_commit).performClick();
        // An empty submission ends with this toast and no progress dialog left open.
        awaitToast("请选择要上传的文件");
        assertNull(dialogWith(R.id.progressBar));
        assertEquals(uploads, count("loanCredit/uploadFileToXyd"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picturesArePickedPerFolderUploadedAndSubmitted() throws IOException {
        String certNum = idNumber();
        alreadySubmitted(certNum, "周敏");
        String idPic = picture("id_front.jpg", 0xFF3366CC), payPic = picture("payslip.jpg", 0xFFCC6633);

        CustomerInfoDetailActivity detail = openCustomer(certNum);
        assertText("周敏", detail, R.id.customerName);

        clickText(detail, "身份证明");
        FolderDetailActivity folder = next(detail, FolderDetailActivity.class);
        folder.findViewById(R.id.upload).performClick();
        MultiImageSelectorActivity picker = next(folder, MultiImageSelectorActivity.class);
        pick(picker, idPic, payPic);
        // The picker's result goes to the folder screen, and backing out of the folder hands the
        // count on to the detail screen.
        deliver(folder, picker);
        folder.onBackPressed();
        deliver(detail, folder);
        assertText("2张", detail, R.id.file_upload_file_num);

        int uploads = count("loanCredit/uploadFileToXyd");
        detail.findViewById(R.id.but_commit).performClick();
        // Waits for one more upload request, the single request that carries both files.
        awaitRequest("loanCredit/uploadFileToXyd", uploads + 1);
        assertEquals("上传成功", ((TextView) noticeDialog().findViewById(R.id.textView1)).getText().toString());
        noticeDialog().findViewById(R.id.Yes).performClick();
        awaitToast("文件提交成功");
        next(detail, CustomerInfoListActivity.class);

        // The newest stored upload is the one this submission made.
        Map<String, Object> upload = server.stored("upload").get(server.stored("upload").size() - 1);
        assertEquals("done", upload.get("status"));
        List<Map<String, Object>> parts = (List<Map<String, Object>>) upload.get("_parts");
        assertEquals(2, parts.size());
        // The parts keep the pick order: the first is named f01 and carries the id_front file.
        assertEquals("f01", parts.get(0).get("name"));
        assertTrue(parts.get(0).get("fileName") + "", ((String) parts.get(0).get("fileName")).startsWith("id_front"));
    }

    @Test
    public void submitAfterTheFolderListFailedToLoadUploadsNothing() throws Exception {
        String certNum = idNumber();
        alreadySubmitted(certNum, "郑洁");
        CustomerInfoListActivity customers = tapCustomer(certNum);
        // the server can't be reached when the screen asks for the folders
        Field home = URLHelper_Loan.class.getDeclaredField("Home");
        home.setAccessible(true);
        Object live = home.get(null);
        home.set(null, "http://127.0.0.1:9/chsalesAppServer/");
        try {
            CustomerInfoDetailActivity detail = next(customers, CustomerInfoDetailActivity.class);
            settle();
            int uploads = count("loanCredit/uploadFileToXyd");
            detail.findViewById(R.id.but_commit).performClick();
            settle();
            assertNull(dialogWith(R.id.progressBar));
            assertEquals(uploads, count("loanCredit/uploadFileToXyd"));
        } finally {
            // Restored in finally, so the tests that follow reach the test server again.
            home.set(null, live);
        }
    }
}

/*
 * Exercises the workbench notice and shared-file screens against the test server, logging in as
 * either a leader or a staff user. The leader tests publish a notice and then delete it from its
 * list row. They also upload a file through the system chooser, download it and open it. The staff
 * tests check that the publish or upload action is hidden, read a notice's detail, search files,
 * see a download fail and keep a failure screen across rotation. Downloads only progress because
 * runStartedServices runs the recorded FileDownloader service, and rowView and fileList find rows
 * in the list held by a child fragment.
 */
package com.telbelia.ocr.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiangshang.library.view.SwipeLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.view.ProgressButton;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlantformGongGaoActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlantformGongGaoDetilsActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;
import com.telbelia.ocr.zhan_ye.bean.ShareFile;
import com.telbelia.ocr.zhan_ye.fragment.fileshare.Plantform_File_Share;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Notices: read, publish, delete; shared files: list, search, download, open, upload. */
public class NoticeFileTest extends ZhanYeTest {

    @Test
    public void leaderPublishesAndDeletesNotice() {
        PlatformProxyActivity notices = open(workbench(loginLeader()), "公告");
        TextView publish = (TextView) notices.findViewById(R.id.func_tv);
        assertEquals("发布公告", publish.getText().toString());
        publish.performClick();
        PlantformGongGaoActivity write = following(notices, PlantformGongGaoActivity.class);
        View send = write.findViewById(R.id.func);
        type(write, R.id.et_title, "年终盘点通知");
        // The send view stays disabled with only a title and enables once the description is also
        // filled.
        assertFalse(send.isEnabled());
        type(write, R.id.et_description, "本周五下午进行年终盘点");
        assertTrue(send.isEnabled());
        send.performClick();
        awaitToast("发布成功");
        assertTrue(write.isFinishing());
        assertEquals("1001", lastRequest("addNotice").get("orgId"));

        // Returning to the list reloads it so the new notice appears; its id comes from the
        // server's stored notices, so the delete request can be compared against it.
        revisit(notices);
        View list = notices.findViewById(R.id.lv);
        int row = row(list, "年终盘点通知");
        String id = noticeId("年终盘点通知");
        ((ViewGroup) list).getChildAt(row).findViewById(R.id.tv_delete).performClick();
        awaitToast("删除成功");
        assertEquals(id, lastRequest("removeNotice").get("noticeId"));
        assertFalse(rows(list).toString().contains("年终盘点通知"));
    }

    @Test
    public void staffReadsNoticeButCannotPublish() {
        // The notice is seeded by posting straight to the server endpoint, so the staff user has
        // one to read without a leader session.
        post("Notice/addNotice", "{\"userName\":\"王五\",\"empCode\":\"wangwu\",\"role\":\"门店经理\",\"orgId\":\"1001\",\"noticeTitle\":\"安全培训\",\"noticeContent\":\"周三上午九点会议室\"}");
        PlatformProxyActivity notices = open(workbench(login("zhangsan", "123456", true)), "公告");
        assertEquals(View.GONE, notices.findViewById(R.id.func_tv).getVisibility());
        View list = notices.findViewById(R.id.lv);
        ((SwipeLayout) ((ViewGroup) list).getChildAt(row(list, "安全培训"))).getFrontView().performClick();
        PlantformGongGaoDetilsActivity detail = following(notices, PlantformGongGaoDetilsActivity.class);
        assertEquals("周三上午九点会议室", text(detail, R.id.tv_text));
        // The name line joins the poster's name and role with a hyphen.
        assertEquals("王五-门店经理", text(detail, R.id.tv_name));
    }

    @Test
    public void leaderUploadsFileThenDownloadsAndOpensIt() throws Exception {
        final PlatformProxyActivity files = open(workbench(loginLeader()), "文件共享");
        TextView upload = (TextView) files.findViewById(R.id.func_tv);
        assertEquals("上传文件", upload.getText().toString());
        upload.performClick();
        Intent chooser = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The test plays the picker's part: nanoTime keeps the name unique across runs, and the
        // file's Uri is returned as the chooser result.
        final File picked = new File(files.getCacheDir(), "客户须知-" + System.nanoTime() + ".txt");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("一、按时还款\n二、保管好合同\n".getBytes("UTF-8"));
        }
        shadowOf(files).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        awaitToast("文件上传成功");
        assertEquals("wangwu", lastRequest("addShareFile").get("empCode"));
        // Settling lets the list refresh with the uploaded file before rows are searched by its
        // name.
        settle();

        // The first click starts the download, and idleUntil keeps running the looper and services
        // until the button reports DOWNLOAD_COMPLITE; the row is looked up afresh each time
        // because the list may rebind.
        rowView(files, picked.getName()).findViewById(R.id.file_share_donwload).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                runStartedServices();
                return ((ProgressButton) rowView(files, picked.getName()).findViewById(R.id.file_share_donwload)).getState() == ProgressButton.DOWNLOAD_COMPLITE;
            }
        });
        settle();
        // A second click on a completed button opens the file, so the next started activity must
        // be ACTION_VIEW with a text/plain type, pointing at a file that holds exactly the
        // uploaded bytes.
        rowView(files, picked.getName()).findViewById(R.id.file_share_donwload).performClick();
        settle();
        Intent view = shadowOf(files).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("一、按时还款\n二、保管好合同\n", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void staffSearchesFilesAndSeesFailedDownload() {
        PlatformProxyActivity files = open(workbench(login("zhangsan", "123456", true)), "文件共享");
        assertEquals(View.GONE, files.findViewById(R.id.func_tv).getVisibility());
        assertTrue(texts(rowView(files, "业务操作手册.txt")).contains("1.00K"));

        files.findViewById(R.id.search).performClick();
        PlatformProxyActivity search = following(files, PlatformProxyActivity.class);
        type(search, R.id.search, "手册");
        // The main looper clock moves 600 ms past the typing before the request is checked, so
        // delayed posts have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        assertEquals("手册", lastRequest("queryShareFileList").get("queryCondition"));
        List<List<String>> found = rows(fileList(search));
        assertFalse(found.isEmpty());
        // Every result's second cell must contain the keyword.
        for (List<String> r : found) assertTrue(r.toString(), r.get(1).contains("手册"));

        // the server can't be reached: the download fails with a message, the row stays not downloaded
        URLHelper_ZhanYe.setHome("http://127.0.0.1:9/chsalesAppServer/");
        rowView(search, "业务操作手册.txt").findViewById(R.id.file_share_donwload).performClick();
        // Waits for any non-empty toast, then checks that no finished file was saved under the
        // file's name stem.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                runStartedServices();
                return toast() != null && toast().length() > 0;
            }
        });
        assertEquals(null, downloaded("业务操作手册.txt"));
    }

    @Test
    public void fileThatCannotBeOpenedKeepsItsScreenOnARotation() {
        PlatformProxyActivity files = open(workbench(login("zhangsan", "123456", true)), "文件共享");
        ShareFile file = new ShareFile();
        file.setFileName("客户名单.abc");
        // what FileManager does for a downloaded file that no app opens
        ((Plantform_File_Share) files.getSupportFragmentManager().getFragments().get(0)).openFileFaile(file);
        // rotate recreates the failure screen, and the file name must survive that configuration
        // change.
        PlatformProxyActivity failed = rotate(following(files, PlatformProxyActivity.class));
        assertEquals("客户名单.abc", ((TextView) failed.findViewById(R.id.fileName)).getText().toString());
    }

    /** The host's part: Robolectric records started services without running them; FileDownloader's in-process service is run here. */
    private static void runStartedServices() {
        // Idling first lets queued work post its service starts. The loop then drains every
        // recorded service intent but runs only the SharedMainProcessService ones, with create and
        // startCommand(0, 1), and drops the others.
        shadowOf(Looper.getMainLooper()).idle();
        Intent s;
        while ((s = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (FileDownloadService.SharedMainProcessService.class.getName().equals(s.getComponent().getClassName()))
                org.robolectric.Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, s).create().startCommand(0, 1);
    }

    private static View fileList(android.support.v4.app.FragmentActivity a) {
        // The file list is the root view of the first child fragment inside the fragment returned
        // by hosted(a).
        return hosted(a).getChildFragmentManager().getFragments().get(0).getView();
    }

    private static View rowView(android.support.v4.app.FragmentActivity a, String name) {
        // Settles before reading rows; a row matches when any of its cells equals the name, and an
        // AssertionError lists all rows if none do.
        settle();
        View list = fileList(a);
        List<List<String>> shown = rows(list);
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).contains(name)) return ((ViewGroup) list).getChildAt(i);
        throw new AssertionError(name + " not in " + shown);
    }

    /** The saved download: TEMP_FILE_PATH + the name without extension + the last segment of the served path. */
    private static File downloaded(String name) {
        // listFiles gives null when the directory is missing, which yields null. For a name such
        // as "a.txt", the stem "a" must start the saved name, which must not end in ".temp" and
        // must be non-empty; a name without a dot makes substring throw.
        File[] saved = new File(com.telbelia.ocr.one.bean.Constant.TEMP_FILE_PATH).listFiles();
        if (saved != null)
            for (File f : saved)
                if (f.getName().startsWith(name.substring(0, name.lastIndexOf('.'))) && !f.getName().endsWith(".temp") && f.length() > 0) return f;
        return null;
    }

    private static int row(View list, String title) {
        List<List<String>> shown = rows(list);
        // Returns the first row with a cell equal to the title.
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).contains(title)) return i;
        throw new AssertionError(title + " not in " + shown);
    }

    private static String noticeId(String title) {
        // String.valueOf lets a numeric stored id compare equal to the string sent in the remove
        // request.
        for (Map<String, Object> n : server.stored("notice"))
            if (title.equals(n.get("noticeTitle"))) return String.valueOf(n.get("noticeId"));
        throw new AssertionError("no notice " + title);
    }

}

/*
 * Drives the customer management screens as a 客户经理, from the home grid into the
 * customer-information, WeChat-referral and personal-channel lists. Private helpers open a list,
 * switch its tabs, search it and tap rows. Each test then checks what the screens show, the
 * requests recorded by the test server and, for remarks, the local SQLite remark table. A detail
 * screen's result is handed back to its list with returnResult before the list is checked, so the
 * list reloads as it would after a real return.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.SQLite.SQL_Customer_Remark;
import com.telbelia.ocr.two.activity.customer.CustomerInfoDetailActivity;
import com.telbelia.ocr.two.activity.customer.CustomerInfoManageActivity;
import com.telbelia.ocr.two.activity.customer.CustomerManageActivity;
import com.telbelia.ocr.two.activity.customer.CustomerRemarkAddActivity;
import com.telbelia.ocr.two.activity.customer.CustomerRemarkDetailActivity;
import com.telbelia.ocr.two.activity.customer.CustomerRemarkInfoActivity;
import com.telbelia.ocr.two.activity.customer.CustomerWeChartActivity;
import com.telbelia.ocr.two.bean.RemarkInfo;

import android.content.Intent;

import com.telbelia.ocr.two.bean1.ManagerInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Customer management (客户信息管理, 微信推介客户, 个人渠道客户) by a 客户经理. */
public class CustomerManageTest extends CarCustomerHelp {

    /**
     * `row` is the id of the menu row on the customer-management screen that starts `screen`.
     */
    private <T extends Activity> T openCustomers(int row, Class<T> screen) {
        MainActivity main = login("zhangsan", "123456", true);
        openGrid(main, "客户管理");
        CustomerManageActivity m = next(main, CustomerManageActivity.class);
        click(m, row);
        T s = next(m, screen);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the first page is asked for 200 ms after opening
        settle();
        return s;
    }

    /** Shows a tab of the screen's tab strip. */
    private static void tab(Activity a, String label) {
        findText(a, label).performClick();
        settle();
    }

    private static void search(Activity a, String name) {
        EditText et = (EditText) a.findViewById(R.id.et_input_search);
        et.setText(name);
        // Firing the editor action with IME_ACTION_SEARCH runs the field's search listener as the
        // keyboard's search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Taps the list row showing this text: its own clickable area, else the list's item click. */
    private static void tapRow(Activity a, String text) {
        View v = findText(a, text);
        assertNotNull("no row shows " + text, v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> l = (AdapterView<?>) v.getParent();
            // Rows without their own listener are clicked through the list at the position the
            // list gives for the row view.
            int pos = l.getPositionForView(v);
            l.performItemClick(v, pos, l.getItemIdAtPosition(pos));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the app's own confirmation dialog (DiaUtil). */
    private static void confirm() {
        // DiaUtil's dialog uses its own tv_positive_dialog view as the confirm button rather than
        // a standard dialog button.
        latestDialog().findViewById(R.id.tv_positive_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customerInfoListsOldCustomersAndKeepsARemark() {
        CustomerInfoManageActivity im = openCustomers(R.id.relayout1, CustomerInfoManageActivity.class);
        // Only the 老客户 tab lists 赵六.
        tab(im, "老客户");
        assertNotNull(findText(im, "赵六"));
        assertNull(findText(im, "钱七")); // a car loan: listed under 车借
        tapRow(im, "赵六");
        CustomerInfoDetailActivity d = next(im, CustomerInfoDetailActivity.class);
        settle();
        assertEquals("50000", text(d, R.id.money_total));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_money).getVisibility());
        type(d, R.id.et_remark_remarks, "下月回访");
        click(d, R.id.but_remark_keep);
        // Handing the result back makes the list show the new remark.
        returnResult(im, d);
        assertNotNull(findText(im, "下月回访"));
        // Remarks are kept locally, keyed by ID number; the first row holds the one just saved.
        List<RemarkInfo> kept = new SQL_Customer_Remark(im).queryBycertNum("310104198001011234");
        assertEquals("下月回访", kept.get(0).remarks);
        search(im, "赵");
        assertNotNull("the remark comes back from the local table", findText(im, "下月回访"));

        // tv_func opens a popup of loan types; its ll_second entry switches the list to 车借.
        click(im, R.id.tv_func);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.ll_second).performClick();
        // An empty search reloads the list under the newly chosen loan type.
        search(im, "");
        assertEquals("车借", text(im, R.id.tv_func));
        assertNotNull(findText(im, "钱七"));
        assertNull(findText(im, "赵六"));
    }

    @Test
    public void weChatCustomerIsMovedToContacted() {
        CustomerWeChartActivity w = openCustomers(R.id.relayout2, CustomerWeChartActivity.class);
        tapRow(w, "孙八");
        CustomerRemarkDetailActivity d = next(w, CustomerRemarkDetailActivity.class);
        assertEquals("未联系", text(d, R.id.tv_remark_status));
        click(d, R.id.rl_status);
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The row at position 1 is built through the adapter and its text tapped, because the
        // click listener is set up when getView builds the row; position 1 is the 已联系 choice
        // asserted next.
        choices.getAdapter().getView(1, null, choices).findViewById(R.id.text1).performClick();
        assertEquals("已联系", text(d, R.id.tv_remark_status));
        type(d, R.id.et_remark_remarks, "已电话沟通");
        click(d, R.id.but_remark_keep);
        confirm();
        settle();
        // After the confirmation the detail screen closes itself.
        assertTrue(d.isFinishing());
        returnResult(w, d);
        settle();
        // The customer leaves the 未联系 list once moved.
        assertNull(findText(w, "孙八"));
        tab(w, "已联系");
        assertNotNull(findText(w, "孙八"));
        assertNotNull(findText(w, "已电话沟通"));
        Map<?, ?> sent = (Map<?, ?>) lastRequest("loanCredit/updateCustomerInfo").get("appCustomerInfo");
        // Moving to 已联系 is sent to the server as status "1".
        assertEquals("1", sent.get("status"));
    }

    @Test
    public void personalChannelCustomerIsAddedAndItsRemarkUpdated() {
        CustomerRemarkInfoActivity r = openCustomers(R.id.relayout3, CustomerRemarkInfoActivity.class);
        click(r, R.id.tv_func);
        CustomerRemarkAddActivity add = next(r, CustomerRemarkAddActivity.class);
        type(add, R.id.et_remark_name, "郑十一");
        type(add, R.id.et_remark_phoneNum, "13711112222");
        type(add, R.id.et_remark_remarks, "朋友介绍");
        click(add, R.id.but_remark_keep);
        settle();
        assertTrue(add.isFinishing());
        returnResult(r, add);
        settle();
        assertNotNull(findText(r, "郑十一"));

        tapRow(r, "郑十一");
        CustomerRemarkDetailActivity d = next(r, CustomerRemarkDetailActivity.class);
        assertEquals("朋友介绍", text(d, R.id.et_remark_remarks));
        type(d, R.id.et_remark_remarks, "约周五面谈");
        click(d, R.id.but_remark_keep);
        settle();
        returnResult(r, d);
        settle();
        assertNotNull(findText(r, "约周五面谈"));
        // Saving the remark of a customer added here goes through updateAppRemarkInfo, and that
        // call comes after any updateCustomerInfo call.
        assertEquals("loanCredit/updateAppRemarkInfo", lastService("loanCredit/updateAppRemarkInfo", "loanCredit/updateCustomerInfo"));
    }

    /** The add form stops at a missing name, a short phone number and a missing remark, and posts nothing;
     * a search that finds nobody shows the empty view; a local remark can't be saved empty. */
    @Test
    public void formsRefuseMissingFieldsAndAnEmptySearchShowsTheEmptyView() {
        CustomerRemarkInfoActivity r = openCustomers(R.id.relayout3, CustomerRemarkInfoActivity.class);
        // Baseline count, so the test can show that failed validations post nothing.
        int adds = server.requests().size();
        click(r, R.id.tv_func);
        CustomerRemarkAddActivity add = next(r, CustomerRemarkAddActivity.class);
        click(add, R.id.but_remark_keep);
        // The checks run in a fixed order, one message per attempt: name, then phone length, then
        // remark.
        assertEquals("客户姓名不能为空", toast());
        type(add, R.id.et_remark_name, "冯十二");
        type(add, R.id.et_remark_phoneNum, "1371111");
        click(add, R.id.but_remark_keep);
        assertEquals("手机号码位数不够", toast());
        type(add, R.id.et_remark_phoneNum, "13711113333");
        click(add, R.id.but_remark_keep);
        assertEquals("客户备注不能为空", toast());
        settle();
        assertEquals(adds, server.requests().size());
        assertTrue(!add.isFinishing());

        search(r, "无此客户");
        View empty = findVisible(r, R.id.fl_empty);
        assertNotNull("the empty view shows", empty);
        // The search sends the typed text as customerName.
        assertEquals("无此客户", lastRequest("loanCredit/customerRemarkInfo").get("customerName"));

        ManagerInfo info = new ManagerInfo();
        info.customerName = "褚十三";
        info.certNum = "330106199208084567";
        info.type = "1";
        info.id = "";
        // The detail screen is built directly with a ManagerInfo extra and index 0 instead of
        // being reached through the list.
        CustomerInfoDetailActivity d = Robolectric.buildActivity(CustomerInfoDetailActivity.class,
                new Intent().putExtra("info", info).putExtra("index", 0)).setup().get();
        click(d, R.id.but_remark_keep);
        assertEquals("请输入备注内容!", toast());
        assertTrue(!d.isFinishing());
        // Refusing the empty remark leaves nothing in the local table for this ID number.
        assertEquals(0, new SQL_Customer_Remark(d).queryBycertNum("330106199208084567").size());
    }

    /** The first visible view with this id. */
    private static View findVisible(Activity a, int id) {
        return findVisible(a.getWindow().getDecorView(), id);
    }

    private static View findVisible(View v, int id) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findVisible(((android.view.ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    /** Which of the given endpoints was called last. */
    private static String lastService(String... services) {
        String last = null;
        for (Map<String, Object> q : server.requests())
            for (String s : services) if (s.equals(q.get("service"))) last = s;
        return last;
    }
}

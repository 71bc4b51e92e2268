/*
 * Drives the loan status screen from a staff login. It first checks that the list request carries
 * the org id, and that a known row opens a detail screen showing the expected card number and
 * state. It then opens the search screen from the search field and runs a keyword search. The test
 * checks the single hit and its detail, and finally shows that submitting an empty keyword
 * finishes the search screen.
 */
package com.telbelia.ocr.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_Loan_Search_Act;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_loan_detils_Activity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Loan status lookup with search, and a loan's detail. */
public class LoanTest extends ZhanYeTest {

    @Test
    public void loanStatusListSearchAndDetail() {
        PlatformProxyActivity state = open(workbench(login("zhangsan", "123456", true)), "借款状态查询");
        assertEquals("1001", lastRequest("queryLoanInfoList").get("orgId"));
        List<List<String>> shown = rows(state.findViewById(R.id.lv));
        int row = -1;
        // Only the first three cell texts of each row are compared, and a later match overwrites
        // an earlier one; if nothing matches, row stays -1 and the next assertion prints the whole
        // list.
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).subList(0, 3).equals(Arrays.asList("赵六", "信借", "还款中"))) row = i;
        assertTrue(shown.toString(), row >= 0);
        clickRow(state.findViewById(R.id.lv), row);
        Plantform_loan_detils_Activity detail = following(state, Plantform_loan_detils_Activity.class);
        assertEquals("310104198001011234", ((TextView) detail.findViewById(R.id.tv_card)).getText().toString());
        assertEquals("还款中", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());

        state.findViewById(R.id.et_input_search).performClick();
        Plantform_Loan_Search_Act search = following(state, Plantform_Loan_Search_Act.class);
        TextView func = (TextView) search.findViewById(R.id.func);
        type(search, R.id.et_input_search, "钱七");
        // With text typed, the action view reads as the search command, so the click below submits
        // the query.
        assertEquals("搜索", func.getText().toString());
        func.performClick();
        // The recorded request and the result rows are read only after settling, so they reflect
        // this search rather than the initial list load.
        settle();
        assertEquals("钱七", lastRequest("queryLoanInfoList").get("queryCondition"));
        List<List<String>> found = rows(search.findViewById(R.id.lv));
        assertEquals(1, found.size());
        assertEquals(Arrays.asList("钱七", "车借", "已结清"), found.get(0).subList(0, 3));
        clickRow(search.findViewById(R.id.lv), 0);
        assertEquals("已结清", ((TextView) following(search, Plantform_loan_detils_Activity.class).findViewById(R.id.tv_state)).getText().toString());

        // Clearing the keyword and pressing the same view closes the search screen instead of
        // searching, which isFinishing confirms.
        type(search, R.id.et_input_search, "");
        func.performClick();
        assertTrue(search.isFinishing());
    }
}

/*
 * Drives the credit application wizard under Robolectric. lookUp reaches step one through
 * ReInputActivity and the search screen. basic fills steps one and two. product fills step three
 * and returns whichever screen that product leads to, the house step or the manage step. rest and
 * bank fill the remaining steps. Tests then either commit and read the last saveApplyInfo request
 * section by section, or keep a draft in SQL_ApplyInfo_Fill and resume it from LocalActivity.
 * Other tests seed "applyInfo_sql" in SPUtils and build one step alone to check its validation.
 * Every test first posts a consultation for its own cert, because the search must find that
 * customer.
 */
package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.two.SQLite.SQL_ApplyInfo_Fill;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalActivity;
import com.telbelia.ocr.two.activity.credit.reinput.ReInputActivity;
import com.telbelia.ocr.two.activity.credit.reinput.apply.*;
import com.telbelia.ocr.two.activity.credit.reinput.apply_fill.*;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import dalravex.bankcard.EXBankCardInfo;

/** The customer application form in steps, committed, or kept as a draft and resumed from LocalActivity. */
public class CreditApplyTest extends CreditFlow {

    /**
     * Taps relayout3, enters the name and cert, and searches. It returns step one only if a
     * consultation for the same pair was posted first.
     */
    private ReInputCustomerApplyBasicFirstActivity lookUp(String name, String cert) {
        ReInputActivity re = openReInput();
        re.findViewById(R.id.relayout3).performClick();
        ReInputCustomerApplyBeforeActivity before = next(re, ReInputCustomerApplyBeforeActivity.class);
        type(before, R.id.name, name);
        type(before, R.id.certNum, cert);
        before.findViewById(R.id.bank_card_serch).performClick();
        // The search answers through the server, so the test waits for the next screen to start
        // before next reads it.
        awaitStarted(before);
        return next(before, ReInputCustomerApplyBasicFirstActivity.class);
    }

    /**
     * Fills step one as unmarried. stepsRefuseMissingOrWrongInput shows that 已婚 makes the spouse
     * fields required, so this path needs none.
     */
    private ReInputCustomerApplyBasicThirdActivity basic(ReInputCustomerApplyBasicFirstActivity a) {
        pick(a, R.id.rl_registeredResidenceNature, "有房产");
        pick(a, R.id.rl_maritalStatus, "未婚");
        pick(a, R.id.rl_education, "大专");
        a.findViewById(R.id.tv_presentAddr).performClick();
        // chooseAddress(true) picks down to the district, which keepDraft later reads back as
        // 上海市-上海市-黄浦区. chooseAddress(false) stops at the city.
        chooseAddress(true);
        type(a, R.id.et_presentDetailAddress, "漕溪北路1号");
        a.findViewById(R.id.but_next).performClick();
        ReInputCustomerApplyBasicSecondActivity b = next(a, ReInputCustomerApplyBasicSecondActivity.class);
        type(b, R.id.et_childNum, "1");
        type(b, R.id.et_provideNum, "2");
        type(b, R.id.et_personYearIncome, "120000");
        type(b, R.id.et_familyMonthIncome, "15000");
        type(b, R.id.et_familyMonthPay, "6000");
        type(b, R.id.et_familyTotalLiability, "0");
        type(b, R.id.et_houseTel, "021-64001234");
        type(b, R.id.et_email, "kehu@example.com");
        pick(b, R.id.rl_residenceType, "自有住房");
        pickDate(b, R.id.rl_beginComeCityTime);
        pickDate(b, R.id.rl_beginLiveTime);
        // The two ticked sources are expected to reach the server as their codes joined by a
        // comma, "01,03".
        pickMany(b, R.id.rl_customerSource, "门店来访", "客户介绍");
        pick(b, R.id.rl_customerDiff, "新客户");
        b.findViewById(R.id.but_next).performClick();
        return next(b, ReInputCustomerApplyBasicThirdActivity.class);
    }

    /** Step 3 with the product; returns the screen the product leads to. */
    private <T extends Activity> T product(ReInputCustomerApplyBasicThirdActivity c, String product, String term, String amount, Class<T> nextStep) {
        // The term list depends on the product picked: 楼易借 offers 24期 and 36期.
        pick(c, R.id.rl_productType, product);
        settle(); // the product's terms
        pick(c, R.id.rl_planLoanTime, term);
        // The amount must lie in the product's range. 100000 and 80000 pass for 楼易借, while 200000
        // is refused.
        type(c, R.id.et_applyAmount, amount);
        type(c, R.id.et_mostHighMoneyPay, "5000");
        pick(c, R.id.rl_payMoneySource, "工资收入");
        pickMany(c, R.id.rl_otherIncomeSource, "租金收入");
        type(c, R.id.et_otherMonthIncome, "2000");
        type(c, R.id.et_rePayBorrowMoneyTotalNum, "1");
        type(c, R.id.et_monthPayTotalAccount, "3000");
        pick(c, R.id.rl_loanUse, "装修");
        pick(c, R.id.rl_urgent, "否");
        c.findViewById(R.id.but_next).performClick();
        // nextStep must match the product. 楼易借 goes to the house step and 老板借 goes to the manage
        // step, otherwise next fails.
        return next(c, nextStep);
    }

    /**
     * 全款 keeps the loan fields optional, whereas 按揭 makes the loan total required. This step moves
     * on with but_finish, not but_next.
     */
    private ReInputCustomerApplyLinkManActivity house(ReInputCustomerApplyHouseActivity h) {
        pick(h, R.id.rl_houseBuyWay, "全款");
        pickDate(h, R.id.rl_houseBuyTime);
        pick(h, R.id.rl_houseType, "住宅");
        type(h, R.id.et_houseArea, "89.5");
        pick(h, R.id.rl_houseOwnership, "商品房");
        h.findViewById(R.id.tv_houseAddr).performClick();
        chooseAddress(true);
        type(h, R.id.et_houseDetailAddress, "虹桥路2号");
        h.findViewById(R.id.but_finish).performClick();
        return next(h, ReInputCustomerApplyLinkManActivity.class);
    }

    /**
     * Picks 自有 as the place, so no rent is entered. rentIsDropped relies on this to switch a
     * rented place back and clear monthRent.
     */
    private ReInputCustomerApplyLinkManActivity manage(ReInputCustomerApplyManageActivity m) {
        type(m, R.id.et_bussinessLicenceRegisterNum, "91310104MA1234567X");
        pickDate(m, R.id.rl_establishDate);
        pick(m, R.id.rl_enterpriseType, "有限责任公司");
        pick(m, R.id.rl_managePlace, "自有");
        type(m, R.id.et_averageMonthTurnover, "200000");
        type(m, R.id.et_primaryOperation, "餐饮");
        type(m, R.id.et_companyRegisterMoney, "1000000");
        type(m, R.id.et_stockScale, "60");
        type(m, R.id.et_legalRepresentName, "周五");
        type(m, R.id.et_legalRepresentCertNum, "310115198709096011");
        type(m, R.id.et_manageArea, "120");
        type(m, R.id.et_legalRepresentTel, "13900000031");
        type(m, R.id.et_companyEmail, "qiye@example.com");
        m.findViewById(R.id.tv_manageAddr).performClick();
        chooseAddress(true);
        type(m, R.id.et_manageDetailAddress, "天目山路3号");
        m.findViewById(R.id.but_next).performClick();
        return next(m, ReInputCustomerApplyLinkManActivity.class);
    }

    /** Contacts, household register and occupation; returns the bank step. */
    private ReInputCustomerApplyBankActivity rest(ReInputCustomerApplyLinkManActivity l) {
        // Both other contacts are filled, because the step refuses partial contact data with
        // 请填写完整联系人信息.
        type(l, R.id.et_relativesName, "李父");
        pick(l, R.id.rl_relativesRelation, "父母");
        type(l, R.id.et_relativesTel, "13900000001");
        type(l, R.id.et_workProvePerson, "王同");
        pick(l, R.id.rl_workProvePersonRelation, "同事");
        type(l, R.id.et_workProvePersonPost, "主管");
        type(l, R.id.et_workProvePersonDepartment, "财务部");
        type(l, R.id.et_workProvePersonTel, "13900000002");
        type(l, R.id.et_otherContactMan1, "陈友");
        type(l, R.id.et_otherContactManRelation1, "朋友");
        type(l, R.id.et_otherContactManTel1, "13900000003");
        type(l, R.id.et_otherContactMan2, "刘邻");
        type(l, R.id.et_otherContactManRelation2, "邻居");
        type(l, R.id.et_otherContactManTel2, "13900000004");
        l.findViewById(R.id.but_next).performClick();
        ReInputCustomerApplyCertificateActivity c = next(l, ReInputCustomerApplyCertificateActivity.class);
        // With 户主 picked, the committed householderCert is expected to equal the applicant's own
        // cert.
        pick(c, R.id.rl_householderRelation, "户主");
        c.findViewById(R.id.tv_householderAddr).performClick();
        chooseAddress(true);
        type(c, R.id.et_householderDetailAddress, "漕溪北路1号");
        c.findViewById(R.id.but_next).performClick();
        ReInputCustomerApplyOccupationActivity o = next(c, ReInputCustomerApplyOccupationActivity.class);
        type(o, R.id.et_company, "上海某某科技有限公司");
        o.findViewById(R.id.tv_companyAddr).performClick();
        chooseAddress(true);
        type(o, R.id.et_companyDetailAddress, "宜山路5号");
        type(o, R.id.et_companyPhone, "021-64005678");
        pick(o, R.id.rl_companyType, "民营企业");
        pick(o, R.id.rl_industryType, "信息技术服务业");
        pick(o, R.id.rl_postLevel, "中层管理");
        type(o, R.id.et_post, "经理");
        pickDate(o, R.id.rl_entryCompanyTime);
        type(o, R.id.et_department, "研发部");
        pick(o, R.id.rl_primarySalaryWay, "银行代发");
        pick(o, R.id.rl_monthSalaryDate, "15");
        type(o, R.id.et_beforeCompanyName, "上海旧公司");
        type(o, R.id.et_staffAmount, "50");
        type(o, R.id.et_compSalary, "10000");
        o.findViewById(R.id.but_next).performClick();
        ReInputCustomerApplyBankActivity b = next(o, ReInputCustomerApplyBankActivity.class);
        // The bank step loads its provinces after starting, so settle lets chooseAddress find
        // them.
        settle(); // provinces
        return b;
    }

    /**
     * Fills the bank step without pressing commit or keep, so each test chooses how the form ends.
     */
    private void bank(Activity b) {
        EXBankCardInfo card = new EXBankCardInfo();
        card.strBankName = "招商银行";
        card.strNumbers = "6225880123456789";
        // The scanned card's number becomes accountId in the committed request.
        scanBankCard(b, R.id.customer_card_photo, card);
        pick(b, R.id.rl_accountBank, "招商银行");
        type(b, R.id.customer_card_bankbrach, "徐汇支行");
        b.findViewById(R.id.tv_backAddr).performClick();
        // City-level address only; the commit expects bankCity 上海市.
        chooseAddress(false);
        pick(b, R.id.rl_signPlatform, "有公积金");
    }

    /**
     * Unchecked cast of one nested request section. It returns null when the section is absent,
     * which is why the manage check reads req directly.
     */
    private static Map<String, Object> section(Map<String, Object> req, String name) {
        return (Map<String, Object>) req.get(name);
    }

    @Test
    public void applicationIsFilledInStepsAndCommitted() {
        String cert = "310104199003073016";
        postConsultation("李四", cert, "13700000021");
        ReInputCustomerApplyBasicFirstActivity first = lookUp("李四", cert);
        // Phone comes from the consultation. Sex and birth date follow the cert: 19900307 in
        // digits 7–14 gives 1990-3-7, and the odd 17th digit 1 gives 男.
        assertEquals("13700000021", text(first, R.id.et_phone));
        assertEquals("男", text(first, R.id.et_sex));
        assertEquals("1990-3-7", text(first, R.id.et_birthDate));
        ReInputCustomerApplyBasicThirdActivity third = basic(first);
        // Reads inside out: step three with 楼易借, then the house step, then contacts through
        // occupation, ending on the bank step.
        ReInputCustomerApplyBankActivity bank = rest(house(product(third, "楼易借", "24期", "100000", ReInputCustomerApplyHouseActivity.class)));
        // The authorization person starts out as the applicant's name.
        assertEquals("李四", text(bank, R.id.et_authorizationPerson));
        bank(bank);
        bank.findViewById(R.id.but_commit).performClick();
        awaitStarted(bank);
        // A successful commit returns to MainActivity.
        next(bank, MainActivity.class);

        Map<String, Object> req = lastRequest("loanCredit/saveApplyInfo");
        Map<String, Object> basic = section(req, "basicApplyInfo");
        assertEquals(cert, basic.get("certNum"));
        // The product and term go out as codes: 楼易借 as P02, and 24期 as "24".
        assertEquals("P02", basic.get("productType"));
        assertEquals("24", basic.get("planLoanTime"));
        assertEquals("01,03", basic.get("customerSource"));
        assertEquals("上海市", basic.get("presentAddressProvince"));
        assertEquals("黄浦区", basic.get("presentAddressDistrict"));
        assertEquals("89.5", section(req, "houseApplyInfo").get("houseArea"));
        // A house product sends no manage section at all.
        assertNull(req.get("manageApplyInfo"));
        assertEquals(cert, section(req, "certificateApplyInfo").get("householderCert"));
        assertEquals("15", section(req, "occupationApplyInfo").get("monthSalaryDate"));
        assertEquals("13900000003", section(req, "linkManApplyInfo").get("otherContactManTel1"));
        Map<String, Object> bk = section(req, "bankApplyInfo");
        assertEquals("CMB", bk.get("accountBank"));
        assertEquals("6225880123456789", bk.get("accountId"));
        assertEquals("上海市", bk.get("bankCity"));
        // The server keeps records across tests, so the count filters by this test's cert. Exactly
        // one record proves the commit stored once.
        assertEquals(1, server.stored("application").stream().filter(a -> cert.equals(a.get("certNum"))).count());
    }

    @Test
    public void keptDraftResumesFromLocalAndIsCommitted() {
        String cert = "320505199104117014";
        postConsultation("吴六", cert, "13700000022");
        // 老板借 leads to the manage step instead of the house step.
        ReInputCustomerApplyBasicThirdActivity third = basic(lookUp("吴六", cert));
        ReInputCustomerApplyBankActivity bank = rest(manage(product(third, "老板借", "36期", "500000", ReInputCustomerApplyManageActivity.class)));
        bank(bank);
        // Keep stores the form locally and opens LocalActivity. The assertions below show one
        // local row and no saveApplyInfo request.
        bank.findViewById(R.id.but_keep).performClick();
        LocalActivity local = next(bank, LocalActivity.class);
        assertEquals(1, new SQL_ApplyInfo_Fill(local).queryBycertNum(cert).size());
        assertEquals(0, count("loanCredit/saveApplyInfo", cert));

        // the draft row reopens the form filled in; each step goes on as it is
        settle();
        openRow(local, "本地申请表信息");
        LocalReInputCustomerApplyBasicFirstActivity f = next(local, LocalReInputCustomerApplyBasicFirstActivity.class);
        assertEquals("吴六", text(f, R.id.name));
        assertEquals("大专", text(f, R.id.tv_education));
        assertEquals("上海市-上海市-黄浦区", text(f, R.id.tv_presentAddr));
        Activity a = f;
        Class<?>[] steps = {LocalReInputCustomerApplyBasicSecondActivity.class, LocalReInputCustomerApplyBasicThirdActivity.class,
                LocalReInputCustomerApplyManageActivity.class, LocalReInputCustomerApplyLinkManActivity.class,
                LocalReInputCustomerApplyCertificateActivity.class, LocalReInputCustomerApplyOccupationActivity.class,
                LocalReInputCustomerApplyBankActivity.class};
        // Each local step is prefilled, so pressing but_next straight away must move on. The last
        // pass goes from occupation to the bank step.
        for (Class<?> step : steps) {
            a.findViewById(R.id.but_next).performClick();
            a = next(a, (Class<? extends Activity>) step);
            // The saved term is checked on the resumed step three.
            if (step == LocalReInputCustomerApplyBasicThirdActivity.class) assertEquals("36期", text(a, R.id.tv_planLoanTime));
        }
        assertEquals("招商银行", text(a, R.id.tv_accountBank));
        a.findViewById(R.id.but_commit).performClick();
        awaitStarted(a);
        next(a, MainActivity.class);
        Map<String, Object> req = lastRequest("loanCredit/saveApplyInfo");
        assertEquals("P04", section(req, "basicApplyInfo").get("productType"));
        assertEquals("36", section(req, "basicApplyInfo").get("planLoanTime"));
        assertEquals("310115198709096011", section(req, "manageApplyInfo").get("legalRepresentCertNum"));
        assertEquals("6225880123456789", section(req, "bankApplyInfo").get("accountId"));
        // After a successful commit from the draft, its local row is gone.
        assertEquals(0, new SQL_ApplyInfo_Fill(a).queryBycertNum(cert).size());
    }

    @Test
    public void stepsRefuseMissingOrWrongInput() {
        String cert = "310104198506122014";
        postConsultation("郑七", cert, "13700000023");
        ReInputCustomerApplyBasicFirstActivity first = lookUp("郑七", cert);
        // Nothing is picked yet, so the first check refuses with 请选择未选项.
        first.findViewById(R.id.but_next).performClick();
        assertEquals("请选择未选项", toast());
        pick(first, R.id.rl_maritalStatus, "已婚"); // the spouse becomes required
        pick(first, R.id.rl_registeredResidenceNature, "有房产");
        pick(first, R.id.rl_education, "大专");
        first.findViewById(R.id.but_next).performClick();
        assertEquals("配偶姓名不能为空", toast());
        // A refused step starts no activity.
        assertNull(shadowOf(first).getNextStartedActivity());

        // Seeds the draft that the second step, built alone, works on.
        ApplyInfo_sql draft = new ApplyInfo_sql();
        draft.name = "郑七";
        draft.certNum = cert;
        draft.phone = "13700000023";
        SPUtils.setObject("applyInfo_sql", draft);
        assertRefused(ReInputCustomerApplyBasicSecondActivity.class, R.id.but_next, "子女人数不能为空");

        // Built alone, after the lookup above has loaded the lists this step picks from.
        ReInputCustomerApplyBasicThirdActivity third = Robolectric.buildActivity(ReInputCustomerApplyBasicThirdActivity.class).setup().get();
        pick(third, R.id.rl_productType, "楼易借");
        settle();
        third.findViewById(R.id.rl_planLoanTime).performClick();
        assertEquals("[24期, 36期]", offered()); // the terms of the product picked
        // Takes the first offered term, 24期.
        latestAlert().getListView().performItemClick(null, 0, 0);
        // Each row is a one-element array holding a required picker. Its first item is chosen so
        // that only the amount can fail.
        for (int[] row : new int[][]{{R.id.rl_payMoneySource}, {R.id.rl_loanUse}, {R.id.rl_urgent}}) {
            third.findViewById(row[0]).performClick();
            latestAlert().getListView().performItemClick(null, 0, 0);
        }
        type(third, R.id.et_applyAmount, "200000"); // 楼易借 lends 10000-150000
        third.findViewById(R.id.but_next).performClick();
        assertEquals("申请额度区间不正确", toast());
        // The amount check happens before the step moves on.
        assertNull(shadowOf(third).getNextStartedActivity());

        ReInputCustomerApplyHouseActivity house = Robolectric.buildActivity(ReInputCustomerApplyHouseActivity.class).setup().get();
        pick(house, R.id.rl_houseBuyWay, "按揭"); // the loan becomes required
        pickDate(house, R.id.rl_houseBuyTime);
        pick(house, R.id.rl_houseType, "住宅");
        type(house, R.id.et_houseArea, "70");
        pick(house, R.id.rl_houseOwnership, "商品房");
        house.findViewById(R.id.but_finish).performClick();
        assertEquals("贷款总额不能为空", toast());
        assertNull(shadowOf(house).getNextStartedActivity());

        // Each step built empty refuses at its first required field, and the expected message
        // names that field.
        assertRefused(ReInputCustomerApplyManageActivity.class, R.id.but_next, "营业执照注册号不能为空");
        // One relative's name alone counts as incomplete contact data.
        ReInputCustomerApplyLinkManActivity link = Robolectric.buildActivity(ReInputCustomerApplyLinkManActivity.class).setup().get();
        type(link, R.id.et_relativesName, "李父");
        link.findViewById(R.id.but_next).performClick();
        assertEquals("请填写完整联系人信息", toast());
        assertRefused(ReInputCustomerApplyCertificateActivity.class, R.id.but_next, "请选择申请人与户主关系");
        assertRefused(ReInputCustomerApplyOccupationActivity.class, R.id.but_next, "单位名称不能为空");
        assertRefused(ReInputCustomerApplyBankActivity.class, R.id.but_commit, "银行卡号不能为空");
    }

    @Test
    public void rentIsDroppedWhenThePlaceIsNoLongerRented() {
        String cert = "330106198203036019";
        postConsultation("钱十", cert, "13700000026");
        // The lookup result itself is discarded.
        lookUp("钱十", cert); // the lists the steps pick from
        ApplyInfo_sql draft = new ApplyInfo_sql();
        draft.name = "钱十";
        draft.certNum = cert;
        // The manage step built alone starts from this draft.
        SPUtils.setObject("applyInfo_sql", draft);
        ReInputCustomerApplyManageActivity m = Robolectric.buildActivity(ReInputCustomerApplyManageActivity.class).setup().get();
        pick(m, R.id.rl_managePlace, "租用");
        type(m, R.id.et_monthRent, "8000");
        // manage re-picks the place as 自有 and fills the remaining fields before pressing but_next.
        manage(m); // the place becomes 自有
        // Switching away from 租用 empties the saved monthRent, so the 8000 typed earlier is
        // dropped.
        assertEquals("", SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class).monthRent);
    }

    @Test
    public void restoredCustomerSourcesStayTickedInTheDialog() {
        String cert = "310104199308117024";
        postConsultation("孙十一", cert, "13700000027");
        ReInputCustomerApplyBasicFirstActivity first = lookUp("孙十一", cert);
        ApplyInfo_sql draft = new ApplyInfo_sql();
        draft.name = "孙十一";
        draft.certNum = cert;
        // Restored as codes; the dialog must show them ticked.
        draft.customerSource = "01,03";
        Intent i = new Intent(first, LocalReInputCustomerApplyBasicSecondActivity.class).putExtra("applyInfo_again", draft);
        LocalReInputCustomerApplyBasicSecondActivity s = Robolectric.buildActivity(LocalReInputCustomerApplyBasicSecondActivity.class, i).setup().get();
        // The codes show as labels joined by spaces.
        assertEquals("门店来访 客户介绍", text(s, R.id.tv_customerSource).trim());
        pickMany(s, R.id.rl_customerSource, "电话营销"); // one more source ticked
        // The new tick lands between the restored ones, so the text follows dialog order, not tick
        // order. Had the restored ticks been lost, only 电话营销 would show.
        assertEquals("门店来访 电话营销 客户介绍", text(s, R.id.tv_customerSource).trim());
    }

    /**
     * Builds one step alone, lets its lists load, presses the given button, and expects that toast
     * with no activity started.
     */
    private static void assertRefused(Class<? extends Activity> step, int button, String why) {
        Activity a = Robolectric.buildActivity(step).setup().get();
        settle();
        a.findViewById(button).performClick();
        assertEquals(why, toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Lists the latest dialog's items in adapter order, for example "[24期, 36期]".
     */
    private static String offered() {
        android.widget.Adapter l = latestAlert().getListView().getAdapter();
        java.util.List<Object> items = new java.util.ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) items.add(l.getItem(i));
        return items.toString();
    }

    @Test
    public void failedCommitShowsTheServerMemoAndStays() {
        String cert = "310104198001018019";
        postConsultation("冯八", cert, "13700000024");
        ReInputCustomerApplyBasicFirstActivity first = lookUp("冯八", cert);
        // meanwhile the customer's application reaches the server from elsewhere
        Map<String, Object> basic = new java.util.LinkedHashMap<>();
        basic.put("name", "冯八");
        basic.put("certNum", cert);
        // Posts a rival application for this cert straight to the server, before the form is
        // filled.
        basic.put("financingId", "zhangsan");
        Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("basicApplyInfo", basic);
        post("loanCredit/saveApplyInfo", body);

        ReInputCustomerApplyBankActivity bank = rest(house(product(basic(first), "楼易借", "36期", "80000", ReInputCustomerApplyHouseActivity.class)));
        bank(bank);
        bank.findViewById(R.id.but_commit).performClick();
        // The server's memo comes back as a toast, and the screen does not move on.
        awaitToast("该客户已提交过申请表");
        assertNull(shadowOf(bank).getNextStartedActivity());
        // The refused commit adds no record: the rival is still the only one.
        assertEquals(1, server.stored("application").stream().filter(a -> cert.equals(a.get("certNum"))).count());
    }

    @Test
    public void localStepsKeepWhatTheDraftHolds() {
        String cert = "320102197505059011";
        postConsultation("陈九", cert, "13700000025");
        ReInputCustomerApplyBasicFirstActivity first = lookUp("陈九", cert);
        ApplyInfo_sql draft = new ApplyInfo_sql();
        draft.name = "陈九";
        draft.certNum = cert;
        draft.phone = "13700000025";
        draft.registeredResidenceAddress = "南京市玄武区中山路1号";
        draft.certIssueDate = "2015.01.01";
        draft.certFailureDate = "2035.01.01";
        draft.birthDate = "1975-5-5";
        // Draft fields are stored codes and strings as the steps save them, not the labels shown.
        draft.age = " 50";
        draft.sex = "0";
        draft.registeredResidenceNature = "1";
        draft.maritalStatus = "2"; // 已婚
        draft.education = "2";
        draft.presentAddressProvince = "上海市";
        draft.presentAddressCity = "上海市";
        draft.presentAddressDistrict = "黄浦区";
        draft.presentDetailAddress = "漕溪北路1号";
        draft.mateName = "陈妻";
        draft.mateCertNum = "330106199201215018";
        draft.mateCompany = "上海某某商贸有限公司";
        draft.mateTel = "13900000009";
        draft.authorizationPerson = "陈九";
        draft.accountId = "6225880000000001";

        // a married applicant's spouse comes back with the draft and goes on with it
        Intent f = new Intent(first, LocalReInputCustomerApplyBasicFirstActivity.class).putExtra("localapplyInfo", draft);
        // Step one takes the draft from the "localapplyInfo" extra, while later steps take theirs
        // from "applyInfo_again".
        LocalReInputCustomerApplyBasicFirstActivity lf = Robolectric.buildActivity(LocalReInputCustomerApplyBasicFirstActivity.class, f).setup().get();
        assertEquals("已婚", text(lf, R.id.tv_maritalStatus));
        assertEquals("陈妻", text(lf, R.id.et_mateName));
        lf.findViewById(R.id.but_next).performClick();
        next(lf, LocalReInputCustomerApplyBasicSecondActivity.class);
        // Leaving step one stores what it kept under "applyInfo_loacl", with the spouse fields
        // included.
        ApplyInfo_sql kept = SPUtils.getObject("applyInfo_loacl", ApplyInfo_sql.class);
        assertEquals("陈妻", kept.mateName);
        assertEquals("13900000009", kept.mateTel);

        Intent i = new Intent(first, LocalReInputCustomerApplyBankActivity.class).putExtra("applyInfo_again", draft);
        LocalReInputCustomerApplyBankActivity bank = Robolectric.buildActivity(LocalReInputCustomerApplyBankActivity.class, i).setup().get();
        settle();
        assertEquals("6225880000000001", text(bank, R.id.et_accountId));
        // Keeping from the resumed bank step returns to LocalActivity and opens nothing else.
        bank.findViewById(R.id.but_keep).performClick();
        next(bank, LocalActivity.class);
        assertNull(shadowOf(bank).getNextStartedActivity());
        // Keeping again leaves one local row for this cert, not two.
        assertEquals(1, new SQL_ApplyInfo_Fill(bank).queryBycertNum(cert).size());
    }
}

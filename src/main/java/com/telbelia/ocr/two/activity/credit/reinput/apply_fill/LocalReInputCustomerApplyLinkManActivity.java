/*
 * Shows and checks the contact-person page of a re-entered customer application. After the layout
 * is bound, initData loads the draft application from SPUtils under "applyInfo_loacl" and any
 * earlier application passed in the intent. It then has getListData fetch name and code lists for
 * family and workmate relations and prefill the form from the earlier application. Relation rows
 * open a single-choice dialog that records the picked index in the row's tag. Pressing next
 * validates the fields, writes them into the draft, maps displayed relation names to codes, saves
 * the draft and opens the certificate page.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply_fill;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新填写申请-联系人资料
 */
public class LocalReInputCustomerApplyLinkManActivity extends BaseActivity {

    /**
     * One builder serves both relation pickers; each createDialog call sets the title and items
     * again before showing.
     */
    private AlertDialog.Builder dialog;
    private EditText et_relativesName, et_relativesTel, et_workProvePerson, et_workProvePersonPost, et_workProvePersonDepartment, et_workProvePersonTel, et_otherContactMan1, et_otherContactManTel1, et_otherContactManRelation1, et_otherContactMan2, et_otherContactManTel2, et_otherContactManRelation2;
    private RelativeLayout rl_relativesRelation, rl_workProvePersonRelation;
    private TextView tv_relativesRelation, tv_workProvePersonRelation;
    /**
     * Fourteen views that isRequiredTrue counts together; typed as Object so EditText and TextView
     * entries share one list.
     */
    private List<Object> ids = new ArrayList<>();

    private DataHelper dataHelper;
    /**
     * Each name list is used in parallel with the code list of the same kind: index j of the names
     * is taken to match index j of the codes.
     */
    private List<String> familyRelationListname, workmateRelationListname, familyRelationListcode, workmateRelationListcode;

    /**
     * applyInfo_sql is the draft that is edited and saved back to SPUtils; applyInfo_again is only
     * read for prefilling and is forwarded to the next page.
     */
    private ApplyInfo_sql applyInfo_sql, applyInfo_again;

    @Override
    protected void initResultData(Result result) {
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply8;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        rl_relativesRelation = $(R.id.rl_relativesRelation, true);
        rl_workProvePersonRelation = $(R.id.rl_workProvePersonRelation, true);

        tv_relativesRelation = $(R.id.tv_relativesRelation);
        tv_workProvePersonRelation = $(R.id.tv_workProvePersonRelation);

        et_relativesName = $(R.id.et_relativesName);
        et_relativesTel = $(R.id.et_relativesTel);
        et_workProvePerson = $(R.id.et_workProvePerson);
        et_workProvePersonPost = $(R.id.et_workProvePersonPost);
        et_workProvePersonDepartment = $(R.id.et_workProvePersonDepartment);
        et_workProvePersonTel = $(R.id.et_workProvePersonTel);
        et_otherContactMan1 = $(R.id.et_otherContactMan1);
        et_otherContactManTel1 = $(R.id.et_otherContactManTel1);
        et_otherContactManRelation1 = $(R.id.et_otherContactManRelation1);
        et_otherContactMan2 = $(R.id.et_otherContactMan2);
        et_otherContactManTel2 = $(R.id.et_otherContactManTel2);
        et_otherContactManRelation2 = $(R.id.et_otherContactManRelation2);

        dialog = new AlertDialog.Builder(this);

        // Clearing keeps the list at fourteen entries if initView runs again; order does not
        // matter because isRequiredTrue only counts empty entries.
        ids.clear();
        ids.add(et_relativesName);
        ids.add(et_relativesTel);
        ids.add(et_workProvePersonTel);
        ids.add(et_workProvePerson);
        ids.add(et_workProvePersonPost);
        ids.add(et_workProvePersonDepartment);
        ids.add(et_otherContactMan1);
        ids.add(et_otherContactManTel1);
        ids.add(et_otherContactMan2);
        ids.add(et_otherContactManTel2);
        ids.add(tv_relativesRelation);
        ids.add(tv_workProvePersonRelation);
        ids.add(et_otherContactManRelation1);
        ids.add(et_otherContactManRelation2);
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表—联系人资料");

        // Must exist before getListData runs, since that method queries it.
        dataHelper = new DataHelper(context);

        applyInfo_sql = SPUtils.getObject("applyInfo_loacl", ApplyInfo_sql.class);
        // Read before getListData, which checks it for null to decide whether to prefill.
        applyInfo_again = (ApplyInfo_sql) getIntent().getSerializableExtra("applyInfo_again");

        getListData();
    }

    /**
     * 获取初始数据
     */
    private void againData() {

        // A null or empty field leaves its view untouched, so whatever the layout holds stays in
        // place.
        if (applyInfo_again.relativesName != null && !applyInfo_again.relativesName.equals("")) {
            et_relativesName.setText(applyInfo_again.relativesName);
        }
        if (applyInfo_again.relativesRelation != null && !applyInfo_again.relativesRelation.equals("")) {
            // The loop keeps the last index whose code matches; with no match i stays 0 and the
            // first name is shown. Example: codes [A, B, C] and stored B give i = 1, so the name
            // at index 1 is shown. The row tag is not changed, so the picker still opens with
            // nothing checked.
            int i = 0;
            if (familyRelationListcode.size() > 0) {
                for (int j = 0; j < familyRelationListcode.size(); j++) {
                    if (applyInfo_again.relativesRelation.equals(familyRelationListcode.get(j))) {
                        i = j;
                    }
                }
                tv_relativesRelation.setText(familyRelationListname.get(i));
            }
        }
        if (applyInfo_again.relativesTel != null && !applyInfo_again.relativesTel.equals("")) {
            et_relativesTel.setText(applyInfo_again.relativesTel);
        }
        if (applyInfo_again.workProvePerson != null && !applyInfo_again.workProvePerson.equals("")) {
            et_workProvePerson.setText(applyInfo_again.workProvePerson);
        }
        if (applyInfo_again.workProvePersonRelation != null && !applyInfo_again.workProvePersonRelation.equals("")) {
            // Same code-to-name lookup as for the relative, using the workmate lists.
            int i = 0;
            if (workmateRelationListcode.size() > 0) {
                for (int j = 0; j < workmateRelationListcode.size(); j++) {
                    if (applyInfo_again.workProvePersonRelation.equals(workmateRelationListcode.get(j))) {
                        i = j;
                    }
                }
                tv_workProvePersonRelation.setText(workmateRelationListname.get(i));
            }

        }
        if (applyInfo_again.workProvePersonPost != null && !applyInfo_again.workProvePersonPost.equals("")) {
            et_workProvePersonPost.setText(applyInfo_again.workProvePersonPost);
        }
        if (applyInfo_again.workProvePersonDepartment != null && !applyInfo_again.workProvePersonDepartment.equals("")) {
            et_workProvePersonDepartment.setText(applyInfo_again.workProvePersonDepartment);
        }
        if (applyInfo_again.workProvePersonTel != null && !applyInfo_again.workProvePersonTel.equals("")) {
            et_workProvePersonTel.setText(applyInfo_again.workProvePersonTel);
        }
        if (applyInfo_again.otherContactMan1 != null && !applyInfo_again.otherContactMan1.equals("")) {
            et_otherContactMan1.setText(applyInfo_again.otherContactMan1);
        }
        // The other contacts' relations are free text and are copied as stored.
        if (applyInfo_again.otherContactManRelation1 != null && !applyInfo_again.otherContactManRelation1.equals("")) {
            et_otherContactManRelation1.setText(applyInfo_again.otherContactManRelation1);
        }
        if (applyInfo_again.otherContactManTel1 != null && !applyInfo_again.otherContactManTel1.equals("")) {
            et_otherContactManTel1.setText(applyInfo_again.otherContactManTel1);
        }
        if (applyInfo_again.otherContactMan2 != null && !applyInfo_again.otherContactMan2.equals("")) {
            et_otherContactMan2.setText(applyInfo_again.otherContactMan2);
        }
        if (applyInfo_again.otherContactManRelation2 != null && !applyInfo_again.otherContactManRelation2.equals("")) {
            et_otherContactManRelation2.setText(applyInfo_again.otherContactManRelation2);
        }
        if (applyInfo_again.otherContactManTel2 != null && !applyInfo_again.otherContactManTel2.equals("")) {
            et_otherContactManTel2.setText(applyInfo_again.otherContactManTel2);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.but_next:
                // Saving and navigation happen only when validation passes; otherwise intent stays
                // null and no page opens.
                if (isRequiredTrue()) {
                    saveData();

                    intent = new Intent(this, LocalReInputCustomerApplyCertificateActivity.class);
                    // Forwards the earlier application unchanged; the edited draft reaches later
                    // pages through SPUtils instead.
                    intent.putExtra("applyInfo_again", applyInfo_again);
                }
                break;
            case R.id.rl_relativesRelation:
                createDialog(familyRelationListname, rl_relativesRelation, tv_relativesRelation);
                break;
            case R.id.rl_workProvePersonRelation:
                createDialog(workmateRelationListname, rl_workProvePersonRelation, tv_workProvePersonRelation);
                break;
        }
        // Only the next-button case ever sets intent.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 保存用户输入的数据
     */
    private void saveData() {
        applyInfo_sql.relativesName = UIUtil.getText(et_relativesName);
        // i maps the shown relation name back to its code; with no matching name it stays 0 and
        // the first code is stored. Example: names [N0, N1] with N1 shown give i = 1 and the code
        // at index 1.
        int i = 0;
        if (familyRelationListname.size() > 0) {
            for (int j = 0; j < familyRelationListname.size(); j++) {
                if (UIUtil.getText(tv_relativesRelation).equals(familyRelationListname.get(j))) {
                    i = j;
                }
            }
            applyInfo_sql.relativesRelation = familyRelationListcode.get(i);
        }
        applyInfo_sql.relativesTel = UIUtil.getText(et_relativesTel);
        applyInfo_sql.workProvePerson = UIUtil.getText(et_workProvePerson);
        // i is not reset, so when no workmate name matches, the index left by the family lookup
        // selects the workmate code.
        if (workmateRelationListname.size() > 0) {
            for (int j = 0; j < workmateRelationListname.size(); j++) {
                if (UIUtil.getText(tv_workProvePersonRelation).equals(workmateRelationListname.get(j))) {
                    i = j;
                }
            }
            applyInfo_sql.workProvePersonRelation = workmateRelationListcode.get(i);
        }

        applyInfo_sql.workProvePersonPost = UIUtil.getText(et_workProvePersonPost);
        applyInfo_sql.workProvePersonDepartment = UIUtil.getText(et_workProvePersonDepartment);
        applyInfo_sql.workProvePersonTel = UIUtil.getText(et_workProvePersonTel);
        applyInfo_sql.otherContactMan1 = UIUtil.getText(et_otherContactMan1);
        applyInfo_sql.otherContactManRelation1 = UIUtil.getText(et_otherContactManRelation1);
        applyInfo_sql.otherContactManTel1 = UIUtil.getText(et_otherContactManTel1);
        applyInfo_sql.otherContactMan2 = UIUtil.getText(et_otherContactMan2);
        applyInfo_sql.otherContactManRelation2 = UIUtil.getText(et_otherContactManRelation2);
        applyInfo_sql.otherContactManTel2 = UIUtil.getText(et_otherContactManTel2);

        // Saved under the same key initData reads, so later pages load this updated draft.
        SPUtils.setObject("applyInfo_loacl", applyInfo_sql);
    }

    public void createDialog(List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        // The tag holds the last chosen index; -1 from getListData means no item is checked. The
        // cast requires the tag to be an Integer before the row is first tapped.
        int checkedItem = (Integer) relativeLayout.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends by showing item[which]; the loop only finds that one index.
                for (int i = 0; i < item.length; i++) {// 遍历获取点击位置
                    if (i == which) {
                        textView.setText(item[i]);// 显示选中项
                    }
                }
                // Storing the index makes the next opening of this picker check the same item.
                relativeLayout.setTag(which);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }

    /*
     * 判断必填项是否填写
     */
    public boolean isRequiredTrue() {
        // Returns true only when every check below passes; each failing path returns false, and
        // the paths shown toast a message.
        boolean flag = false;
        int ok_false = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)) ||
                    UIUtil.getText(ids.get(i)).equals("请选择")) {
                ok_false++;
            }
        }
        // All-or-nothing rule: passes when every field is filled or every field is empty or still
        // reads "请选择". A mix, such as 10 filled and 4 empty, gets the request to fill two complete
        // contacts.
        if (ok_false == 0 || ok_false == ids.size()) {
            // Checks run in order and stop at the first failure: the two relation texts, then the
            // four phone numbers.
            if (!UIUtil.isRequiredText(et_otherContactManRelation1)) {
                toast("联系人和本人关系1不能填写文字以外的特殊字符");
            } else if (!UIUtil.isRequiredText(et_otherContactManRelation2)) {
                toast("联系人和本人关系2不能填写文字以外的特殊字符");
            } else if (UIUtil.isMobileNum_Type(et_relativesTel.getText().toString().trim(), "亲属")
                    && UIUtil.isMobileNum_Type(et_workProvePersonTel.getText().toString().trim(), "工作证明人")
                    && UIUtil.isMobileNum_Type(et_otherContactManTel1.getText().toString().trim(), "联系人1")
                    && UIUtil.isMobileNum_Type(et_otherContactManTel2.getText().toString().trim(), "联系人2")) {
                // Collects the applicant's own numbers from the draft so no contact can reuse
                // them.
                String phone = applyInfo_sql.phone;
                String mateTel = applyInfo_sql.mateTel;

                List<String> telList = new ArrayList<>();
                telList.add(phone);
                // The mate's number joins only when present, so an absent one is not compared.
                if (mateTel != null && !"".equals(mateTel)) {
                    telList.add(mateTel);
                }
                telList.add(UIUtil.getText(et_relativesTel));
                telList.add(UIUtil.getText(et_workProvePersonTel));
                telList.add(UIUtil.getText(et_otherContactManTel1));
                telList.add(UIUtil.getText(et_otherContactManTel2));

                // Compares every pair once: with six entries i runs 0 to 4 and j from i + 1 to 5,
                // 15 comparisons; the first equal pair names the number and returns false.
                for (int i = 0; i < telList.size() - 1; i++) {
                    String temp = telList.get(i);
                    for (int j = i + 1; j < telList.size(); j++) {
                        if (temp.equals(telList.get(j))) {
                            toast("手机号码：" + temp + "重复");
                            return flag;
                        }
                    }
                }
                flag = true;
            }
        } else {
            toast("请填写两个完整联系人信息");
        }
        return flag;
    }

    public void getListData() {
        // Each queryAll reads one column of one table, giving four lists that againData, saveData
        // and createDialog rely on.
        familyRelationListname = dataHelper.queryAll("list_familyRelationListname", "name");
        familyRelationListcode = dataHelper.queryAll("list_familyRelationListcode", "code");
        workmateRelationListname = dataHelper.queryAll("list_workmateRelationListname", "name");
        workmateRelationListcode = dataHelper.queryAll("list_workmateRelationListcode", "code");

        // Tags start at -1 so the pickers open with nothing checked; createDialog needs these
        // Integer tags to exist.
        rl_relativesRelation.setTag(-1);
        rl_workProvePersonRelation.setTag(-1);

        // Prefill comes after the lists are loaded, because againData turns stored codes into
        // display names through them.
        if (applyInfo_again != null) {
            againData();
        }
    }

}

package com.telbelia.ocr;

import static org.junit.Assert.assertEquals;

import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import org.junit.Test;

/** S2: logging in. */
public class LoginTest extends AppTest {

    @Test
    public void oneRoleAccountReachesMain() {
        MainActivity main = login("zhangsan", "123456", true);
        assertEquals("客户经理", RoleUitl.getInstance().getUserInfo().role);
    }
}

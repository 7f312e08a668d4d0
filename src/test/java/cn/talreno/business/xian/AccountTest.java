package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;

import org.junit.Test;

/** Account jobs (jobs.md 4–7, 9, 12, 22). */
public class AccountTest extends AppTestBase {

    @Test
    public void passwordLoginOpensTheHomeScreen() {
        Intent next = login("13800000001", "123456");
        assertEquals(EntRootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", SignApplication.getInstance().getUserinfo().getMobile());
    }
}

package com.velvevo;

import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginScreen() {
        LoginActivity login = launch();
        String shown = screenText(login);
        System.out.println("== launcher: " + login.getClass().getName() + " ==\n" + shown);
        assertTrue(shown, shown.contains("登录"));
    }

    @Test
    public void loginOpensMainScreenWithGuideInSideMenu() {
        MainActivity main = login();
        assertTrue(screenText(main), text(main, R.id.left_menu_guide_name).contains("王丽"));
    }
}

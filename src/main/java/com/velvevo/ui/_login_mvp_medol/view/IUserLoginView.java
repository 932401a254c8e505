/*
 * Contract the login presenter reads credentials from and reports a successful login to.
 */
package com.velvevo.ui._login_mvp_medol.view;

import com.velvevo.bean.home.LoginGuideBean;

public interface IUserLoginView {
    String getUsername();

    String getPassword();

    void toMainActivity(LoginGuideBean user);


}

package com.velvevo.ui._login_mvp_medol.model;

import com.velvevo.bean.home.LoginGuideBean;

/**
 * Outcome of a login attempt.
 */
public interface OnLoginListener {
    void loginSuccess(LoginGuideBean loginGuideBean);

    /**
     * Carries no reason; LoginActivity reads the message from UserDh.getMessage().
     */
    void loginFailed();
}

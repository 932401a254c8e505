/*
 * Sends the username and password from the login view to UserDh, passing a listener for the
 * outcome. On success, the returned LoginGuideBean is posted through a Handler, so the view's
 * toMainActivity runs on the handler's thread. On failure, the posted runnable has an empty body,
 * so the view receives no call.
 */
package com.velvevo.ui._login_mvp_medol.presenter;

import android.os.Handler;

import com.velvevo.bean.home.LoginGuideBean;
import com.velvevo.ui._login_mvp_medol.LoginTwoActivity;
import com.velvevo.ui._login_mvp_medol.model.OnLoginListener;
import com.velvevo.ui._login_mvp_medol.model.UserDh;
import com.velvevo.ui._login_mvp_medol.view.IUserLoginView;

public class UserLoginPresenter {
    private IUserLoginView userLoginView;
    private UserDh userDh;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that builds the
     * presenter, and on a thread with no looper this constructor throws.
     */
    private Handler mHandler = new Handler();

    public void UserLoginPresenter(IUserLoginView view) {

    }

    /**
     * The activity is kept as the IUserLoginView that supplies credentials and receives the
     * success call.
     */
    public UserLoginPresenter(LoginTwoActivity loginTwoActivity) {
        this.userLoginView = loginTwoActivity;
        this.userDh = new UserDh();
    }


    public void logIn() {
        userDh.logIn(userLoginView.getUsername(), userLoginView.getPassword(), new OnLoginListener() {
            @Override
            public void loginSuccess(final LoginGuideBean loginGuideBean) {

                // Posting moves the view call onto the handler's thread, whatever thread UserDh
                // calls the listener on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userLoginView.toMainActivity(loginGuideBean);
                    }
                });
            }

            @Override
            public void loginFailed() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }
}

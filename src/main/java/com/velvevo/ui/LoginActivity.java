/*
 * Logs the guide in. It pre-fills the account and password from private preferences, sends them
 * through UserDh, and on success stores the returned guide in a static field and saves the typed
 * values. It then opens MainActivity or, on a re-login, just closes itself. On failure it shows
 * UserDh's message.
 */
package com.velvevo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.LoginGuideBean;
import com.velvevo.ui._login_mvp_medol.model.OnLoginListener;
import com.velvevo.ui._login_mvp_medol.model.UserDh;
import com.velvevo.view.RequestDailog;

/**
 * 登录页: the launcher, also opened again when the token has expired ("login" = true).
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This static field is shared across screens. LoginTwoActivity also writes it, so the last
     * successful login wins.
     */
    public static LoginGuideBean loginGuideBean;

    private static final String LOCK = "lock";
    private static final String ACCESS_KEY = "access_key";
    private static final String PASSWORD = "password";
    private static final String LOGIN_GUIDE_BEAN = "loginGuideBean";

    private EditText etAccount, etPassword;
    private UserDh userDh;
    private boolean isReLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This defaults to false, so a normal launch goes on to MainActivity.
        isReLogin = getIntent().getBooleanExtra("login", false);
        userDh = new UserDh();

        etAccount = findViewById(R.id.login_account);
        etPassword = findViewById(R.id.login_password);
        // An empty string is the default, so the first launch shows blank fields.
        SharedPreferences lock = getSharedPreferences(LOCK, Context.MODE_PRIVATE);
        etAccount.setText(lock.getString(ACCESS_KEY, ""));
        etPassword.setText(lock.getString(PASSWORD, ""));
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the account is trimmed. The password is sent exactly as typed, spaces included.
        final String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // The progress dialog is closed in both callbacks. A callback that never arrives leaves it
        // showing.
        RequestDailog.showDialog(this, "");
        userDh.logIn(account, password, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginGuideBean bean) {
                RequestDailog.closeDialog();
                loginGuideBean = bean;
                // commit writes synchronously, so the values are saved before the activity
                // finishes. These same values pre-fill the fields next time.
                getSharedPreferences(LOCK, Context.MODE_PRIVATE).edit()
                        .putString(ACCESS_KEY, account).putString(PASSWORD, password).commit();
                // After an expired token the screens below are still open: going back to them is enough.
                if (!isReLogin) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra(LOGIN_GUIDE_BEAN, bean);
                    startActivity(intent);
                }
                // The activity finishes in both branches, so this screen is not left on the back
                // stack.
                finish();
            }

            @Override
            public void loginFailed() {
                RequestDailog.closeDialog();
                // The message is read from userDh after the failure, so it is whatever UserDh
                // stored for this attempt.
                Toast.makeText(LoginActivity.this, userDh.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

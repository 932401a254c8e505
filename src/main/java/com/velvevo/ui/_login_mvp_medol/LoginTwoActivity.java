/*
 * Implements the view side of a presenter-driven login. The button hands control to
 * UserLoginPresenter, which reads the fields through getUsername and getPassword and, on success,
 * calls toMainActivity. That method shares the guide the same way LoginActivity does and then
 * closes this screen.
 */
package com.velvevo.ui._login_mvp_medol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.velvevo.R;
import com.velvevo.bean.home.LoginGuideBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui._login_mvp_medol.presenter.UserLoginPresenter;
import com.velvevo.ui._login_mvp_medol.view.IUserLoginView;

/**
 * Login screen in MVP form: the presenter reads the fields and hands back the guide.
 */
public class LoginTwoActivity extends AppCompatActivity implements IUserLoginView {
    private EditText etUsername, etPassword;
    private UserLoginPresenter userLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_two);
        etUsername = findViewById(R.id.login_two_username);
        etPassword = findViewById(R.id.login_two_password);
        // The presenter gets this activity as its view, so it can pull input and drive navigation.
        userLoginPresenter = new UserLoginPresenter(this);
        findViewById(R.id.login_two_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reads the fields itself when this is called. Nothing is passed in.
                userLoginPresenter.logIn();
            }
        });
    }

    @Override
    public String getUsername() {
        // The username is trimmed, but the password is returned untouched, the same as in
        // LoginActivity.
        return etUsername.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public void toMainActivity(LoginGuideBean user) {
        // The static field is set before MainActivity starts, so code that reads it sees this
        // guide.
        LoginActivity.loginGuideBean = user;
        Intent intent = new Intent(this, MainActivity.class);
        // The extra key matches LoginActivity's LOGIN_GUIDE_BEAN text, so MainActivity reads the
        // guide the same way from either screen.
        intent.putExtra("loginGuideBean", user);
        startActivity(intent);
        finish();
    }
}

/*
 * Sends the typed email and password, or only the email for a password reset, to the base API
 * through Retrofit and RxJava. Each request's subscription goes into one CompositeSubscription
 * that onDestroy unsubscribes. Both calls pass through RxUtil's rxSchedulerHelper and
 * handleResult, which turn the HttpResponse-wrapped answer into a plain User or String. A failure
 * in either call goes to the shared showError toast.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.model.bean.User;
import com.galridor.model.http.RxUtil;
import com.galridor.model.http.response.HttpResponse;
import com.galridor.model.net.RetrofitHelper;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Login screen, opened by ToolsSetupActivity when nobody is logged in. A successful login keeps
 * the user in App and closes the screen; so does a registration made from here.
 */
public class LoginActivity extends Activity {
    /**
     * This request code links RegisterActivity's result back to onActivityResult.
     */
    private static final int REQUEST_REGISTER = 1;

    EditText edtEmail;
    EditText edtPassword;
    Button btnLogin;
    Button btnRegister;
    TextView txtForgotPassword;

    /**
     * Collects the subscription of every login and reset request, so onDestroy can cancel them all
     * at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must run before the listeners below are attached, because they are set on the
        // bound button and text fields.
        ButterKnife.bind(this);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result, so a successful registration can close this screen as
                // well.
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUEST_REGISTER);
            }
        });
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
    }

    private void login() {
        // The email is trimmed but the password is sent exactly as typed, so spaces in a password
        // count.
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();
        // Empty input stops here, before any request is made; for example, an email of only spaces
        // trims to an empty string and is rejected.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // handleResult unwraps HttpResponse<User> into User, so the success action below receives
        // the user itself and a failed answer arrives at showError.
        Subscription subscription = RetrofitHelper.getBaseApi().login(params)
                .compose(RxUtil.<HttpResponse<User>>rxSchedulerHelper())
                .compose(RxUtil.<User>handleResult())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The user is kept app-wide before the screen closes, so it outlives this
                        // activity.
                        App.getInstance().setUser(user);
                        finish();
                    }
                }, showError);
        // Kept so that onDestroy can cancel the request if the screen closes before the answer
        // comes.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Asks the server to send a new password to the typed email, and shows its answer.
     */
    private void forgetPassword() {
        String email = edtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, getString(R.string.not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        // Only the email is sent, and the server's answer string is shown to the user as it is.
        Subscription subscription = RetrofitHelper.getBaseApi().forgetPassword(params)
                .compose(RxUtil.<HttpResponse<String>>rxSchedulerHelper())
                .compose(RxUtil.<String>handleResult())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String message) {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }, showError);
        mCompositeSubscription.add(subscription);
    }

    /**
     * Shows why a call failed: the server's message, or the connection error.
     */
    private final Action1<Throwable> showError = new Action1<Throwable>() {
        // Shared by login and forgetPassword, so both report failures the same way.
        @Override
        public void call(Throwable throwable) {
            Toast.makeText(LoginActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity has already kept the new user.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running, so its callback cannot reach a destroyed activity.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}

/*
 * Checks the four input fields locally, then posts name, email and password to the base API's
 * register call. The answer goes through the same RxUtil transformers as login and ends as a User
 * or an error toast. The subscription is kept in a CompositeSubscription that onDestroy cancels.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Registration screen, opened from LoginActivity. The new account is logged in at once: the user
 * is kept in App and the screen closes with RESULT_OK.
 */
public class RegisterActivity extends Activity {

    EditText edtEmail;
    EditText edtPassword;
    EditText edtFullName;
    EditText edtConfirmPassword;
    Button btnRegister;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must run before the listener is set on btnRegister, because it is a bound field.
        ButterKnife.bind(this);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        String name = edtFullName.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();
        // The confirm field is not checked for emptiness here; an empty confirmation against a
        // filled password fails the match test below instead.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // The raw password is compared, so for example "abc " and "abc" differ and registration
        // stops with password_not_match.
        if (!password.equals(edtConfirmPassword.getText().toString())) {
            Toast.makeText(this, getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("password", password);
        Subscription subscription = RetrofitHelper.getBaseApi().register(params)
                .compose(RxUtil.<HttpResponse<User>>rxSchedulerHelper())
                .compose(RxUtil.<User>handleResult())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        App.getInstance().setUser(user);
                        // setResult must come before finish so that LoginActivity receives
                        // RESULT_OK and closes as well.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(RegisterActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Cancels a registration still in flight, so its callback cannot touch this activity after
        // it is destroyed.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}

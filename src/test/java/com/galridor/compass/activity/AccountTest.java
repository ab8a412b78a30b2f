/*
 * Runs the login and registration screens against a local HTTP server from the test sources, so
 * real requests pass through the app's Retrofit client. The helpers register accounts straight
 * through the API and poll the main looper until asynchronous answers arrive. Each test then
 * checks the toasts the screens show and whether they finish. The App's current user is shared
 * state, so the test that logs in clears it at the end.
 */
package com.galridor.compass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galridor.compass.App;
import com.galridor.model.bean.User;
import com.galridor.model.net.RetrofitHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BaseApisServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole JVM: RetrofitHelper keeps the first base URL it builds.
        if (System.getProperty("compass.api.host") == null) {
            // Port 0 lets the system pick a free port on the loopback address; the real port is
            // read back for the base URL.
            HttpServer server = BaseApisServer.start(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            // The guard above checks this property, so later test classes in the same JVM reuse
            // this server instead of starting another.
            System.setProperty("compass.api.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    /** Runs the main looper until the server's answer has been handled. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // A ten-second deadline: the assert fails with a message rather than loop forever when no
        // answer comes.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Answers are posted to the main looper, and idling it runs those callbacks so that
            // done can become true.
            ShadowLooper.idleMainLooper();
        }
    }

    static User register(String name, String email, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("password", password);
        // Blocks on the first item the call emits and returns its data, so the account exists on
        // the server before the test's screens run.
        return RetrofitHelper.getBaseApi().register(params).toBlocking().first().getData();
    }

    @Test
    public void registeringLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The resulting intent builds RegisterActivity and is used again later to deliver its
        // result back to the login screen.
        login.btnRegister.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        register.edtFullName.setText("Nguyễn Văn An");
        register.edtEmail.setText("an@example.com");
        register.edtPassword.setText("bí mật");
        register.edtConfirmPassword.setText("bí mật");
        register.btnRegister.performClick();
        await(register::isFinishing);
        assertEquals("Nguyễn Văn An", App.getInstance().getCurrentUser().getName());
        // A RESULT_OK for the register request makes the login screen finish, as asserted below.
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        // Clears the shared user so later tests start logged out; the assertNull in another test
        // depends on this.
        App.getInstance().setUser(null);
    }

    @Test
    public void forgottenPasswordShowsTheServersAnswer() throws Exception {
        register("Trần Bình", "binh@example.com", "cũ");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edtEmail.setText("binh@example.com");
        login.txtForgotPassword.performClick();
        await(() -> ShadowToast.shownToastCount() == 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", "binh@example.com");
        // A second request for the same email reads the server's answer directly, and the toast
        // must match it.
        assertEquals(RetrofitHelper.getBaseApi().forgetPassword(params).toBlocking().first().getData(),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        register("Lê Chi", "chi@example.com", "đúng");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edtEmail.setText("chi@example.com");
        login.btnLogin.performClick();
        // With the password still empty the refusal comes at once without a request, so no await
        // is needed and the toast count becomes 1.
        assertEquals("Không được để trống", ShadowToast.getTextOfLatestToast());

        login.edtPassword.setText("sai");
        login.btnLogin.performClick();
        // Waits for the second toast, the one produced by the server's rejection.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Email hoặc mật khẩu không đúng", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(App.getInstance().getCurrentUser());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.edtFullName.setText("Lê Dũng");
        register.edtEmail.setText("dung@example.com");
        register.edtPassword.setText("một");
        register.edtConfirmPassword.setText("hai");
        register.btnRegister.performClick();
        // Mismatched passwords are refused without a request, and the screen stays open.
        assertEquals("Mật khẩu nhập lại không khớp", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }
}

/*
 * Screen that shows the app name in a toolbar action bar and an options menu whose items carry
 * icons. It plugs into the MVP base class by supplying its layout and view setup. Its
 * presenter-facing callbacks and menu item cases hold no behaviour of their own. setToolbar runs
 * from initView, so the bound toolbar must exist before the action bar is configured.
 */
package com.galridor.ui.activity;

import android.annotation.SuppressLint;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;

import com.galridor.base.BaseMvpActivity;
import com.galridor.compass.R;
import com.galridor.presenter.contract.DatMocContract;

public class DatMocActivity2 extends BaseMvpActivity<DatMocContract.Presenter> implements DatMocContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initView() {
        setToolbar();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayout() {
        return R.layout.dat_moc_activity2;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String message) {

    }

    private void setToolbar()
    {
        // getSupportActionBar returns the toolbar only after this call, so the three setters below
        // depend on this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // setOptionalIconsVisible exists only on the support MenuBuilder, a restricted API, hence
        // the lint suppression; without it the overflow items show text only.
        if (menu instanceof MenuBuilder)
        {
            MenuBuilder m = (MenuBuilder)menu;
            m.setOptionalIconsVisible(true);
        }

        inflater.inflate(R.menu.dat_moc_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true for these seven ids marks the selection as consumed; any other id returns
        // false, so the framework's default handling still applies.
        switch (item.getItemId()){
            case R.id.localsetup:
                return true;
            case R.id.themdiem:
                return true;
            case R.id.tinhdientich:
                return true;
            case R.id.exporttxt:
                return true;
            case R.id.exportx:
                return true;
            case R.id.googlemap:
                return true;
            case R.id.video_tutor:
                return true;
        }

        return false;
    }
}

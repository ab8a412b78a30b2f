package com.galridor.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the MVP screens: sets the layout the subclass names, binds its views, then runs its
 * init, initView and initEvent steps in that order. T is the presenter type of the screen's
 * contract.
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends AppCompatActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Bound before the steps below, which may use the bound views.
        mUnbinder = ButterKnife.bind(this);
        init();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    protected abstract int getLayout();

    protected abstract void init();

    protected abstract void initView();

    protected abstract void initEvent();
}

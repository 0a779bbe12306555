/*
 * A template base for the SDK screens. onCreate registers the activity with AppManager, inflates
 * the layout, creates the presenter and then calls the three init hooks. Because initView runs
 * right after setContentView and before initData, subclasses find views in initView and can use
 * them in initData and initListener. The activity is removed from AppManager in onDestroy.
 */
package com.ja.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ja.sdk.vdaoyb.util.AppManager;

/**
 * Base of the SDK screens. onCreate sets the layout, creates the presenter, then runs initView,
 * initData and initListener in that order. Every screen is kept in AppManager while it lives.
 *
 * @param <V> the view interface the screen implements
 * @param <P> its presenter
 */
public abstract class BaseActivity<V, P> extends Activity {

    /**
     * Set in onCreate before any init hook runs, so the hooks can use it.
     */
    protected P presenter;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract V createView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the layout is set, so the screen is in AppManager even if a later step in
        // onCreate throws.
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        presenter = createPresenter();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal in onDestroy pairs with the add in onCreate, so AppManager holds each screen
        // from creation to destruction.
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Starts another screen, finishing this one when finishSelf is true.
     */
    public void openActivity(Class<?> cls, boolean finishSelf) {
        // The new screen is started before this one finishes, so there is always a screen to show.
        startActivity(new Intent(this, cls));
        if (finishSelf) {
            finish();
        }
    }
}

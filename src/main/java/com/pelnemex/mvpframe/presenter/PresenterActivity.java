package com.pelnemex.mvpframe.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnemex.mvpframe.view.ViewDelegate;

/**
 * An activity acting as the presenter of a view delegate: onCreate creates the delegate named by
 * getDelegateClass, shows its layout and then calls initView.
 */
public abstract class PresenterActivity<T extends ViewDelegate> extends AppCompatActivity {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The delegate class needs a public no-argument constructor; any reflection failure
            // stops the activity's creation.
            viewDelegate = getDelegateClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the view delegate", e);
        }
        viewDelegate.create(getLayoutInflater());
        setContentView(viewDelegate.contentView);
        // Runs after setContentView, so overrides can find the delegate's views.
        initView();
    }

    protected void initView() {
    }
}

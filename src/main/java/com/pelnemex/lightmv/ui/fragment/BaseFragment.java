/*
 * Turns user-visible hints into three callbacks: onFirstVisible once per creation, onVisible on
 * later returns and onInvisible when a visible fragment is hidden. isCreated gates the hint
 * handling, isFirstVisible picks between the first two callbacks, and isVisibleToUser makes
 * onInvisible follow only a visible state. Subclasses also get a main-thread handler that forwards
 * to onHandleMessage and a helper that opens an activity with a slide transition.
 */
package com.pelnemex.lightmv.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnemex.sheyingtup.R;

public class BaseFragment extends Fragment {

  protected boolean isCreated = false;
  protected boolean isFirstVisible = true;
  protected boolean isVisibleToUser = false;

  protected boolean viewCreated = false;

  protected Handler messageHandler;

  public boolean isViewCreated() {
    return viewCreated;
  }

  public BaseFragment() {
    super();
    // Bound to the main looper, so onHandleMessage runs on the UI thread whichever thread sends
    // the message.
    messageHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseFragment.this.onHandleMessage(msg);
      }
    };
  }

  protected void onHandleMessage(Message msg) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isCreated = true;
    // Hints set before onCreate are ignored by setUserVisibleHint because isCreated is still
    // false, so a fragment already visible at creation gets onFirstVisible here.
    if (getUserVisibleHint()) {
      onFirstVisible();
      isFirstVisible = false;
      isVisibleToUser = true;
    }
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    viewCreated = true;
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isCreated) {
      if (isVisibleToUser) {
        if (isFirstVisible) {
          isFirstVisible = false;
          onFirstVisible();
        } else {
          onVisible();
        }
        this.isVisibleToUser = true;
      } else {
        // onInvisible fires only on a change from visible, not on repeated hidden hints.
        if (this.isVisibleToUser) {
          onInvisible();
        }
        this.isVisibleToUser = false;
      }
    }
  }

  protected void onFirstVisible() {

  }

  protected void onVisible() {

  }

  protected void onInvisible() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Resetting the flags makes a re-created instance receive onFirstVisible again.
    isCreated = false;
    isFirstVisible = true;
    isVisibleToUser = false;
  }

  public boolean isActivityGone() {
    Activity act = getActivity();
    if (act == null || act.isFinishing()) {
      return true;
    }
    return false;
  }

  public void startActivitySafely(Intent intent) {
    Activity activity = getActivity();
    // Returns without starting anything when there is no activity or it is finishing.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
  }
}

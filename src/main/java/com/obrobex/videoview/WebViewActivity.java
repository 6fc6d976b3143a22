/*
 * Loads the launching intent's linkUrl into a portrait web view, with a top progress bar that
 * follows loading. Progress below 80 is set directly. At 80 or more, or on a load error, the bar
 * is animated to 100 and faded out. The error path also hides the page and shows a tappable
 * bad-network label that reloads it. Back sets result 2 and may hand off to the class in the
 * static fields. A reflected window-manager field is set in onCreate and nulled, with the static
 * fields, in onDestroy.
 */
package com.obrobex.videoview;

import com.cn.zenvenia.R;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class WebViewActivity extends Activity implements View.OnClickListener {

  /**
   * Paired with targetClass: when back is pressed, this activity is finished and targetClass is
   * started, but only if both are non-null.
   */
  protected static Activity activity;

  protected static Class<?> targetClass;

  private AdWebView webView;

  private AdWebViewProgressBar progressBar;

  private TextView badNetView;

  /**
   * True while the fill-to-100 animation started at 80% is pending, so later progress callbacks
   * skip it; its callback resets the flag.
   */
  private boolean autoHideScheduled = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    initViews();
    setWindowManager((WindowManager) getSystemService(Context.WINDOW_SERVICE));
  }

  private void initViews() {
    progressBar = (AdWebViewProgressBar) findViewById(R.id.top_progress);
    webView = (AdWebView) findViewById(R.id.webView);
    badNetView = (TextView) findViewById(R.id.tv_center_badnet);

    // 设置WebChromeClient
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (ContextUtil.isActivityValid(WebViewActivity.this)) {
          if (View.INVISIBLE == progressBar.getVisibility()) {
            progressBar.setVisibility(View.VISIBLE);
          }
          // For example, progress 30 and 60 set the bar directly, while 80, 90 and 100 all land
          // here but only the first of them starts the 5000 ms animation.
          if (newProgress >= 80) {
            // 进度达到80后在5s内补满并隐藏进度条
            if (!autoHideScheduled) {
              progressBar.animateProgress(100, 5000, new TimeoutCallback() {

                @Override
                public void onTimeout() {
                  // Passing true keeps the bad-network label hidden, because this path follows
                  // normal loading.
                  updateBadNetView(true);
                  autoHideScheduled = false;
                }
              });
              autoHideScheduled = true;
            }
          } else {
            progressBar.setNormalProgress(newProgress);
          }
        }
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        final ActionBar actionBar = getActionBar();
        if (null != actionBar) {
          actionBar.setTitle(title);
        }
      }

    });

    // 设置WebViewClient
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书错误时取消加载
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        showBadNetwork();
      }
    });

    // 打开Ad
    String url = getIntent().getExtras().getString("linkUrl");
    // getExtras() must be non-null; a missing or empty linkUrl makes isEmpty true, and the fixed
    // fallback address loads instead.
    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    } else {
      webView.loadUrl("http://www.default-landing.example");
    }
  }

  @Override
  protected void onDestroy() {
    // 清除静态引用
    clearStaticRefs();
    // 清除WebView内部对WindowManager的引用
    setWindowManager(null);
    super.onDestroy();
  }

  // 清除静态变量中保存的Activity和Class
  private void clearStaticRefs() {
    WebViewActivity.activity = null;
    WebViewActivity.targetClass = null;
  }

  // 通过反射设置WebView内部配置回调中的mWindowManager
  private void setWindowManager(WindowManager windowManager) {
    // Each getType() step moves to the declared type of the previous field. Any missing field or
    // access failure ends in the catch, which only prints the stack trace.
    try {
      // WebView.mWebViewCore->mBrowserFrame->sConfigCallback->mWindowManager
      Field x = WebView.class.getDeclaredField("mWebViewCore");
      x = x.getType().getDeclaredField("mBrowserFrame");
      x = x.getType().getDeclaredField("sConfigCallback");
      x.setAccessible(true);
      // get(null) reads sConfigCallback as a static field; a null value means nothing is written.
      Object configCallback = x.get(null);
      if (null != configCallback) {
        Field y = x.getType().getDeclaredField("mWindowManager");
        y.setAccessible(true);
        y.set(configCallback, windowManager);
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    // 4 is KeyEvent.KEYCODE_BACK, and a repeat count of 0 limits this to the first event of a held
    // key. Other keys return false without calling super.
    if (4 == keyCode && event.getRepeatCount() == 0) {
      finishWithResult();
      handled = true;
    }
    return handled;
  }

  private void finishWithResult() {
    setResult(2);
    finish();
    // 启动关联activity
    if (null != activity && null != targetClass) {
      startActivity(new Intent(activity, targetClass));
      activity.finish();
    }
  }


  private void showBadNetwork() {
    // The bar runs to 80 over 5000 ms, then to 100 over another 5000 ms, before the label is
    // revealed.
    webView.setVisibility(View.INVISIBLE);
    if (View.INVISIBLE == progressBar.getVisibility()) {
      progressBar.setVisibility(View.VISIBLE);
    }
    progressBar.animateProgress(80, 5000, new TimeoutCallback() {

      @Override
      public void onTimeout() {
        // 加载剩余进度
        progressBar.animateProgress(100, 5000, new TimeoutCallback() {

          @Override
          public void onTimeout() {
            updateBadNetView(false);
          }
        });
      }
    });
  }

  /**
   * true removes the label from layout and false shows it. Either way the bar is pinned at 100 and
   * faded, and this activity handles label taps.
   */
  private void updateBadNetView(boolean hidden) {
    progressBar.setNormalProgress(100);
    badNetView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    badNetView.setOnClickListener(this);
    fadeOutProgress();
  }

  private void fadeOutProgress() {
    final AnimationSet fadeOut = createFadeAnimation(this);
    fadeOut.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // INVISIBLE, not GONE, is the state that onProgressChanged and showBadNetwork test before
        // showing the bar again.
        progressBar.setVisibility(View.INVISIBLE);
      }
    });
    progressBar.startAnimation(fadeOut);
  }

  private AnimationSet createFadeAnimation(Context context) {
    final AnimationSet as = new AnimationSet(context, (AttributeSet) null);
    final AlphaAnimation aa = new AlphaAnimation(1, 0);
    aa.setDuration(1000L);
    as.addAnimation(aa);
    return as;
  }

  @Override
  public void onClick(View v) {
    // Reverses showBadNetwork: the page reappears and reloads, which produces fresh progress
    // callbacks.
    if (R.id.tv_center_badnet == v.getId()) {
      badNetView.setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
      webView.reload();
    }
  }
}

/*
 * Drives the purchase panel for a locked chapter in the reader. It gives data binding the price
 * and balance texts, and useCurrency tracks whether the user pays with currency or with score. On
 * buy it sends the purchase request, opens the payment screen, or sends the user to log in.
 * setChapter must run before the price getters and buy actions, as they read chapter. A successful
 * purchase deducts the price from the in-memory user, closes this screen and reopens the reader at
 * the bought chapter.
 */
package com.cn.zenvenia.comic.read;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.profile.LoginActivity;
import com.cn.zenvenia.profile.PayActivity;
import com.cn.zenvenia.profile.WebViewActivity;

import config.ThemeResources;

import source.datasource.LoadCallback;

import adapter.ImageBindingAdapter;

import db.cache.BookCache;

import rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import model.Album;
import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;

import utils.NetworkUtils;

import widget.SmoothCompoundButton;

public class ChapterBuyViewModel extends BaseViewModel{
  private long lastClickTime=0;

  /**
   * Stays null until setChapter; the text getters return an empty string while it is null.
   */
  public Chapter chapter;
  public Album album;
  public ObservableBoolean isVertical=new ObservableBoolean();

  public ObservableBoolean pointEnabled=new ObservableBoolean();
  public ObservableBoolean canBuy=new ObservableBoolean();

  /**
   * True selects currency payment, false selects score payment; buyWithPoints sends this as 0 or
   * 1.
   */
  public ObservableBoolean useCurrency=new ObservableBoolean(true);
  public ObservableBoolean autoBuyChecked=new ObservableBoolean();

  private ImageClickListener imageClickListener;
  private ImageTouchListener imageTouchListener;

  public interface ImageClickListener {
    void onImageClick(View view, Album album);
  }

  public interface ImageTouchListener {
    void onImageTouch(View view, Album album);
  }

  public ChapterBuyViewModel(Context mContext,Album album,int layoutId,int bindingVariable){
    this.mContext=mContext;
    this.album=album;
    this.layoutId=layoutId;
    this.bindingVariable=bindingVariable;
  }

  public String getAvailablePriceText() {
    // Blank when nobody is logged in, so the bound view shows no balance for a null user.
    return isLoggedIn() ? mContext.getString(R.string.available_price, MyApplication.getInstance().getCurrentUser().getCurrencyTotal() + "") : "";
  }

  public String getBalanceText() {
    return isLoggedIn() ? mContext.getString(R.string.balance_of_point, MyApplication.getInstance().getCurrentUser().getScoreBalance() + "") : "";
  }

  public String getCurrencyPriceText() {
    return (chapter != null) ? mContext.getString(R.string.price_of_currency, chapter.getPoint()) : "";
  }

  public String getPointPriceText() {
    return (chapter != null) ? mContext.getString(R.string.price_of_point, chapter.getPoint()) : "";
  }

  public boolean hasEnoughPoints() {
    return MyApplication.getInstance().getCurrentUser() != null && MyApplication.getInstance().getCurrentUser().getScoreBalance() >= chapter.getPoint();
  }

  public boolean isPaid() {
    return chapter != null ? chapter.getPaid() == 1 : false;
  }

  public boolean needsPayment() {
    // Currency stays the default unless the chapter accepts score and the user already holds
    // enough; a 50-point chapter with a score balance of 80 gives false.
    return !supportsScorePay() || !hasEnoughPoints();
  }

  public boolean supportsScorePay() {
    return chapter != null ? chapter.getSupportScorePay() == 1 : false;
  }

  public boolean isLoggedIn(){
    return MyApplication.getInstance().getCurrentUser()!=null;
  }

  public Uri getCoverUri() {
    Uri uri = null;

    if (album != null) {
      if (album.getImages().contains("file://")) {
        String[] imageSplit = album.getImages().split("file://");
        album.setImages(imageSplit[1]);
      }
      uri = ImageBindingAdapter.loadImage(mContext, album.getImages());
    }

    return uri;
  }

  public void setImageClickListener(ImageClickListener imageClickListener) {
    this.imageClickListener = imageClickListener;
  }

  public void onCoverClick(View view) {
    if (imageClickListener != null) {
      imageClickListener.onImageClick(view, album);
    }
  }

  public void setImageTouchListener(ImageTouchListener imageTouchListener) {
    this.imageTouchListener = imageTouchListener;
  }

  public void onUseCurrencyChecked(View view) {
    useCurrency.set(true);
  }

  public void onUseScoreChecked(View view) {
    // Logged-out users may pick score whenever the chapter supports it, since login happens at buy
    // time; logged-in users also need enough score, and otherwise the choice is left as it was.
    if (!isLoggedIn() && supportsScorePay()) {
      useCurrency.set(false);
    }else if(supportsScorePay() && hasEnoughPoints()){
      useCurrency.set(false);
    }
  }

  public void onBuyClick(View view) {
    if(MyApplication.getInstance().getCurrentUser()!=null){
      if(useCurrency.get()){
        //判断当前用户钻石是否足够
        if(MyApplication.getInstance().getCurrentUser().getCurrencyTotal()>=chapter.getPoint()){
          buyWithPoints();
        }else {
          goToPayment();
        }
      }else {
        //判断当前用户积分是否足够
        if(MyApplication.getInstance().getCurrentUser().getScoreBalance()>=chapter.getPoint()){
          buyWithPoints();
        }else {
          //跳转至支付页面
          goToPayment();
        }
      }
    }else {
      // Sets the reader's reloadOnResume flag before opening login, so the reader can refresh when
      // the user returns.
      if(ComicReadActivity.instance != null){
        ComicReadActivity.instance.reloadOnResume = true;
      }
      mContext.startActivity(new Intent(mContext,LoginActivity.class));
    }
  }

  public void onHelpClick(View view) {
    Intent intent = new Intent(mContext, WebViewActivity.class);
    intent.putExtra("url", ThemeResources.HELP_URL);
    mContext.startActivity(intent);
  }

  private void buyWithPoints() {
    // The second argument is 0 for currency and 1 for score, read from useCurrency when the
    // request is sent.
    Injection.provideTasksRepository().loadSearchResults(chapter.getId()+"", useCurrency.get() ? 0 : 1, new LoadCallback() {
      @Override public void onDataLoaded(Result result) {
        // Deducts the price locally so the balance texts reflect the purchase without another
        // request; useCurrency is read again here, when the reply arrives.
        if(useCurrency.get()){
          MyApplication.getInstance().getCurrentUser().setPointBalance(MyApplication.getInstance().getCurrentUser().getCurrencyTotal() - chapter.getPoint());
        }else {
          MyApplication.getInstance().getCurrentUser().setScoreBalance(MyApplication.getInstance().getCurrentUser().getScoreBalance() - chapter.getPoint());
        }
        ((android.support.v7.app.c_2) mContext).finish();
        Intent intent = new Intent(mContext, ComicReadActivity.class);
        intent.putExtra("chapterId", chapter.getId());
        intent.putExtra("isVertical", isVertical.get());
        intent.putExtra("bookId", chapter.getBookId());

        mContext.startActivity(intent);
      }

      @Override
      public void onDataNotAvailable(Throwable e) {
        // When offline a generic reload-network message is shown; otherwise the exception's own
        // message.
        if (!NetworkUtils.isConnected()) {
          showToast(mContext.getString(R.string.exception_reload_net));
        } else {
          showToast(e.getMessage());
        }
      }
    });
  }

  private void goToPayment() {
    Intent intent=new Intent(mContext, PayActivity.class);
    intent.putExtra("difference",chapter.getPoint());
    intent.putExtra("tip", mContext.getString(R.string.balance_not_enough));
    mContext.startActivity(intent);
  }

  public void setChapter(Chapter chapter) {
    this.chapter=chapter;
    useCurrency.set(needsPayment());
    notifyPropertyChanged(85);
  }

  public SmoothCompoundButton.SwitchListener getAutoBuyListener() {
    return new SmoothCompoundButton.SwitchListener() {
      @Override
      public void onCheckedChanged(SmoothCompoundButton isChecked, final boolean checked) {
        // The switch state is stored at once, while saving it on the cached book runs through the
        // scheduler transformer and errors are ignored.
        autoBuyChecked.set(checked);

        BookCache.getInstance().getBookDao().load(chapter.getBookId())
            .compose(RxSchedulers.<Book>applySchedulers())
            .subscribe(new Consumer() {
              @Override public void accept(Object o) {
                onBookLoaded((Book) o);
              }

              public void onBookLoaded(Book book) {
                // A book missing from the cache is skipped, leaving the flag only in
                // autoBuyChecked.
                if (book != null) {
                  book.setAutomaticBuy(checked);
                  BookCache.getInstance().saveBook(book);
                }
              }
            }, new Consumer() {
              @Override public void accept(Object o) {
                onError((Throwable) o);
              }

              public void onError(Throwable throwable) {
              }
            });
      }
    };
  }

  public int getScaledHeight(){
    // Zero width returns 0 instead of dividing by zero. Multiplying first keeps integer division
    // precise: a 1080-pixel screen and an 800x1200 image give 1080*1200/800 = 1620.
    if(album.getWidth() > 0){
      return MyApplication.screenWidth * album.getHeight() / album.getWidth();
    }
    return 0;
  }
  public int getScreenWidth(){
    if(album.getWidth() > 0){
      return MyApplication.screenWidth;
    }
    return 0;
  }

  public int getDisplayHeight() {
    // Uses the scaled height only when it exceeds the screen; with a 1920 screen height the 1620
    // example yields 1920.
    if(album.getWidth() > 0 && MyApplication.screenWidth * album.getHeight() / album.getWidth() > MyApplication.screenHeight){
      return MyApplication.screenWidth * album.getHeight() / album.getWidth();
    }
    return MyApplication.screenHeight;
  }

  /**
   * 绑定点击事件的监听器
   */
  public View.OnTouchListener getImageTouchListener() {
    return new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // Only touches in the middle 30% of the screen width count, x from 378 to 702 on a
        // 1080-pixel screen. Returning false there without a listener, or anywhere outside, leaves
        // the event to other handlers.
        if (event.getX() >= MyApplication.screenWidth * 0.35f && event.getX() <= MyApplication.screenWidth * 0.65f) {
          if (imageTouchListener != null) {
            imageTouchListener.onImageTouch(v, album);
            result = true;
          }
        }
        return result;
      }
    };
  }
}

/*
 * Binds a feedback screen with a toolbar, tab strip and view pager to a FeedbackVM. The
 * constructor resolves eight views, two of them by resource id rather than by binding tag, then
 * requests a full refresh. setModel and whole-model change notifications set bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings consumes the bits under a lock and attaches two
 * reusable listeners that forward back and save clicks to the model. On a full refresh it also
 * applies fixed colors to the toolbar, tabs and title.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.FeedbackVM;

import widget.emoticon.EmoticonKeyboard;

public class ProfileNotifycationActivityBinding extends ViewDataBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;
  /**
   * appbar and viewpager carry no binding tag, so they are found by id and stored at indices 6 and
   * 7, after the tagged views 0 to 5; this is why mapBindings expects 8 entries.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.appbar, 6);
    sViewsWithIds.put(R.id.viewpager, 7);
  }

  // views
  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final TextView saveButton;
  @NonNull
  public final EmoticonKeyboard emoticonKeyboard;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final ViewPager viewPager;

  // variables
  @Nullable
  private FeedbackVM model;
  private FeedbackClickListener feedbackClickListener;
  private BackClickListener backClickListener;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * The 1 passed to super is the single observed object, the model, registered under local id 0.
   */
  public ProfileNotifycationActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      super(bindingComponent, root, 1);
      final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
      // appBar and viewPager get no setTag(null) because they were found by id and have no binding
      // tag to clear.
      this.appBar = (AppBarLayout) bindings[6];
      this.backButton = (ImageView) bindings[3];
      this.backButton.setTag(null);
      this.saveButton = (TextView) bindings[4];
      this.saveButton.setTag(null);
      this.emoticonKeyboard = (EmoticonKeyboard) bindings[0];
      this.emoticonKeyboard.setTag(null);
      this.tabLayout = (TabLayout) bindings[5];
      this.tabLayout.setTag(null);
      this.titleText = (TextView) bindings[2];
      this.titleText.setTag(null);
      this.toolbar = (Toolbar) bindings[1];
      this.toolbar.setTag(null);
      this.viewPager = (ViewPager) bindings[7];
      setRootTag(root);
      invalidateAll();
  }

  /**
   * Sets only the full-refresh bit, which satisfies both the listener mask 0x3 and the color mask
   * 0x2 in executeBindings.
   */
  public void invalidateAll() {
      synchronized(this) {
          mDirtyFlags = 0x2L;
      }
      requestRebind();
  }

  /**
   * True from setModel, a whole-model change or invalidateAll until executeBindings clears the
   * bits.
   */
  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  /**
   * Only BR.model is accepted; other ids return false, and a value that is not a FeedbackVM fails
   * the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
      if (BR.model == variableId) {
          setModel((FeedbackVM) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  /**
   * Registers the new model under id 0 so its notifications reach onFieldChange, then sets bit 0x1
   * so the listeners are rebuilt for it.
   */
  public void setModel(@Nullable FeedbackVM Model) {
      updateRegistration(0, Model);
      this.model = Model;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(BR.model);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
          case 0 :
              return onChangeModel((FeedbackVM) object, fieldId);
      }
      return false;
  }
  /**
   * Other field ids return false without setting bits, since only method references of the model
   * are bound.
   */
  private boolean onChangeModel(FeedbackVM Model, int fieldId) {
      // field id 0 stands for a change of the whole model
      if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
      }
      return false;
  }

  @Override
  protected void executeBindings() {
      long dirtyFlags = 0;
      // The locked copy-and-clear makes a change during the bind schedule another pass instead of
      // being lost.
      synchronized(this) {
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
      FeedbackVM model = this.model;
      FeedbackClickListener modelOnFeedbackClickAndroidViewViewAndroidViewViewOnClickListener = null;
      BackClickListener modelOnBackClickAndroidViewViewAndroidViewViewOnClickListener = null;

      // With a null model both listeners stay null, so the back and save buttons have their click
      // handlers removed.
      if ((dirtyFlags & 0x3L) != 0) {
          if(model != null) {
              // read model::onFeedbackClick
              modelOnFeedbackClickAndroidViewViewAndroidViewViewOnClickListener = ((feedbackClickListener == null) ? (feedbackClickListener = new FeedbackClickListener()) : feedbackClickListener).setModel(model);
              // read model::onBackClick
              modelOnBackClickAndroidViewViewAndroidViewViewOnClickListener = ((backClickListener == null) ? (backClickListener = new BackClickListener()) : backClickListener).setModel(model);
          }
      }
      if ((dirtyFlags & 0x3L) != 0) {
          this.backButton.setOnClickListener(modelOnBackClickAndroidViewViewAndroidViewViewOnClickListener);
          this.saveButton.setOnClickListener(modelOnFeedbackClickAndroidViewViewAndroidViewViewOnClickListener);
      }
      // fixed colors, applied only on the initial bind
      if ((dirtyFlags & 0x2L) != 0) {
          this.saveButton.setTextColor(-1);
          // tabLayout and titleText share one background color, converted to a Drawable for
          // setBackground.
          android.databinding.adapters.ViewBindingAdapter.setBackground(this.tabLayout, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
          android.databinding.adapters.ViewBindingAdapter.setBackground(this.titleText, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
          this.titleText.setTextColor(-1);
          this.toolbar.setTitleTextColor(-1);
      }
  }

  @NonNull
  public static ProfileNotifycationActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Only a root tagged with this layout's marker string is accepted; any other tag throws
      // before construction.
      if (!"layout/profile_notifycation_activity_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new ProfileNotifycationActivityBinding(bindingComponent, view);
  }
/**
 * Returns null for a null model so executeBindings can hand the result to setOnClickListener;
 * onClick assumes a model is set.
 */
public static class BackClickListener implements android.view.View.OnClickListener{
    private FeedbackVM model;
    public BackClickListener setModel(FeedbackVM model) {
        this.model = model;
        return model == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
        this.model.onBackClick(view);
    }
}
/**
 * Attached to saveButton; forwards clicks to onFeedbackClick on the model most recently set.
 */
public static class FeedbackClickListener implements android.view.View.OnClickListener{
    private FeedbackVM model;
    public FeedbackClickListener setModel(FeedbackVM model) {
        this.model = model;
        return model == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
        this.model.onFeedbackClick(view);
    }
}
}

/*
 * Binds a password-change screen to a ResetPasswordViewModel. The constructor looks up nine views
 * from the inflated layout, and setting the model marks the binding dirty and schedules a rebind.
 * executeBindings reads and clears the dirty bits under a lock. It then wraps the model in five
 * reusable click listeners that forward clicks to model methods, and attaches them to the back
 * button, two toggle icons, the submit button and the title text. Bit 0x1 marks a model change and
 * bit 0x2 a full refresh; only the full refresh also applies the fixed colors.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.ralmetro.ResetPasswordViewModel;

public class ProfileModifyPasswordActivityBinding extends ViewDataBinding {

  /**
   * Both tables are null, so there are no included layouts and no id-only views: mapBindings
   * locates every view by its binding tag.
   */
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final ImageView backButton;
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final TextView titleText;
  @NonNull
  private final ImageView oldPasswordToggle;
  @NonNull
  private final ImageView newPasswordToggle;
  @NonNull
  private final Button submitButton;
  @NonNull
  public final EditText newPasswordInput;
  @NonNull
  public final EditText confirmPasswordInput;
  @NonNull
  public final TextView hintText;

  // variables
  @Nullable
  private ResetPasswordViewModel model;
  /**
   * Each listener object is created lazily on the first bind with a non-null model and then
   * reused; later binds only swap the model it points to.
   */
  private BackClickListener backClickListener;
  private ToggleNewPasswordClickListener toggleNewPasswordClickListener;
  private ToggleConfirmPasswordClickListener toggleConfirmPasswordClickListener;
  private SubmitClickListener submitClickListener;
  private ForgotPasswordClickListener forgotPasswordClickListener;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * The 1 passed to super is the number of observed objects, matching the local field id 0 used
   * for the model in updateRegistration and onFieldChange. Array indices follow the layout's
   * binding tags: index 0 is the root RelativeLayout and index 8 the submit button. Each view's
   * tag is cleared once it has been read.
   */
  public ProfileModifyPasswordActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      super(bindingComponent, root, 1);
      final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
      this.backButton = (ImageView) bindings[2];
      this.backButton.setTag(null);
      this.rootLayout = (RelativeLayout) bindings[0];
      this.rootLayout.setTag(null);
      this.titleText = (TextView) bindings[3];
      this.titleText.setTag(null);
      this.oldPasswordToggle = (ImageView) bindings[5];
      this.oldPasswordToggle.setTag(null);
      this.newPasswordToggle = (ImageView) bindings[7];
      this.newPasswordToggle.setTag(null);
      this.submitButton = (Button) bindings[8];
      this.submitButton.setTag(null);
      this.newPasswordInput = (EditText) bindings[6];
      this.newPasswordInput.setTag(null);
      this.confirmPasswordInput = (EditText) bindings[4];
      this.confirmPasswordInput.setTag(null);
      this.hintText = (TextView) bindings[1];
      this.hintText.setTag(null);
      setRootTag(root);
      // Runs last so that the first executeBindings sees bit 0x2 and sets listeners and colors in
      // one pass.
      invalidateAll();
  }

  /**
   * Replaces the initial all-ones value with just 0x2. executeBindings tests 0x3 for listeners and
   * 0x2 for colors, so this one bit drives both blocks.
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
   * Only BR.model is accepted; any other id returns false, telling the caller that this layout has
   * no such variable. A value of another type fails the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
      if (BR.model == variableId) {
          setModel((ResetPasswordViewModel) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  /**
   * Registration comes first, so notifications from the new model reach onFieldChange under id 0.
   * Bit 0x1 then makes the next executeBindings rebuild the listeners for this model.
   */
  public void setModel(@Nullable ResetPasswordViewModel Model) {
      updateRegistration(0, Model);
      this.model = Model;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(BR.model);
      super.requestRebind();
  }

  /**
   * Local id 0 is the only registered observable, so any other id is ignored and returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
          case 0 :
              return onChangeModel((ResetPasswordViewModel) object, fieldId);
      }
      return false;
  }
  /**
   * Other field ids return false and leave the flags alone, since the bindings here read only
   * method references and no individual properties.
   */
  private boolean onChangeModel(ResetPasswordViewModel Model, int fieldId) {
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
      // Copying and clearing in one locked step means a change that arrives during the bind sets
      // fresh bits for another pass instead of being lost.
      synchronized(this) {
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
      ResetPasswordViewModel model = this.model;
      BackClickListener modelOnBackClickAndroidViewViewAndroidViewViewOnClickListener = null;
      ToggleNewPasswordClickListener modelOnToggleNewPasswordClickAndroidViewViewAndroidViewViewOnClickListener = null;
      ToggleConfirmPasswordClickListener modelOnToggleConfirmPasswordClickAndroidViewViewAndroidViewViewOnClickListener = null;
      SubmitClickListener modelOnSubmitClickAndroidViewViewAndroidViewViewOnClickListener = null;
      ForgotPasswordClickListener modelOnForgotPasswordClickAndroidViewViewAndroidViewViewOnClickListener = null;

      // Either bit rebuilds the listeners. With a null model every listener stays null, so the
      // next block removes the click handlers from all five views.
      if ((dirtyFlags & 0x3L) != 0) {
          if(model != null) {
              // read model::onBackClick
              modelOnBackClickAndroidViewViewAndroidViewViewOnClickListener = ((backClickListener == null) ? (backClickListener = new BackClickListener()) : backClickListener).setModel(model);
              // read model::onToggleNewPasswordClick
              modelOnToggleNewPasswordClickAndroidViewViewAndroidViewViewOnClickListener = ((toggleNewPasswordClickListener == null) ? (toggleNewPasswordClickListener = new ToggleNewPasswordClickListener()) : toggleNewPasswordClickListener).setModel(model);
              // read model::onToggleConfirmPasswordClick
              modelOnToggleConfirmPasswordClickAndroidViewViewAndroidViewViewOnClickListener = ((toggleConfirmPasswordClickListener == null) ? (toggleConfirmPasswordClickListener = new ToggleConfirmPasswordClickListener()) : toggleConfirmPasswordClickListener).setModel(model);
              // read model::onSubmitClick
              modelOnSubmitClickAndroidViewViewAndroidViewViewOnClickListener = ((submitClickListener == null) ? (submitClickListener = new SubmitClickListener()) : submitClickListener).setModel(model);
              // read model::onForgotPasswordClick
              modelOnForgotPasswordClickAndroidViewViewAndroidViewViewOnClickListener = ((forgotPasswordClickListener == null) ? (forgotPasswordClickListener = new ForgotPasswordClickListener()) : forgotPasswordClickListener).setModel(model);
          }
      }
      if ((dirtyFlags & 0x3L) != 0) {
          this.backButton.setOnClickListener(modelOnBackClickAndroidViewViewAndroidViewViewOnClickListener);
          // oldPasswordToggle forwards to onToggleNewPasswordClick, newPasswordToggle to
          // onToggleConfirmPasswordClick, and titleText to onForgotPasswordClick.
          this.oldPasswordToggle.setOnClickListener(modelOnToggleNewPasswordClickAndroidViewViewAndroidViewViewOnClickListener);
          this.newPasswordToggle.setOnClickListener(modelOnToggleConfirmPasswordClickAndroidViewViewAndroidViewViewOnClickListener);
          this.submitButton.setOnClickListener(modelOnSubmitClickAndroidViewViewAndroidViewViewOnClickListener);
          this.titleText.setOnClickListener(modelOnForgotPasswordClickAndroidViewViewAndroidViewViewOnClickListener);
      }
      // fixed colors, applied only on the initial bind
      if ((dirtyFlags & 0x2L) != 0) {
          // The root and hint backgrounds go through convertColorToDrawable because setBackground
          // takes a Drawable; the text colors take the int directly.
          android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(-1));
          this.titleText.setTextColor(-1);
          this.submitButton.setTextColor(-1);
          this.newPasswordInput.setTextColor(-13421773);
          this.newPasswordInput.setHintTextColor(-6710887);
          this.confirmPasswordInput.setTextColor(-13421773);
          this.confirmPasswordInput.setHintTextColor(-6710887);
          android.databinding.adapters.ViewBindingAdapter.setBackground(this.hintText, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
          this.hintText.setTextColor(-1);
      }
  }

  @NonNull
  public static ProfileModifyPasswordActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // The tag must equal this layout's marker string, so bind works only on a root inflated from
      // this layout; a missing or different tag throws before any field is set.
      if (!"layout/profile_modify_password_activity_0".equals(view.getTag())) {
          throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new ProfileModifyPasswordActivityBinding(bindingComponent, view);
  }
/**
 * setModel returns null for a null model so that executeBindings can pass the result straight to
 * setOnClickListener; onClick relies on a model having been set.
 */
public static class ForgotPasswordClickListener implements android.view.View.OnClickListener{
    private ResetPasswordViewModel model;
    public ForgotPasswordClickListener setModel(ResetPasswordViewModel model) {
        this.model = model;
        return model == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
        this.model.onForgotPasswordClick(view);
    }
}
/**
 * Forwards submit clicks to onSubmitClick on the model most recently set.
 */
public static class SubmitClickListener implements android.view.View.OnClickListener{
    private ResetPasswordViewModel model;
    public SubmitClickListener setModel(ResetPasswordViewModel model) {
        this.model = model;
        return model == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
        this.model.onSubmitClick(view);
    }
}
/**
 * Attached to newPasswordToggle; forwards to onToggleConfirmPasswordClick.
 */
public static class ToggleConfirmPasswordClickListener implements android.view.View.OnClickListener{
    private ResetPasswordViewModel model;
    public ToggleConfirmPasswordClickListener setModel(ResetPasswordViewModel model) {
        this.model = model;
        return model == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
        this.model.onToggleConfirmPasswordClick(view);
    }
}
/**
 * Attached to oldPasswordToggle; forwards to onToggleNewPasswordClick.
 */
public static class ToggleNewPasswordClickListener implements android.view.View.OnClickListener{
    private ResetPasswordViewModel model;
    public ToggleNewPasswordClickListener setModel(ResetPasswordViewModel model) {
        this.model = model;
        return model == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
        this.model.onToggleNewPasswordClick(view);
    }
}
/**
 * Attached to backButton; forwards to onBackClick on the current model.
 */
public static class BackClickListener implements android.view.View.OnClickListener{
    private ResetPasswordViewModel model;
    public BackClickListener setModel(ResetPasswordViewModel model) {
        this.model = model;
        return model == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
        this.model.onBackClick(view);
    }
}
}

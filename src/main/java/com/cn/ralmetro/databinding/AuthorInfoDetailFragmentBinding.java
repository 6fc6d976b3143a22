/*
 * Binds an author detail screen to an AuthorDetailPresenter. The presenter's item list fills an
 * XRecyclerView, the User inside its observable field drives the intro text and the list's
 * visibility, and the presenter itself is handed to an included exception view. Each observable
 * source is registered under a local id from 0 to 4, and onFieldChange turns its notifications
 * into bits in mDirtyFlags. executeBindings takes and clears those bits under the lock, re-reads
 * only the values whose masks match, sets the views and then runs the included binding. The
 * constructor calls invalidateAll, so the first pass applies every value even before a presenter
 * is set.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseViewModel;
import binding.BindingAdapters;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.ralmetro.AuthorDetailPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import model.User;

public class AuthorInfoDetailFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The table has five view slots; slot 0 (the root) includes exception_view, whose binding is
    // placed in slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] { "exception_view" }, new int[] { 3 }, new int[] { R.layout.exception_view });
    sViewsWithIds = new SparseIntArray();
    // ll_top is found by its id rather than a tag, and goes into slot 4.
    sViewsWithIds.put(R.id.ll_top, 4);
  }

  @Nullable
  public final ExceptionViewBinding exceptionView;

  @NonNull
  public final TextView authorIntro;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  private final RelativeLayout mRootLayout;

  @NonNull
  public final XRecyclerView recyclerView;

  /**
   * All bits are set only until invalidateAll() in the constructor narrows them to 0x80.
   */
  private long mDirtyFlags = -1l;

  @Nullable
  private AuthorDetailPresenter mViewModel;

  public AuthorInfoDetailFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 5 here is the number of local observable ids that onFieldChange handles (0 to 4);
    // mapBindings below also uses 5 view slots.
    super(bindingComponent, root, 5);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.exceptionView = (ExceptionViewBinding) bindings[3];
    // Registers exceptionView as a child of this binding, which executeBindings later drives
    // through executeBindingsOn.
    setContainedBinding(this.exceptionView);
    this.llTop = (LinearLayout) bindings[4];
    this.mRootLayout = (RelativeLayout) bindings[0];
    // Each mapped view's tag is cleared once the view is held in a field.
    this.mRootLayout.setTag(null);
    this.recyclerView = (XRecyclerView) bindings[1];
    this.recyclerView.setTag(null);
    this.authorIntro = (TextView) bindings[2];
    this.authorIntro.setTag(null);
    // setRootTag ties the root view to this binding, and invalidateAll then schedules the first
    // full pass.
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so any pending bits are replaced by 0x80. Every mask in
        // executeBindings() includes 0x80, so the next pass recomputes and reapplies everything, including the
        // one-time background.
        mDirtyFlags = 0x80L;
    }
    // The included binding is invalidated too, so a full refresh also redraws the exception view.
    exceptionView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending work in either this binding or the included exception view counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (exceptionView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only id BR.viewModel is accepted. Any other id returns false and leaves the binding untouched.
      if (BR.viewModel == variableId) {
        setViewModel((AuthorDetailPresenter) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  public void setViewModel(@Nullable AuthorDetailPresenter ViewModel) {
    // Re-registering under local id 4 moves the property listener from the old presenter to the
    // new one, or drops it for null, so onChangeViewModel hears only the current presenter.
    updateRegistration(4, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x10 is in every data mask of executeBindings, so a new presenter re-reads items,
      // user, intro and user type and updates the exception view's presenter.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case numbers are the local ids passed to updateRegistration; each handler returns true
    // only for property ids it knows, and a false result requests no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeRecords((ObservableArrayList<BaseViewModel>) object, fieldId);
      case 1 :
        return onChangeUser((User) object, fieldId);
      case 2 :
        return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
      case 3 :
        return onChangeAuthorField((ObservableField<User>) object, fieldId);
      case 4 :
        return onChangeViewModel((AuthorDetailPresenter) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRecords(ObservableArrayList<BaseViewModel> Records, int fieldId) {
    // fieldId 0 is the notification for a whole-object change.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * userType and authorIntro get bits of their own, so executeBindings can refresh only the list
   * visibility or only the intro text.
   */
  private boolean onChangeUser(User User, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.userType) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.authorIntro) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * An authorIntro notification from the field shares bit 0x40 with the same notification from the
   * User.
   */
  private boolean onChangeAuthorField(ObservableField<User> AuthorField, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.authorIntro) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(AuthorDetailPresenter ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and zeroed in one locked step, so a change that arrives during the pass
      // sets fresh bits for the next pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableField<User> viewModelAuthorField = null;
    User javaLangObjectUser = null;
    int authorIntroJavaLangObjectUserBooleanViewGONEViewVISIBLE = 0;
    String javaLangObjectUserGetAuthorIntro = null;
    int javaLangObjectUserGetUserTypeJavaLangIntegerRecyclerViewVISIBLEViewGONE = 0;
    ObservableArrayList<BaseViewModel> recordsInt1 = null;
    AuthorDetailPresenter viewModel = mViewModel;
    boolean javaLangObjectUserGetAuthorIntroIsEmpty = false;
    Integer javaLangObjectUserGetUserType = null;
    int javaLangObjectUserGetUserTypeintf = 0;
    boolean javaLangObjectUserGetUserTypeintf1 = false;

    // 0xfb covers every bit except 0x4, so an exceptionView change alone skips all reads here;
    // that binding is still run by executeBindingsOn below.
    if ((dirtyFlags & 0xfbL) != 0) {

        // 0x91 is the list (0x1), the presenter (0x10) and a full invalidation (0x80).
        if ((dirtyFlags & 0x91L) != 0) {

                if (viewModel != null) {
                    // read viewModel.records
                    recordsInt1 = viewModel.items;
                }
                // Local id 0 follows the current items list; registering null when the presenter
                // is null stops listening to the old list.
                updateRegistration(0, recordsInt1);
        }

        // 0xfa holds every user-related bit (0x2, 0x8, 0x20, 0x40) plus the presenter and full
        // invalidation; the field and its value are re-registered under ids 3 and 1 so later
        // changes to either reach onFieldChange.
        if ((dirtyFlags & 0xfaL) != 0) {

                if (viewModel != null) {
                    // read viewModel.authorField
                    viewModelAuthorField = viewModel.user;
                }
                updateRegistration(3, viewModelAuthorField);


                if (viewModelAuthorField != null) {
                    // read viewModel.authorField.get()
                    javaLangObjectUser = viewModelAuthorField.get();
                }
                updateRegistration(1, javaLangObjectUser);


            // 0xda leaves out 0x20. Example: an authorIntro change sets 0x40, which matches 0xfa
            // and 0xda but not 0xba, so only the intro text and its visibility are redone.
            if ((dirtyFlags & 0xdaL) != 0) {

                    // A null user leaves the intro null, which TextUtils.isEmpty treats as empty,
                    // so the intro TextView becomes GONE.
                    if (javaLangObjectUser != null) {
                        // read viewModel.authorField.get().authorIntro
                        javaLangObjectUserGetAuthorIntro = javaLangObjectUser.getAuthorIntro();
                    }


                    // read TextUtils.isEmpty(viewModel.authorField.get().authorIntro)
                    javaLangObjectUserGetAuthorIntroIsEmpty = TextUtils.isEmpty(javaLangObjectUserGetAuthorIntro);
                if ((dirtyFlags & 0xdaL) != 0) {
                    if (javaLangObjectUserGetAuthorIntroIsEmpty) {
                            dirtyFlags |= 0x200l;
                    }
                    else {
                            dirtyFlags |= 0x100l;
                    }
                }
                    // read TextUtils.isEmpty(viewModel.authorField.get().authorIntro) ? View.GONE : View.VISIBLE
                    authorIntroJavaLangObjectUserBooleanViewGONEViewVISIBLE = javaLangObjectUserGetAuthorIntroIsEmpty ? View.GONE : View.VISIBLE;
            }


            // 0xba leaves out 0x40, so an intro-only change leaves the list visibility alone.
            if ((dirtyFlags & 0xbaL) != 0) {

                    // A null user leaves the Integer null and safeUnbox turns that into 0, so the
                    // list is GONE unless userType is exactly 1.
                    if (javaLangObjectUser != null) {
                        // read viewModel.authorField.get().userType
                        javaLangObjectUserGetUserType = javaLangObjectUser.getUserType();
                    }


                    // unbox viewModel.authorField.get().userType
                    javaLangObjectUserGetUserTypeintf = android.databinding.DynamicUtil.safeUnbox(javaLangObjectUserGetUserType);


                    // read viewModel.authorField.get().userType == 1
                    javaLangObjectUserGetUserTypeintf1 = (javaLangObjectUserGetUserTypeintf) == (1);
                    // read viewModel.authorField.get().userType == 1 ? View.VISIBLE : View.GONE
                    javaLangObjectUserGetUserTypeJavaLangIntegerRecyclerViewVISIBLEViewGONE = javaLangObjectUserGetUserTypeintf1 ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0xbaL) != 0) {
                    if(javaLangObjectUserGetUserTypeintf1) {
                            dirtyFlags |= 0x800l;
                    }
                    else {
                            dirtyFlags |= 0x400l;
                    }
                }
            }
        }
    }

      // The presenter goes to the included exception view only when a presenter is set or on a
      // full refresh.
      if ((dirtyFlags & 0x90L) != 0) {

            this.exceptionView.setPresenter(viewModel);
      }

      if ((dirtyFlags & 0x80L) != 0) {

            // This background depends on no data, so it is applied only on a full invalidation
            // (0x80).
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.recyclerView, android.databinding.adapters.Converters.convertColorToDrawable(-855310));
      }
      if ((dirtyFlags & 0xbaL) != 0) {

            this.recyclerView.setVisibility(javaLangObjectUserGetUserTypeJavaLangIntegerRecyclerViewVISIBLEViewGONE);
      }
      if ((dirtyFlags & 0x91L) != 0) {

            // setItems receives null when the presenter is null.
            BindingAdapters.setItems(this.recyclerView, recordsInt1);
      }
      if ((dirtyFlags & 0xdaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.authorIntro, javaLangObjectUserGetAuthorIntro);
            this.authorIntro.setVisibility(authorIntroJavaLangObjectUserBooleanViewGONEViewVISIBLE);
      }
      // The included binding's pending work runs after this binding's own views are set.
      executeBindingsOn(this.exceptionView);
  }
  @NonNull
  public static AuthorInfoDetailFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root tag must name this layout; any other tag, or none, throws rather than binding the
    // wrong views.
    if (!"layout/author_info_detail_fragment_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new AuthorInfoDetailFragmentBinding(bindingComponent, view);
  }
}

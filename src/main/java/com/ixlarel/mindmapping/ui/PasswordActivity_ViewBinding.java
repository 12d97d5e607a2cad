/*
 * Connects PasswordActivity to its layout. Each of the two password inputs gets a text watcher
 * whose onTextChanged calls emailChange with the changed text and positions, and the confirm text
 * and the back icon send clicks to onViewClicked. Each watcher is kept in a field, because
 * removeTextChangedListener must be given the same instance that was added. unbind removes the
 * watchers and the click listeners, clears the activity's fields, and may run only once.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

/**
 * Binds both password inputs and the confirm button; edits in either input call emailChange, which
 * enables the button.
 */
public class PasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the binding is already cleared.
   */
  private PasswordActivity target;

  /**
   * Each input is kept together with its watcher so that unbind can remove exactly that watcher.
   */
  private View etPasswordView;
  private TextWatcher etPasswordTextWatcher;
  private View etSurePasswordView;
  private TextWatcher etSurePasswordTextWatcher;
  private View tvSureView;
  private View ivPasswordBackView;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Without a source view, the decor view is the root, so ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // Both text watchers call the same emailChange, so one method checks the two inputs.
    view = Utils.findRequiredView(source, R.id.et_password_password, "field 'etPassword' and method 'emailChange'");
    target.etPassword = Utils.castView(view, R.id.et_password_password, "field 'etPassword'", EditText.class);
    etPasswordView = view;
    // Only onTextChanged forwards anything. emailChange gets the TextWatcher arguments unchanged:
    // the new text, the start of the change, the count of replaced characters and the count of
    // inserted characters.
    etPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.emailChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    // The confirm input gets its own watcher instance that calls the same method.
    view = Utils.findRequiredView(source, R.id.et_password_sure_password, "field 'etSurePassword' and method 'emailChange'");
    target.etSurePassword = Utils.castView(view, R.id.et_password_sure_password, "field 'etSurePassword'", EditText.class);
    etSurePasswordView = view;
    etSurePasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.emailChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etSurePasswordTextWatcher);
    // tvSure must be a TextView and shares onViewClicked with the back icon, so the handler tells
    // them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_password_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_password_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back icon has no activity field and is kept only here, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_password_back, "method 'onViewClicked'");
    ivPasswordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets the activity's fields still be cleared after the binding is
    // marked as cleared.
    PasswordActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etSurePassword = null;
    target.tvSure = null;

    ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
    // Nulling the watcher and then the view drops the references this object holds through the
    // anonymous watchers that capture the activity.
    etPasswordTextWatcher = null;
    etPasswordView = null;
    ((TextView) etSurePasswordView).removeTextChangedListener(etSurePasswordTextWatcher);
    etSurePasswordTextWatcher = null;
    etSurePasswordView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    ivPasswordBackView.setOnClickListener(null);
    ivPasswordBackView = null;
  }
}

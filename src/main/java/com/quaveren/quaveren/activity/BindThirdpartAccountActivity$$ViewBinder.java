/*
 * Wires the third-party-account binding screen's view fields to its layout, and clears them again.
 * bind hands the target, finder and source to a new ViewBindings. Its constructor looks up each
 * view by resource id and assigns it to the matching field, and unbind nulls those same fields.
 * Because the bindings object drops its target reference on unbind, it can be unbound only once.
 */
package com.quaveren.quaveren.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quaveren.quaveren.R;

public class BindThirdpartAccountActivity$$ViewBinder<T extends BindThirdpartAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind call gets its own ViewBindings, so the returned Unbinder is tied to that one
    // target.
    return new ViewBindings<>(target, finder, source);
  }

  protected static class ViewBindings<T extends BindThirdpartAccountActivity> implements Unbinder {
    protected T target;

    protected ViewBindings(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description names the missing view if the id is absent from the source,
      // so every listed id must exist in the inflated layout.
      target.ivAppLogo = finder.findRequiredView(source, R.id.iv_app_logo, "field 'ivAppLogo'");
      target.tvAppDesc = finder.findRequiredView(source, R.id.tv_app_desc, "field 'tvAppDesc'");
      target.layoutPhonePrefix = finder.findRequiredView(source, R.id.layout_phone_prefix, "field 'layoutPhonePrefix'");
      target.tvThirdpartPhonePrefix = finder.findRequiredView(source, R.id.tv_thirdpart_phone_prefix, "field 'tvThirdpartPhonePrefix'");
      target.tvThirdpartAccount = finder.findRequiredView(source, R.id.tv_thirdpart_account, "field 'tvThirdpartAccount'");
      target.etThirdpartAccount = finder.findRequiredView(source, R.id.et_thirdpart_account, "field 'etThirdpartAccount'");
      target.tvThirdpartPassword = finder.findRequiredView(source, R.id.tv_thirdpart_password, "field 'tvThirdpartPassword'");
      target.etThirdpartPassword = finder.findRequiredView(source, R.id.et_thirdpart_password, "field 'etThirdpartPassword'");
      target.btnBind = finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind'");
      target.tvStatement = finder.findRequiredView(source, R.id.tv_statement, "field 'tvStatement'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so this guard rejects any second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAppLogo = null;
      target.tvAppDesc = null;
      target.layoutPhonePrefix = null;
      target.tvThirdpartPhonePrefix = null;
      target.tvThirdpartAccount = null;
      target.etThirdpartAccount = null;
      target.tvThirdpartPassword = null;
      target.etThirdpartPassword = null;
      target.btnBind = null;
      target.tvStatement = null;

      this.target = null;
    }
  }
}

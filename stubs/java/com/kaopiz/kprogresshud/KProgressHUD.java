package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the KProgressHUD library (not served by a registry): a dialog with a spinner and an
 * optional label, kept in the private field mProgressDialog as the library does.
 */
public class KProgressHUD {
  public enum Style { SPIN_INDETERMINATE }

  private final Dialog mProgressDialog;
  private final float density;
  private final ProgressBar spinner;
  private final TextView label;
  private float dimAmount = 0f;

  private KProgressHUD(Context context) {
    density = context.getResources().getDisplayMetrics().density;
    spinner = new ProgressBar(context);
    spinner.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
    label = new TextView(context);
    label.setGravity(Gravity.CENTER);
    label.setTextColor(Color.WHITE);
    label.setVisibility(View.GONE);
    LinearLayout box = new LinearLayout(context);
    box.setOrientation(LinearLayout.VERTICAL);
    box.setGravity(Gravity.CENTER);
    int pad = (int) (16 * density);
    box.setPadding(pad, pad, pad, pad);
    box.setMinimumWidth((int) (100 * density));
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(0xCC000000);
    bg.setCornerRadius(10 * density);
    box.setBackground(bg);
    box.addView(spinner);
    box.addView(label);
    mProgressDialog = new Dialog(context);
    mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mProgressDialog.setContentView(box);
    setSpinViewSize(35, 35);
  }

  public static KProgressHUD create(Context context) {
    return new KProgressHUD(context);
  }

  /**
   * The style is ignored: this stub always shows the spinner built in the constructor, while the
   * library swaps the indicator view for each style.
   */
  public KProgressHUD setStyle(Style style) {
    return this;
  }

  public KProgressHUD setLabel(String text) {
    label.setText(text);
    label.setVisibility(text == null ? View.GONE : View.VISIBLE);
    return this;
  }

  public KProgressHUD setSpinViewSize(int width, int height) {
    spinner.setLayoutParams(new LinearLayout.LayoutParams((int) (width * density), (int) (height * density)));
    return this;
  }

  public KProgressHUD setCancellable(boolean cancellable) {
    mProgressDialog.setCancelable(cancellable);
    return this;
  }

  public KProgressHUD setDimAmount(float dimAmount) {
    this.dimAmount = dimAmount;
    return this;
  }

  public KProgressHUD show() {
    mProgressDialog.show();
    Window window = mProgressDialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
      window.setDimAmount(dimAmount);
    }
    return this;
  }

  public boolean isShowing() {
    return mProgressDialog.isShowing();
  }

  public void dismiss() {
    mProgressDialog.dismiss();
  }
}

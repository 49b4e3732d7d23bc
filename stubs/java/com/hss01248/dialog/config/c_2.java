/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls, under
 * the obfuscated names the app calls: c_2 = ConfigBean; a(outside, back) = setCancelable, e(b) = setCancelable(b, b),
 * f(boolean) = setHasShadow, f(int) = setBtnSize, g(int) = setItemTextSize, a(float) = setMaxHeightPercent,
 * a(text) / a(first, second) = setBtnText, a(c1, c2, c3) = setBtnColor (colour resources, 0 = default), c() = show. */
package com.hss01248.dialog.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.hss01248.dialog.a_2;

import java.util.List;

/** The settings of one dialog; c() builds and shows it. */
public class c_2 {

    private List<String> items;
    private String bottomText;
    private com.hss01248.dialog.c.c_2 itemListener;
    private com.hss01248.dialog.a.c_2 holder;
    private com.hss01248.dialog.c.b_2 listener;

    private boolean cancelableOutside = true;
    private boolean cancelable = true;
    private boolean hasShadow = true;
    private int btnSizeSp;
    private int itemTextSizeSp;
    private float maxHeightPercent;
    private CharSequence firstText;
    private CharSequence secondText;
    private final int[] btnColors = new int[3];
    private Dialog dialog;

    public static c_2 itemDialog(List<String> items, String bottomText, com.hss01248.dialog.c.c_2 listener) {
        c_2 config = new c_2();
        config.items = items;
        config.bottomText = bottomText;
        config.itemListener = listener;
        return config;
    }

    public static c_2 customDialog(com.hss01248.dialog.a.c_2 holder, com.hss01248.dialog.c.b_2 listener) {
        c_2 config = new c_2();
        config.holder = holder;
        config.listener = listener;
        config.firstText = "取消";
        config.secondText = "确定";
        return config;
    }

    public c_2 a(boolean outside, boolean back) {
        cancelableOutside = outside;
        cancelable = back;
        return this;
    }

    public c_2 e(boolean cancel) {
        return a(cancel, cancel);
    }

    public c_2 f(boolean shadow) {
        hasShadow = shadow;
        return this;
    }

    public c_2 f(int btnSizeSp) {
        this.btnSizeSp = btnSizeSp;
        return this;
    }

    public c_2 g(int itemTextSizeSp) {
        this.itemTextSizeSp = itemTextSizeSp;
        return this;
    }

    public c_2 a(float maxHeightPercent) {
        this.maxHeightPercent = maxHeightPercent;
        return this;
    }

    /** One button only. */
    public c_2 a(CharSequence text) {
        firstText = text;
        secondText = null;
        return this;
    }

    public c_2 a(String first, String second) {
        firstText = first;
        secondText = second;
        return this;
    }

    public c_2 a(int firstColorRes, int secondColorRes, int thirdColorRes) {
        btnColors[0] = firstColorRes;
        btnColors[1] = secondColorRes;
        btnColors[2] = thirdColorRes;
        return this;
    }

    /** Builds and shows the dialog. */
    public Dialog c() {
        dialog = holder != null ? buildCustom() : buildItems();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        dialog.show();
        if (!hasShadow && dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0f);
        }
        if (maxHeightPercent > 0 && dialog.getWindow() != null) {
            int max = (int) (dialog.getContext().getResources().getDisplayMetrics().heightPixels * maxHeightPercent);
            View decor = dialog.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dialog.getContext().getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (decor.getMeasuredHeight() > max) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, max);
            }
        }
        if (dialog instanceof AlertDialog) {
            style(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE), btnColors[0]);
            style(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE), secondText == null ? btnColors[0] : btnColors[1]);
        }
        return dialog;
    }

    private void style(Button button, int colorRes) {
        if (button == null) {
            return;
        }
        if (colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(button.getContext(), colorRes));
        }
        if (btnSizeSp > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnSizeSp);
        }
    }

    private Dialog buildCustom() {
        View view = holder.getRootView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext()).setView(view);
        if (secondText == null) {
            builder.setPositiveButton(firstText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onFirst();
                }
            });
        } else {
            builder.setNegativeButton(firstText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onFirst();
                }
            });
            builder.setPositiveButton(secondText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onSecond();
                }
            });
        }
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
        return builder.create();
    }

    private Dialog buildItems() {
        Activity activity = a_2.a().getTopActivity();
        if (activity == null) {
            throw new IllegalStateException("no activity to show the dialog over");
        }
        Context context = activity;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (itemTextSizeSp > 0 && view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSizeSp);
                }
                return view;
            }
        };
        return new AlertDialog.Builder(context)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        itemListener.onItemClick(items.get(which), which);
                    }
                })
                .setNegativeButton(bottomText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        itemListener.onBottomBtnClick();
                    }
                })
                .create();
    }
}

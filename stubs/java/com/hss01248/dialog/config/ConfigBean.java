/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls
 * (setBtnColor takes colour resources, 0 = default). */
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

import com.hss01248.dialog.ActivityStackManager;
import com.hss01248.dialog.adapter.SuperLvHolder;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.util.List;

/** The settings of one dialog; show() builds and shows it. */
public class ConfigBean {

    private List<String> items;
    private String bottomText;
    private MyItemDialogListener itemListener;
    private SuperLvHolder holder;
    private MyDialogListener listener;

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

    public static ConfigBean itemDialog(List<String> items, String bottomText, MyItemDialogListener listener) {
        ConfigBean config = new ConfigBean();
        config.items = items;
        config.bottomText = bottomText;
        config.itemListener = listener;
        return config;
    }

    public static ConfigBean customDialog(SuperLvHolder holder, MyDialogListener listener) {
        ConfigBean config = new ConfigBean();
        config.holder = holder;
        config.listener = listener;
        config.firstText = "取消";
        config.secondText = "确定";
        return config;
    }

    public ConfigBean setCancelable(boolean outside, boolean back) {
        cancelableOutside = outside;
        cancelable = back;
        return this;
    }

    public ConfigBean setHasShadow(boolean shadow) {
        hasShadow = shadow;
        return this;
    }

    public ConfigBean setBtnSize(int btnSizeSp) {
        this.btnSizeSp = btnSizeSp;
        return this;
    }

    public ConfigBean setItemTextSize(int itemTextSizeSp) {
        this.itemTextSizeSp = itemTextSizeSp;
        return this;
    }

    public ConfigBean setMaxHeightPercent(float maxHeightPercent) {
        this.maxHeightPercent = maxHeightPercent;
        return this;
    }

    /** One button only. */
    public ConfigBean setBtnText(CharSequence text) {
        firstText = text;
        secondText = null;
        return this;
    }

    public ConfigBean setBtnText(String first, String second) {
        firstText = first;
        secondText = second;
        return this;
    }

    public ConfigBean setBtnColor(int firstColorRes, int secondColorRes, int thirdColorRes) {
        btnColors[0] = firstColorRes;
        btnColors[1] = secondColorRes;
        btnColors[2] = thirdColorRes;
        return this;
    }

    /** Builds and shows the dialog. */
    public Dialog show() {
        // In this stub both kinds of dialog are plain platform AlertDialogs with their buttons set
        // through the builder, rather than the library's own styled dialog layouts.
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
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null) {
            throw new IllegalStateException("no activity to show the dialog over");
        }
        Context context = activity;
        // The list rows here use the platform's simple_list_item_1 layout, not an item layout of
        // the library.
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

/*
 * Replaces its children with a single view chosen by the file's lower-cased extension. A png, jpg
 * or jpeg file becomes an ImageView decoded from the file. Anything else becomes a padded TextView
 * inside a ScrollView: the UTF-8 text for txt, otherwise the file's name and size.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows a downloaded document in the screen: a picture as itself, a text file as its text, any
 * other file by its name and size.
 */
public class SuperFileView extends FrameLayout {

    public SuperFileView(Context context) {
        super(context);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFile(File file) {
        // Clears the previous file's view, so only one file shows at a time.
        removeAllViews();
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            addView(image);
            return;
        }
        TextView text = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        if (name.endsWith(".txt")) {
            try (FileInputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies 8 KB at a time until the stream reports its end.
                for (int read; (read = in.read(buffer)) > 0; ) {
                    content.write(buffer, 0, read);
                }
                text.setText(content.toString("UTF-8"));
            } catch (IOException e) {
                // If reading fails, the view shows the file name instead of the text.
                text.setText(file.getName());
            }
        } else {
            // Size in whole KB, rounded down by integer division: 1500 bytes shows as 1K.
            text.setText(file.getName() + "\n" + file.length() / 1024 + "K");
        }
        // Wrapping in a ScrollView lets long text scroll inside the frame.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        addView(scroll);
    }
}

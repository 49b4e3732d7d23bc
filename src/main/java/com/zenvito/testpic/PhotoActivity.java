/*
 * Shows one picture from Bimp's shared lists, chosen by the position in the "ID" extra (0 when
 * absent), below a delete button, with the layout built in code.
 */
package com.zenvito.testpic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** One chosen picture (extra "ID" its position), with a button that takes it out of the share. */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int position = getIntent().getIntExtra("ID", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button delete = new Button(this);
		delete.setText("删除");
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removing the same index from bitmaps and imagePaths keeps the two lists aligned,
				// and loadedCount drops by one to match; a position past the decoded bitmaps
				// removes nothing.
				if (position < Bimp.bitmaps.size()) {
					Bimp.bitmaps.remove(position);
					Bimp.imagePaths.remove(position);
					Bimp.loadedCount--;
				}
				finish();
			}
		});
		layout.addView(delete);
		ImageView image = new ImageView(this);
		// Without a decoded bitmap at this position, the image view stays empty.
		if (position < Bimp.bitmaps.size()) {
			image.setImageBitmap(Bimp.bitmaps.get(position));
		}
		layout.addView(image);
		setContentView(layout);
	}
}

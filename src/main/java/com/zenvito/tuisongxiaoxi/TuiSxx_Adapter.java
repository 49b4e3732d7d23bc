/*
 * A list adapter that shows one row per TuiSxx_Bean as a sentence naming the sender (fsr), the
 * file name and the datetime. Its icon depends on whether the bean's tid appears as a "name" in a
 * list deserialized from a file on external storage. getView calls isNameListed, which reloads the
 * file through loadPushObjects into the shared pushItems field, so every row drawn costs one file
 * read.
 */
package com.zenvito.tuisongxiaoxi;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.databean.DBHelper1;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class TuiSxx_Adapter extends BaseAdapter {
	/**
	 * Entries read from the push file, each expected to be a HashMap with a String under "name". A
	 * failed load leaves the previous value in place.
	 */
	protected ArrayList pushItems;
	private Context context;
	private ArrayList beans;

	public TuiSxx_Adapter(Context context, ArrayList beans) {
		this.context = context;
		this.beans = beans;
	}
	/**
	 * 得到存储的数组
	 */
	private void loadPushObjects() {
		FileInputStream fis = null;
		try {
			// The file sits at the root of external storage. A missing file is printed and
			// ignored.
			File file1 = new File(Environment.getExternalStorageDirectory() + "/yayaObject.push");
			fis = new FileInputStream(file1);
			ObjectInputStream ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.") && !name.startsWith("[")) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			// A first object that is not a DBHelper1 throws ClassCastException, which no clause
			// here catches.
			DBHelper1 helper = (DBHelper1) ois.readObject();
			pushItems = helper.getList();
			ois.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Only the file stream is closed here, because ois is local to the try and is closed
			// there only when reading succeeds.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns 1 when any loaded entry's name equals gid, else 0. An empty or failed load gives 0,
	 * and every entry needs a non-null name.
	 */
	public int isNameListed(String gid) {
		int Flag = 0;
		loadPushObjects();
		if (pushItems == null || pushItems.size() == 0)// 如果没有存任何一个就返回0
		{
			return Flag;
		} else {
			for (int i = 0; i < pushItems.size(); i++) {
				String name = (String) ((HashMap) pushItems.get(i))
						.get("name");
				if (name.equals(gid)) {
					Flag = 1;

				}
			}
		}
		return Flag;

	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassView holder = null;
		// Inflates a row only when none is recycled, caching its child views in a ClassView tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tuisxx_my_listitem, null);
			holder = new ClassView();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_view_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ClassView) convertView.getTag();
		}

		// The tid is matched as text, e.g. tid 7 becomes "7".
		int reTuiId = isNameListed(((TuiSxx_Bean) beans.get(position)).getTid()
				+ "");// 该消息是否已记录
		if (reTuiId == 1) {
			holder.iconView.setImageResource(R.drawable.tusxx_kong);
		} else {
			holder.iconView.setImageResource(R.drawable.dian1);
		}
		// 设置消息内容
		String content = ((TuiSxx_Bean) beans.get(position)).getFsr()
				+ "发送了一个文件名为"
				+ ((TuiSxx_Bean) beans.get(position)).getFilename()
				+ "的文件\n"
				+ ((TuiSxx_Bean) beans.get(position)).getDatetime();
		// The text is fsr, a fixed phrase, the filename, a closing phrase and a newline, then
		// datetime. Null fields show as "null".
		holder.nameView.setText(content);

		return convertView;
	}

	static class ClassView  {
		TextView nameView;
		ImageView iconView;
	}
}

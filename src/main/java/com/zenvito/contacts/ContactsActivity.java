package com.zenvito.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Picks a person from the phone's contacts for an invitation (once the user lets the app read
 * them): the result's bundle "data" holds the chosen "name" and "phone" (its digits).
 */
public class ContactsActivity extends Activity {

	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> phones = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("通讯录");
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			showContacts();
		} else if (savedInstanceState == null) { // the phone reads its contacts to no app the user has not let; asked once (made anew under the question, its answer comes here)
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			showContacts();
		} else {
			finish();
		}
	}

	private void showContacts() {
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
				String number = cursor.getString(1); // as the phone keeps it, e.g. 139 0000 0000: the invitation takes its digits
				phones.add(number == null ? null : number.replaceAll("[^+0-9]", ""));
			}
			cursor.close();
		}
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			rows.add(names.get(i) + "  " + phones.get(i));
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle data = new Bundle();
				data.putString("name", names.get(position));
				data.putString("phone", phones.get(position));
				setResult(RESULT_OK, new Intent().putExtra("data", data));
				finish();
			}
		});
		setContentView(list);
	}
}

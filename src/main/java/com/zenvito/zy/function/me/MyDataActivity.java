/*
 * Lets a signed-in doctor view and edit their own profile and avatar. onCreate inflates the
 * layout, binds the views, reads userId and sessId from the "info" preferences, and starts
 * loadDoctorData. That method fetches the profile XML and the department list on a worker thread
 * and reports back to the UI thread through handler, using the message codes listed there. The
 * user edits text fields directly, or picks values from dialogs and from a three-wheel
 * province/city popup. submitIfValid runs validateInput and then uploadData, whose reply comes
 * back as message 4. Avatar changes go from showPhotoPicker through onActivityResult to
 * ClipImageActivity, and onResume reloads the saved avatar file.
 */
package com.zenvito.zy.function.me;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.bean.doctor;
import com.zenvito.chufang.xml.Searchkeshi_Bean;
import com.zenvito.chufang.xml.Searchkeshi_XML;
import com.zenvito.Http.HttpUtil;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.CityData;
import com.zenvito.utils.FileUtils;
import com.zenvito.utils.Utils;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.util.ArrayList;

import kankan.wheel.widget.AbstractWheelTextAdapter;
import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class MyDataActivity extends Activity {

	private CircularImage avatarImage;

	/**
	 * Filled by initScreenSize during onCreate and used only to size and place the city popup, so
	 * they are zero until then.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Read from preferences in initViews, with "" when the key is missing. It names the per-user
	 * picture directory for the camera file and for avatar.jpg.
	 */
	private String userId;
	String sessId;

	EditText nicknameEdit;
	EditText phoneEdit;
	EditText emailEdit;
	EditText cardNoEdit;
	EditText jobTitleEdit;
	EditText jobEdit;

	TextView nameText;
	TextView hospitalText;
	TextView departmentText;
	TextView genderText;
	TextView degreeText;
	TextView cityText;
	/**
	 * The selected province and city, kept apart from cityText. They are set from the loaded
	 * profile or from the popup's OK button and are sent as DProvince and DCity on upload.
	 */
	String province;
	String city;
	CheckBox openCheck;

	/**
	 * Shared by the load and upload spinners: each call makes a new dialog, and handleMessage
	 * dismisses whichever one this field holds when a message arrives.
	 */
	ProgressDialog progressDialog;

	/**
	 * Starts empty and is replaced by the loader thread with Searchkeshi_Bean items. A department
	 * click before that assignment shows an empty list.
	 */
	ArrayList departments = new ArrayList();

	private View rootView;

	/**
	 * Preview label inside the city popup. It is rebound each time createCityPopup inflates a new
	 * popup.
	 */
	TextView cityNameText;

	// what: 0 cached doctor, 1 loaded profile, 2 no network, 3 network error, 4 upload result
	Handler handler = new Handler() {
		// Every message code first closes the spinner, so a load or upload spinner never stays up
		// once any result is posted.
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
				case 0:
					doctor doc = MyApplication.getInstance().getDoctor();
					nameText.setText(doc.getName());
					hospitalText.setText(doc.getHospital());
					departmentText.setText(doc.getDepartment());
					nicknameEdit.setText(doc.getNickname());
					phoneEdit.setText(doc.getMobile());
					emailEdit.setText(doc.getMobile());
					cardNoEdit.setText(doc.getLicense());
					jobTitleEdit.setText(doc.getPosition());
					jobEdit.setText(doc.getDuty());
	
					// Maps the code to a label: "F" and the literal text "null" both show the
					// female label, "M" shows the male label, and any other text is shown
					// unchanged. genderStr must be a non-null String because equals is called on
					// it.
					String genderStr = doc.getGender();
					if (genderStr.equals("F") || genderStr.equals("null")) {
						genderStr = "女";
						genderText.setText(genderStr);
	
					}
					else if (genderStr.equals("M")) {
						genderStr = "男";
						genderText.setText(genderStr);
	
					}
					else {
						genderText.setText(genderStr);
	
					}
					degreeText.setText(doc.getDegree());
					province = doc.getProvince();
					city = doc.getCity();
					cityText.setText(province + "-" + city);
				break;
	
				case 1:
					// tags are stripped of their angle brackets, so each value sits between "Tag" and "/Tag"
					String str = ((String) msg.obj).replace("<", "").replace(">", "")
							.trim();
					// Each start offset is the length of the tag name. For example,
					// "<DName>Li</DName>" becomes "DNameLi/DName", indexOf("DName") is 0, and
					// 0+5=5. indexOf("/DName") is 7, so substring(5,7) gives "Li". A tag that is
					// absent makes indexOf return -1, and substring then throws.
					nameText.setText(str.substring(str.indexOf("DName") + 5,
							str.indexOf("/DName")));
					hospitalText.setText(str.substring(str.indexOf("HCname") + 6,
							str.indexOf("/HCname")));
					departmentText.setText(str.substring(str.indexOf("DDname") + 6,
							str.indexOf("/DDname")));
					nicknameEdit.setText(str.substring(str.indexOf("nickname") + 8,
							str.indexOf("/nickname")));
					phoneEdit.setText(str.substring(str.indexOf("DMobile") + 7,
							str.indexOf("/DMobile")));
					emailEdit.setText(str.substring(str.indexOf("DEmail") + 6,
							str.indexOf("/DEmail")));
					cardNoEdit.setText(str.substring(str.indexOf("DLicense") + 8,
							str.indexOf("/DLicense")));
					jobTitleEdit.setText(str.substring(str.indexOf("DPosition") + 9,
							str.indexOf("/DPosition")));
					jobEdit.setText(str.substring(str.indexOf("DZw") + 3,
							str.indexOf("/DZw")));
					genderStr = str.substring(str.indexOf("DGender") + 7,
							str.indexOf("/DGender"));
					if (genderStr.equals("F") || genderStr.equals("null")) {
						genderStr = "女";
						genderText.setText(genderStr);
	
					}
					else if (genderStr.equals("M")) {
						genderStr = "男";
						genderText.setText(genderStr);
	
					}
					else {
						genderText.setText(genderStr);
	
					}
					degreeText.setText(str.substring(str.indexOf("DDegree") + 7,
							str.indexOf("/DDegree")));
					province = str.substring(str.indexOf("DProvince") + 9,
							str.indexOf("/DProvince"));
					city = str.substring(str.indexOf("DCity") + 5, str.indexOf("/DCity"));
					cityText.setText(province + "-" + city);
					
					// "C" and the text "null" leave the box unchecked and "O" checks it. Any other
					// value keeps the checkbox as it was.
					String openStr = str.substring(str.indexOf("permission") + 10,
							str.indexOf("/permission"));
					if(openStr.equals("C") || openStr.equals("null")){
						openCheck.setChecked(false);
					}else if(openStr.equals("O")){
						openCheck.setChecked(true);
					}
				break;
	
				case 2:
					// With no network, the toast is shown and the screen closes instead of showing
					// an empty form.
					Toast.makeText(MyDataActivity.this, "网络未连接！", Toast.LENGTH_SHORT)
							.show();
					finish();
				break;
	
				case 3:
					ActionUtil.showMessage(MyDataActivity.this,
							"网络故障！");
				break;
	
				case 4:
	
					// uploadData has already stripped the angle brackets from this reply, so
					// status and content are sliced the same way as the profile fields. An empty
					// reply returns here, after the spinner was dismissed above.
					String result = (String) msg.obj;
					if (result == null || "".equals(result)) {
						return;
					}
					String status = result.substring(result.indexOf("status") + 6,
							result.indexOf("/status"));
					String content = result.substring(result.indexOf("content") + 7,
							result.indexOf("/content"));
					// Status "0" means success. The form is copied into a new doctor object that
					// becomes the application's current doctor, with the gender label mapped back
					// to M or F. Nickname, mobile and name are not copied into it, and the
					// application's stored info XML is cleared.
					if ("0".equals(status)) {
						doctor mdoc = new doctor();
						mdoc.setEmail(emailEdit.getText().toString().trim());
						mdoc.setProvince(province);
						mdoc.setCity(city);
						mdoc.setLicense(cardNoEdit.getText().toString().trim());
						String gender = genderText.getText().toString()
								.trim();
						String hospal = hospitalText.getText().toString().trim();
						if (gender.equals("男"))
							gender = "M";
						else if (gender.equals("女"))
							gender = "F";
						mdoc.setGender(gender);
						mdoc.setPosition(jobTitleEdit.getText().toString().trim());
						mdoc.setHospital(hospal);
						mdoc.setDepartment(departmentText.getText().toString().trim());
						mdoc.setDegree(degreeText.getText().toString().trim());
						mdoc.setDuty(jobEdit.getText().toString().trim());
						MyApplication.getInstance().setDoctor(mdoc);
						ActionUtil.showMessage(MyDataActivity.this, "上传数据成功");
						
						MyApplication.getInstance().setInfoXml(null);
					}
					else {
						// On any other status, the server's content text is shown as the message.
						ActionUtil.showMessage(MyDataActivity.this, content);
					}
				break;
	
				default:
				break;
			}
		};
	};

	/**
	 * Routes clicks by view id. Back closes the screen and the decision button submits. Each
	 * editable row focuses its EditText, opens the keyboard and puts the cursor at the end. Picker
	 * rows hide the keyboard first and then open a dialog or the city popup.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mydata_redact_back:
				finish();
			break;
	
			case R.id.mydata_redact_decision:
				submitIfValid();
			break;
	
			case R.id.mydata_redact_modify_picture:
				Utils.hideKeyboard(this);
				showPhotoPicker();
			break;
	
			case R.id.mydata_redact_nickname:
				// The field is made focusable in touch mode before requestFocus, so a tap on the
				// row can hand focus to it. setSelection with the text length places the cursor
				// after the last character.
				nicknameEdit.setFocusable(true);
				nicknameEdit.setFocusableInTouchMode(true);
				nicknameEdit.requestFocus();
				nicknameEdit.findFocus();
				inputMethodManager.showSoftInput(nicknameEdit, 0);
				CharSequence ntext = nicknameEdit.getText();
				nicknameEdit.setSelection(ntext.length());
	
			break;
	
			case R.id.mydata_redact_phone_number:
				phoneEdit.setFocusable(true);
				phoneEdit.setFocusableInTouchMode(true);
				phoneEdit.requestFocus();
				phoneEdit.findFocus();
				inputMethodManager.showSoftInput(phoneEdit, 0);
				CharSequence ptext = phoneEdit.getText();
				phoneEdit.setSelection(ptext.length());
	
			break;
	
			case R.id.mydata_redact_email:
				emailEdit.setFocusable(true);
				emailEdit.setFocusableInTouchMode(true);
				emailEdit.requestFocus();
				emailEdit.findFocus();
				inputMethodManager.showSoftInput(emailEdit, 0);
				CharSequence etext = emailEdit.getText();
				emailEdit.setSelection(etext.length());
	
			break;
	
			case R.id.mydata_redact_card_no:
				cardNoEdit.setFocusable(true);
				cardNoEdit.setFocusableInTouchMode(true);
				cardNoEdit.requestFocus();
				cardNoEdit.findFocus();
				inputMethodManager.showSoftInput(cardNoEdit, 0);
				CharSequence ctext = cardNoEdit.getText();
				cardNoEdit.setSelection(ctext.length());
	
			break;
	
			case R.id.mydata_redact_job_title:
	
				jobTitleEdit.setFocusable(true);
				jobTitleEdit.setFocusableInTouchMode(true);
				jobTitleEdit.requestFocus();
				jobTitleEdit.findFocus();
				inputMethodManager.showSoftInput(jobTitleEdit, 0);
				CharSequence ttext = jobTitleEdit.getText();
				jobTitleEdit.setSelection(ttext.length());
	
			break;
	
			case R.id.mydata_redact_job:
	
				jobEdit.setFocusable(true);
				jobEdit.setFocusableInTouchMode(true);
				jobEdit.requestFocus();
				jobEdit.findFocus();
				inputMethodManager.showSoftInput(jobEdit, 0);
				CharSequence jtext = jobEdit.getText();
				jobEdit.setSelection(jtext.length());
	
			break;
	
			case R.id.mydata_redact_department:
				Utils.hideKeyboard(this);
				// The names are built at click time, so the dialog reflects whatever list the
				// loader thread has assigned by then. The item index i maps straight into names.
				int size = departments.size();
				final String[] names = new String[size];
				for (int i = 0; i < size; i++) {
					names[i] = ((Searchkeshi_Bean) departments.get(i))
							.getKeshiName();
				}
				new Builder(this)
						.setTitle("选择科室")
						.setItems(names,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int i) {
										departmentText.setText(names[i]);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	
			break;
	
			case R.id.mydata_redact_gender:
				Utils.hideKeyboard(this);
				// The chosen label is written as shown. uploadData and message 4 turn only the
				// male and female labels back into M and F.
				final String[] stringArray = getResources().getStringArray(
						R.array.mxingbieSelect);
				new Builder(this)
						.setTitle("选择科室")
						.setItems(stringArray,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int i) {
										genderText.setText(stringArray[i]);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	
			break;
	
			case R.id.mydata_redact_degrees:
				Utils.hideKeyboard(this);
				final String[] stringArray2 = getResources().getStringArray(
						R.array.xueli);
				new Builder(this)
						.setTitle("选择科室")
						.setItems(stringArray2,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int i) {
										degreeText.setText(stringArray2[i]);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	
			break;
	
			case R.id.mydata_redact_city:
				Utils.hideKeyboard(this);
				PopupWindow cityPop = createCityPopup();
				// The popup is anchored to the bottom centre of the root view, with a y offset of
				// minus the screen height.
				cityPop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -screenHeight);
			break;
	
			default:
			break;
	
		}
	}

	/**
	 * Must run before loadDoctorData and before any click, because the handler and onClick write
	 * into these fields. It also fetches the input method manager used by the edit rows.
	 */
	private void initViews() {
		nicknameEdit = (EditText) findViewById(R.id.mydata_redact_nickname_edit);
		phoneEdit = (EditText) findViewById(R.id.mydata_redact_phone_number_edit);
		emailEdit = (EditText) findViewById(R.id.mydata_redact_email_edit);
		cardNoEdit = (EditText) findViewById(R.id.mydata_redact_card_no_edit);
		jobTitleEdit = (EditText) findViewById(R.id.mydata_redact_job_title_edit);
		jobEdit = (EditText) findViewById(R.id.mydata_redact_job_edit);

		nameText = (TextView) findViewById(R.id.mydata_redact_name_text);
		hospitalText = (TextView) findViewById(R.id.mydata_redact_hospital_text);
		departmentText = (TextView) findViewById(R.id.mydata_redact_department_text);
		genderText = (TextView) findViewById(R.id.mydata_redact_gender_text);
		degreeText = (TextView) findViewById(R.id.mydata_redact_degrees_text);
		cityText = (TextView) findViewById(R.id.mydata_redact_city_text);

		avatarImage = (CircularImage) findViewById(R.id.mydata_redact_check_picture);

		SharedPreferences sf = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		userId = sf.getString("userId", "");
		sessId = sf.getString("sessId", "");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		openCheck = (CheckBox) findViewById(R.id.mydata_redact_open_check);
	}

	/**
	 * Fills vv with the cities of province index world at text size 18 and starts it in the
	 * middle. For example, 7 cities gives item 7/2 = 3.
	 */
	final void setupWheel(WheelView vv, String[][] cities, int world) {

		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, cities[world]);

		adapter.setTextSize(18);
		vv.setViewAdapter(adapter);
		vv.setCurrentItem(cities[world].length / 2);

	}

	/**
	 * Adapter for the province wheel. Each row inflates country_layout and places
	 * CityData.provinces[index] in its country_name text view. The item count is the province
	 * count.
	 */
	public static class CountryAdapter extends AbstractWheelTextAdapter {
		public CountryAdapter(Context context) {
			super(context, R.layout.country_layout, 0);

			setItemTextResource(R.id.country_name);

		}

		private String[] countryNames = CityData.provinces;

		@Override
		public int getItemsCount() {
			return countryNames.length;
		}

		@Override
		protected CharSequence getItemText(int vx) {
			return countryNames[vx];
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			return view;

		}

	}

	/**
	 * Fills the third wheel from the same cities[world] row as setupWheel, with the same size and
	 * centring, so its entries follow the province chosen on the first wheel.
	 */
	final void setupSubWheel(WheelView vv, String[][] cities, int world,
			int cight) {
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, cities[world]);
		adapter.setTextSize(18);
		vv.setViewAdapter(adapter);
		vv.setCurrentItem(cities[world].length / 2);
	}

	/**
	 * Reads the default display's size in pixels into screenWidth and screenHeight.
	 */
	private void initScreenSize() {

		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

	}

	/**
	 * Shows the spinner, then works off the UI thread. If a network is available, it asks for this
	 * doctor's profile with sessId and posts the raw XML as message 1; otherwise it posts message
	 * 2. Any exception posts message 3 and closes the activity.
	 */
	private void loadDoctorData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				try {
					if (ConnectionUtil.isNetworkAvailable(MyDataActivity.this)) {
						String xml = ActionUtil.getDoctorInfo(
								null, sessId);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = xml;
						handler.sendMessage(msg);

					}
					else {
						handler.sendEmptyMessage(2);
					}
					// The department list is requested after either branch above, so it is fetched
					// even when message 2 has already been posted.
					String url = "http://service.example:8999/Docinfo!getKsList";
					departments = Searchkeshi_XML.queryKeshi(
							MyDataActivity.this, url);

				}
				catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
					finish();
				}

			}
		}).start();;

	}

	/**
	 * Checks the fields in a fixed order, shows a toast for the first failure, and returns true
	 * only if every check passes. Empty phone, licence and email pass. Lengths are counted after
	 * trim.
	 */
	private boolean validateInput() {
		if (nicknameEdit.getText().toString().trim().length() > 16) {
			Toast.makeText(MyDataActivity.this, "昵称字数不能多于16个字",
					Toast.LENGTH_SHORT).show();
		}
		else if (!cardNoEdit.getText().toString().trim().equals("")
				&& (cardNoEdit.getText().toString().trim().length() < 15 || cardNoEdit
						.getText().toString().trim().length() > 27)) {
			Toast.makeText(MyDataActivity.this, "执业资格证号输入位数为15~27位",
					Toast.LENGTH_SHORT).show();
		}
		else {
			String pone = phoneEdit.getText().toString().trim();
			// A present phone number must be exactly 11 characters and start with "1".
			// "21234567890" passes the length check but fails the next one.
			if (pone.length() != 11 && !pone.equals("")) {
				Toast.makeText(MyDataActivity.this, "请输入11位手机号码",
						Toast.LENGTH_SHORT).show();
			}
			else if (!pone.startsWith("1") && !pone.equals("")) {
				Toast.makeText(MyDataActivity.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			}
			else if (emailEdit.getText().toString().trim().length() > 64) {
				Toast.makeText(MyDataActivity.this, "邮箱输入字数不能超过64位",
						Toast.LENGTH_SHORT).show();
			}
			else if (!Utils.isEmail(emailEdit.getText()
					.toString().trim())
					&& !emailEdit.getText().toString().trim().equals("")) {
				Toast.makeText(MyDataActivity.this, "请输入有效的邮箱格式",
						Toast.LENGTH_SHORT).show();
			}
			else if (jobTitleEdit.getText().toString().trim().length() > 45) {
				Toast.makeText(MyDataActivity.this, "职称输入不能多于45字",
						Toast.LENGTH_SHORT).show();
			}
			else if (jobEdit.getText().toString().trim().length() > 45) {
				Toast.makeText(MyDataActivity.this, "职务输入不能多于45字",
						Toast.LENGTH_SHORT).show();
			}
			else {
				return true;
			}
		}
		return false;

	}

	/**
	 * Shows the two-item source list in a light-themed dialog. A choice dismisses the dialog
	 * before acting, and the camera is offered only while external storage is mounted.
	 */
	private void showPhotoPicker() {

		ContextThemeWrapper ctw = new ContextThemeWrapper(MyDataActivity.this,
				android.R.style.Theme_Light);

		String[] items = { "拍照", "从相册中选择" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctw,
				android.R.layout.simple_list_item_1, items);

		Builder builder = new Builder(ctw);
		builder.setTitle("选择图片");
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						switch (which) {
							case 0:
								if (Environment
										.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									openCamera();
								}
								else {
									Toast.makeText(
											MyDataActivity.this,
											"请插入SD卡",
											Toast.LENGTH_SHORT).show();
								}
							break;

							case 1:
								openGallery();
							break;

							default:
							break;
						}

					}
				});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Asks a camera app to write image.jpg into the user's picture directory, with request code
	 * 3023. onActivityResult rebuilds the path as getStoragePath() plus getPicturePath(userId)
	 * plus image.jpg, so both must name the same file.
	 */
	final void openCamera() {

		File tempDir = FileUtils
				.getOrCreateDir(FileUtils.getPicturePath(userId));
		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(tempDir, "image.jpg")));
		startActivityForResult(cameraintent, 3023);

	}

	/**
	 * Opens any app that returns an image, with request code 3021. onActivityResult resolves the
	 * returned URI to a file path.
	 */
	final void openGallery() {
		Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		albumIntent.setType("image/*");
		startActivityForResult(albumIntent, 3021);

	}

	/**
	 * Builds the location popup with three wheels: provinces, cities of that province, and a third
	 * wheel fed from the same city row. While any wheel is scrolling, the changing listeners skip
	 * refilling; when scrolling ends, the dependent wheel is refilled once and the preview label
	 * is updated.
	 */
	private PopupWindow createCityPopup() {

		final PopupWindow popupWindow = new PopupWindow(this);
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.cities_layout, null);
		popupWindow.setContentView(popupView);

		cityNameText = (TextView) popupView.findViewById(R.id.tv_cityName);

		final WheelView country = (WheelView) popupView
				.findViewById(R.id.country);
		country.setVisibleItems(3);

		MyDataActivity.CountryAdapter countryAdapter = new MyDataActivity.CountryAdapter(
				this);
		country.setViewAdapter(countryAdapter);

		final String[][] cities = CityData.cities;

		final WheelView city = (WheelView) popupView.findViewById(R.id.city);
		city.setVisibleItems(0);

		country.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// Skipped during a drag, so the city wheel is rebuilt only once, in
				// onScrollingFinished, instead of on every intermediate province.
				if (!wheelScrolling) {
					setupWheel(city, cities, newValue);
				}

			}
		});
		country.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView vv) {
				wheelScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView vv) {
				wheelScrolling = false;
				setupWheel(city, cities, country.getCurrentItem());
				cityNameText
						.setText(CityData.provinces[country.getCurrentItem()]);
			}
		});
		final WheelView ccity = (WheelView) popupView.findViewById(R.id.ccity);
		ccity.setVisibleItems(0);
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView vv, int oldValue, int newValue) {
				if (!wheelScrolling) {
					setupSubWheel(ccity, cities,
							country.getCurrentItem(), newValue);
				}
			}

		});
		city.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView vv) {
				wheelScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView vv) {
				wheelScrolling = false;
				setupSubWheel(ccity, cities, country.getCurrentItem(),
						city.getCurrentItem());
				// The preview shows province-city, taken from the first two wheels' indexes into
				// CityData.
				cityNameText.setText(CityData.provinces[country.getCurrentItem()] + "-" + CityData.cities[country.getCurrentItem()][city.getCurrentItem()]);

			}
		});
		ccity.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView vv) {
				wheelScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView vv) {
				wheelScrolling = false;
				// Only the first two wheels feed the preview, so moving the third wheel redraws
				// the same text.
				cityNameText.setText(CityData.provinces[country
						.getCurrentItem()]
						+ "-"
						+ CityData.cities[country
								.getCurrentItem()][city.getCurrentItem()]);
			}
		});
		// The province wheel starts at item 0, so moving it to 1 goes through the changing
		// listener above. That fills the city wheel for province 1 before the popup is shown.
		country.setCurrentItem(1);

		TextView ok = (TextView) popupView.findViewById(R.id.tv_ok);
		TextView quxiao = (TextView) popupView.findViewById(R.id.tv_quxiao);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Commits the first two wheels. For example, province item 1 and city item 0 set
				// province to provinces[1], city to cities[1][0], and cityText to
				// "provinces[1]-cities[1][0]".
				province = CityData.provinces[country
						.getCurrentItem()];
				cityText.setText(province
						+ "-"
						+ CityData.cities[country
								.getCurrentItem()][city.getCurrentItem()]);
				MyDataActivity.this.city = CityData.cities[country
						.getCurrentItem()][city.getCurrentItem()];
				popupWindow.dismiss();
			}

		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});



		// Full screen width and half its height. The popup is focusable, so it takes input while
		// shown, and outside touches are allowed.
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight(screenHeight / 2);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

	// keeps the dependent wheels from refilling while the user is still scrolling
	boolean wheelScrolling = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// rootView is kept because it is the anchor for the city popup. initViews runs before
		// loadDoctorData because messages from the loader write into the views.
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(R.layout.activity_mydata_redact, null);

		MyApplication.getInstance().addActivity(this);

		setContentView(rootView);

		initViews();
		initScreenSize();
		loadDoctorData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Bitmap reflashBitmap = BitmapFactory.decodeFile(FileUtils
				.getStoragePath()
				+ FileUtils.getPicturePath(userId)
				+ File.separator
				+ "avatar.jpg");
		if (reflashBitmap != null) {
			avatarImage.setImageBitmap(reflashBitmap);
		}
		else {
			avatarImage
					.setImageResource(R.drawable.zy_default_personal_head);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful results are handled; a cancelled camera or gallery request does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 3021:
					try {
						String path = "";
						// The file path is read from the media DATA column, and Utils.getPath is
						// used when that column is null. If the cursor is null, path stays "" and
						// the invalid-image dialog is shown, as it is for any exception.
						Uri selectedImage = data.getData();
						Cursor cursor = getContentResolver().query(selectedImage,
								new String[] { MediaStore.Images.Media.DATA }, null,
								null, null);
						if (cursor != null) {
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							path = cursor.getString(column_index);
							cursor.close();
							if (path == null) {
								path = Utils.getPath(this,
										selectedImage);
							}
	
						}
						if (path != null && !path.trim().equals("")) {
							// ClipImageActivity receives a bundle under "data" holding the image
							// path and the user's ids.
							Intent clipIntent = new Intent(this,
									ClipImageActivity.class);
							Bundle dataBundle = new Bundle();
							dataBundle.putString("path", path);
							dataBundle.putString("userId", userId);
							dataBundle.putString("sessId", sessId);
							clipIntent.putExtra("data", dataBundle);
							startActivity(clipIntent);
	
						}
						else {
							showInvalidImageDialog();
						}
	
					}
					catch (Exception e) {
						showInvalidImageDialog();
	
					}
	
				break;
	
				case 3023:
					// The camera writes no URI back, so the path is rebuilt from the same userId
					// directory and fixed file name used in openCamera.
					String path = FileUtils.getStoragePath()
							+ FileUtils.getPicturePath(userId)
							+ File.separator + "image.jpg";
					Intent clipIntent = new Intent(this, ClipImageActivity.class);
					Bundle dataBundle = new Bundle();
					dataBundle.putString("path", path);
					dataBundle.putString("userId", userId);
					dataBundle.putString("sessId", sessId);
					clipIntent.putExtra("data", dataBundle);
					startActivity(clipIntent);
				break;
			}
		}
	}

	private void showInvalidImageDialog() {
		new Builder(this).setTitle("提示")
				.setMessage("您选择的不是有效图片！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Uploads only when validation passes and a network is available. Otherwise the validation
	 * toast, or a network toast, is the only result.
	 */
	private void submitIfValid() {
		if (validateInput()) {
			if (ConnectionUtil.isNetworkAvailable(this)) {
				uploadData();
			}
			else {
				Toast.makeText(MyDataActivity.this, "网络未连接！",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	private InputMethodManager inputMethodManager;

	/**
	 * Shows the submit spinner, then on a worker thread reads the form, builds the query string
	 * and posts it, reporting back as message 4 or 3.
	 */
	private void uploadData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在提交数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable() {

			@SuppressWarnings({ "deprecation", "static-access" })
			@Override
			public void run() {

				try {

					String surl = "http://service.example:8999/UseXml!updateDocinfoNew";
					SharedPreferences sf = getSharedPreferences("info",
							Context.MODE_PRIVATE);
					sf.getString("role", "");
					sf.getString("loginName", "");
					sf.getString("loginPwd", "");
					// The session id is read fresh from preferences here rather than taken from
					// the sessId field.
					String sess_id = sf.getString("sessId", "");

					String param = "";

					String username = nameText.getText().toString().trim();
					String email = emailEdit.getText().toString().trim();
					String degree = degreeText.getText().toString().trim();
					String department = departmentText.getText().toString()
							.trim();
					String zhicheng = jobTitleEdit.getText().toString().trim();
					String gender = genderText.getText().toString().trim();
					String hospital = hospitalText.getText().toString().trim();
					// The male and female labels are sent as M and F, and any other label is sent
					// as shown. The checkbox is sent as O when checked and C when not.
					if (gender.equals("男"))
						gender = "M";
					else if (gender.equals("女"))
						gender = "F";
					String jobs = jobEdit.getText().toString().trim();
					String legal = cardNoEdit.getText().toString().trim();
					String phone = phoneEdit.getText().toString().trim();
					String nickname = nicknameEdit.getText().toString().trim();
					
					String openStr;
					if(openCheck.isChecked()){
						openStr = "O";
					}else{
						openStr = "C";
					}
					
					param = "HCname=" + hospital
							+ "&DName=" + username
							+ "&DZc=" + zhicheng
							+ "&DEmail=" + email
							+ "&DDegree=" + degree
							+ "&DGender=" + gender
							+ "&DZw=" + jobs
							+ "&DProvince=" + province
							+ "&DCity=" + city
							+ "&DDname=" + department
							+ "&DLicense=" + legal
							+ "&DMobile=" + phone
							+ "&nickname=" + nickname
							+ "&permission=" + openStr;
					// The session goes in as a path parameter before the query, giving the shape
					// updateDocinfoNew;jsessionid=abc?HCname=...&permission=O.
					surl = surl + ";jsessionid=" + sess_id;
					surl = surl + "?" + param;
					
					String sResult = HttpUtil.postUrlWithQuery(surl);
					
					// A non-empty reply has its angle brackets stripped so handler case 4 can
					// slice status and content. A null or empty reply counts as a network error
					// (message 3).
					if (sResult != null && !"".equals(sResult)) {
						sResult = sResult.replace("<", "").replace(">", "")
								.trim();
						Message msg = new Message();
						msg.what = 4;
						msg.obj = sResult;
						handler.sendMessage(msg);
					}
					else {
						handler.sendEmptyMessage(3);
					}

				}
				catch (Exception e) {

					// Any failure while reading the form or posting reports message 3, which
					// closes the spinner and shows the network error.
					e.printStackTrace();
					handler.sendEmptyMessage(3);

				}

			}
		}).start();;

	}

}

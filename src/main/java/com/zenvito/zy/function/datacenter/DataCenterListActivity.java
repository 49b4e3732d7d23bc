/*
 * Entry menu of the data center: each tapped view id either opens one of five category screens or
 * closes this one.
 */
package com.zenvito.zy.function.datacenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class DataCenterListActivity extends Activity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_center_list);

		MyApplication.getInstance().addActivity(this);
	}




	public void onClick(View v){

		// Every target gets an empty "data" Bundle; ClinicalGuideActivity and
		// ClinicalShareActivity read it as pid 0 and subtitle 分类, the top of their category trees.
		switch (v.getId()) {
		case R.id.data_center_list_back:
			// 结束当前Activity
			finish();
			break;

		case R.id.data_center_list_clinical_guide:
			Intent intent = new Intent(this, ClinicalGuideActivity.class);

			// The Bundle must be present even though empty, because those screens call getString
			// and getInt on getBundleExtra's result, which would be null without it.
			intent.putExtra("data", new Bundle());

			// 启动Activity
			startActivity(intent);
			break;

		case R.id.data_center_list_clinical_share:
			Intent intent2 = new Intent(this, ClinicalShareActivity.class);

			intent2.putExtra("data", new Bundle());

			// 启动Activity
			startActivity(intent2);
			break;

		case R.id.data_center_list_medicinal_catalog:
			Intent intent3 = new Intent(this, MedicinalCatalogActivity.class);

			intent3.putExtra("data", new Bundle());

			// 启动Activity
			startActivity(intent3);
			break;

		case R.id.data_center_list_doctor_suggest:
			Intent intent4 = new Intent(this, DoctorSuggestActivity.class);

			intent4.putExtra("data", new Bundle());

			// 启动Activity
			startActivity(intent4);
			break;

		case R.id.data_center_list_pharmacist_suggest:
			Intent intent5 = new Intent(this, PharmacistSuggestActivity.class);

			intent5.putExtra("data", new Bundle());

			// 启动Activity
			startActivity(intent5);
			break;

		default:
			break;
		}
	}
}

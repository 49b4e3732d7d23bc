package jx.doctor.ui.activity.user;

import java.util.ArrayList;

import com.jalvonex.yaya.module.main.fragment.me.persion.province.ProvinceActivity;

import jx.doctor.model.Place;

/**
 * The app's province, city and district picker; it answers "province", "city" and "district".
 */
public class PcdActivity extends ProvinceActivity {

    Place mLocatePlace;
    ArrayList<String> mSelects;
    String mPreId;
}

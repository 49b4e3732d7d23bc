/*
 * Histogram page that loads its data through allStats with the count of later pages, and colours
 * its bars with text_e6600e.
 */
package jx.doctor.ui.frag.stats;

import jx.doctor.R;
import jx.doctor.network.Api;

import lib.network.model.NetworkReq;

public class AllStatsFrag extends BaseStatsFrag {
    @Override
    protected NetworkReq createRequest() {
        return Api.ApiRequestFactory.allStats(getRemainingCount()).build();
    }

    @Override
    protected int getColor() {
        return R.color.text_e6600e;
    }
}

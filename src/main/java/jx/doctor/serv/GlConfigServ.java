/*
 * Loads the global config at service start and then checks the server for a newer one. A stored
 * version of -1 means nothing has been saved yet, so the bundled raw config is parsed and saved as
 * the baseline. Either way, the hospital levels are put into HospitalLevelCache before the
 * request, so the cache has data even if the network fails. The request carries the local version,
 * and a response replaces the stored config and cache only when its version is higher. Each
 * response path ends in stopSelf().
 */
package jx.doctor.serv;

import android.content.Intent;

import inject.annotation.service.Injectable;

import jx.doctor.R;
import jx.doctor.model.config.GlConfigInfo;
import jx.doctor.model.config.HospitalLevelCache;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.sp.ConfigManager;

import lib.network.model.ErrorResponse;
import lib.network.model.RequestParams;
import lib.network.model.result.RequestInfo;
import lib.ys.Logger;
import lib.ys.service.BaseService;
import lib.ys.util.res.DrawableUtils;

import org.json.JSONException;

@Injectable
public class GlConfigServ extends BaseService {

    @Override
    protected void handleIntent(Intent intent) {
        ConfigManager cm = ConfigManager.getInstance();
        int locVersion = cm.getVersion();
        GlConfigInfo info = new GlConfigInfo();
        if (locVersion == -1) {
            // no local config yet: fall back to the bundled one
            info.parse(DrawableUtils.getRawText(R.raw.gl_config));
            // The bundled file's own version becomes locVersion, so the request compares against
            // the baseline that was just saved.
            locVersion = info.getInt(GlConfigInfo.GlConfigField.version);
            cm.saveConfig(info);
        } else {
            // When a config already exists, it is parsed from the stored string under this key
            // rather than from the bundled file.
            info.parse(ConfigManager.getInstance().getString("gl_config_hospital_levels"));
        }
        HospitalLevelCache.getInstance().setLevels(info.getList(GlConfigInfo.GlConfigField.propList));
        // This call runs after the cache is filled, so the levels are available before any
        // response arrives.
        exeNetworkReq(Api.Config.glConfig(locVersion).build());
    }

    @Override
    public RequestInfo onNetworkResponse(int requestCode, RequestParams params) throws JSONException {
        return JsonParser
                .parse(params.getText(), GlConfigInfo.class);
    }

    @Override
    public void onNetworkSuccess(int requestCode, RequestInfo data) {
        // A null payload stops the service with nothing saved, and an unsuccessful result is
        // handed to onNetworkError.
        if (data.isSucceed()) {
            GlConfigInfo res = (GlConfigInfo) data.getData();
            if (res == null) {
                stopSelf();
                return;
            }
            int version = res.getInt(GlConfigInfo.GlConfigField.version);
            // A strict less-than test, so an equal version such as 5 against 5 keeps the local
            // copy; only 5 against 6 saves and refreshes the cache.
            if (ConfigManager.getInstance().getVersion() < version) {
                ConfigManager.getInstance().saveConfig(res);
                HospitalLevelCache.getInstance().setLevels(res.getList(GlConfigInfo.GlConfigField.propList));
                Logger.d(TAG, "onNetworkSuccess:update");
            }
        } else {
            onNetworkError(requestCode, data.getError());
        }
        stopSelf();
    }

    @Override
    public void onNetworkError(int requestCode, ErrorResponse error) {
        // A failed request only stops the service, so the config and cache loaded in handleIntent
        // stay in use.
        stopSelf();
    }

}

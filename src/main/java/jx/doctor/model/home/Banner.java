/*
 * A model keyed by the id, pageUrl, link and title fields.
 */
package jx.doctor.model.home;

import lib.ys.model.BaseModel;

public class Banner extends BaseModel<Banner.BannerField>
{
	public enum BannerField
	{
		id, pageUrl, link, title
	}
}

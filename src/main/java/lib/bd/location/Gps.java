package lib.bd.location;

import lib.ys.model.EnumsModel;

/**
 * Gps信息
 */
public class Gps extends EnumsModel<Gps.Attribute> {

	/**
	 * 属性
	 */
	public enum Attribute {
		/**
		 * 经度
		 */
		longitude,
		/**
		 * 纬度
		 */
		latitude,
		/**
		 * 省
		 */
		province,
		/**
		 * 市
		 */
		city,
		/**
		 * 区
		 */
		district

	}

}

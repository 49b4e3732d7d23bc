/*
 * Holds one process-wide list of HospitalLevel. The synchronized getInstance creates the single
 * instance on its first call. setLevels stores the caller's list reference as given, and getLevels
 * returns that reference, or null before any set.
 */
package jx.doctor.model.config;

import java.util.List;

import jx.doctor.model.hospital.HospitalLevel;

public class HospitalLevelCache
{
	private static HospitalLevelCache instance;
	private List<HospitalLevel> levels;

	private HospitalLevelCache()
	{
	}

	public synchronized static HospitalLevelCache getInstance()
	{
		if(instance == null)
		{
			instance = new HospitalLevelCache();
		}
		return instance;
	}

	public void setLevels(List<HospitalLevel> levels)
	{
		this.levels = levels;
	}

	public List<HospitalLevel> getLevels()
	{
		return levels;
	}
}

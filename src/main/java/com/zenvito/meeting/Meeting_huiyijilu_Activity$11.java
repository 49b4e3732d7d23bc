/*
 * Background thread that calls loadUnreadIds on its assigned activity, printing any exception.
 */
package com.zenvito.meeting;

class Meeting_huiyijilu_Activity$11 extends Thread 
{
	Meeting_huiyijilu_Activity activity;
	@Override
	public void run() 
	{			
		try {
			 activity.loadUnreadIds();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

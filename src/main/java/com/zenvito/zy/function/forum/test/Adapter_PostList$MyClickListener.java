/*
 * Base click listener that keeps the row holder and position given at construction and passes
 * them, with the clicked view, to the subclass's handleClick.
 */
package com.zenvito.zy.function.forum.test;

import android.view.View;

abstract class Adapter_PostList$MyClickListener implements View.OnClickListener{
		
		Adapter_PostList$ViewHolder holder ;
		int position ;
		final Adapter_PostList list;
		public Adapter_PostList$MyClickListener(Adapter_PostList list,Adapter_PostList$ViewHolder holder, int position){
			this.list = list;
			this.position = position;
			this.holder = holder;
		}
		@Override
		public void onClick(View v){
			handleClick(holder,v,position);
		}
		abstract void handleClick(Adapter_PostList$ViewHolder holder,View v,int position);
	}

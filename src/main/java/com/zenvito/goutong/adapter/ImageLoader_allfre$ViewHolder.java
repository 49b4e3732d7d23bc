package com.zenvito.goutong.adapter;

/**
 * Has no fields, so instances carry no state.
 */
class ImageLoader_allfre$ViewHolder
{
	
    ImageLoader_allfre$ViewHolder()
    {
    	
    }
}

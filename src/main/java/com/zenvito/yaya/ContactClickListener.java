package com.zenvito.yaya;

/** Shows the contacts, as the contacts tab does. */
class ContactClickListener extends ContactsTabClickListener {

	ContactClickListener(MainActivity parent) {
		super(parent);
	}
}

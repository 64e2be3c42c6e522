/*
 * Shows the contact layout with About's toolbar and back arrow.
 */
package com.syvevel.peachnikkah;

public class ContactUs extends About {

    @Override
    protected int layout() {
        return R.layout.contact_us;
    }
}

/*
 * Shows the certificate layout with About's toolbar and back arrow.
 */
package com.syvevel.peachnikkah;

public class Certificate extends About {

    @Override
    protected int layout() {
        return R.layout.certificate;
    }
}

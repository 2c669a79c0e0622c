package com.lansator.siemprelisto.ui.fragment;

/**
 * Hosts of ValidationTypeFragment must implement it, and onAttach checks this. A tapped row hands
 * its type here.
 */
public interface ValidationTypeListener {

    void onValidationTypeSelected(String type);
}

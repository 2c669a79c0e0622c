package com.lansator.siemprelisto.ui.fragment;

/**
 * This interface is empty. Hosts of ValidationTypeFragment must implement it, and onAttach checks
 * this.
 */
public interface ValidationTypeListener {

}

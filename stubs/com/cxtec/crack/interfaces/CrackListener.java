/*
 * Plain stand-in (kind 2) for the cxtec stream-address parser's callback (com.cxtec.crack), a
 * private library that no registry serves. Only the members the project calls.
 */
package com.cxtec.crack.interfaces;

import java.util.HashMap;

public interface CrackListener {
    void start();

    HashMap<String, String> end(HashMap<String, String> result);
}

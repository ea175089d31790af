/*
 * Application subclass that adds nothing to its parent class App.
 */
package com.cydarex.jyh;

import com.valnolor.cpb.comm.App;

public class AppImpl extends App {

}

// Stand-in for the SlidingMenu library's SlidingMenu: the app only declares a field of this type.
package com.jeremyfeinstein.slidingmenu.lib;

public class SlidingMenu {
}

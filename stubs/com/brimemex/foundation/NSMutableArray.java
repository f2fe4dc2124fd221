// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

public class NSMutableArray extends java.util.ArrayList<Object> {
}

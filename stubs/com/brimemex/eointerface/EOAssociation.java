// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

public class EOAssociation {
    /** The states of an on/off aspect, such as bold: set, cleared, or left as it is. */
    public static final int SetValue = 1;
    public static final int ClearValue = 0;
    public static final int IgnoreValue = -1;

    /** The host lists its association classes here; this stand-in's callers make them directly. */
    public static void _registerDefaultAssociationClasses() {
    }
}

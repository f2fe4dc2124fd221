// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

public class EOTextAssociation extends EOValueAssociation {
    public EOTextAssociation(Object widget) {
        super(widget);
    }
}

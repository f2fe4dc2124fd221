// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

public class EOPickTextAssociation extends EOTextAssociation {
    public EOPickTextAssociation(Object widget) {
        super(widget);
    }
}

// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

/** Performs the action its caller gave when its plug-in reports that the widget was used. */
public class EOActionWidgetAssociation extends EOWidgetAssociation {
    private final Runnable _action;

    public EOActionWidgetAssociation(Object widget, Runnable action) {
        super(widget);
        _action = action;
    }

    public void widgetDidPerformAction() {
        _action.run();
    }
}
